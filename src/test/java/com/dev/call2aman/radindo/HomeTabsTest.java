/*
 * Drives MainActivity's home tabs under Robolectric. Each test builds the activity, finds a tab's
 * list among the child fragments of the container fragment, and polls with TestSupport.waitUntil
 * until asynchronous loads land. A local HttpServer can be placed in front of the API by
 * repointing AppSettings.apiUrl, to count requests or refuse them. On that basis the tests check
 * paging, ad slots, ordering, refused access, offline loading, rebuilt views, favourites and
 * queueing on tap.
 */
package com.dev.call2aman.radindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.AllSongsFragment;
import app.fragments.CategoriesFragment;
import app.fragments.MostViewedFragment;
import app.network.NetworkUtil;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.Activity.MainActivity;
import com.dev.call2aman.radindo.Activity.PlayerService;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Scanner;

import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Incremented on the HttpServer's handler thread and read on the test thread, hence volatile.
     */
    private volatile int hits;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Searches the container fragment's children for one of the given type. Categories keep their
     * list under R.id.category and the others under R.id.recycler. Returns null while no such
     * fragment is attached, which start() polls on.
     */
    private RecyclerView tab(Class<?> type) {
        for (Fragment f : fragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(type == CategoriesFragment.class ? R.id.category : R.id.recycler);
            }
        }
        return null;
    }

    private Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView start(Class<?> type) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> tab(type) != null);
        return tab(type);
    }

    /**
     * Scrolls to the last item on each poll so the list asks for its next page, and finishes only
     * when the count matches exactly. For all stations that is 12: the pages of 5, 5 and 2 that
     * NetworkTasksTest finds.
     */
    private static RecyclerView scrollTo(RecyclerView list, int count) throws Exception {
        TestSupport.waitUntil(() -> {
            RecyclerView.Adapter<?> a = list.getAdapter();
            if (a != null) {
                list.scrollToPosition(a.getItemCount() - 1);
            }
            return a != null && a.getItemCount() == count;
        });
        return list;
    }

    /**
     * Scrolls until a holder is bound at the position, since only rows laid out on screen have
     * one.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        TestSupport.waitUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // counts requests; refuses them or hands them to the API stand-in
    private HttpServer server(boolean refuse) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String api = AppSettings.apiUrl;
        server.createContext("/", x -> {
            hits++;
            // When refusing, every request gets a status record with success -1 and message
            // "denied". When forwarding, only the first whitespace-free token of the request body
            // is sent on, because it is read with Scanner.next().
            byte[] b = (refuse ? "{\"nemosofts\":[{\"success\":\"-1\",\"msg\":\"denied\"}]}"
                    : NetworkUtil.request(api, RequestBody.create(null, new Scanner(x.getRequestBody()).next()))).getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        // Must be set before the activity starts so that its requests arrive here.
        AppSettings.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * spans is 1 in the default list view and 2 in grid_view.
     */
    private void pagesUntilTheEnd(int spans) throws Exception {
        HttpServer server = server(false);
        RecyclerView list = scrollTo(start(AllSongsFragment.class), 12);
        assertEquals(spans, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        int[] n = {0};
        TestSupport.waitUntil(() -> {
            // Alternates between rows 0 and 11 (n % 2 * 11) for ten polls, giving paging more
            // chances to fire after the empty page 4. Hits staying at 6 shows no further request
            // was made, and the count staying at 12 shows nothing was added.
            list.scrollToPosition(n[0] % 2 * 11);
            return ++n[0] > 9;
        });
        server.stop(0);
        // all_songs 1 to 4, most_viewed, cat_list
        assertEquals("6 12", hits + " " + list.getAdapter().getItemCount());
    }

    @Test
    public void listPagesUntilTheEnd() throws Exception {
        pagesUntilTheEnd(1);
    }

    @Test
    public void gridPagesUntilTheEnd() throws Exception {
        AppSettings.viewMode = "grid_view";
        pagesUntilTheEnd(2);
    }

    @Test
    public void refusedRequestShowsUnauthorisedDialog() throws Exception {
        HttpServer server = server(true);
        try {
            RecyclerView list = start(AllSongsFragment.class);
            // The refused requests leave two dialogs. The latest must carry the
            // unauthorised-access title and the server's message, and the list must get no
            // adapter.
            TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(activity.getString(R.string.error_unauth_access), text(dialog, androidx.appcompat.R.id.alertTitle));
            assertEquals("denied", text(dialog, android.R.id.message));
            assertNull(list.getAdapter());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void adSlotFollowsEveryIntervalWithinAPage() throws Exception {
        AppSettings.adsInListEnabled = true;
        AppSettings.adInterval = 2;
        // The 16 items are the 12 stations plus four slots at positions 2, 5, 8 and 11. View types
        // of 1000 and above mark the slots.
        RecyclerView list = scrollTo(start(AllSongsFragment.class), 16);
        String slots = "";
        for (int i = 0; i < 16; i++) {
            slots += list.getAdapter().getItemViewType(i) >= 1000 ? i + " " : "";
        }
        assertEquals("2 5 8 11 ", slots);
    }

    @Test
    public void mostViewedListsByViewsDescending() throws Exception {
        RecyclerView list = start(MostViewedFragment.class);
        for (int i = 1; i < 5; i++) {
            // Each of the first five rows must have at least as many views as the row after it.
            assertTrue(Long.parseLong(text(row(list, i - 1), R.id.views)) >= Long.parseLong(text(row(list, i), R.id.views)));
        }
    }

    @Test
    public void categoriesLoadWhenConnected() throws Exception {
        // With a network present, categories fill to three rows.
        scrollTo(start(CategoriesFragment.class), 3);
    }

    // a view made again for the same fragment, as when it is detached and attached
    private RecyclerView viewMadeAgain(Class<?> type) {
        FragmentManager tabs = fragment().getChildFragmentManager();
        Fragment f = FragmentManager.findFragment(tab(type));
        tabs.beginTransaction().detach(f).commitNow();
        tabs.beginTransaction().attach(f).commitNow();
        return tab(type);
    }

    @Test
    public void tabsMadeAgainShowTheirFirstPage() throws Exception {
        // First rows are noted before any tab is rebuilt. Each rebuilt view must show the same
        // first row, so it starts again from page 1.
        String first = text(row(scrollTo(start(AllSongsFragment.class), 12), 0), R.id.title);
        String most = text(row(tab(MostViewedFragment.class), 0), R.id.views);
        scrollTo(tab(CategoriesFragment.class), 3);
        assertEquals(first, text(row(viewMadeAgain(AllSongsFragment.class), 0), R.id.title));
        assertEquals(most, text(row(viewMadeAgain(MostViewedFragment.class), 0), R.id.views));
        scrollTo(viewMadeAgain(CategoriesFragment.class), 3);
    }

    @Test
    public void noNetworkMakesNoCategoryRequest() throws Exception {
        // With no active network, the categories tab must never get an adapter. This is checked
        // only after the all-stations tab has filled to 12.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView categories = start(CategoriesFragment.class);
        scrollTo(tab(AllSongsFragment.class), 12);
        assertNull(categories.getAdapter());
    }

    private RecyclerView favourites() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment().getView().findViewById(R.id.recycler);
    }

    @Test
    public void favouriteToggledFromRowComesAndGoes() throws Exception {
        View song = row(start(AllSongsFragment.class), 0);
        // The fav button stores the station, so favourites then shows one row with the same title.
        // Pressing it there removes the station and the list returns to zero rows.
        song.findViewById(R.id.fav).performClick();
        RecyclerView favourites = scrollTo(favourites(), 1);
        View stored = row(favourites, 0);
        assertEquals(text(song, R.id.title), text(stored, R.id.title));
        stored.findViewById(R.id.fav).performClick();
        scrollTo(favourites(), 0);
    }

    @Test
    public void tappingRowQueuesListAndPlays() throws Exception {
        View song = row(start(AllSongsFragment.class), 1);
        // The queue is cleared first so the click alone must fill it. Row 1 was tapped, so 1
        // becomes the current position and that row's title sits at index 1.
        AppSettings.songList.clear();
        song.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.ACTION_PLAY " + PlayerService.class.getName(),
                intent.getAction() + " " + intent.getComponent().getClassName());
        assertEquals(1, AppSettings.currentPosition);
        assertEquals(text(song, R.id.title), AppSettings.songList.get(1).getTitle());
    }
}
