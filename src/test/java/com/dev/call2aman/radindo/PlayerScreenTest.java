/*
 * Exercises MainActivity's player panel under Robolectric with native graphics: playback from a
 * tapped row, artwork, the header cross-fade, transport buttons, volume, the sleep timer and
 * microphone recording. play() taps a row in the first R.id.recycler found and waits for
 * AppSettings.isPlaying, so most tests start with playback running. RecordingState's flags are
 * static, so they are reset both before and after each test to keep one test's timer or recording
 * from reaching the next.
 */
package com.dev.call2aman.radindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MostViewedFragment;
import app.model.Song;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.Activity.BaseActivity;
import com.dev.call2aman.radindo.Activity.MainActivity;
import com.dev.call2aman.radindo.Activity.PlayerService;
import com.dev.call2aman.radindo.Receiver.RecordingState;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerScreenTest {
    private MainActivity a;
    private String tapped;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Also run here, not only after each test, so every test starts from the same flags
        // whatever ran earlier.
        resetRecordingState();
    }

    @After
    public void resetRecordingState() {
        RecordingState.timerActive = false;
        RecordingState.recording = false;
        RecordingState.recordingDone = true;
    }

    private MainActivity start() {
        return a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void play(int row) throws Exception {
        RecyclerView list = start().findViewById(R.id.recycler);
        // Rows alone are not enough: the most-viewed adapter must also exist before a row is
        // tapped.
        TestSupport.waitUntil(() -> list.getChildCount() > row && MostViewedFragment.mostViewedAdapter != null);
        tapped = ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
        list.getChildAt(row).performClick();
        // Playback starts asynchronously, so the helper waits for isPlaying.
        TestSupport.waitUntil(() -> AppSettings.isPlaying);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startsInEveryStyleAndMode() {
        // Three layout styles, each in dark and light, give six starts. Each start needs the play
        // and navigation views and a play2 background built from selector_play.
        for (int style = 0; style < 3; style++) {
            for (boolean dark : new boolean[]{true, false}) {
                AppSettings.layoutStyle = style;
                AppSettings.darkMode = dark;
                start();
                assertNotNull(a.findViewById(R.id.play));
                assertNotNull(a.findViewById(R.id.nav_view));
                assertEquals(R.drawable.selector_play, shadowOf(a.findViewById(R.id.play2).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void tappedStationPlaysWithTitleAndArt() throws Exception {
        play(1);
        assertEquals(1, AppSettings.currentPosition);
        // Both title views show the tapped station.
        assertEquals(tapped, BaseActivity.tb_title.getText().toString());
        assertEquals(tapped, BaseActivity.tb_title_2.getText().toString());
        // Artwork arrives asynchronously. The blurred backdrop must get a BitmapDrawable, the main
        // image a RoundedDrawable whose bitmap is as wide as the backdrop's, and the second title
        // a background tint.
        TestSupport.waitUntil(() -> BaseActivity.buler.getDrawable() instanceof BitmapDrawable
                && BaseActivity.main_image.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) BaseActivity.main_image.getDrawable()).getSourceBitmap().getWidth()
                == ((BitmapDrawable) BaseActivity.buler.getDrawable()).getBitmap().getWidth()
                && BaseActivity.tb_title_2.getBackgroundTintList() != null);
    }

    @Test
    public void failedArtworkShowsPlaceholderColour() throws Exception {
        AppSettings.songList.add(new Song("1", "1", "Jazz", "101", "", "0",
                TestSupport.server.baseUrl() + "missing.png", "", "", "", "", ""));
        AppSettings.isPlaying = true;
        start();
        TestSupport.waitUntil(() -> BaseActivity.buler.getDrawable() instanceof ColorDrawable);
        assertEquals(a.getColor(R.color.background), ((ColorDrawable) BaseActivity.buler.getDrawable()).getColor());
    }

    @Test
    public void slidingCrossFadesHeaders() throws Exception {
        SlidingUpPanelLayout panel = start().findViewById(R.id.sliding_layout);
        View min = a.findViewById(R.id.min_header);
        View max = a.findViewById(R.id.max_header);
        boolean[] between = {false};
        panel.setPanelState(PanelState.EXPANDED);
        // computeScroll advances the slide one step per poll. Whenever the expanded header is
        // part-faded, both headers must be visible and their alphas must add to 1 within 1e-4.
        TestSupport.waitUntil(() -> {
            panel.computeScroll();
            if (max.getAlpha() > 0 && max.getAlpha() < 1 && min.getVisibility() == View.VISIBLE
                    && max.getVisibility() == View.VISIBLE) {
                assertEquals(1, min.getAlpha() + max.getAlpha(), 1e-4);
                between[0] = true;
            }
            return panel.getPanelState() == PanelState.EXPANDED;
        });
        // Proves at least one in-between frame was seen. At rest, only the header for that state
        // is visible.
        assertTrue(between[0]);
        assertEquals(View.INVISIBLE, min.getVisibility());
        assertEquals(View.VISIBLE, max.getVisibility());
        panel.setPanelState(PanelState.COLLAPSED);
        TestSupport.waitUntil(() -> {
            panel.computeScroll();
            return panel.getPanelState() == PanelState.COLLAPSED;
        });
        assertEquals(View.VISIBLE, min.getVisibility());
        assertEquals(View.INVISIBLE, max.getVisibility());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        play(0);
        // Each tap flips playback, checked on both AppSettings.isPlaying and the service's player.
        click(R.id.play);
        TestSupport.waitUntil(() -> !AppSettings.isPlaying);
        assertFalse(PlayerService.player.isPlaying());
        click(R.id.play);
        TestSupport.waitUntil(() -> AppSettings.isPlaying);
        assertTrue(PlayerService.player.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundQueue() throws Exception {
        play(0);
        int last = AppSettings.songList.size() - 1;
        // From position 0, previous wraps to the last index, next from there wraps to 0, and next
        // again gives 1.
        int[][] steps = {{R.id.previous, last}, {R.id.next, 0}, {R.id.next, 1}};
        for (int[] step : steps) {
            click(step[0]);
            TestSupport.waitUntil(() -> AppSettings.currentPosition == step[1]);
            Song song = AppSettings.songList.get(step[1]);
            assertEquals(song.getTitle(), BaseActivity.tb_title.getText().toString());
            // The player's data source must be the station's URL, showing the stream really
            // switched.
            assertEquals(DataSource.toDataSource(song.getUrl()),
                    shadowOf(PlayerService.player).getDataSource());
        }
    }

    @Test
    public void controlsWithoutStation() {
        start();
        // The queue is emptied after start. Next and previous then each toast err_no_selected and
        // start no service, the timer toasts not_start_fm without a dialog, and recording is
        // refused with its own toast.
        AppSettings.songList.clear();
        click(R.id.next);
        click(R.id.previous);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.err_no_selected), toast());
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
        click(R.id.imageView_timer);
        assertEquals(a.getString(R.string.not_start_fm), toast());
        assertNull(ShadowDialog.getLatestDialog());
        click(R.id.imageView_record);
        assertEquals(a.getString(R.string.cannot_use_save_permission), toast());
        assertFalse(RecordingState.recording);
    }

    @Test
    public void volumeBarSetsMusicVolume() {
        AudioManager audio = (AudioManager) start().getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = a.findViewById(R.id.seekBar);
        // The bar spans the full music-stream range, and moving it to 4 sets the volume to 4.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        bar.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private AlarmManager alarms() {
        return (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Picks 0 hours and the given minutes, then confirms.
     */
    private void setTimer(int minutes) {
        click(R.id.imageView_timer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hours_picker)).setValue(0);
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).setValue(minutes);
        dialog.findViewById(R.id.button_dialog).performClick();
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        play(0);
        setTimer(1);
        assertTrue(RecordingState.timerActive);
        ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        // The alarm must fall one minute ahead within 2 s of slack, with the countdown shown as
        // 00:01:00.
        assertEquals(System.currentTimeMillis() + 60_000, alarm.triggerAtTime, 2_000);
        assertEquals("00:01:00", BaseActivity.textView_timer.getText().toString());
        assertEquals(View.VISIBLE, BaseActivity.textView_timer.getVisibility());
        // Firing the alarm's PendingIntent must stop playback, hide the countdown and clear
        // timerActive.
        alarm.operation.send();
        TestSupport.waitUntil(() -> !AppSettings.isPlaying
                && BaseActivity.textView_timer.getVisibility() == View.GONE);
        assertFalse(RecordingState.timerActive);
        assertFalse(PlayerService.player.isPlaying());
    }

    @Test
    public void sleepTimerCanBeCancelled() throws Exception {
        play(0);
        setTimer(30);
        // A second tap while the timer runs opens an AlertDialog whose positive button cancels the
        // timer.
        click(R.id.imageView_timer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the cancel's UI updates land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecordingState.timerActive);
        assertEquals(View.GONE, BaseActivity.textView_timer.getVisibility());
        // The alarm is gone and playback carries on.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        assertTrue(AppSettings.isPlaying);
    }

    @Test
    public void micRecordsIntoAppFolder() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // The first four reads return full buffers and later ones return nothing, so the
                // recording has content but stays bounded. Waiting past four reads ensures all of
                // it was taken.
                return reads.incrementAndGet() <= 4 ? size : 0;
            }
        });
        play(0);
        click(R.id.imageView_record);
        assertEquals(a.getString(R.string.recording_start), toast());
        assertTrue(RecordingState.recording);
        TestSupport.waitUntil(() -> reads.get() > 4);
        click(R.id.imageView_record);
        assertEquals(a.getString(R.string.recording_complite), toast());
        assertFalse(RecordingState.recording);
        // Exactly one non-empty file named "Recording-" plus digits and ".mp3" must appear in a
        // folder named after the app in external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Recording-\\d+\\.mp3"));
        assertTrue(files[0].length() > 0);
    }

    @Test
    public void recordingThatCannotStartSaysSo() throws Exception {
        play(0);
        // A plain file at the folder's path leaves no directory to record into. Starting must then
        // toast recording_failed and leave recording false and recordingDone true.
        new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile();
        click(R.id.imageView_record);
        assertEquals(a.getString(R.string.recording_failed), toast());
        assertFalse(RecordingState.recording);
        assertTrue(RecordingState.recordingDone);
    }
}
