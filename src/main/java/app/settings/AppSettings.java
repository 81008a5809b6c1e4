/*
 * Process-wide mutable state held in public static fields, with defaults set when the class loads:
 * server endpoint and keys, playback and recording flags, display options and the shared
 * SettingsStore. Other classes read and overwrite these fields directly, so a change made anywhere
 * is seen everywhere. CategoryListTask posts to apiUrl, and SettingsStore.loadLicense fills
 * purchaseInfo.
 */
package app.settings;

import android.content.Context;

import app.config.AppConfig;

import c.c.b.a.c0;

import com.dev.call2aman.radindo.Activity.BaseActivity;
import com.dev.call2aman.radindo.Activity.Recorder.RecordingItem;
import com.dev.call2aman.radindo.Receiver.PurchaseInfo;

import app.model.Song;

import java.io.Serializable;
import java.util.ArrayList;

public class AppSettings implements Serializable {
    public static Context appContext;
    public static c0 exitHandler;
    public static PurchaseInfo purchaseInfo;
    public static String sessionKey;
    public static String apiScript = "speed_api.php";
    /**
     * Built once, when the class initialises, from AppConfig.serverUrl and apiScript; assigning
     * apiScript afterwards does not change this URL, so both must be set together.
     */
    public static String apiUrl = AppConfig.serverUrl + apiScript;
    public static String serverKey = "";
    public static String serverMessage = "";

    public static ArrayList<Song> songList = new ArrayList<>();
    public static int currentPosition = 0;
    public static int retryCount = 0;
    public static boolean isLoading = false;
    public static boolean isPaused = false;
    public static Boolean showAds = false;
    public static Boolean notiEnabled = true;
    public static Boolean darkMode = true;
    public static Boolean isColoredToolbar = true;
    public static Boolean statusBarVisible = true;
    public static Boolean firstLaunch = true;
    public static Boolean rateDone = false;
    public static String title = "";
    public static String subtitle = "";
    public static String email = "";
    public static String phone = "";
    public static String address = "";
    public static String website = "";
    public static int gridColumns = 5;
    public static int gridRows = 5;
    public static int toolbarColor = 0;
    public static int speedLimit = 5;
    public static int maxTests = 5;
    public static String userName = "";
    public static String userImage = "";
    public static String userEmail = "";
    public static ArrayList<RecordingItem> recordings = new ArrayList<>();
    public static int recordIndex = 0;
    public static boolean isRecording = false;
    public static boolean isMuted = false;
    public static boolean isSaved = false;
    public static int recordLength = 0;
    public static String recordPath = "";
    public static boolean isPlaying = false;
    public static String viewMode = "list_view";
    public static int layoutStyle = 0;
    public static BaseActivity currentActivity;
    public static boolean adsInListEnabled = false;
    public static boolean altAdsInListEnabled = false;
    public static int adInterval = 5;
    public static int altAdInterval = 5;
    /**
     * SettingsStore.getSection returns this when no section has been saved, reading it at the time
     * of the call.
     */
    public static String homeSection = "home";
    /**
     * Not set here and stays null until assigned, so calls through it before then throw
     * NullPointerException.
     */
    public static SettingsStore sharedPref;
}
