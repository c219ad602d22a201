/*
 * Checks the player detail screen against the fake server. open builds it with a player id and
 * header as a squad row would, tab taps a tab and collects every text of the selected page, and
 * shows tests whether a run of texts appears in that order. The tests cover the title and four
 * tabs, the info page for a full and a sparse player, the batting, bowling and career tables, the
 * alert when extras are missing, and that pages keep the player after the activity is recreated. A
 * fixed screen size keeps the layout the same in every run, and the server runs for each test.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerDetailActivityTest {
    private LiveScoreServer server;
    /**
     * Kept so recreate can rebuild the same activity with its saved state; detail is reassigned
     * from it each time.
     */
    private ActivityController<PlayerDetailActivity> controller;
    private PlayerDetailActivity detail;

    @Before
    public void startServer() throws Exception {
        server = new LiveScoreServer().pointAppAt();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the player as a squad row does, and waits for the tabs. */
    private void open(String id, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerDetailActivity.class)
                .putExtra("player_id", id).putExtra("PLAYER_HEADER", name);
        controller = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup();
        detail = controller.get();
        View tabs = detail.findViewById(R.id.tabs_options);
        // The tab strip becoming visible is the signal that the screen has loaded enough for its
        // pages to be read.
        LaunchApp.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
    }

    /** Taps the tab and returns the texts of the page it selects. */
    private List<String> tab(int index) throws Exception {
        TabLayout tabs = detail.findViewById(R.id.tabs_options);
        // Clicks the tab's custom view, so each tab must have one, or getCustomView returns null
        // and this throws.
        tabs.getTabAt(index).getCustomView().performClick();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Waiting on the pager's current item makes sure the page read below is the one just
        // selected.
        LaunchApp.waitFor(() -> pager.getCurrentItem() == index);
        // The page's fragment is obtained through the adapter for that index, and its view's texts
        // are returned in the order LaunchApp.texts yields them.
        return LaunchApp.texts(((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView());
    }

    private static boolean shows(List<String> texts, String... row) {
        // indexOfSubList returns the start of the first contiguous match or -1, so the row must
        // appear unbroken and in order. For example, texts [Born, June 12, 1994, Role] hold the
        // row [Born, June 12, 1994] at index 0.
        return Collections.indexOfSubList(texts, Arrays.asList(row)) >= 0;
    }

    @Test
    public void opensTitledWithFourTabsAndInfoShowsEachValueUnderItsLabel() throws Exception {
        open("1101", "Arjun Mehta");
        assertEquals("Arjun Mehta", ((TextView) detail.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(Arrays.asList("INFO", "BATTING", "BOWLING", "CAREER"),
                LaunchApp.texts(detail.findViewById(R.id.tabs_options)));
        List<String> info = tab(0);
        // The list itself is the failure message, so a mismatch prints every text the page showed.
        assertTrue(info.toString(), shows(info, "Arjun Mehta", "India", "About", "Born", "June 12, 1994",
                "Birth Place", "Mumbai", "Role", "Batsman", "Batting Style", "Right-hand bat",
                "Bowling Style", "Right-arm offbreak", "ICC Ranking (current / best)", "Test", "ODI", "T20",
                "Batting", "-", "12", "9", "Best: -", "Best: 4", "Best: 3", "Bowling"));
        // Checked as its own run, so texts between the rankings block and the teams do not have to
        // match.
        assertTrue(info.toString(), shows(info, "Teams", "India A, Mumbai Mariners", "Profile"));
        // The profile paragraph is the page's last text; only its opening sentence is compared.
        assertTrue(info.get(info.size() - 1).startsWith(
                "Arjun Mehta is an elegant top-order batsman and the captain of the Mumbai Mariners."));
        // The photo must be requested from the server under the player's id.
        LaunchApp.waitFor(() -> server.hits.containsKey("/img/player/1101.jpg"));
    }

    @Test
    public void withoutRankingsOrValuesTheGridEmptyRowsAndTablesGiveWay() throws Exception {
        open("1102", "Rohan Desai");
        List<String> info = tab(0);
        assertTrue(info.toString(), shows(info, "Rohan Desai", "India", "About", "Born", "March 14, 1997",
                "Birth Place", "Pune", "Role", "Batsman", "Batting Style", "Left-hand bat", "Teams", "Mumbai Mariners"));
        // For 1102 the labels of missing values are absent altogether, not shown with blanks.
        assertFalse(info.contains("Bowling Style"));
        assertFalse(info.contains("ICC Ranking (current / best)"));
        assertFalse(info.contains("Profile"));
        // With no bowling figures, the bowling page shows the no-data alert where the table would
        // be.
        assertTrue(tab(2).contains(detail.getString(R.string.alert_no_data)));
    }

    @Test
    public void battingAndBowlingTablesPutEachFormatInItsColumn() throws Exception {
        open("1101", "Arjun Mehta");
        List<String> batting = tab(1);
        // Each row reads its label, then the Test, ODI, T20 and IPL values in header order, with
        // "-" for Test.
        assertTrue(batting.toString(), shows(batting, "Stats", "Test", "ODI", "T20", "IPL",
                "Matches", "-", "38", "27", "64", "Innings", "-", "36", "26", "63", "Runs", "-", "1412", "812", "1987"));
        List<String> bowling = tab(2);
        assertTrue(bowling.toString(), shows(bowling, "Wickets", "-", "1", "0", "0", "Maidens", "-", "0", "0", "0",
                "BBI", "-", "1/22", "-", "-"));
        // This player's bowling page has no Highest row.
        assertFalse(bowling.contains("Highest"));
    }

    @Test
    public void withoutExtrasItOpensAndAlerts() throws Exception {
        // Built with no intent at all, so neither player_id nor PLAYER_HEADER is present.
        detail = Robolectric.buildActivity(PlayerDetailActivity.class).setup().get();
        TextView alert = detail.findViewById(R.id.txt_alert);
        LaunchApp.waitFor(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.alert_something_wrong), alert.getText().toString());
    }

    @Test
    public void careerShowsDebutAndLastMatchOfEachFormatPlayed() throws Exception {
        open("1101", "Arjun Mehta");
        List<String> career = tab(3);
        // An exact match: Test does not appear, in line with its "-" values on the other tabs.
        // Each listed format gives a debut and a last match, each with opponent, date and venue.
        assertEquals(Arrays.asList(
                "ODI", "Debut", "vs Sri Lanka", "Jan 15, 2018", "Pune",
                "Last Played", "vs South Africa", "Dec 10, 2023", "Johannesburg",
                "T20", "Debut", "vs Australia", "Feb 24, 2019", "Visakhapatnam",
                "Last Played", "vs Afghanistan", "Jan 17, 2024", "Bengaluru",
                "IPL", "Debut", "vs Chennai Chargers", "Apr 7, 2017", "Mumbai",
                "Last Played", "vs Chennai Chargers", "Apr 2, 2024", "Mumbai"),
                career);
    }

    @Test
    public void recreatedPagesKeepThePlayer() throws Exception {
        open("1101", "Arjun Mehta");
        // First recreation happens right after open, with the info page current.
        recreate();
        List<String> info = tab(0);
        assertTrue(info.toString(), shows(info, "Arjun Mehta", "India", "About", "Born", "June 12, 1994"));
        // Career is selected before the second recreation so the saved state holds a later page.
        tab(3);
        recreate();
        List<String> career = tab(3);
        assertTrue(career.toString(), shows(career, "ODI", "Debut", "vs Sri Lanka", "Jan 15, 2018", "Pune"));
        List<String> bowling = tab(2);
        assertTrue(bowling.toString(), shows(bowling, "Wickets", "-", "1", "0", "0"));
    }

    /** Recreates the screen as the system does, with its saved state, and waits for the tabs. */
    private void recreate() throws Exception {
        // controller.recreate() builds a new instance from the saved state, so the field is
        // replaced and the old views are no longer used.
        detail = controller.recreate().get();
        View tabs = detail.findViewById(R.id.tabs_options);
        LaunchApp.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
    }
}
