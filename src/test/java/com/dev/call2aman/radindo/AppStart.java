package com.dev.call2aman.radindo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.config.AppConfig;

import com.dev.call2aman.radindo.Activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the API stand-in on a loopback port, MainActivity under Robolectric, and
 * what its screen shows. Not a test: Surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Before AppSettings is first loaded, since it builds its API URL from this once.
        AppConfig.serverUrl = server.baseUrl();
        TestSupport.server = server;
        TestSupport.setUp();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills after setup returns, so poll until at least one bound row has a title
        // before reading the screen.
        TestSupport.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler);
            return list.getChildCount() > 0 && list.findViewById(R.id.title) != null;
        });
        TabLayout tabs = activity.findViewById(R.id.tabs_fav);
        System.out.println("API stand-in: " + server.baseUrl());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Only bound children are walked, so stations scrolled off screen are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            // Rows without a title view are skipped; any row that has one is assumed to carry a
            // views TextView too.
            if (title != null) {
                System.out.println("Station: " + title.getText() + " (" + ((TextView) row.findViewById(R.id.views)).getText() + " views)");
            }
        }
    }
}
