package com.dev.call2aman.radindo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.Activity.PlayerService;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for the tests: the API stand-in, Picasso's provider, a media player that
 * accepts every stream, services started the way Android starts them, and fresh app settings.
 */
public final class TestSupport {
    public static ApiServer server;
    private static ServiceController<PlayerService> playerService;

    public static void setUp() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        AppSettings.apiUrl = server.baseUrl() + AppSettings.apiScript;
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60_000, 10);
            }
        });
        playerService = null;
        AppSettings.songList.clear();
        AppSettings.currentPosition = 0;
        AppSettings.isPlaying = false;
        AppSettings.viewMode = "list_view";
        AppSettings.layoutStyle = 0;
        AppSettings.darkMode = true;
        AppSettings.isColoredToolbar = true;
        AppSettings.toolbarColor = 0;
        AppSettings.adsInListEnabled = false;
        AppSettings.altAdsInListEnabled = false;
        AppSettings.currentActivity = null;
    }

    /**
     * Runs the main looper (and the background tasks it waits on) until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /**
     * Delivers the intents the app sent with startService to one PlayerService.
     */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (playerService == null) {
                playerService = Robolectric.buildService(PlayerService.class).create();
            }
            playerService.withIntent(intent).startCommand(0, 1);
        }
    }
}
