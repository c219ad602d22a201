/*
 * Tests the news tab on Home under Robolectric against a local LiveScoreServer serving /news/1001.
 * Each test starts a fresh server and follows the launch to Home, with US locale and the Kolkata
 * zone set so story dates read like Apr 5, 2024. pull ends a swipe on the tab's list, and
 * assertAlert waits for a given hit count and the alert, then checks that the list is hidden. Both
 * helpers are static and package-visible, so other tab tests in this package can call them. The
 * tests cover the story rows, the empty ad slot, refreshing, the alerts and a story with no date.
 */
package com.fennolor.livescore.fragment;

import static com.fennolor.livescore.host.LaunchApp.texts;
import static com.fennolor.livescore.host.LaunchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private static final String NEWS = "/news/1001";
    private final TimeZone zone = TimeZone.getDefault();
    private LiveScoreServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = new LiveScoreServer().pointAppAt();
        // Every test starts on Home; the news tab is opened by clicking layout_news.
        home = LaunchApp.followToHome(LaunchApp.launch());
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** The end of a pull on the tab's list. */
    static void pull(HomeActivity home) {
        LaunchApp.pull(home.findViewById(R.id.swipe_data_layout));
    }

    /** Waits for the path's n-th request and the alert; the list is hidden. */
    static void assertAlert(HomeActivity home, LiveScoreServer server, String path, int n, int alert, int list)
            throws Exception {
        // Runs pending main-thread work first, so the effect of the click or pull has begun before
        // the wait.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = home.findViewById(R.id.txt_alert);
        // A path never requested counts as 0 hits, which the offline case relies on.
        waitFor(() -> server.hits.getOrDefault(path, 0) == n && text.getVisibility() == View.VISIBLE);
        // alert and list are resource ids of the expected message and of the list that must be
        // hidden.
        assertEquals(home.getString(alert), text.getText().toString());
        assertEquals(View.GONE, home.findViewById(list).getVisibility());
    }

    @Test
    public void newsTabListsStoriesWithEmptyAdSlotAndPullFetchesAgain() throws Exception {
        home.findViewById(R.id.layout_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.list_news);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        assertEquals("Latest News", ((TextView) home.findViewById(R.id.txt_header)).getText().toString());
        List<String> rows = texts(list);
        // Each story gives a headline, a summary and a date, in feed order after the empty ad row.
        assertEquals(Arrays.asList("Chargers and Knights meet in Chennai afternoon clash",
                "Both sides are looking for their first points of the season.", "Apr 5, 2024",
                "Mumbai name unchanged side for Delhi trip",
                "The Mariners keep faith with the eleven that beat Chennai.", "Apr 5, 2024"), rows.subList(0, 6));
        // Row 0 is the native-ad slot; no ad fills, so it stays empty.
        assertEquals(5, list.getAdapter().getItemCount());
        // The ad slot's native layout stays hidden when no ad fills.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.nativeAdLayout).getVisibility());

        pull(home);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_data_layout);
        // A second request with the same answer must leave the rows unchanged.
        waitFor(() -> server.hits.get(NEWS) == 2 && !swipe.isRefreshing());
        assertEquals(rows, texts(list));
    }

    @Test
    public void noNetworkEmptyListAndFailingServerShowTheirAlertsButAStoryWithoutDateIsListed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.layout_news).performClick();
        // Offline, no request is made and the no-network alert shows.
        assertAlert(home, server, NEWS, 0, R.string.alert_no_network, R.id.list_news);

        shadowOf(cm).setActiveNetworkInfo(network);
        // An empty stories array is a successful answer that gives the no-data alert after the
        // first real request.
        server.serve(NEWS, "{\"stories\":[]}");
        pull(home);
        assertAlert(home, server, NEWS, 1, R.string.alert_no_data, R.id.list_news);
        // The first story has an empty header and no date; the second carries a date the row shows
        // as Apr 5, 2024.
        server.serve(NEWS, "{\"stories\":[{\"id\":\"1\",\"hline\":\"No date\",\"header\":{}},{\"hline\":\"Dated\","
                + "\"header\":{\"date\":\"1712320200\"}}]}");
        pull(home);
        RecyclerView list = home.findViewById(R.id.list_news);
        // Three children are the ad slot and the two stories, so the undated story is still
        // listed.
        waitFor(() -> server.hits.get(NEWS) == 2 && list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        assertTrue(texts(list).containsAll(Arrays.asList("No date", "Dated", "Apr 5, 2024")));

        server.stop();
        // The new server counts its own hits, so the failing request is number 1 again.
        server = new LiveScoreServer().pointAppAt();
        // A 500 answer on the next pull gives the generic error and hides the list.
        server.fail(NEWS, 500);
        pull(home);
        assertAlert(home, server, NEWS, 1, R.string.alert_something_wrong, R.id.list_news);
    }
}
