/*
 * Tests the matches tab on Home under Robolectric, fed by /matches and /live from a local
 * LiveScoreServer. The list holds an empty lead row at 0, a horizontal slider of live cards at 1,
 * then the series fixtures with an ad slot among them. The screen size is fixed so drag offsets
 * land on the views, and the locale and zone are fixed so dates and times read the same
 * everywhere. Helpers scroll to rows, drive touch drags and read the alert. tearDown removes the
 * fragments to end the live poll loop, then stops the server and restores the zone.
 */
package com.fennolor.livescore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;
import com.fennolor.livescore.util.SecureStrings;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchesFragmentTest {
    /**
     * Captured at construction, before setUp changes the default, so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private LiveScoreServer server;
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // US locale gives English month names such as Apr and the AM/PM marker.
        Locale.setDefault(Locale.US);
        // Kolkata is GMT+5:30, so a 10:00 GMT start shows as 03:30 PM in the fixture rows.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = new LiveScoreServer().pointAppAt();
    }

    @After
    public void tearDown() {
        // Removing the tab's fragment stops its poll loop, as leaving the tab does.
        if (home != null) {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Committing now removes each fragment at once, before the server is stopped
                // below.
                home.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
            }
        }
        server.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Alert tests pass false because the list may never fill.
     */
    private void openHome(boolean waitForRows) throws Exception {
        home = LaunchApp.followToHome(LaunchApp.launch());
        list = home.findViewById(R.id.list_matches);
        if (waitForRows) {
            // More than two children means the lead row, the slider and at least one fixture are
            // laid out.
            LaunchApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 2);
        }
    }

    /**
     * Scrolls to the position and runs the main looper so the RecyclerView lays the row out;
     * without that, findViewHolderForAdapterPosition can return null for an off-screen row.
     */
    private View row(RecyclerView view, int position) {
        view.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView slider() {
        // The live-card RecyclerView sits inside list row 1.
        return row(list, 1).findViewById(R.id.current_matches_list);
    }

    private String alert() throws Exception {
        TextView alert = home.findViewById(R.id.txt_alert);
        LaunchApp.waitFor(() -> alert.getVisibility() == View.VISIBLE);
        return alert.getText().toString();
    }

    /**
     * Sends a down, ten moves and an up, all sharing the down time t. Each move is 10 ms apart in
     * looper time and a tenth of the way further, so a drag from x 100 to 200 moves through 110,
     * 120 and so on up to 200.
     */
    private static void drag(View root, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void showsLiveCardsThenTheSeriesFixtures() throws Exception {
        openHome(true);
        RecyclerView slider = slider();
        // Four of the five live entries belong to series 1001.
        assertEquals(4, slider.getAdapter().getItemCount());
        assertEquals(Arrays.asList("LIVE", "3rd Match · Chennai", "CHE", "168/3 (20.0)", "KOL", "132/3 (16.2)",
                "Kolkata Knights need 37 runs in 22 balls", "Points Table"), LaunchApp.texts(row(slider, 0)));
        // A side without a score shows its full name.
        assertEquals(Arrays.asList("LIVE", "4th Match · Delhi", "DEL", "88/2 (10.3)", "Mumbai Mariners",
                "Mumbai Mariners opt to bowl", "Points Table"), LaunchApp.texts(row(slider, 1)));
        // The third slider card is not a live match.
        assertFalse(LaunchApp.texts(row(slider, 2)).contains("LIVE"));

        // Row 0 is the empty lead row, 1 the slider, 7 the ad slot; the 2002 match is left out.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Matches", "Apr 2 - Mumbai", "MUMBAI MARINERS", "VS", "CHENNAI CHARGERS",
                "Mumbai Mariners won by 6 wkts"), LaunchApp.texts(row(list, 2)));
        // No result yet: the GMT start time shows in the device zone.
        assertEquals(Arrays.asList("Apr 06 - Chennai", "CHENNAI CHARGERS", "VS", "KOLKATA KNIGHTS", "03:30 PM"),
                LaunchApp.texts(row(list, 4)));
        assertEquals(Arrays.asList("Apr 06 - Delhi", "DELHI DYNAMOS", "VS", "MUMBAI MARINERS", "07:30 PM"),
                LaunchApp.texts(row(list, 5)));
        assertEquals(Arrays.asList("Apr 09 - Chennai", "CHENNAI CHARGERS", "VS", "DELHI DYNAMOS", "03:30 PM"),
                LaunchApp.texts(row(list, 8)));
        // The native ad never fills, so its slot stays empty.
        assertTrue(LaunchApp.texts(row(list, 7)).isEmpty());
    }

    @Test
    public void pullToRefreshFetchesAgainWhileTheListStays() throws Exception {
        openHome(true);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_data_layout);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Starts 50 px below the list's top and drags 650 px straight down, enough to start a
        // refresh.
        drag(home.getWindow().getDecorView(), at[0] + 300, at[1] + 50, at[0] + 300, at[1] + 700);
        assertTrue(swipe.isRefreshing());
        // The spinner hands the pull on to the app when its view animation ends; Robolectric
        // doesn't draw, so the animation is ended here.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
        // The list stays visible while the refresh runs.
        assertEquals(View.VISIBLE, list.getVisibility());
        // Waits for the second /matches request and for the spinner to stop.
        LaunchApp.waitFor(() -> server.hits.get("/matches") == 2 && !swipe.isRefreshing());
        assertEquals(View.VISIBLE, list.getVisibility());
        // After the refresh the slider and the fixture list hold the same counts as before.
        assertEquals(4, slider().getAdapter().getItemCount());
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(LaunchApp.texts(row(list, 2)).contains("Mumbai Mariners won by 6 wkts"));
    }

    @Test
    public void pullWithFewerFixturesShortensTheList() throws Exception {
        openHome(true);
        // Reads the recorded matches feed from the server's data folder.
        String all = new String(Files.readAllBytes(new File(LiveScoreServer.DATA, "matches.json").toPath()));
        // Keeps the text up to and including the first closing brace before a comma, then closes
        // the array and object, so one fixture is left.
        server.serve("/matches", all.substring(0, all.indexOf("},") + 1) + "]}");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_data_layout);
        LaunchApp.pull(swipe);
        LaunchApp.waitFor(() -> server.hits.get("/matches") == 2 && !swipe.isRefreshing());
        // The lead row, the slider and the one fixture left; the ad slot of the longer list goes.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(LaunchApp.texts(row(list, 2)).contains("Mumbai Mariners won by 6 wkts"));
    }

    @Test
    public void sliderShowsTheScoresOfTheNextPoll() throws Exception {
        openHome(true);
        String live = new String(Files.readAllBytes(new File(LiveScoreServer.DATA, "live.json").toPath()));
        // The same live feed with a later score for the CHE v KOL card.
        server.serve("/live", live.replace("132/3", "140/4").replace("16.2", "17.1")
                .replace("37 runs in 22", "29 runs in 17"));
        // The loop sleeps api_refresh_time ms on its own thread; waking it runs the next poll now.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().endsWith("MatchesFragment$LiveScoreTask") && e.getMethodName().equals("pause")) {
                    // Interrupts only the thread found inside LiveScoreTask.pause.
                    t.interrupt();
                }
            }
        }
        LaunchApp.waitFor(() -> LaunchApp.texts(row(slider(), 0)).contains("140/4 (17.1)"));
        assertTrue(LaunchApp.texts(row(slider(), 0)).contains("Kolkata Knights need 29 runs in 17 balls"));
    }

    @Test
    public void swipingTheSliderSettlesOnTheNextCard() throws Exception {
        openHome(true);
        RecyclerView slider = slider();
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        // Drags at the slider's vertical middle, from 80% to 30% of its width, a leftward swipe of
        // half a card width.
        float y = at[1] + slider.getHeight() / 2f;
        drag(home.getWindow().getDecorView(), at[0] + slider.getWidth() * 0.8f, y, at[0] + slider.getWidth() * 0.3f, y);
        // One second of looper time lets the settling scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LinearLayoutManager layout = (LinearLayoutManager) slider.getLayoutManager();
        // First and last fully visible positions are both 1, so the slider rests on exactly the
        // second card.
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(1, layout.findLastCompletelyVisibleItemPosition());
        assertTrue(LaunchApp.texts(layout.findViewByPosition(1)).contains("4th Match · Delhi"));
    }

    @Test
    public void tapsOpenTheMatchOrThePointsTab() throws Exception {
        openHome(true);
        // A fixture row opens MatchDetailActivity with both full team names in upper case and the
        // match id.
        row(list, 2).findViewById(R.id.layout_data).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MUMBAI MARINERS vs CHENNAI CHARGERS", intent.getStringExtra("MATCH_HEADER"));
        assertEquals("100101", intent.getStringExtra("match_id"));

        // A live card opens the same screen, but its header uses the short team codes.
        row(slider(), 0).findViewById(R.id.layout_data).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CHE vs KOL", intent.getStringExtra("MATCH_HEADER"));
        assertEquals("100103", intent.getStringExtra("match_id"));

        // The card's Points Table button switches Home to PointsTableFragment in frame_home and
        // sets the header.
        row(slider(), 0).findViewById(R.id.btn_points).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Points Table", ((TextView) home.findViewById(R.id.txt_header)).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_home) instanceof PointsTableFragment);
    }

    @Test
    public void offlineShowsNoNetworkWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab shows the no-network alert and sends neither request.
        shadowOf(cm).setActiveNetworkInfo(null);
        openHome(false);
        assertEquals(home.getString(R.string.alert_no_network), alert());
        assertNull(server.hits.get("/matches"));
        assertNull(server.hits.get("/live"));
    }

    @Test
    public void unknownHostShowsNoNetwork() throws Exception {
        // The .invalid top-level domain never resolves, so both lookups fail as an unknown host.
        SecureStrings.encryptedMatchesUrl = "http://no-such-host.invalid/matches";
        SecureStrings.encryptedLiveUrl = "http://no-such-host.invalid/live";
        openHome(false);
        assertEquals(home.getString(R.string.alert_no_network), alert());
    }

    @Test
    public void serverErrorShowsSomethingWrong() throws Exception {
        // Both feeds fail with 500, so the generic error shows and the list stays hidden.
        server.fail("/matches", 500);
        server.fail("/live", 500);
        openHome(false);
        assertEquals(home.getString(R.string.alert_something_wrong), alert());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void noFixturesForTheSeriesShowsNoData() throws Exception {
        // The only fixture belongs to series 2002, which the tab leaves out.
        server.serve("/matches", "{\"matches\":[{\"seriesid\":\"2002\",\"desc\":\"A vs B, C\"}]}");
        // The alert shows only while the list is empty, and the live answer adds the slider row,
        // so the live feed is held back by a socket that never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SecureStrings.encryptedLiveUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/live";
            openHome(false);
            assertEquals(home.getString(R.string.alert_no_data), alert());
        }
    }
}
