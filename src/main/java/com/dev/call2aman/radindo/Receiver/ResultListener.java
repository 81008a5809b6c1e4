/*
 * Single-method callback carrying a list position and a type string.
 */
package com.dev.call2aman.radindo.Receiver;

public interface ResultListener {
    void onResult(int position, String type);
}
