/*
 * Notified at the start of a category load and once more with its outcome and list.
 */
package app.callback;

import app.model.Category;

import java.util.ArrayList;

public interface CategoryListCallback {
    void onStart();

    void onCategoriesLoaded(String result, String successCode, String message, ArrayList<Category> categories);
}
