/*
 * Runs the shared player screen. It inflates one of three layouts chosen by
 * AppSettings.layoutStyle, wires the transport buttons, volume bar, recording and sleep-timer
 * controls, and cross-fades a collapsed and an expanded header inside a sliding panel. Playback
 * commands go to PlayerService as Intents with action strings, while updatePlaybackUi and
 * updatePlayButtons redraw the controls from the station at
 * AppSettings.songList[AppSettings.currentPosition]. Several views are public static fields, and
 * onCreate and both update methods store this instance in AppSettings.currentActivity. Recording
 * and timer status live in static RecordingState fields, so they outlast any one activity
 * instance.
 */
package com.dev.call2aman.radindo.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;

import app.ads.AdManager;
import app.database.SongDatabase;
import app.fragments.AllSongsFragment;
import app.fragments.MostViewedFragment;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.R;
import com.dev.call2aman.radindo.Receiver.ImageBlur;
import com.dev.call2aman.radindo.Receiver.Receiver;
import com.dev.call2aman.radindo.Receiver.RecordingState;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import g.c_2;
import g.f_2;
import g.g_2;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    View colorView1, colorView2, colorView3, colorView4, colorView5;
    SlidingUpPanelLayout slidingPanel;
    RelativeLayout maxHeader, minHeader;
    public static ImageView imageView_record, imageView_timer, buler;
    public static TextView textView_timer, tb_title, tb_title_2;
    Button next, previous;
    public static Button play, play_2;
    public static RoundedImageView main_image;
    public static ProgressBar rl_loading, rl_loading2;
    Toolbar toolbar;
    AdManager windowDecorator;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    /**
     * Records where the panel last came to rest: true after reaching offset 1, false after
     * returning to offset 0.
     */
    Boolean expanded = false;
    private SeekBar seekBar;
    /**
     * Used both to size the volume bar and to apply its changes to the music stream.
     */
    AudioManager audioManager;
    // Picasso holds a Target only weakly, so the header tint target is kept in this field
    private Target headerTintTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so every view inflated below
        // gets the dark or light styling.
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Style 1 and style 2 pick alternative layouts, and any other value, including 0, falls
        // back to activity_base. The lookups below expect every layout variant to contain the same
        // view ids.
        switch (AppSettings.layoutStyle) {
            case (1):
                setContentView(R.layout.activity_base2);
                break;
            case (2):
                setContentView(R.layout.activity_base3);
                break;
            default:
                setContentView(R.layout.activity_base);
        }
        AppSettings.currentActivity = this;
        Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // One AdManager instance both attaches to and decorates this window, whereas
        // EqualizerActivity only calls applyWindow.
        windowDecorator = new AdManager(this);
        windowDecorator.attachWindow(getWindow());
        windowDecorator.applyWindow(getWindow());
        new SongDatabase(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        colorView1 = findViewById(R.id.view1);
        colorView2 = findViewById(R.id.view2);
        colorView3 = findViewById(R.id.view3);
        colorView4 = findViewById(R.id.view4);
        colorView5 = findViewById(R.id.view5);
        slidingPanel = findViewById(R.id.sliding_layout);
        minHeader = findViewById(R.id.min_header);
        maxHeader = findViewById(R.id.max_header);
        buler = findViewById(R.id.buler);
        textView_timer = findViewById(R.id.textView_timer);
        main_image = findViewById(R.id.main_ima);
        tb_title_2 = findViewById(R.id.tb_title_2);
        tb_title = findViewById(R.id.tb_title);
        imageView_record = findViewById(R.id.imageView_record);
        imageView_timer = findViewById(R.id.imageView_timer);
        next = findViewById(R.id.next);
        previous = findViewById(R.id.previous);
        play = findViewById(R.id.play);
        play_2 = findViewById(R.id.play2);
        rl_loading = findViewById(R.id.rl_loading);
        rl_loading2 = findViewById(R.id.rl_loading2);
        // All six controls share this activity's onClick, which dispatches on the view id.
        imageView_record.setOnClickListener(this);
        imageView_timer.setOnClickListener(this);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        play.setOnClickListener(this);
        play_2.setOnClickListener(this);
        // Cross-fade between the collapsed and expanded headers while the panel slides
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // Offset 0 is fully collapsed, so only the mini header shows, and offset 1 shows
                // only the full header. In between, both are visible and their alphas always sum
                // to 1. For example, at offset 0.25 the mini header is at 0.75 opacity and the
                // full header at 0.25.
                if (slideOffset == 0.0f) {
                    expanded = false;
                    minHeader.setVisibility(View.VISIBLE);
                    maxHeader.setVisibility(View.INVISIBLE);
                } else if (slideOffset > 0 && slideOffset < 1.0f) {
                    minHeader.setVisibility(View.VISIBLE);
                    maxHeader.setVisibility(View.VISIBLE);
                    if (expanded) {
                        minHeader.setAlpha(1 - slideOffset);
                        maxHeader.setAlpha(0 + slideOffset);
                    } else {
                        minHeader.setAlpha(1 - slideOffset);
                        maxHeader.setAlpha(0 + slideOffset);
                    }
                } else {
                    expanded = true;
                    minHeader.setVisibility(View.INVISIBLE);
                    maxHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        RelativeLayout relativeLayout = findViewById(R.id.rl);
        // Registering an empty listener makes this layout clickable, so taps on it are consumed
        // here and do nothing.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The icon is restored from the static recording flag, so a recording started under an
        // earlier instance still shows the active microphone. Each state has a dark and a light
        // drawable.
        imageView_record.setImageResource(RecordingState.recording ?
                AppSettings.darkMode ? R.drawable.ic_microphone_b : R.drawable.ic_microphone_b2 :
                AppSettings.darkMode ? R.drawable.ic_microphone2 : R.drawable.ic_microphone);
        // When a station is already playing, the titles, pause buttons and artwork are rebuilt
        // from the current list position. This requires songList to hold an entry at
        // currentPosition.
        if (AppSettings.isPlaying) {
            tb_title.setText(AppSettings.songList.get(AppSettings.currentPosition).getTitle());
            tb_title_2.setText(AppSettings.songList.get(AppSettings.currentPosition).getTitle());
            play.setBackgroundResource(R.drawable.selector_pause);
            play_2.setBackgroundResource(R.drawable.selector_pause);
            loadAlbumArt();
        } else {
            play.setBackgroundResource(R.drawable.selector_play);
            play_2.setBackgroundResource(R.drawable.selector_play);
        }
        seekBar = findViewById(R.id.seekBar);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar runs from 0 to the music stream's maximum index, so each progress step is one
        // volume step.
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flag 0 sets the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Sends the next action to PlayerService. With an empty song list it shows an error toast and
     * sends nothing.
     */
    public void playNext() {
        if (AppSettings.songList.size() > 0) {
            Intent i = new Intent(this, PlayerService.class);
            i.setAction("action.ACTION_NEXT");
            startService(i);
        } else Toast.makeText(this,
                getResources().getString(R.string.err_no_selected),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors playNext with the previous action, including the empty-list toast.
     */
    public void playPrevious() {
        if (AppSettings.songList.size() > 0) {
            Intent i = new Intent(this, PlayerService.class);
            i.setAction("action.ACTION_PREVIOUS");
            startService(i);
        } else Toast.makeText(this,
                getResources().getString(R.string.err_no_selected),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the toggle action while playing and the play action otherwise. Unlike next and
     * previous, it does not check for an empty list.
     */
    public void togglePlay() {
        Intent i = new Intent(this, PlayerService.class);
        i.setAction(AppSettings.isPlaying ?
                "action.ACTION_TOGGLE" :
                "action.ACTION_PLAY");
        startService(i);
    }

    /**
     * Loads the current station's image URL through Picasso three times: blurred into the buler
     * background, directly into main_image, and, for layout style 0 only, as a small bitmap used
     * to pick a tint colour. For the other layout styles it sets the collapsed title instead.
     */
    private void loadAlbumArt() {
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                Bitmap blurred = ImageBlur.blurBitmap(bitmap, 1.0f, 55);
                buler.setImageBitmap(blurred);
            }

            @Override
            public void onPrepareLoad(Drawable errorDrawable) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // When the load fails, the image URL string is parsed as a drawable resource id. A
                // URL that is not numeric gets the placeholder colour instead.
                try {
                    buler.setImageResource(
                            Integer.parseInt(AppSettings.songList.get(AppSettings.currentPosition).getImageUrl()));
                } catch (NumberFormatException ex) {
                    buler.setImageResource(R.color.background);
                }
            }
        };
        // Storing the target as the view's tag keeps it reachable for as long as the view exists,
        // for the same reason headerTintTarget is kept in a field.
        buler.setTag(target);
        Picasso.get()
                .load(AppSettings.songList.get(AppSettings.currentPosition).getImageUrl())
                .placeholder(R.color.background)
                .into(target);
        // The accent colour shows in main_image until the download completes.
        Picasso.get()
                .load(AppSettings.songList.get(AppSettings.currentPosition).getImageUrl())
                .placeholder(R.color.colorAccent)
                .into(main_image);
        // The artwork is cropped and shrunk to 100 by 100 pixels before tinting, so palette
        // extraction works on a small image.
        if (AppSettings.layoutStyle == 0) {
            // Tint the header views with a colour taken from the station artwork
            Picasso.get()
                    .load(AppSettings.songList.get(AppSettings.currentPosition).getImageUrl())
                    .centerCrop()
                    .resize(100, 100)
                    .into(headerTintTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // generate with a listener runs off the main thread and delivers
                            // onGenerated on the main thread, which is why the tints below can
                            // touch views directly.
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    // Only the vibrant swatch is used. If the palette finds none,
                                    // every view keeps its previous tint; otherwise one colour
                                    // goes to the expanded title and all five colour strips.
                                    Palette.Swatch swatch = palette.getVibrantSwatch();
                                    if (null == swatch) {
                                        return;
                                    }
                                    tb_title_2.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                    colorView1.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                    colorView2.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                    colorView3.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                    colorView4.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                    colorView5.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                }

                            });
                        }

                        @Override
                        public void onPrepareLoad(Drawable errorDrawable) {
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                    });

        } else
            tb_title.setText(AppSettings.songList.get(AppSettings.currentPosition).getTitle());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The Calligraphy wrapper is applied to the base context, so views inflated by this
        // activity pass through its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * A true argument hides both play buttons behind loading spinners and shows the current title
     * and artwork. A false argument restores the buttons and refreshes the song lists.
     */
    public void updatePlaybackUi(Boolean isPlaying) {
        if (isPlaying) {
            rl_loading.setVisibility(View.VISIBLE);
            play.setVisibility(View.INVISIBLE);
            rl_loading2.setVisibility(View.VISIBLE);
            play_2.setVisibility(View.INVISIBLE);
            tb_title.setText(AppSettings.songList.get(AppSettings.currentPosition).getTitle());
            tb_title_2.setText(AppSettings.songList.get(AppSettings.currentPosition).getTitle());
            loadAlbumArt();
        } else {
            // The adapter to refresh follows AppSettings.viewMode: grid_view picks the grid
            // adapter, and any other value picks the list adapter. Both fragment adapters are
            // static and must exist when this branch runs.
            rl_loading.setVisibility(View.INVISIBLE);
            play.setVisibility(View.VISIBLE);
            rl_loading2.setVisibility(View.INVISIBLE);
            play_2.setVisibility(View.VISIBLE);
            (AppSettings.viewMode.equals("grid_view") ? AllSongsFragment.gridAdapter : AllSongsFragment.listAdapter).notifyDataSetChanged();
            MostViewedFragment.mostViewedAdapter.notifyDataSetChanged();
        }
        AppSettings.currentActivity = this;
    }

    /**
     * Uses the pause and play drawables, which differ from the selector drawables that onCreate
     * assigns.
     */
    public void updatePlayButtons(Boolean isPlaying) {
        play.setBackgroundResource(isPlaying ? R.drawable.pause : R.drawable.play);
        play_2.setBackgroundResource(isPlaying ? R.drawable.pause : R.drawable.play);
        AppSettings.currentActivity = this;
    }

    /**
     * Recording and the sleep timer are offered only while a station plays; otherwise a toast
     * explains why. The timer button opens the setup dialog when no timer runs and the cancel
     * dialog when one does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.imageView_record):
                if (AppSettings.isPlaying) {
                    try {
                        // An IOException from the recording toggle is reported with a toast
                        // instead of propagating out of the click handler.
                        toggleRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.recording_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this,
                            getResources().getString(R.string.cannot_use_save_permission),
                            Toast.LENGTH_SHORT).show();
                break;
            case (R.id.imageView_timer):
                if (AppSettings.isPlaying) {
                    if (!RecordingState.timerActive)
                        showSleepTimerDialog();
                    else
                        showCancelTimerDialog();
                } else
                    Toast.makeText(this,
                            getResources().getString(R.string.not_start_fm),
                            Toast.LENGTH_SHORT).show();
                break;
            case (R.id.next):
                playNext();
                break;
            case (R.id.previous):
                playPrevious();
                break;
            case (R.id.play):
                togglePlay();
                break;
            // Each header has its own play button, and both call togglePlay.
            case (R.id.play2):
                togglePlay();
                break;
        }
    }

    /**
     * Shows the time left until startTime plus alarmTime milliseconds as HH:MM:SS and re-posts
     * itself every second. The loop ends, hiding the label, once RecordingState.timerActive is
     * cleared or the end time has passed. Example: 5,430,000 ms left gives 1 hour, 90 % 60 = 30
     * minutes and 5430 % 60 = 30 seconds, so the label reads 01:30:30.
     */
    private void updateTimer(final long startTime, final int alarmTime) {
        final long endTime = startTime + alarmTime;
        long diff = endTime - System.currentTimeMillis();
        if (diff > 0) {
            String hms = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diff),
                    TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1));
            textView_timer.setVisibility(View.VISIBLE);
            textView_timer.setText(hms);
            // Refresh the countdown once a second while the timer is still active
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordingState.timerActive)
                        updateTimer(startTime, alarmTime);
                    else
                        textView_timer.setVisibility(View.GONE);
                }
            }, 1_000);
        } else textView_timer.setVisibility(View.GONE);
    }

    /**
     * Opens the hours and minutes picker. Confirming joins the two values as "h:m", converts them
     * with RecordingState.parseTime, and schedules a one-shot broadcast to Receiver at that offset
     * from now.
     */
    public void showSleepTimerDialog() {
        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        final NumberPicker hoursPicker = dialog.findViewById(R.id.hours_picker);
        final NumberPicker minutesPicker = dialog.findViewById(R.id.minute_picker);
        Button confirmButton = dialog.findViewById(R.id.button_dialog);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timerValue = hoursPicker.getValue() + ":"
                        + minutesPicker.getValue();
                // The parsed value is cast to int and used as a millisecond offset, both for the
                // alarm and for the countdown.
                int amount = (int) RecordingState.parseTime(timerValue);
                // The flag is set before the countdown starts, because updateTimer's one-second
                // callbacks stop as soon as it is false.
                RecordingState.timerActive = true;
                Intent intent = new Intent(BaseActivity.this, Receiver.class);
                // The PendingIntent and AlarmManager are kept in RecordingState, so the cancel
                // dialog can later cancel this exact alarm.
                RecordingState.pendingIntent = PendingIntent.getBroadcast(BaseActivity.this.getApplicationContext(),
                        0, intent, PendingIntent.FLAG_ONE_SHOT);
                RecordingState.alarmManager = (AlarmManager) (BaseActivity.this.getSystemService(Context.ALARM_SERVICE));
                // From KitKat on, set may fire inexactly, so setExact is used there; older
                // versions fire set at the requested time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    RecordingState.alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + amount, RecordingState.pendingIntent);
                } else {
                    RecordingState.alarmManager.set(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + amount,
                            RecordingState.pendingIntent);
                }
                // The countdown takes a fresh currentTimeMillis, a few milliseconds after the time
                // the alarm was based on.
                updateTimer(System.currentTimeMillis(), amount);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers to stop a running timer, using a dialog theme that matches dark mode on Lollipop and
     * later. Yes clears the flag, which also ends updateTimer's loop, hides the label and cancels
     * the alarm.
     */
    private void showCancelTimerDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppSettings.darkMode)
                builder = new AlertDialog.Builder(this, R.style.ThemeDialog2);
            else
                builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
        } else builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cancel_timer));
        builder.setMessage(getString(R.string.sure_cancel_timer));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RecordingState.timerActive = false;
                textView_timer.setVisibility(View.GONE);
                // The stored alarmManager and pendingIntent are set here, because this dialog is
                // reached only while timerActive is true, and only the timer setup dialog sets
                // that flag together with them.
                RecordingState.alarmManager.cancel(RecordingState.pendingIntent);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Built from the MediaRecorder microphone source, 16-bit PCM encoding and the mono input
     * channel mask.
     */
    private g_2 createEncoderConfig() {
        return new g_2.a_2(new c_2.a_2(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.CHANNEL_IN_MONO, 44100));
    }

    /**
     * Stores a new session in RecordingState.recorder, combining the encoder config above, an
     * empty callback and a fresh output file. It does not start the session.
     */
    private void startRecordingSession() {
        f_2.b_2 options =
                new f_2.b_2(
                        createEncoderConfig(),
                        new f_2.c_2() {
                            @Override
                            public void a(g.b_2 info) {
                            }
                        });
        RecordingState.recorder = g.e_2.a(options, createRecordingFile());
    }

    /**
     * Makes sure a folder named after the app exists at the external storage root, then returns a
     * file named Recording- plus a random number from 0 to 9999 with an .mp3 extension. The file
     * itself is not created here.
     */
    private File createRecordingFile() {
        File sampleDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        sampleDir.mkdirs();
        String file_name = "Recording-" + new Random().nextInt(10000);
        return new File(sampleDir, file_name + ".mp3");
    }

    /**
     * Alternates between starting and stopping a recording, driven by
     * RecordingState.recordingDone, where true means idle. The recording flag mirrors it, and
     * onCreate reads that flag to pick the icon. Outside playback it only shows a toast.
     */
    public void toggleRecording() throws IOException {
        if (AppSettings.isPlaying) {
            if (RecordingState.recordingDone) {
                // The session must be created before it is started, because start is called on the
                // recorder that was just stored. The flags are set only once start returns.
                startRecordingSession();
                RecordingState.recorder.a();
                RecordingState.recordingDone = false;
                RecordingState.recording = true;
                imageView_record.setImageResource(
                        AppSettings.darkMode ? R.drawable.ic_microphone_b : R.drawable.ic_microphone_b2
                );
                Toast.makeText(this, getResources().getString(R.string.recording_start),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The flags are reset only after this call returns, so if it throws, the state
                // still reads as recording.
                RecordingState.recorder.b();
                imageView_record.setImageResource((
                        AppSettings.darkMode ? R.drawable.ic_microphone2 : R.drawable.ic_microphone
                ));
                Toast.makeText(this, getResources().getString(R.string.recording_complite),
                        Toast.LENGTH_SHORT).show();
                RecordingState.recordingDone = true;
                RecordingState.recording = false;
            }
        } else Toast.makeText(this,
                getResources().getString(R.string.not_start_fm),
                Toast.LENGTH_SHORT).show();
    }
}
