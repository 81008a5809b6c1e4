package com.dev.call2aman.radindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Song;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.Activity.EqualizerActivity;
import com.dev.call2aman.radindo.Activity.PlayerService;
import com.dev.call2aman.radindo.Activity.Recorder.RecorderActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecorderEqualizerTest {
    private Application app;
    private File folder;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }

    private RecorderActivity open() throws Exception {
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_song_by_cat);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private void file(String name, String duration) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
    }

    @Test
    public void listsRecordingsAndStopsPlaybackOnTap() throws Exception {
        folder.mkdirs();
        file("a.mp3", "125000");
        file("b.mp3", "3723000");
        file("notes.txt", "1000");
        new File(folder, "damaged.mp3").createNewFile();
        open();
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.recording_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.recording_duration)).getText());
        }
        rows.sort(null);
        assertEquals("[a.mp3 02:05, b.mp3 1:02:03]", rows.toString());
        list.getChildAt(1).performClick();
        assertEquals(1, AppSettings.recordIndex);
        assertNull(shadowOf(app).getNextStartedService());
        TestSupport.waitUntil(() -> !list.hasPendingAdapterUpdates());
        AppSettings.isPlaying = true;
        list.getChildAt(0).performClick();
        assertEquals(0, AppSettings.recordIndex);
        assertEquals("action.ACTION_STOP", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void missingFolderShowsEmptyList() throws Exception {
        RecorderActivity activity = open();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void toolbarTakesChosenColour() throws Exception {
        int[][] cases = {{3, R.color.Toolbar_4}, {9, R.color.Toolbar_8}};
        for (int[] c : cases) {
            AppSettings.toolbarColor = c[0];
            RecorderActivity activity = open();
            int colour = app.getColor(c[1]);
            assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
            assertEquals(colour, activity.getWindow().getStatusBarColor());
        }
    }

    @Test
    public void equalizerBarsSetPlayerBands() throws Exception {
        AppSettings.songList.add(new Song("1", "1", "Jazz", "101", TestSupport.server.baseUrl() + "stream/101.mp3",
                "0", "", "", "", "", "", ""));
        app.startService(new Intent(app, PlayerService.class).setAction("action.ACTION_PLAY"));
        TestSupport.waitUntil(() -> AppSettings.isPlaying);
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.eqFrame);
        Equalizer equalizer = ReflectionHelpers.getField(fragment, "equalizer");
        ViewGroup bars = (ViewGroup) fragment.getView();
        assertEquals(2 * equalizer.getNumberOfBands(), bars.getChildCount());
        SeekBar bar = (SeekBar) bars.getChildAt(5);
        assertEquals(3000, bar.getMax());
        assertEquals(1500, bar.getProgress());
        bar.setProgress(2000);
        assertEquals(500, equalizer.getBandLevel((short) 2));
    }
}
