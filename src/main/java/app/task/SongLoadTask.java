/*
 * Posts the request body to AppSettings.apiUrl on a background thread and turns the reply into
 * Song objects. onStart runs on the main thread before the request. onEnd runs after it with the
 * result flag, the server's success code and message, and the stations. The reply's nemosofts
 * array mixes status entries and station entries. Any failure, from the network to a missing key,
 * yields result 0.
 */
package app.task;

import android.os.AsyncTask;

import app.callback.SongLoadCallback;
import app.model.Song;
import app.network.NetworkUtil;
import app.settings.AppSettings;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches stations from AppSettings.apiUrl off the main thread, the way CategoryListTask fetches
 * categories.
 */
public class SongLoadTask extends AsyncTask<String, String, String> {

    private SongLoadCallback listener;
    private RequestBody requestBody;
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Defaults handed to onEnd when the reply has no status entry or the request fails.
     */
    private String successCode = "0";
    private String message = "";

    public SongLoadTask(SongLoadCallback listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            JSONArray jsonArray = new JSONObject(NetworkUtil.request(AppSettings.apiUrl, requestBody)).getJSONArray("nemosofts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // An entry with a success key is a status, not a station. A later status entry
                // overwrites an earlier one.
                if (obj.has("success")) {
                    successCode = obj.getString("success");
                    message = obj.getString("msg");
                } else {
                    // getString throws if any of these keys is missing. That ends parsing with
                    // result 0, while stations already added stay in the list.
                    songs.add(new Song(obj.getString("id"), obj.getString("cat_id"), obj.getString("title"),
                            obj.getString("radio_id"), obj.getString("url"), obj.getString("total_views"),
                            obj.getString("image"), obj.getString("image_thumb"), obj.getString("cid"),
                            obj.getString("category_name"), obj.getString("category_image"),
                            obj.getString("category_image_thumb")));
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, successCode, message, songs);
        super.onPostExecute(result);
    }
}
