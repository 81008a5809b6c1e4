package com.dev.call2aman.radindo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dev.call2aman.radindo.Activity.PlayerService;

/**
 * The sleep timer's alarm: stops playback and clears the timer flag.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is cleared before the stop is sent. The intent names PlayerService explicitly,
        // so only that service receives the stop action.
        RecordingState.timerActive = false;
        Intent stop = new Intent(context, PlayerService.class);
        stop.setAction("action.ACTION_STOP");
        context.startService(stop);
    }
}
