/*
 * Loads the "most_viewed" list in one request and shows it in a single-column RecyclerView through
 * a static MostViewedAdapter. onCreateView builds the AdManager and the views, then calls
 * loadSongs only when AppSettings.homeSection matches the section saved in sharedPref. A non-empty
 * reply is appended to songs and passed to setupAdapter. Taps go through AdManager, whose
 * ResultListener copies songs into AppSettings.songList, starts PlayerService with ACTION_PLAY and
 * reports the song.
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

import com.dev.call2aman.radindo.Activity.PlayerService;
import com.dev.call2aman.radindo.R;
import com.dev.call2aman.radindo.Receiver.ResultListener;

import java.util.ArrayList;

import app.adapters.MostViewedAdapter;
import app.ads.AdManager;
import app.callback.SongLoadCallback;
import app.settings.AppSettings;
import app.model.EndlessScrollListener;
import app.model.Song;
import app.task.SongLoadTask;

public class MostViewedFragment extends Fragment {

    ArrayList<Song> songs;
    RecyclerView recyclerView;
    int page = 1;
    ProgressBar loadingBar;
    /**
     * fetching is not assigned anywhere in this class, so setupAdapter always builds a new
     * adapter.
     */
    Boolean fetching = false,endReached = false;
    SongLoadTask fetchTask;
    AdManager playbackController;
    public static MostViewedAdapter mostViewedAdapter;
    GridLayoutManager layoutManager;
    public View rootView;


    /**
     * page is incremented after a non-empty reply, but the scroll listener never calls loadSongs
     * again, so only the first page is requested.
     */
    private void loadSongs() {

        fetchTask = new SongLoadTask(new SongLoadCallback() {
            @Override
            public void onEnd(String lastPage, String errorCode, String errorMsg, ArrayList<Song> songList) {
                // lastPage and errorCode are not checked here. An empty list marks the end, and if
                // hideLoadMore throws, the catch hides the bar instead.
                if (songList.size() == 0) {
                    endReached = true;
                    try {
                        mostViewedAdapter.hideLoadMore();
                    } catch (Exception e) {
                       loadingBar.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                } else {
                    page++;
                    songs.addAll(songList);
                    loadingBar.setVisibility(View.INVISIBLE);
                    setupAdapter();
                }
            }

            @Override
            public void onStart() {
                // The bar is shown only while the list is empty, that is, for the first request.
                if (songs.size() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }

        }, playbackController.createRequest("most_viewed", page, "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", null));
        fetchTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // index is a position in songs; the global queue is replaced and the adapter refreshed
        // before PlayerService is started.
        playbackController = new AdManager(getActivity(), new ResultListener() {
            @Override
            public void onResult(int index, String from) {

                AppSettings.songList.clear();
                AppSettings.songList.addAll(songs);
                AppSettings.currentPosition = index;
                mostViewedAdapter.notifyDataSetChanged();

                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    getActivity().startService(intent);

                playbackController.onSongPlay(songs.get(index));
            }
        });

        songs = new ArrayList<>();
        page = 1;
        loadingBar = rootView.findViewById(R.id.load_video);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), 1);

        // With a span count of 1, both branches return 1; the lookup still reads the static
        // adapter, which must be set before layout asks for spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mostViewedAdapter.isProgressItem(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalItemCount, int page) {
                // no further pages are fetched here: the first request only marks the end
                if (!endReached) {
                    endReached = true;
                } else {
                    mostViewedAdapter.hideLoadMore();
                }
            }
        });

        // When this fragment's section is not the saved home section, nothing is loaded and the
        // list stays empty.
        if (AppSettings.homeSection.equals(AppSettings.sharedPref.getSection())) {
            loadSongs();
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Because fetching stays false, each call replaces the adapter with a new one over the same
     * songs list and attaches it.
     */
    public void setupAdapter() {
        if (!fetching) {
            mostViewedAdapter = new MostViewedAdapter(getActivity(), songs, new MostViewedAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Song song, int position) {
                    playbackController.onItemClick(position, "");
                }
            });
            recyclerView.setAdapter(mostViewedAdapter);
        } else {
            mostViewedAdapter.notifyDataSetChanged();
        }
    }
}
