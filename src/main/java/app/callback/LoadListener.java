/*
 * Notified when a load starts, then once with its result, code and message.
 */
package app.callback;

public interface LoadListener {
    void onStart();

    void onResult(String result, String resultCode, String message);
}
