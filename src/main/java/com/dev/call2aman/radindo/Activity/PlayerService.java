/*
 * Plays stations as a started service driven by five intent actions: play, toggle, next, previous
 * and stop. play resets the shared player, points it at the URL of AppSettings.songList at
 * currentPosition and prepares it asynchronously; onPrepared then starts playback. Every later
 * state change goes through showState, which updates the current activity and starts or stops the
 * foreground notification. AppSettings.songList and currentPosition must be set before the play,
 * next or previous actions arrive.
 */
package com.dev.call2aman.radindo.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.config.AppConfig;
import app.model.Song;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.R;

import java.io.IOException;

/**
 * Plays AppSettings.songList[currentPosition] and reports to AppSettings.currentActivity. The
 * player is static so that the equalizer can reach its audio session.
 */
public class PlayerService extends Service {
    /**
     * Created once per process and shared by every service instance, so listeners set in a later
     * onCreate replace the earlier ones.
     */
    public static MediaPlayer player = new MediaPlayer();
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                // isPlaying is set before showState because showState reads it to pick the buttons
                // and the notification.
                AppSettings.isPlaying = true;
                showState();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                AppSettings.isPlaying = false;
                showState();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a null action, which String.valueOf turns into the text null, both
        // match no case and are ignored.
        String action = intent == null ? "" : String.valueOf(intent.getAction());
        switch (action) {
            case "action.ACTION_PLAY":
                play();
                break;
            case "action.ACTION_TOGGLE":
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // Read back from the player after the call rather than inferred from the branch
                // taken.
                AppSettings.isPlaying = player.isPlaying();
                showState();
                break;
            case "action.ACTION_NEXT":
                move(1);
                break;
            case "action.ACTION_PREVIOUS":
                move(-1);
                break;
            case "action.ACTION_STOP":
                // Returns the player to idle so that a later play can set a new data source.
                player.reset();
                AppSettings.isPlaying = false;
                showState();
                stopSelf();
                break;
        }
        // The system does not recreate the service after killing it; playback resumes only when a
        // new action arrives.
        return START_NOT_STICKY;
    }

    private void play() {
        Song song = AppSettings.songList.get(AppSettings.currentPosition);
        if (AppSettings.currentActivity != null) {
            // The activity gets true here, before preparing, and false from showState once
            // playback starts or fails.
            AppSettings.currentActivity.updatePlaybackUi(true);
        }
        // setDataSource works only from the idle state, so the player is reset first, even if it
        // was playing.
        player.reset();
        try {
            player.setDataSource(song.getUrl());
            // Returns at once; onPrepared or onError reports the outcome later.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            AppSettings.isPlaying = false;
            showState();
        }
    }

    /**
     * Moves through the queue by step, wrapping around and passing over ad slots.
     */
    private void move(int step) {
        int size = AppSettings.songList.size();
        // At most size steps, so a queue of only null entries ends without playing instead of
        // looping forever. An empty queue does nothing.
        for (int i = 0; i < size; i++) {
            // Adding size before the modulo keeps the index non-negative. With size 5, stepping
            // back from 0 gives (0 - 1 + 5) % 5 = 4.
            AppSettings.currentPosition = (AppSettings.currentPosition + step + size) % size;
            if (AppSettings.songList.get(AppSettings.currentPosition) != null) {
                play();
                return;
            }
        }
    }

    /**
     * Shows the playing state on the player screen and in the notification.
     */
    private void showState() {
        if (AppSettings.currentActivity != null) {
            AppSettings.currentActivity.updatePlaybackUi(false);
            AppSettings.currentActivity.updatePlayButtons(AppSettings.isPlaying);
        }
        if (AppSettings.isPlaying) {
            // Called on every playing update, so the notification is replaced with the current
            // station's title.
            startForeground(NOTIFICATION_ID, buildNotification(AppSettings.songList.get(AppSettings.currentPosition)));
        } else {
            // true also removes the notification.
            stopForeground(true);
        }
    }

    private Notification buildNotification(Song song) {
        // Channels exist only from Android 8.0 on. Creating a channel whose id already exists adds
        // no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.playing_channel), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent openPlayer = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(song.getTitle() + " " + AppConfig.playingNotificationText)
                .setContentIntent(openPlayer)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
