/*
 * Runs StatsDetailActivity under Robolectric against a local LiveScoreServer with series id 1001,
 * so a stats type such as mostRuns is fetched from /stats/<type>/1001. open builds the screen with
 * the type and header extras a stat-type row sends. It then waits until the table has a row or the
 * alert shows, so the success tests and the error tests share it. The feed gives comma-separated
 * header titles, matching feedHeader keys and one row list per format. The tests cover column
 * layout, the format fallback, the player tap, pull to refresh and each alert.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;
import com.fennolor.livescore.util.SecureStrings;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsDetailActivityTest {
    /**
     * Path for the mostRuns type in series 1001; tests serve it, fail it and count its hits.
     */
    private static final String MOST_RUNS = "/stats/mostRuns/1001";
    private final Context app = RuntimeEnvironment.getApplication();
    private LiveScoreServer server;

    @Before
    public void start() throws Exception {
        server = new LiveScoreServer().pointAppAt();
        SecureStrings.seriesId = "1001"; // the series id the splash reads from remote config
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the screen as a stat-type row does and waits for the table or the alert. */
    private StatsDetailActivity open(String type, String header) throws Exception {
        Intent intent = new Intent(app, StatsDetailActivity.class)
                .putExtra("stats_type", type).putExtra("stats_header", header);
        StatsDetailActivity detail = Robolectric.buildActivity(StatsDetailActivity.class, intent).setup().get();
        RecyclerView table = detail.findViewById(R.id.list_data);
        LaunchApp.waitFor(() -> table.getChildCount() > 0
                || detail.findViewById(R.id.txt_alert).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Returns the table's i-th child view; rows are read right after loading, while the table is
     * unscrolled.
     */
    private static View row(StatsDetailActivity detail, int i) {
        return ((RecyclerView) detail.findViewById(R.id.list_data)).getChildAt(i);
    }

    private static String alert(StatsDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.txt_alert)).getText().toString();
    }

    @Test
    public void versusColumnGoesUnderTheNames() throws Exception {
        StatsDetailActivity detail = open("highestScore", "Highest Score");
        // Row 0 carries the column titles in its own header layout, above its player values.
        assertEquals(Arrays.asList("Player", "Runs", "Balls", "4s", "6s", "SR"),
                LaunchApp.texts(row(detail, 0).findViewById(R.id.layout_header_player)));
        // The opponent goes on a second line under the name, which the line count of 2 confirms.
        assertEquals(Arrays.asList("Varun Khanna\n(Vs Kolkata Knights)", "64", "42", "6", "3", "152.38"),
                LaunchApp.texts(row(detail, 0).findViewById(R.id.layout_player)));
        assertEquals(2, ((TextView) row(detail, 0).findViewById(R.id.txt_player)).getLineCount());
        // Row 1 hides its header layout, so the titles appear once.
        assertEquals(View.GONE, row(detail, 1).findViewById(R.id.layout_header_player).getVisibility());
    }

    @Test
    public void emptyT20TableFallsBackToTest() throws Exception {
        // T20 is empty and Test has one row, so the table is built from Test. Header titles and
        // feedHeader keys pair up by position: name goes under Player and runs under Runs.
        server.serve(MOST_RUNS, "{\"series-stats\":{\"header\":\"Player,Runs\",\"feedHeader\":\"name,runs\","
                + "\"T20\":[],\"Test\":[{\"Id\":\"1101\",\"name\":\"Arjun Mehta\",\"runs\":\"310\"}]}}");
        StatsDetailActivity detail = open("mostRuns", "Most Runs");
        assertEquals(Arrays.asList("Player", "Runs", "Arjun Mehta", "310"), LaunchApp.texts(row(detail, 0)));

        // With T20 and Test both empty, the Odi list is used, shown by the 412 runs.
        server.serve(MOST_RUNS, "{\"series-stats\":{\"header\":\"Player,Runs\",\"feedHeader\":\"name,runs\","
                + "\"T20\":[],\"Test\":[],\"Odi\":[{\"Id\":\"1101\",\"name\":\"Arjun Mehta\",\"runs\":\"412\"}]}}");
        detail = open("mostRuns", "Most Runs");
        assertEquals(Arrays.asList("Player", "Runs", "Arjun Mehta", "412"), LaunchApp.texts(row(detail, 0)));
    }

    @Test
    public void tappingANameOpensThatPlayer() throws Exception {
        StatsDetailActivity detail = open("mostRuns", "Most Runs");
        // The name in row 1 opens PlayerDetailActivity carrying that row's Id and name.
        row(detail, 1).findViewById(R.id.txt_player).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1101", intent.getStringExtra("player_id"));
        assertEquals("Arjun Mehta", intent.getStringExtra("PLAYER_HEADER"));
    }

    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        StatsDetailActivity detail = open("mostRuns", "Most Runs");
        // Served after the first load, so the 99 can only come from a second request.
        server.serve(MOST_RUNS, "{\"series-stats\":{\"header\":\"Player,Runs\",\"feedHeader\":\"name,runs\","
                + "\"T20\":[{\"Id\":\"1101\",\"name\":\"Arjun Mehta\",\"runs\":\"99\"}]}}");
        // Ends a pull on the swipe layout, which starts the refresh.
        LaunchApp.pull(detail.findViewById(R.id.swipe_data_layout));
        LaunchApp.waitFor(() -> LaunchApp.texts(row(detail, 0)).contains("99"));
        assertEquals(Arrays.asList("Player", "Runs", "Arjun Mehta", "99"), LaunchApp.texts(row(detail, 0)));
        // One hit for the first load and one for the refresh.
        assertEquals(2, (int) server.hits.get(MOST_RUNS));
    }

    @Test
    public void errorsShowTheirAlerts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline, the no-network alert shows and no request reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.alert_no_network), alert(open("mostRuns", "Most Runs")));
        assertEquals(null, server.hits.get(MOST_RUNS));
        shadowOf(cm).setActiveNetworkInfo(network);

        // A 500 answer gives the generic error alert.
        server.fail(MOST_RUNS, 500);
        assertEquals(app.getString(R.string.alert_something_wrong), alert(open("mostRuns", "Most Runs")));

        server.fail(MOST_RUNS, 200);
        // A header with no row in T20, Test or Odi gives the no-data alert.
        server.serve(MOST_RUNS, "{\"series-stats\":{\"header\":\"Player\",\"T20\":[],\"Test\":[],\"Odi\":[]}}");
        assertEquals(app.getString(R.string.alert_no_data), alert(open("mostRuns", "Most Runs")));

        // feedHeader with fewer keys than header titles
        server.serve(MOST_RUNS, "{\"series-stats\":{\"header\":\"Player,Runs\",\"feedHeader\":\"name\","
                + "\"T20\":[{\"Id\":\"1101\",\"name\":\"Arjun Mehta\"}]}}");
        // One feedHeader key for two titles leads to the generic error alert rather than a table.
        assertEquals(app.getString(R.string.alert_something_wrong), alert(open("mostRuns", "Most Runs")));

        // Built without open because there is no type or header to pass; the wait is on the alert
        // alone.
        StatsDetailActivity bare = Robolectric.buildActivity(StatsDetailActivity.class).setup().get(); // no extras
        LaunchApp.waitFor(() -> bare.findViewById(R.id.txt_alert).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.alert_something_wrong), alert(bare));
    }
}
