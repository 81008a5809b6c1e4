package com.dev.call2aman.radindo.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;

import g.e_2;

/**
 * Recorder and sleep-timer state shared by the player screen and the timer's Receiver.
 */
public class RecordingState {
    /**
     * Static, so one copy is shared by every screen and the receiver and outlives any activity;
     * tests reset these between runs.
     */
    public static boolean recording = false;
    public static boolean recordingDone = true;
    public static boolean timerActive = false;
    public static PendingIntent pendingIntent;
    public static AlarmManager alarmManager;
    public static e_2 recorder;

    /**
     * "H:M" to milliseconds, e.g. "1:30" gives 5,400,000.
     */
    public static long parseTime(String time) {
        // Needs exactly "hours:minutes". Without ":" this throws ArrayIndexOutOfBoundsException,
        // non-digits throw NumberFormatException, and any part after the second is ignored.
        String[] parts = time.split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60_000L;
    }
}
