package com.dev.call2aman.radindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.callback.CategoryListCallback;
import app.callback.SongLoadCallback;
import app.model.Category;
import app.model.Song;
import app.settings.AppSettings;
import app.task.CategoryListTask;
import app.task.SongLoadTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {
    private AdManager manager;

    static class Result implements SongLoadCallback, CategoryListCallback {
        /**
         * Volatile and written last in onCategoriesLoaded. Once the polling test thread sees it
         * set, the status and items written before it are visible too.
         */
        volatile String result;
        String status;
        List items;

        public void onStart() {
        }

        public void onEnd(String a, String b, String c, ArrayList<Song> d) {
            // Song results take the category path through a raw cast, which is why items is an
            // untyped List.
            onCategoriesLoaded(a, b, c, (ArrayList) d);
        }

        public void onCategoriesLoaded(String a, String b, String c, ArrayList<Category> d) {
            status = b + "|" + c;
            items = d;
            result = a;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        manager = new AdManager(Robolectric.buildActivity(AppCompatActivity.class).get());
    }

    private Result run(boolean categories, String helper, int page) throws Exception {
        Result r = new Result();
        // Only the helper name and page are given; every other field is null.
        RequestBody body = manager.createRequest(helper, page, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null);
        if (categories) {
            new CategoryListTask(r, body).execute();
        } else {
            new SongLoadTask(r, body).execute();
        }
        TestSupport.waitUntil(() -> r.result != null);
        return r;
    }

    private List items(boolean categories, String helper, int page) throws Exception {
        Result r = run(categories, helper, page);
        assertEquals("1", r.result);
        return r.items;
    }

    private List<Song> mostViewed() throws Exception {
        // Later pages are appended to the first page's list. Callers read index 11, so they expect
        // twelve stations in all.
        List<Song> all = items(false, "most_viewed", 1);
        all.addAll(items(false, "most_viewed", 2));
        all.addAll(items(false, "most_viewed", 3));
        return all;
    }

    private static int views(Song s) {
        return Integer.parseInt(s.getTotalViews());
    }

    @Test
    public void fieldsLandInTheirGetters() throws Exception {
        List c = items(true, "cat_list", 1);
        Category n = (Category) c.get(1);
        // Page 1 of categories holds three. The second is id 2, "News", and its thumb is the same
        // URL as its image.
        assertEquals("3 2|News", c.size() + " " + n.getId() + "|" + n.getName());
        assertTrue(n.getImage().endsWith("/image/cat2.png") && n.getThumb().equals(n.getImage()));
        Song s = (Song) items(false, "all_songs", 1).get(1);
        assertEquals("2|1|Blue Note Radio|102|1|Jazz", String.join("|", s.getId(), s.getCatId(), s.getTitle(),
                s.getRadioId(), s.getCid(), s.getCategoryName()));
        assertTrue(s.getUrl().endsWith("/stream/102.mp3") && s.getImageUrl().endsWith("/image/102.png"));
        assertTrue(s.getImageThumb().endsWith("/image/102.png") && s.getCategoryImage().endsWith("/image/cat1.png"));
        assertTrue(s.getCategoryImageThumb().endsWith("/image/cat1.png") && views(s) >= 250);
    }

    @Test
    public void statusRecordReachesCallbackAndUnreachableServerGivesZero() throws Exception {
        for (boolean categories : new boolean[]{false, true}) {
            Result r = run(categories, "nope", 1);
            // For both tasks, an unknown helper still yields result "1", with the API's -1 status
            // and message passed through and an empty list. So "1" means the exchange completed,
            // not that the API accepted the request.
            assertEquals("1 -1|unknown helper_name: nope 0", r.result + " " + r.status + " " + r.items.size());
        }
        // Binding to port 0 and closing at once gives a port nothing listens on. Both tasks must
        // then report "0".
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        AppSettings.apiUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/speed_api.php";
        assertEquals("0", run(false, "all_songs", 1).result);
        assertEquals("0", run(true, "cat_list", 1).result);
    }

    @Test
    public void pagingMovesOnAndEndsEmpty() throws Exception {
        // Pages hold five: page 2 starts at id 6, page 3 holds the last two, and page 4 is empty.
        // Categories end after one page.
        assertEquals("6", ((Song) items(false, "all_songs", 2).get(0)).getId());
        assertEquals(2, items(false, "all_songs", 3).size());
        assertTrue(items(false, "all_songs", 4).isEmpty());
        assertTrue(items(true, "cat_list", 2).isEmpty());
    }

    @Test
    public void playedStationMovesUpInMostViewed() throws Exception {
        Song last = mostViewed().get(11);
        // Enough plays to pass the station above. For example, if the 11th has 300 views and the
        // 12th has 250, plays is 51 and the last reaches 301.
        int plays = views(mostViewed().get(10)) - views(last) + 1;
        for (int i = 0; i < plays; i++) {
            manager.onSongPlay(last);
        }
        Song moved = mostViewed().get(10);
        // The station must now sit at index 10 with its views raised by exactly plays, one per
        // onSongPlay.
        assertEquals(last.getRadioId() + " " + (views(last) + plays), moved.getRadioId() + " " + views(moved));
    }
}
