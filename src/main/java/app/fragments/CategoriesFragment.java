/*
 * Shows categories in a two-column grid, fetched with a cat_list request when AdManager reports a
 * connection. onCreateView resets the list and the page, sets up the grid with even spacing and
 * starts one load. The callback appends each non-empty page to the list, advances the page and
 * builds a new adapter over the whole list. A response with error code -1 shows an
 * unauthorized-access message instead. loadCategories is called only from onCreateView, so one
 * page is fetched per view creation.
 */
package app.fragments;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.adapters.CategoryAdapter;
import app.callback.CategoryListCallback;
import app.model.Category;
import app.task.CategoryListTask;

import com.dev.call2aman.radindo.R;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    public View rootView;
    private CategoryAdapter categoryAdapter;
    private RecyclerView recyclerView;
    /**
     * Checks connectivity, builds the request and shows errors for this fragment.
     */
    private AdManager radioManager;
    private ArrayList<Category> categories;
    /**
     * Starts at 1 and advances only after a successful, non-empty page. It is reset when the view
     * is recreated.
     */
    private int page = 1;

    private void loadCategories() {
        // When there is no connection, nothing loads and no message is shown.
        if (radioManager.isConnected()) {
            new CategoryListTask(new CategoryListCallback() {

                @Override
                public void onStart() {

                    if (categories.size() == 0) {
                        categories.clear();
                    }

                }

                @Override
                public void onCategoriesLoaded(String status, String errCode, String msg, ArrayList<Category> catList) {
                    // A result that arrives after the fragment has left its activity is dropped,
                    // because getString and the adapter both need that activity.
                    if (getActivity() != null) {

                        // Only status "1" is handled. Any other status is ignored without a
                        // message, and so is an empty page, which leaves page unchanged.
                        if (status.equals("1")) {
                            if (!errCode.equals("-1")) {
                                if (catList.size() != 0) {
                                    page = page + 1;

                                    categories.addAll(catList);
                                    showCategories();

                                }
                            } else {
                                radioManager.showError(CategoriesFragment.this.getString(R.string.error_unauth_access), msg);
                            }
                        }
                    }
                }
            }, radioManager.createRequest("cat_list", page,
                    "", "", "", "", "", "", "", "","", "", "", "", "", "", "", null)).execute();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen. For example, 2 dp at a
     * density of 3.0 gives 6 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Sets cell insets so that every column has the same width and each gap equals spacing,
     * including the outer edges when includeEdge is true.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                // Example with 2 columns, spacing 6 and edges: column 0 gets left 6 and right 3,
                // column 1 gets left 3 and right 6, so the middle gap is 3+3=6 and both outer
                // edges are 6.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets a top inset, while every row gets a bottom inset, so the
                // vertical gaps also equal spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, with 2 columns and spacing 6: column 0 gets left 0 and right 3,
                // column 1 gets left 3 and right 0, and only rows after the first get a top inset.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    private void showCategories() {
        // A new adapter over the same growing list is built for each loaded page, which rebinds
        // the whole grid.
        categoryAdapter = new CategoryAdapter(categories, getContext());
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView= inflater.inflate(R.layout.categories_fragment, container, false);

        radioManager = new AdManager(getActivity());
        // A fresh list on each view creation, loaded again from the first page.
        categories = new ArrayList<>();
        page = 1;
        recyclerView = rootView.findViewById(R.id.category);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spacing is split across the grid's 2 columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadCategories();

        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);

        return rootView;
    }
}
