/*
 * Lists the songs saved in SongDatabase, either as a two-column grid or as a single-column list
 * depending on AppSettings.viewMode. onCreateView reads every stored song once, builds the adapter
 * for the current mode, and wires up endless-scroll, scroll-to-top and click handling. Adapter
 * clicks go to radioManager.onItemClick, and radioManager is finally replaced by an AdManager
 * whose ResultListener copies the songs into AppSettings.songList, records the position and starts
 * PlayerService with the play action. viewMode must keep the same value while the view exists,
 * because each branch uses only the adapter built for that mode.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.adapters.SongGridAdapter;
import app.adapters.SongListAdapter;
import app.database.SongDatabase;
import app.model.EndlessScrollListener;
import app.model.Song;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.Activity.PlayerService;
import com.dev.call2aman.radindo.R;
import com.dev.call2aman.radindo.Receiver.ResultListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class SongListFragment extends Fragment {

    private SongListAdapter listAdapter;
    /**
     * Static, so it is shared by every instance of this fragment, and the latest setupAdapter call
     * in grid mode replaces it.
     */
    public static SongGridAdapter gridAdapter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ArrayList<Song> songs;
    /**
     * Replaced at the end of onCreateView. The click callbacks read this field at the moment they
     * run, so they use the AdManager that carries the result listener.
     */
    AdManager radioManager;

    GridLayoutManager layoutManager;
    FloatingActionButton scrollToTopButton;
    /**
     * Set to false after the first load-more trigger.
     */
    Boolean isFirstScroll = true;

    private void setupAdapter() {
        if (AppSettings.viewMode.equals("grid_view")) {
            gridAdapter = new SongGridAdapter(getActivity(), songs, new SongGridAdapter.GridItemClickListener() {
                @Override
                public void onItemClick(Song obj, int position) {
                    // The position is the adapter position, which onResult later writes to
                    // currentPosition.
                    radioManager.onItemClick(position, "");
                }
            });
            recyclerView.setAdapter(gridAdapter);
        } else {
            listAdapter = new SongListAdapter(getActivity(), songs, new SongListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Song obj, int position) {
                    radioManager.onItemClick(position, "");
                }
            });
            recyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment, container, false);
        radioManager = new AdManager(getActivity());
        scrollToTopButton = view.findViewById(R.id.fab);

        SongDatabase songDatabase = new SongDatabase(getActivity());
        songs = new ArrayList<Song>();
        progressBar =  view.findViewById(R.id.load_video);
        progressBar.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), 1);
        if (AppSettings.viewMode.equals("grid_view")) {
            // Two columns in grid mode, one in list mode.
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(1);
        }

        // view types from 1000 up and full-span items take the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (AppSettings.viewMode.equals("grid_view")) {
                    // Example in grid mode with span count 2: an ordinary song fills 1 of the 2
                    // cells, while a view type of 1000 or a progress item fills both.
                    return gridAdapter.getItemViewType(position) >= 1000 || gridAdapter.isProgressItem(position) ? layoutManager.getSpanCount() : 1;
                } else {
                    return listAdapter.getItemViewType(position) >= 1000 || listAdapter.isProgressItem(position) ? layoutManager.getSpanCount() : 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // hideLoadMore runs at most once per fragment instance. Later triggers are ignored.
                if (isFirstScroll) {
                    isFirstScroll = false;
                    if (AppSettings.viewMode.equals("grid_view")) {
                        gridAdapter.hideLoadMore();
                    } else {
                        listAdapter.hideLoadMore();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button shows once the first visible item is at position 7 or later, and
                // hides at position 6 or earlier.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    scrollToTopButton.show();
                } else {
                    scrollToTopButton.hide();
                }
            }
        });

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first item with animation.
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The list is filled here once, before setupAdapter. Nothing in this class reloads it
        // while the view exists.
        songs.addAll(songDatabase.getAllSongs());

        setupAdapter();

        radioManager = new AdManager(getActivity(), new ResultListener() {
            @Override
            public void onResult(int position, String type) {
                // The player list is replaced with all of this fragment's songs, so position
                // refers to the same song in AppSettings.songList as in songs.
                AppSettings.songList.clear();
                AppSettings.songList.addAll(songs);
                AppSettings.currentPosition = position;


                RecyclerView.Adapter<?> adapter;
                if (AppSettings.viewMode.equals("grid_view")) {
                    adapter = SongListFragment.this.gridAdapter;
                } else {
                    adapter = SongListFragment.this.listAdapter;
                }
                // Rebinds every row after currentPosition has been set.
                adapter.notifyDataSetChanged();

                Intent playerService = new Intent(getActivity(), PlayerService.class);
                // PlayerService is started with the play action; the list and position are set
                // first so that they are in place when the service reads them.
                playerService.setAction("action.ACTION_PLAY");
                getActivity().startService(playerService);
            }
        });

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases only the adapter for the current mode, and only if it was created.
        if (AppSettings.viewMode.equals("grid_view")) {
            if (gridAdapter != null) {
                gridAdapter.release();
            }
        } else {
            if (listAdapter != null) {
                listAdapter.release();
            }
        }
        super.onDestroy();
    }
}
