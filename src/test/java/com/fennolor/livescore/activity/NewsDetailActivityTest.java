/*
 * Drives the news detail screen end to end under Robolectric against a local LiveScoreServer. One
 * test opens a story from the home list, checks the intent extras and the rendered headline, time,
 * body and image request, then taps back. The other opens the screen directly to check each alert
 * path. Locale and time zone are pinned in setup so the "Last updated" text is fixed, and the fake
 * server is started before and stopped after every test.
 */
package com.fennolor.livescore.activity;

import static com.fennolor.livescore.host.LaunchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * Expected text for the story time 1712320200000 ms: that is 12:30 UTC on 5 April 2024, which
     * in Asia/Kolkata (UTC+5:30) is 6:00 PM.
     */
    private static final String UPDATED = "Last updated on Fri, 05 Apr, 2024, 6:00 PM";
    /**
     * Captured when the test instance is built, before start changes the default, so stop can put
     * the JVM-wide zone back for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private LiveScoreServer server;

    @Before
    public void start() throws Exception {
        Locale.setDefault(Locale.US);
        // Pinning US and Kolkata makes the day and month names and the hour in UPDATED the same on
        // any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = new LiveScoreServer().pointAppAt();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAStoryOpensItsDetailAndBackReturns() throws Exception {
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        home.findViewById(R.id.layout_news).performClick();
        // Runs the main looper's pending work so the click takes effect before the list is polled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.list_news);
        // At least two rows are required because the row at index 1 is the one tapped.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.layout_main).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9004", intent.getStringExtra("news_id"));
        assertEquals(1712320200000L, intent.getLongExtra("news_time", 0));

        // The captured intent is replayed by hand, since Robolectric records a started activity
        // but does not launch it.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Waiting for the description area to appear gives the load time to finish before the
        // texts are read.
        waitFor(() -> detail.findViewById(R.id.scroll_description).getVisibility() == View.VISIBLE);
        assertEquals("Chargers and Knights meet in Chennai afternoon clash", text(detail, R.id.txt_headline));
        assertEquals(UPDATED, text(detail, R.id.txt_time));
        assertEquals("The Chennai Chargers host the Kolkata Knights in the first game of Saturday's double-header.",
                text(detail, R.id.txt_description).trim());
        // The large image is asked for at the news image base plus largeImg[0].ipath.
        waitFor(() -> server.hits.containsKey("/img/news/9004.jpg"));

        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * Builds the screen from the intent, waits for the alert, and checks that it carries the given
     * string resource while the description stays hidden. The screen is returned so callers can
     * check more of its views.
     */
    private NewsDetailActivity open(Intent intent, int alert) throws Exception {
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.txt_alert).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(alert), text(detail, R.id.txt_alert));
        assertEquals(View.GONE, detail.findViewById(R.id.scroll_description).getVisibility());
        return detail;
    }

    @Test
    public void noNetworkFailingServerAndMissingExtrasShowTheirAlerts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent story = new Intent(app, NewsDetailActivity.class)
                .putExtra("news_id", "9004").putExtra("news_time", 1712320200000L);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network sends the screen down its offline path; the original info is
        // kept so it can be restored next.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The time shows before the network check.
        assertEquals(UPDATED, text(open(story, R.string.alert_no_network), R.id.txt_time));
        // No request for the story reached the server while offline.
        assertNull(server.hits.get("/story/9004"));

        shadowOf(cm).setActiveNetworkInfo(network);
        server.fail("/story/9004", 500);
        open(story, R.string.alert_something_wrong);
        // Hits accumulate over the whole test, so a count of one also confirms the offline open
        // sent nothing.
        assertEquals(1, (int) server.hits.get("/story/9004"));

        // Without extras the screen shows the generic alert, and its time falls to 0 ms, which
        // Kolkata's +5:30 offset turns into 5:30 AM on 1 January 1970.
        Activity bare = open(new Intent(app, NewsDetailActivity.class), R.string.alert_something_wrong);
        assertEquals("Last updated on Thu, 01 Jan, 1970, 5:30 AM", text(bare, R.id.txt_time));
    }
}
