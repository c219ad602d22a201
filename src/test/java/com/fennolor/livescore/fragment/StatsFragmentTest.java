/*
 * Checks the Stats tab of HomeActivity and the StatsDetailActivity it opens. It covers the list of
 * stat types, that later visits keep the first loaded list without another request, the table that
 * a tapped type opens, and the alerts for no network, a server error and an empty list. start()
 * clears the static GlobalApplication.seriesItems so no items from an earlier test carry over.
 * openStatsTab waits for a new StatsFragment in frame_home that shows rows or an alert, and tests
 * then read views from the returned frame rather than from the activity.
 */
package com.fennolor.livescore.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.activity.StatsDetailActivity;
import com.fennolor.livescore.application.GlobalApplication;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {
    private LiveScoreServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        GlobalApplication.seriesItems.clear();
        server = new LiveScoreServer().pointAppAt();
        home = LaunchApp.followToHome(LaunchApp.launch());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the Stats footer and waits until the tab shows its list or its alert. */
    private View openStatsTab() throws Exception {
        // Kept so the wait below can require a replaced fragment, not the one already in
        // frame_home.
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.frame_home);
        // The footer's tabs (the stat-type rows use the id layout_stats too)
        ((View) home.findViewById(R.id.img_home).getParent()).performClick();
        ((View) home.findViewById(R.id.img_stats).getParent()).performClick();
        LaunchApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_home) != before
                && home.getSupportFragmentManager().findFragmentById(R.id.frame_home) instanceof StatsFragment);
        View frame = home.getSupportFragmentManager().findFragmentById(R.id.frame_home).getView();
        // Either rows or the alert ends the wait; without the alert branch, the error visits would
        // time out.
        LaunchApp.waitFor(() -> ((RecyclerView) frame.findViewById(R.id.list_data)).getChildCount() > 0
                || frame.findViewById(R.id.txt_alert).getVisibility() == View.VISIBLE);
        return frame;
    }

    private String alert(View frame) {
        return ((TextView) frame.findViewById(R.id.txt_alert)).getText().toString();
    }

    @Test
    public void statsTabListsTheTypesAndKeepsThemForLaterVisits() throws Exception {
        View frame = openStatsTab();
        RecyclerView list = frame.findViewById(R.id.list_data);
        assertEquals(Arrays.asList("Statistics", "Most Runs", "Most Wickets", "Highest Score"),
                LaunchApp.texts(list));
        assertEquals(3, list.getAdapter().getItemCount()); // no filled ad row

        // The server now serves an empty type list. The second visit still shows the three types
        // and the hit count stays at 1, so the tab used the list from the first load instead of
        // fetching again.
        server.serve("/stats", "{\"series-stats\":{\"statsType\":[]}}");
        frame = openStatsTab();
        assertEquals(Arrays.asList("Statistics", "Most Runs", "Most Wickets", "Highest Score"),
                LaunchApp.texts(frame.findViewById(R.id.list_data)));
        assertEquals(1, (int) server.hits.get("/stats"));
    }

    @Test
    public void tappingATypeOpensItsTableTitledWithIt() throws Exception {
        RecyclerView list = openStatsTab().findViewById(R.id.list_data);
        // Child 1 is the second type row, Most Wickets; its layout_stats view takes the tap.
        list.getChildAt(1).findViewById(R.id.layout_stats).performClick();
        // The started intent is only recorded, not run, so the test builds the detail activity
        // from it itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("mostWickets", intent.getStringExtra("stats_type"));

        StatsDetailActivity detail = Robolectric.buildActivity(StatsDetailActivity.class, intent).setup().get();
        RecyclerView table = detail.findViewById(R.id.list_data);
        LaunchApp.waitFor(() -> table.getChildCount() > 0);
        assertEquals("Most Wickets", ((TextView) detail.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(Arrays.asList("Player", "M", "Overs", "Wkts", "Runs", "Econ", "BBI"),
                LaunchApp.texts(table.getChildAt(0).findViewById(R.id.layout_header_player)));
        // Econ is runs per over: 30 runs over 4 overs gives 7.50. BBI reads wickets/runs, here
        // 2/30.
        assertEquals(Arrays.asList("Murali Krishnan", "1", "4", "2", "30", "7.50", "2/30"),
                LaunchApp.texts(table.getChildAt(0).findViewById(R.id.layout_player)));
    }

    @Test
    public void errorsShowTheirAlerts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.alert_no_network), alert(openStatsTab()));
        // A null entry means the no-network visit sent no request to /stats.
        assertEquals(null, server.hits.get("/stats"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, a 500 from /stats gives the something-wrong alert. The failed
        // visit loaded no list, so the next visit requests again.
        server.fail("/stats", 500);
        assertEquals(app.getString(R.string.alert_something_wrong), alert(openStatsTab()));

        server.fail("/stats", 200);
        // A 200 status with an empty statsType list is a successful fetch with no rows, which the
        // tab reports as no data.
        server.serve("/stats", "{\"series-stats\":{\"statsType\":[]}}");
        assertEquals(app.getString(R.string.alert_no_data), alert(openStatsTab()));
    }
}
