/*
 * Installs the shared settings store, then lets BaseActivity build the screen. Drawer items swap
 * fragments into R.id.container or open other activities: home and favourites replace the current
 * fragment, while recordings and equalizer start their own activities. The first HomeFragment is
 * added only on a fresh start, because after recreation the fragment manager restores the previous
 * fragment itself.
 */
package com.dev.call2aman.radindo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.fragments.HomeFragment;
import app.fragments.SongListFragment;
import app.settings.AppSettings;
import app.settings.SettingsStore;

import com.dev.call2aman.radindo.Activity.Recorder.RecorderActivity;
import com.dev.call2aman.radindo.R;
import com.google.android.material.navigation.NavigationView;

/**
 * The launcher: the player screen with the home tabs, and a drawer to the other screens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that any setting read during BaseActivity's setup
        // finds the store already in place.
        AppSettings.sharedPref = new SettingsStore(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        show(new HomeFragment());
                        break;
                    case R.id.nav_favourites:
                        show(new SongListFragment());
                        break;
                    case R.id.nav_recordings:
                        startActivity(new Intent(MainActivity.this, RecorderActivity.class));
                        break;
                    case R.id.nav_equalizer:
                        startActivity(new Intent(MainActivity.this, EqualizerActivity.class));
                        break;
                }
                // Runs for every item, including ids not handled above. Returning true shows the
                // item as selected.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container holds. Without addToBackStack, Back
        // leaves the activity instead of returning to the earlier fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
