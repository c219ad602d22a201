/*
 * Checks the Squads tab of HomeActivity: the team list it renders from the series teams request,
 * that a second visit shows the same list without a new request, and the alerts for no network, an
 * empty list and a server error. openSquadsTab goes through the News tab and back, so every call
 * is a real tab change. alertShown waits for the alert TextView to become visible before reading
 * its text.
 */
package com.fennolor.livescore.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquadsFragmentTest {
    private LiveScoreServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = new LiveScoreServer().pointAppAt();
        home = LaunchApp.followToHome(LaunchApp.launch());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Leaves the Squads tab (if shown) and opens it again, as the footer does. */
    private void openSquadsTab() throws Exception {
        home.findViewById(R.id.layout_news).performClick();
        home.findViewById(R.id.layout_squads).performClick();
        // Runs the queued main-thread work so the tab switch has taken effect before callers look
        // at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String alertShown() throws Exception {
        TextView alert = home.findViewById(R.id.txt_alert);
        LaunchApp.waitFor(() -> alert.getVisibility() == View.VISIBLE);
        return alert.getText().toString();
    }

    @Test
    public void listsTheTeamsAndKeepsThemForTheNextVisit() throws Exception {
        for (int visit = 0; visit < 2; visit++) {
            openSquadsTab();
            RecyclerView list = home.findViewById(R.id.list_data);
            // Four children hold the four team names. The "Teams" heading is also read from inside
            // the list, so it sits within one of those rows.
            LaunchApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 4);
            assertEquals(Arrays.asList("Teams", "Mumbai Mariners", "Chennai Chargers", "Kolkata Knights", "Delhi Dynamos"),
                    LaunchApp.texts(list));
        }
        // One request across two visits shows that the second visit reused the data from the
        // first.
        assertEquals(Integer.valueOf(1), server.hits.get("/series/1001/teams"));
    }

    @Test
    public void alertsWithoutNetworkOnEmptyListAndOnServerError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        openSquadsTab();
        assertEquals(home.getString(R.string.alert_no_network), alertShown());
        // No request went out without a network; hits has no entry for the path, so get returns
        // null rather than 0.
        assertEquals(null, server.hits.get("/series/1001/teams"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // An empty teams array is a successful response with nothing to list, which gives the
        // no-data alert.
        server.serve("/series/1001/teams", "{\"teams\":[]}");
        openSquadsTab();
        assertEquals(home.getString(R.string.alert_no_data), alertShown());

        server.stop();
        server = new LiveScoreServer().pointAppAt();
        // A new server that answers the teams path with 500, so the third visit meets a server
        // error.
        server.fail("/series/1001/teams", 500);
        openSquadsTab();
        assertEquals(home.getString(R.string.alert_something_wrong), alertShown());
    }
}
