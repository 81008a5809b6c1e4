/*
 * Robolectric checks of settings storage, hashing, the stored-station table, bitmap blurring and
 * timer parsing, with TestSupport.setUp() run before each test.
 */
package com.dev.call2aman.radindo;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.database.SongDatabase;
import app.model.Song;
import app.settings.AppSettings;
import app.settings.Hasher;
import app.settings.SettingsStore;

import com.dev.call2aman.radindo.Receiver.ImageBlur;
import com.dev.call2aman.radindo.Receiver.PurchaseInfo;
import com.dev.call2aman.radindo.Receiver.RecordingState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void savesAndLoadsLicence() {
        // Saving and loading go through two separate SettingsStore instances, so the values must
        // survive storage. The loaded licence is read back from the static
        // AppSettings.purchaseInfo rather than from a return value.
        new SettingsStore(ctx).saveLicense(new PurchaseInfo("c", "n", "d", "b", "t", "k", "p"));
        new SettingsStore(ctx).loadLicense();
        PurchaseInfo p = AppSettings.purchaseInfo;
        assertEquals(Arrays.asList("c", "n", "d", "b", "t", "k", "p"), Arrays.asList(p.getPurchaseCode(),
                p.getProductName(), p.getPurchaseDate(), p.getBuyerName(), p.getLicenseType(), p.getKey(),
                p.getPackageName()));
    }

    @Test
    public void defaultsBeforeAnythingStored() {
        SettingsStore s = new SettingsStore(ctx);
        // A fresh store must report night mode and notifications on, status bar and toolbar colour
        // off, colour 2, the first-open flag set, and AppSettings.homeSection as the section.
        assertEquals(Arrays.asList(true, true, false, false, 2, true, AppSettings.homeSection),
                Arrays.asList(s.getNightMode(), s.getNoti(), s.getStatusBar(), s.getToolbarColor(),
                        s.getColorMy(), s.getFirstOpenPurchaseCode(), s.getSection()));
    }

    @Test
    public void hashesAndEncodes() {
        // Digests come back as 32 lowercase hex characters, and the encoded form keeps its
        // trailing newline.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Hasher.md5("abc"));
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", Hasher.md5("168"));
        assertEquals("YWJj\n", Hasher.base64("abc"));
    }

    @Test
    public void togglesStoredStation() {
        SongDatabase db = new SongDatabase(ctx);
        // Values are given in constructor order. "101" at index 3 is the radio id that
        // isSongStored is later queried with.
        String[] f = {"1", "2", "t", "101", "u", "7", "i", "it", "c", "cn", "ci", "cit"};
        Song song = new Song(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11]);
        // toggleSong returns true when it inserts the station and false when the same station is
        // toggled again and removed.
        assertTrue(db.toggleSong(song));
        assertTrue(db.isSongStored("101"));
        assertEquals(1, db.getAllSongs().size());
        Song g = db.getAllSongs().get(0);
        assertArrayEquals(f, new String[]{g.getId(), g.getCatId(), g.getTitle(), g.getRadioId(), g.getUrl(),
                g.getTotalViews(), g.getImageUrl(), g.getImageThumb(), g.getCid(), g.getCategoryName(),
                g.getCategoryImage(), g.getCategoryImageThumb()});
        assertFalse(db.toggleSong(song));
        assertFalse(db.isSongStored("101"));
        assertTrue(db.getAllSongs().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blursAlongBothAxes() {
        Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(1, 1, Color.rgb(90, 180, 9));
        Bitmap blurred = ImageBlur.blurBitmap(source, 1.0f, 1);
        // each corner averages the 2x2 block around it, the centre all nine pixels
        assertEquals(Color.rgb(22, 45, 2), blurred.getPixel(0, 0));
        assertEquals(Color.rgb(10, 20, 1), blurred.getPixel(1, 1));
        assertEquals(Color.rgb(22, 45, 2), blurred.getPixel(2, 2));
    }

    @Test
    public void parsesTimerTime() {
        assertEquals(5_400_000L, RecordingState.parseTime("1:30"));
    }
}
