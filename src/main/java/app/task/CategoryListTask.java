/*
 * Loads categories on a background thread. onPreExecute calls the listener's onStart,
 * doInBackground posts the request body to AppSettings.apiUrl and parses the "nemosofts" array,
 * and onPostExecute hands the result flag, status code, message and list back to the listener on
 * the main thread.
 */
package app.task;

import android.os.AsyncTask;

import app.callback.CategoryListCallback;
import app.model.Category;
import app.network.NetworkUtil;
import app.settings.AppSettings;

import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListTask extends AsyncTask<String, String, String> {

    private CategoryListCallback listener;
    private RequestBody requestBody;
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Stays "0", with an empty message, if the response has no entry carrying "success".
     */
    private String successCode = "0";
    private String message = "";

    public CategoryListTask(CategoryListCallback listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... args) {

        String response;
        try {
            response = NetworkUtil.request(AppSettings.apiUrl, requestBody);
            JSONObject responseObject = new JSONObject(response);
            JSONArray jsonArray = responseObject.getJSONArray("nemosofts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // Entries without a "success" key are categories; an entry with it carries the
                // status instead, and a later status entry overwrites an earlier one.
                if (!jsonObj.has("success")) {
                    String id = jsonObj.getString("cid");
                    String categoryName = jsonObj.getString("category_name");
                    String categoryImage = jsonObj.getString("category_image");
                    // The thumbnail is read from the same category_image key, so both image fields
                    // hold the same value.
                    String category_image_thumb = jsonObj.getString("category_image");

                    Category category = new Category(id, categoryName, categoryImage, category_image_thumb);
                    categories.add(category);
                } else {
                    successCode = jsonObj.getString("success");
                    message = jsonObj.getString("msg");
                }
            }
            return "1";
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onCategoriesLoaded(result, successCode, message, categories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
