/*
 * Builds its whole UI in code. For each band of an Equalizer attached to the given audio session,
 * it adds a centre-frequency label and a SeekBar that sets that band's level as it moves.
 * Configure it through builder() before the fragment is shown, since onCreateView reads
 * accentColor and audioSessionId. The equalizer is released in onDestroy.
 */
package com.dev.call2aman.radindo.Equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One SeekBar per band of an Equalizer on the given audio session.
 */
public class EqualizerFragment extends Fragment {
    private int accentColor;
    private int audioSessionId;
    private Equalizer equalizer;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Priority 0 and the session id attach the equalizer to that audio stream. Enabling it
        // makes band levels take effect.
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        // Band levels are in millibels. The SeekBar runs from 0 to maxLevel - minLevel, and
        // progress is shifted by minLevel. Example: with a range of -1500 to 1500, max is 3000 and
        // progress 1500 sets level 0.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // A final copy for the listener, since the loop variable keeps changing.
            final short bandIndex = band;
            TextView label = new TextView(getContext());
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. Integer division
            // drops any fraction: 60000 becomes 60.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Cast back to short because setBandLevel takes a short. The SeekBar range
                    // keeps the sum between minLevel and maxLevel.
                    equalizer.setBandLevel(bandIndex, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(label);
            layout.addView(seekBar);
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        if (equalizer != null) {
            equalizer.release();
        }
        super.onDestroy();
    }

    public static class Builder {
        /**
         * Each Builder wraps one fragment. build returns that same instance, so setters called
         * afterwards still change it.
         */
        private final EqualizerFragment fragment = new EqualizerFragment();

        public Builder setAccentColor(int accentColor) {
            fragment.accentColor = accentColor;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            fragment.audioSessionId = audioSessionId;
            return this;
        }

        public EqualizerFragment build() {
            return fragment;
        }
    }
}
