/*
 * Drives the Points Table tab of HomeActivity against the local LiveScoreServer and checks the
 * rows it renders, the number format of each column and its three alerts. Each test starts a new
 * server and follows the launcher through the splash to Home. table(n) then opens the tab or pulls
 * it, and waits until the server has counted n requests for the table path and the list shows
 * rows, so the n a caller passes must equal the number of fetches made so far. The alert test
 * reuses the assertAlert and pull helpers from NewsFragmentTest.
 */
package com.fennolor.livescore.fragment;

import static com.fennolor.livescore.fragment.NewsFragmentTest.assertAlert;
import static com.fennolor.livescore.fragment.NewsFragmentTest.pull;
import static com.fennolor.livescore.host.LaunchApp.texts;
import static com.fennolor.livescore.host.LaunchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsTableFragmentTest {
    /**
     * The points request path for series 1001; server.hits is keyed by this exact string, so
     * request counts are read with it.
     */
    private static final String POINTS = "/points/1001";
    private LiveScoreServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // Pins the default locale to US so the number texts compared below do not change with the
        // machine's locale.
        Locale.setDefault(Locale.US);
        server = new LiveScoreServer().pointAppAt();
        home = LaunchApp.followToHome(LaunchApp.launch());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the tab through the footer, or pulls the table again, and waits for the n-th table. */
    private List<String> table(int n) throws Exception {
        // The first fetch comes from tapping the footer tab; later fetches come from a pull,
        // because by then the tab is already open.
        if (n == 1) {
            home.findViewById(R.id.layout_points).performClick();
        } else {
            pull(home);
        }
        // The hit count alone is not enough, because rows appear only after the response is
        // handled. The wait also needs the spinner stopped, the list visible and at least one
        // child laid out. For example, table(2) returns only after the second POINTS request has
        // been served and drawn.
        waitFor(() -> server.hits.getOrDefault(POINTS, 0) == n
                && !((SwipeRefreshLayout) home.findViewById(R.id.swipe_data_layout)).isRefreshing()
                && home.findViewById(R.id.list_data).getVisibility() == View.VISIBLE
                && ((RecyclerView) home.findViewById(R.id.list_data)).getChildCount() > 0);
        // texts keeps every visible, non-empty TextView in layout order. The result is therefore
        // the eight header cells followed by each team's cells, flattened.
        return texts(home.findViewById(R.id.list_data));
    }

    @Test
    public void pointsTabShowsTableInServerOrderAndPullFetchesAgain() throws Exception {
        List<String> table = table(1);
        assertEquals("Points Table", ((TextView) home.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(Arrays.asList("Team", "P", "W", "L", "T", "NR", "Pts", "NRR",
                "Mumbai Mariners", "1", "1", "0", "0", "0", "2", "0.77",
                "Delhi Dynamos", "1", "1", "0", "0", "0", "2", "0.60",
                "Kolkata Knights", "1", "0", "1", "0", "0", "0", "-0.60",
                "Chennai Chargers", "1", "0", "1", "0", "0", "0", "-0.77"), table);
        // No native ad fills, so no ad row follows the last team.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.list_data)).getAdapter().getItemCount());
        // A pull makes the second request, and the served body has not changed, so the rows must
        // match the first render.
        assertEquals(table, table(2));
    }

    @Test
    public void columnsAndNetRunRateFormatAndMissingRunRate() throws Exception {
        // The body uses single quotes, a string teamId for one team and a number for the other,
        // and the second team has only a name and a runrate. The test still expects both rows.
        server.serve(POINTS, "{'group':{'Teams':[{'teamId':'15','teamName':'Punjab Pirates','played':'10',"
                + "'won':'4','lost':'3','noresults':'2','tie':'1','pointsscored':'11','runrate':'+0.456'},"
                + "{'teamId':16,'teamName':'Goa Gulls','runrate':'-2'}]}}");
        // P, W, L, T (tie), NR (no result), Pts, and NRR to two places without the "+".
        assertEquals(Arrays.asList("Punjab Pirates", "10", "4", "3", "1", "2", "11", "0.46", "Goa Gulls", "-2.00"),
                table(1).subList(8, 18));
        // A team without runrate keeps its row, with an NRR of 0.
        server.serve(POINTS, "{'group':{'Teams':[{'teamId':15,'teamName':'Punjab Pirates'},{'teamName':'Goa Gulls','runrate':'1'}]}}");
        // subList(8, 12) skips the eight header cells. Each team shows only its name and NRR here,
        // because texts drops the empty cells. The missing runrate reads "0.00" and "1" reads
        // "1.00". This is the second fetch, so table(2).
        assertEquals(Arrays.asList("Punjab Pirates", "0.00", "Goa Gulls", "1.00"), table(2).subList(8, 12));
    }

    @Test
    public void noNetworkEmptyTableAndFailingServerShowTheirAlerts() throws Exception {
        // The current network is kept so it can be restored later; removing it makes the tab see
        // no connection.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.layout_points).performClick();
        // An expected count of 0 means the no-network visit sent no request at all.
        assertAlert(home, server, POINTS, 0, R.string.alert_no_network, R.id.list_data);

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, an empty Teams array is a successful response with no rows, which
        // gives the no-data alert. The count is 1 because the first visit made no request.
        server.serve(POINTS, "{'group':{'Teams':[]}}");
        pull(home);
        assertAlert(home, server, POINTS, 1, R.string.alert_no_data, R.id.list_data);

        server.stop();
        // A new server whose counter starts again, so the failing pull is again request 1 on that
        // server.
        server = new LiveScoreServer().pointAppAt();
        server.fail(POINTS, 500);
        pull(home);
        assertAlert(home, server, POINTS, 1, R.string.alert_something_wrong, R.id.list_data);
    }
}
