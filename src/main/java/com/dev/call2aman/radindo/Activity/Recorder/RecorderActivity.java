/*
 * Lists the .mp3 recordings in a folder named after the app on external storage, each with its
 * formatted length, and lets the user pick one. onCreate applies the theme and toolbar colors,
 * then starts a SongLoadTask. The task's pre-step clears the list and shows the progress bar, its
 * background step scans the folder through loadRecordings, and its post-step hands the list to a
 * RecordingsAdapter through showRecordings. The list is shared through AppSettings.recordings with
 * a selected position in AppSettings.recordIndex, and a tap updates both. Back, destroy and the
 * home item each run AppSettings.exitHandler's onExit and then release.
 */
package com.dev.call2aman.radindo.Activity.Recorder;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.call2aman.radindo.Activity.PlayerService;
import com.dev.call2aman.radindo.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import app.callback.ItemClickListener;
import app.settings.AppSettings;
import app.ads.AdManager;

public class RecorderActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecordingsAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Filled by loadRecordings on the worker thread, shown by the adapter and copied into
     * AppSettings.recordings; onPreExecute clears it so each load starts empty.
     */
    ArrayList<RecordingItem> recordings;
    /**
     * Built in onCreate with this activity and given the window through attachWindow and
     * applyWindow; nothing else in this class uses it.
     */
    AdManager statusBarTinter;

    // Formats a duration in milliseconds as [h:]mm:ss.
    public static String formatDuration(long millis) {
        // Example: 3725000 ms gives 1 hour and a remainder of 125000, which is 2 minutes and 5
        // seconds, so the result is "1:02:05"; 65000 ms has no hour part and gives "01:05".
        int hours = (int) (millis / 3600000);
        long remainder = millis % 3600000;
        // The cast binds before the division, so remainder is narrowed to int first. This holds
        // because remainder is always below 3600000.
        int minutes = (int) remainder / 60000;
        int seconds = (int) ((remainder % 60000) / 1000);
        // The hour part and its colon are left out when hours is zero, so short recordings show
        // only minutes and seconds.
        String hourPart = hours != 0 ? hours + ":" : "";
        StringBuilder stringBuilder;
        // Seconds, and below them minutes, are each padded to two digits with a leading zero when
        // under 10.
        if (seconds < 10) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("0");
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("");
        }
        stringBuilder.append(seconds);
        String secondsPart = stringBuilder.toString();
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append(hourPart);
        StringBuilder stringBuilder4;
        if (minutes < 10) {
            stringBuilder4 = new StringBuilder();
            stringBuilder4.append("0");
            stringBuilder4.append(minutes);
        } else {
            stringBuilder4 = new StringBuilder();
            stringBuilder4.append("");
            stringBuilder4.append(minutes);
        }
        stringBuilder3.append(stringBuilder4.toString());
        stringBuilder3.append(":");
        stringBuilder3.append(secondsPart);
        return stringBuilder3.toString();
    }

    /**
     * Called only when colored toolbars are on: it makes the title white and sets a back arrow
     * drawable as the up indicator. It relies on setSupportActionBar having run, so that
     * getSupportActionBar returns the toolbar's action bar.
     */
    private void styleToolbar() {
        this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
    }

    private void loadRecordings() {
        // Only names ending in ".mp3" are accepted, matched case-sensitively, so "a.MP3" is
        // skipped. The folder is the external storage root joined with the app_name string.
        File[] listFiles = 
                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name)).listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String str) {
                        return str.endsWith(".mp3");
                    }
                });
        // listFiles returns null when the folder is missing or cannot be read; then nothing is
        // added and the list stays empty.
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                // Each file gets a new retriever. The finally block releases it even when the file
                // is skipped, because finally runs before the continue takes effect.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                String name = listFiles[i].getName();
                String duration;
                try {
                    mediaMetadataRetriever.setDataSource(listFiles[i].getAbsolutePath());
                    // The duration is a millisecond string. A damaged file, or one that holds no
                    // duration, is left out of the list.
                    duration = formatDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION)));
                } catch (RuntimeException e) {
                    continue;
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The id is the file's position in the folder listing, not in the result list, so
                // if the second file is skipped the ids are "0" and "2".
                String absolutePath = listFiles[i].getAbsolutePath();
                this.recordings.add(new RecordingItem(String.valueOf(i), absolutePath, name, duration));
                // After every added file the shared list is replaced with a copy of the local one
                // and the selection reset to the first item, so once the loop ends AppSettings
                // holds all readable recordings with index 0.
                AppSettings.recordings.clear();
                AppSettings.recordings.addAll(this.recordings);
                AppSettings.recordIndex = 0;
            }
        }
    }

    private void showRecordings() {
        // Runs on the main thread after loading; the adapter receives the same list object that
        // loadRecordings filled.
        this.adapter = new RecordingsAdapter(this, this.recordings, new ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // A tap republishes the list, stores the tapped position as the selection and
                // redraws every row. Playback is not started here; if something is playing,
                // PlayerService is sent the stop action.
                AppSettings.recordings.clear();
                AppSettings.recordings.addAll(RecorderActivity.this.recordings);
                AppSettings.recordIndex = i;
                RecorderActivity.this.adapter.notifyDataSetChanged();
                Intent intent = new Intent(RecorderActivity.this, PlayerService.class);
                if (AppSettings.isPlaying) {
                    intent.setAction("action.ACTION_STOP");
                    RecorderActivity.this.startService(intent);
                }
            }
        }, "");
        this.recyclerView.setAdapter(this.adapter);
        // The spinner is hidden only after the adapter is attached, so it covers the whole load.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The exit handler runs before the default back handling. Any exception from it, including
        // a null handler, is printed and swallowed, so going back still proceeds.
        try {
            AppSettings.exitHandler.onExit();
            AppSettings.exitHandler.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it; dark mode picks AppTheme2.
        int i;
        if (AppSettings.darkMode) {
            i = R.style.AppTheme2;
        } else {
            i = R.style.AppTheme;
        }
        setTheme(i);
        super.onCreate(bundle);
        setContentView(R.layout.activity_recorder);
        this.statusBarTinter = new AdManager(this);
        this.statusBarTinter.attachWindow(getWindow());
        this.statusBarTinter.applyWindow(getWindow());
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        setTitle("Recording");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecorderActivity.this.finish();
            }
        });
        // Apply the user's chosen toolbar and status bar color
        if (AppSettings.isColoredToolbar) {
            // toolbarColor values 0 to 7 select Toolbar_1 to Toolbar_8 for both toolbar and status
            // bar, so 3 gives Toolbar_4; any other value falls back to Toolbar_8. Below Lollipop
            // only the toolbar is colored.
            switch (AppSettings.toolbarColor) {
                case 0:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_1));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to
                        // take effect.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_1));
                        break;
                    }
                    break;
                case 1:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_2));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_2));
                        break;
                    }
                    break;
                case 2:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_3));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_3));
                        break;
                    }
                    break;
                case 3:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_4));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_4));
                        break;
                    }
                    break;
                case 4:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_5));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_5));
                        break;
                    }
                    break;
                case 5:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_6));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_6));
                        break;
                    }
                    break;
                case 6:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_7));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_7));
                        break;
                    }
                    break;
                case 7:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_8));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_8));
                        break;
                    }
                    break;
                default:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Toolbar_8));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.Toolbar_8));
                        break;
                    }
                    break;
            }
            styleToolbar();
        }
        // The list must exist before SongLoadTask runs, since its onPreExecute clears it.
        this.recordings = new ArrayList<>();
        this.progressBar = findViewById(R.id.progressbar);
        this.recyclerView = findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        // Loading runs off the main thread; the empty String array carries no input.
        new SongLoadTask().execute(new String[0]);
    }

    @Override
    public void onDestroy() {
        // This also covers leaving through the toolbar navigation listener, which calls finish
        // without running the handler itself.
        try {
            AppSettings.exitHandler.onExit();
            AppSettings.exitHandler.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than home go to the default handling. For home the exit handler runs and
        // true is returned, consuming the event without finishing the activity here.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        try {
            AppSettings.exitHandler.onExit();
            AppSettings.exitHandler.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs the recording scan in three steps. onPreExecute and onPostExecute run on the main
     * thread and doInBackground on a worker thread; the String type parameters carry no data.
     */
    class SongLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strArr) {
            // The folder scan and the metadata read for each file happen here, so they do not
            // block the UI; the result is always null.
            RecorderActivity.this.loadRecordings();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            if (RecorderActivity.this != null) {
                // Back on the main thread, this builds the adapter from the loaded list and hides
                // the progress bar.
                RecorderActivity.this.showRecordings();
            } else {
                RecorderActivity.this.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs before doInBackground, so the list is emptied and the spinner shown before the
            // scan starts adding items.
            RecorderActivity.this.recordings.clear();
            RecorderActivity.this.progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
