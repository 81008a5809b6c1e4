package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.callback.SongLoadCallback;
import app.model.Song;
import app.settings.AppSettings;
import app.settings.Hasher;
import app.task.SongLoadTask;

import com.dev.call2aman.radindo.R;
import com.dev.call2aman.radindo.Receiver.ResultListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Window colours, API requests and item clicks for the screens. The ad network that used to show
 * an ad between a tap and its result is not rebuilt: this stand-in shows none and hands the click
 * straight on.
 */
public class AdManager {
    /**
     * Eight status bar colours, picked by AppSettings.toolbarColor in applyWindow.
     */
    private static final int[] TOOLBAR_COLORS = {R.color.Toolbar_1, R.color.Toolbar_2, R.color.Toolbar_3,
            R.color.Toolbar_4, R.color.Toolbar_5, R.color.Toolbar_6, R.color.Toolbar_7, R.color.Toolbar_8};
    /**
     * These keys pair by index with createRequest's value array; reordering one without the other
     * sends values under the wrong names.
     */
    private static final String[] ARGUMENT_NAMES = {"radio_id", "cat_id", "search_text", "user_id", "name",
            "email", "password", "phone", "rate", "comment", "type", "title", "url", "device_id", "message"};
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final Activity activity;
    private ResultListener resultListener;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public AdManager(Activity activity, ResultListener resultListener) {
        this(activity);
        this.resultListener = resultListener;
    }

    public void attachWindow(Window window) {
        if (AppSettings.isColoredToolbar) {
            // applyWindow's setStatusBarColor has an effect only with this flag set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Colours the status bar like the toolbar: index 0 to 7 picks Toolbar_1 to Toolbar_8, any
     * other index Toolbar_8.
     */
    public void applyWindow(Window window) {
        if (AppSettings.isColoredToolbar) {
            int index = AppSettings.toolbarColor;
            // e.g. index 2 gives Toolbar_3; index 8 or -1 gives Toolbar_8.
            int color = index >= 0 && index < TOOLBAR_COLORS.length ? TOOLBAR_COLORS[index] : R.color.Toolbar_8;
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    /**
     * The form field "data" carries, base64-encoded, the JSON of a Hasher (its salt) with the
     * helper name, the page and every non-empty argument. No caller sends a file.
     */
    public RequestBody createRequest(String helperName, int page, String radioId, String catId, String searchText,
                                     String userId, String name, String email, String password, String phone,
                                     String rate, String comment, String type, String title, String url,
                                     String deviceId, String message, File file) {
        JsonObject json = GSON.toJsonTree(new Hasher()).getAsJsonObject();
        json.addProperty("helper_name", helperName);
        // page is always sent, even when 0.
        json.addProperty("page", page);
        String[] values = {radioId, catId, searchText, userId, name, email, password, phone, rate, comment, type,
                title, url, deviceId, message};
        for (int i = 0; i < values.length; i++) {
            // Null and empty values are left out entirely. With the empty strings from onSongPlay,
            // only radio_id is sent.
            if (values[i] != null && !values[i].isEmpty()) {
                json.addProperty(ARGUMENT_NAMES[i], values[i]);
            }
        }
        return new FormBody.Builder().add("data", Hasher.base64(json.toString())).build();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showError(String title, String message) {
        // The dialog theme follows dark mode; the OK button only dismisses.
        new AlertDialog.Builder(activity, AppSettings.darkMode ? R.style.ThemeDialog2 : R.style.ThemeDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void onItemClick(int position, String type) {
        // Requires the two-argument constructor; with the other one, resultListener is null here.
        resultListener.onResult(position, type);
    }

    /**
     * Counts a view of the station on the server.
     */
    public void onSongPlay(Song song) {
        // Both callbacks are empty, so neither the result nor a failure reaches the screen.
        new SongLoadTask(new SongLoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String result, String successCode, String message, ArrayList<Song> songs) {
            }
        }, createRequest("song_views", 1, song.getRadioId(), "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", null)).execute();
    }
}
