/*
 * Sends blocking POST requests through one OkHttpClient shared by all calls, so they share its
 * connection pool.
 */
package app.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtil {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs the body to the URL and returns the response text.
     */
    public static String request(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        // execute blocks, so callers must be off the main thread. try-with-resources closes the
        // response after its body is read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
