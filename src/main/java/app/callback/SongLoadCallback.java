package app.callback;

import app.model.Song;

import java.util.ArrayList;

/**
 * Same shape as CategoryListCallback, for stations.
 */
public interface SongLoadCallback {
    /**
     * Runs on the main thread before the request is sent.
     */
    void onStart();

    /**
     * Runs on the main thread; result is "1" when the response parsed and "0" otherwise.
     */
    void onEnd(String result, String successCode, String message, ArrayList<Song> songs);
}
