/*
 * Runs SquadsActivity under Robolectric against a local LiveScoreServer. Each test starts a fresh
 * server and stops it afterwards, and sets series id 1001, so squad requests go to
 * /series/1001/teams/<team id>/squads and are counted in server.hits. The screen is opened two
 * ways: through the intent a Home Squads team row starts, or directly with the extras the match
 * screen sends. rows waits for the squad list and reads every row, and alert waits for the alert
 * text.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;
import com.fennolor.livescore.util.SecureStrings;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquadsActivityTest {
    /**
     * Request path for team 12 in series 1001; tests serve or fail it and read its hit count.
     */
    private static final String SQUAD_12 = "/series/1001/teams/12/squads";
    private LiveScoreServer server;

    @Before
    public void startServer() throws Exception {
        // The running server is kept so stopServer can stop it and tests can change its answers
        // and read its hits.
        server = new LiveScoreServer().pointAppAt();
        // Set before any activity is built, since every requested path carries this id.
        SecureStrings.seriesId = "1001";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens team 12 the way MatchInfoFragment does: no list slot, no captain. */
    private SquadsActivity openFromMatch() {
        // With index_id -1 the squad is fetched on every open, as the second test counts by hits.
        // The empty captain leaves every name without the (C) mark.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquadsActivity.class).putExtra("index_id", -1)
                .putExtra("team_id", "12").putExtra("team_name", "Chennai Chargers").putExtra("team_captain", "");
        return Robolectric.buildActivity(SquadsActivity.class, intent).setup().get();
    }

    /** Waits for the squad, lays the whole list out and returns its texts. */
    private static List<String> rows(SquadsActivity squads) throws Exception {
        RecyclerView list = squads.findViewById(R.id.list_data);
        LaunchApp.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Measuring at an exact 20000 px height makes the RecyclerView lay out every row, not only
        // those that fit its own height, so texts sees the whole squad; the width stays as already
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 20000);
        return LaunchApp.texts(list);
    }

    private static String alert(SquadsActivity squads) throws Exception {
        TextView alert = squads.findViewById(R.id.txt_alert);
        LaunchApp.waitFor(() -> alert.getVisibility() == View.VISIBLE);
        return alert.getText().toString();
    }

    @Test
    public void teamTapShowsTheSquadByRoleKeepsItAndPlayerTapOpensTheirDetail() throws Exception {
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        home.findViewById(R.id.layout_squads).performClick();
        // Waits until the tab's list shows four team rows before the first one is tapped.
        LaunchApp.waitFor(() -> home.findViewById(R.id.list_data) != null
                && ((RecyclerView) home.findViewById(R.id.list_data)).getChildCount() == 4);
        ((RecyclerView) home.findViewById(R.id.list_data)).getChildAt(0).findViewById(R.id.layout_team).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The team row passes its list position, team id and captain; for the first row these are
        // 0, 11 and Arjun Mehta.
        assertEquals("0 11 Arjun Mehta", intent.getIntExtra("index_id", -1) + " "
                + intent.getStringExtra("team_id") + " " + intent.getStringExtra("team_captain"));

        // Role headers come in a fixed order, the captain is marked (C), and each player is
        // followed by a line with batting and bowling style.
        List<String> squad = Arrays.asList(
                "Batsmen", "Arjun Mehta (C)", "Right-hand bat, Right-arm offbreak", "Rohan Desai", "Left-hand bat",
                "All-Rounders", "Kabir Shah", "Right-hand bat, Right-arm medium",
                "Wicket-Keepers", "Nikhil Rao", "Right-hand bat",
                "Bowlers", "Zaheer Qureshi", "Right-hand bat, Left-arm fast-medium",
                "Imran Sheikh", "Right-hand bat, Legbreak googly");
        SquadsActivity squads = null;
        // The same intent opens the screen twice, and both visits must show the team header and
        // the full squad.
        for (int visit = 0; visit < 2; visit++) {
            squads = Robolectric.buildActivity(SquadsActivity.class, intent).setup().get();
            assertEquals("Mumbai Mariners", ((TextView) squads.findViewById(R.id.txt_header)).getText().toString());
            assertEquals(squad, rows(squads));
        }
        // Only one request for team 11 across both visits, so the second open with index 0 reuses
        // the squad already fetched.
        assertEquals(Integer.valueOf(1), server.hits.get("/series/1001/teams/11/squads"));
        // The player rows also request pictures, with the path built from the player id, here
        // 1101.
        LaunchApp.waitFor(() -> server.hits.containsKey("/img/player/1101.jpg"));

        ((RecyclerView) squads.findViewById(R.id.list_data)).getChildAt(1).findViewById(R.id.layout_player).performClick();
        Intent detail = shadowOf(squads).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1101 Arjun Mehta", detail.getStringExtra("player_id") + " " + detail.getStringExtra("PLAYER_HEADER"));
    }

    @Test
    public void groupsInRoleOrderDropsOtherRolesAndFetchesAgainWithoutAListSlot() throws Exception {
        // Feed order is Bowlers, WK-Batsman, Bowler, Batsman. The screen regroups the players as
        // Batsmen, Wicket-Keepers, Bowlers, and X, whose role Bowler matches no group, is dropped.
        server.serve(SQUAD_12, "[{\"id\":\"1\",\"f_name\":\"B\",\"role\":\"Bowlers\"},{\"id\":\"2\",\"f_name\":\"K\",\"role\":\"WK-Batsman\"},"
                + "{\"id\":\"3\",\"f_name\":\"X\",\"role\":\"Bowler\"},{\"id\":\"4\",\"f_name\":\"A\",\"role\":\"Batsman\"}]");
        for (int visit = 1; visit <= 2; visit++) {
            assertEquals(Arrays.asList("Batsmen", "A", "Wicket-Keepers", "K", "Bowlers", "B"), rows(openFromMatch()));
            // The hit count equals the visit number, so each open with index -1 fetches again.
            assertEquals(Integer.valueOf(visit), server.hits.get(SQUAD_12));
        }
    }

    @Test
    public void restoredWithoutCachedTeamsItDownloadsTheSquad() throws Exception {
        // A new process: the Squads tab never ran, so no team is cached under index 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquadsActivity.class).putExtra("index_id", 1)
                .putExtra("team_id", "12").putExtra("team_name", "Chennai Chargers").putExtra("team_captain", "");
        // Index 1 with no cached team falls back to a download, whose first row is the Batsmen
        // header.
        assertEquals("Batsmen", rows(Robolectric.buildActivity(SquadsActivity.class, intent).setup().get()).get(0));
        assertEquals(Integer.valueOf(1), server.hits.get(SQUAD_12));
    }

    @Test
    public void alertsWithoutNetworkOnEmptySquadAndOnServerError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the screen sees being offline; the saved info restores the
        // connection below.
        shadowOf(cm).setActiveNetworkInfo(null);
        SquadsActivity squads = openFromMatch();
        assertEquals(squads.getString(R.string.alert_no_network), alert(squads));
        assertFalse(server.hits.containsKey(SQUAD_12));

        shadowOf(cm).setActiveNetworkInfo(network);
        // An empty array is a successful answer with no players, giving the no-data alert.
        server.serve(SQUAD_12, "[]");
        assertEquals(squads.getString(R.string.alert_no_data), alert(openFromMatch()));

        server.stop();
        // A new server replaces the stopped one, and the next line makes it answer the squad path
        // with status 500.
        server = new LiveScoreServer().pointAppAt();
        server.fail(SQUAD_12, 500);
        assertEquals(squads.getString(R.string.alert_something_wrong), alert(openFromMatch()));

        // Built without extras, the screen ends on the same generic error alert.
        SquadsActivity bare = Robolectric.buildActivity(SquadsActivity.class).setup().get(); // no extras
        assertEquals(squads.getString(R.string.alert_something_wrong), alert(bare));
    }
}
