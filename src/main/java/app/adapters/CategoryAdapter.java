/*
 * Binds a list of Category objects to RecyclerView rows. Each row comes from row_category, shows
 * the category name and loads the category image with Picasso, showing the accent colour until the
 * image arrives. The adapter reads the list it was given on every call, so the caller must notify
 * the adapter after changing that list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;

import com.dev.call2aman.radindo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always see the caller's
     * current list.
     */
    private final ArrayList<Category> categories;
    private final Context context;

    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);
        holder.name.setText(category.getName());
        Picasso.get().load(category.getImage()).placeholder(R.color.colorAccent).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the two child views once, so binding does not search the row each time.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.category_image);
            name = view.findViewById(R.id.category_name);
        }
    }
}
