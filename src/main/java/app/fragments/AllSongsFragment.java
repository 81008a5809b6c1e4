/*
 * Pages through the "all_songs" feed and shows it in a RecyclerView, as a one-column list or a
 * two-column grid chosen by AppSettings.viewMode. onCreateView builds the views and the AdManager,
 * then calls loadSongs. The SongLoadTask callback appends each page to songs and calls
 * setupAdapter, and the endless scroll listener calls loadSongs again for later pages. The first
 * setupAdapter call builds an adapter kept in a static field; once a scroll-triggered load sets
 * fetching, later calls only notify it. Taps go through AdManager, whose ResultListener copies
 * songs into AppSettings.songList and starts PlayerService with ACTION_PLAY.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.call2aman.radindo.Activity.PlayerService;
import com.dev.call2aman.radindo.R;
import com.dev.call2aman.radindo.Receiver.ResultListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapters.SongGridAdapter;
import app.adapters.SongListAdapter;
import app.ads.AdManager;
import app.callback.SongLoadCallback;
import app.settings.AppSettings;
import app.model.EndlessScrollListener;
import app.model.Song;
import app.task.SongLoadTask;

public class AllSongsFragment extends Fragment {

    ArrayList<Song> songs;
    RecyclerView recyclerView;
    /**
     * Number of songs between two null placeholders when in-list ads are on; onCreateView sets it
     * from adInterval or altAdInterval and otherwise leaves it at 0.
     */
    private int pageSize=0;

    int page = 1;
    ProgressBar loadingBar;
    /**
     * fetching makes setupAdapter notify the current adapter instead of building a new one;
     * endReached stops further loads once an empty page comes back.
     */
    Boolean fetching = false, endReached = false;
    SongLoadTask fetchTask;
    AdManager playbackController;
    FloatingActionButton fab;
    /**
     * Static, so the adapter outlives this instance; the span lookup and the play callback both
     * read whichever one matches the current view mode.
     */
    public static SongListAdapter listAdapter;
    public static SongGridAdapter gridAdapter;
    GridLayoutManager layoutManager;

    /**
     * Requests the current page and handles the reply in the callback; page is incremented only
     * after a non-empty page arrives, so an error or empty reply leaves the next request on the
     * same page.
     */
    private void loadSongs() {

        fetchTask = new SongLoadTask(new SongLoadCallback() {
            @Override
            public void onEnd(String lastPage, String errorCode, String errorMsg, ArrayList<Song> songList) {
                // Songs are taken only when lastPage is "1"; any other value just hides the
                // progress bar.
                if (lastPage.equals("1")){
                    if (errorCode.equals("-1")){
                        playbackController.showError(getString(R.string.error_unauth_access), errorMsg);
                    }else {
                        // An empty page marks the end and hides the load-more footer; any
                        // exception from hideLoadMore is printed rather than ending the callback.
                        if (songList.size() == 0) {
                            endReached = true;
                            try {
                                if (AppSettings.viewMode.equals("grid_view")) {
                                    gridAdapter.hideLoadMore();
                                }else {
                                    listAdapter.hideLoadMore();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideLoading();
                        } else {
                            for (int i=0;i<songList.size();i++){
                                songs.add(songList.get(i));
                                // a null entry is inserted as a placeholder after every pageSize songs
                                if (AppSettings.adsInListEnabled || AppSettings.altAdsInListEnabled) {
                                    // Counts the songs since the last placeholder. With pageSize 5
                                    // and no null yet, lastIndexOf gives -1, so after the fifth
                                    // song the count is 5 - 0 = 5 and a null goes in at index 5;
                                    // five songs later size 11 minus 6 is 5 again. No null is
                                    // added after the batch's last song.
                                    int videoPos1 = songs.lastIndexOf(null);
                                    int videoPos2 = songs.size();
                                    int videoPos3 = videoPos2 - (videoPos1 + 1);
                                    if (videoPos3 % pageSize == 0 && songList.size() - 1 != i)
                                        songs.add(null);
                                }
                            }
                            page++;
                            loadingBar.setVisibility(View.INVISIBLE);
                            setupAdapter();
                        }
                    }

                }else {
                    hideLoading();
                }
                // Runs on every reply, so the bar ends GONE even on the paths that first set it
                // INVISIBLE.
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                // The bar is shown only while the list is still empty, that is, for the first
                // request.
                if (songs.size() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }

        }, playbackController.createRequest("all_songs", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        fetchTask.execute();

    }

    private void hideLoading() {
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Releases only the adapter for the current view mode; the static reference itself is
        // kept.
        if (AppSettings.viewMode.equals("grid_view")){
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // index is a position in songs, so the copy in AppSettings.songList keeps the null
        // placeholders at the same positions. The adapter is refreshed before PlayerService is
        // started and AdManager is told which song plays.
        playbackController = new AdManager(getActivity(), new ResultListener() {
            @Override
            public void onResult(int index, String from) {

                AppSettings.songList.clear();
                AppSettings.songList.addAll(songs);
                AppSettings.currentPosition = index;

                if (AppSettings.viewMode.equals("grid_view")) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                getActivity().startService(intent);

                playbackController.onSongPlay(songs.get(index));
            }
        });

        // adInterval takes priority when both ad settings are on.
        if (AppSettings.adsInListEnabled) {
            pageSize=AppSettings.adInterval;
        }else if(AppSettings.altAdsInListEnabled){
            pageSize=AppSettings.altAdInterval;
        }

        fab = rootView.findViewById(R.id.fab);
        songs = new ArrayList<>();
        page = 1;
        fetching = false;
        endReached = false;
        loadingBar = rootView.findViewById(R.id.load_video);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), 1);

        if (AppSettings.viewMode.equals("grid_view")) {
            layoutManager.setSpanCount(2);
        }else {
            layoutManager.setSpanCount(1);
        }

        // Items with a view type of 1000 or more, and the progress item, fill a whole row, so in
        // grid mode they span both columns. The lookup reads the static adapter, so one must be
        // set before layout asks for spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (AppSettings.viewMode.equals("grid_view")) {
                    return gridAdapter.getItemViewType(position) >= 1000 || gridAdapter.isProgressItem(position) ? layoutManager.getSpanCount() : 1;
                } else {
                    return listAdapter.getItemViewType(position) >= 1000 || listAdapter.isProgressItem(position) ? layoutManager.getSpanCount() : 1;
                }

            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // Posting with zero delay runs loadSongs on a later pass of the current thread's looper
        // instead of inside the scroll callback. Setting fetching makes setupAdapter keep the
        // existing adapter. Once endReached is set, the listener only hides the footer.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalItemCount, int page) {
                if (!endReached) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetching = true;
                            loadSongs();
                        }
                    }, 0);
                } else {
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

                // The scroll-to-top button appears once the first visible item is past position 6
                // and hides otherwise; tapping it scrolls smoothly back to 0.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        loadSongs();
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Called after each non-empty page. Before any scroll-triggered load it creates an adapter
     * over songs and attaches it. After that, the same songs list has grown in place, so notifying
     * is enough.
     */
    public void setupAdapter() {
        if (!fetching) {
            if (AppSettings.viewMode.equals("grid_view")) {
                gridAdapter = new SongGridAdapter(getActivity(), songs, new SongGridAdapter.GridItemClickListener() {
                    @Override
                    public void onItemClick(Song song, int position) {
                        playbackController.onItemClick(position, "");
                    }
                });
            } else {
                listAdapter = new SongListAdapter(getActivity(), songs, new SongListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(Song song, int position) {
                        playbackController.onItemClick(position, "");
                    }
                });
            }

            if (AppSettings.viewMode.equals("grid_view")) {
                // While nothing is playing, the player's queue is replaced by the current list and
                // its position reset to 0; during playback the queue is left as it is.
                if (!AppSettings.isPlaying) {
                    AppSettings.songList.clear();
                    AppSettings.songList.addAll(songs);
                    AppSettings.currentPosition = 0;
                }
                gridAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(gridAdapter);
            } else {
                if (!AppSettings.isPlaying) {
                    AppSettings.songList.clear();
                    AppSettings.songList.addAll(songs);
                    AppSettings.currentPosition = 0;
                }
                listAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(listAdapter);
            }

        } else {
            if (AppSettings.viewMode.equals("grid_view")) {
                gridAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }

        }
    }
}
