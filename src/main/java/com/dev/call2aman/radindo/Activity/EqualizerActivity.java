/*
 * Shows the equalizer screen in the light or dark theme. It builds an EqualizerFragment bound to
 * the audio session of PlayerService.player and adds it to the eqFrame container.
 */
package com.dev.call2aman.radindo.Activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdManager;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.Equalizer.EqualizerFragment;
import com.dev.call2aman.radindo.R;

public class EqualizerActivity extends AppCompatActivity {
    AdManager windowDecorator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, as in BaseActivity, so the inflated layout uses
        // it.
        setTheme(AppSettings.darkMode? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        windowDecorator = new AdManager(this);
        windowDecorator.applyWindow(getWindow());

        // The session id is read once here, so PlayerService.player must already exist when this
        // screen opens.
        int mAudioSessionId = PlayerService.player.getAudioSessionId();

        // The accent colour is a fixed value, independent of the dark or light theme.
        EqualizerFragment equalizerFragment = EqualizerFragment.builder()
                .setAccentColor(Color.parseColor("#E62E2F"))
                .setAudioSessionId(mAudioSessionId)
                .build();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.eqFrame, equalizerFragment);
        fragmentTransaction.commit();
    }
}
