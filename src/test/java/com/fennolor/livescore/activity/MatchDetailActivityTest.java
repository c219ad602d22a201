/*
 * Drives MatchDetailActivity under Robolectric on a fixed screen size, opening matches by id with
 * a LiveScoreServer that tests can reprogram (serve, fail) and whose hits count requests per path.
 * Each test opens an activity through a controller, waits until it shows either its pager or an
 * alert, and reads its four pages. LIVE and OVERS both use LiveCommentaryFragment, so page tells
 * them apart by adapter type. Polling is checked from outside: through the fragment's
 * refreshScheduler for LIVE and through thread stack traces for the scorecard poller. The
 * controller is torn down before the server stops.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.adapter.OverAdapter;
import com.fennolor.livescore.fragment.LiveCommentaryFragment;
import com.fennolor.livescore.fragment.MatchInfoFragment;
import com.fennolor.livescore.fragment.ScorecardFragment;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;
import com.fennolor.livescore.util.UiUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Match detail: INFO, LIVE, SCORECARD and OVERS with the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchDetailActivityTest {
    /**
     * Request paths for match 100103's full commentary and scorecard, used as keys into
     * server.hits and as paths to reprogram.
     */
    private static final String LIVE_103 = "/commentary/100103/commentary-full.json";
    private static final String CARD_103 = "/scorecard/1001/100103/scorecard.json";
    private LiveScoreServer server;
    private ActivityController<MatchDetailActivity> controller;
    private MatchDetailActivity activity;

    @Before
    public void start() throws Exception {
        // A fixed locale and zone make formatted dates and times come out as the expected texts,
        // such as "10:00 AM".
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = new LiveScoreServer().pointAppAt();
    }

    @After
    public void stop() {
        // The activity is destroyed before the server stops, so no poll runs against a stopped
        // server.
        close();
        server.stop();
    }

    private void close() {
        if (controller != null) {
            // Taking the activity down through pause, stop and destroy runs the fragments'
            // teardown, so an earlier match cannot go on polling while the next one loads.
            controller.pause().stop().destroy();
        }
    }

    private void open(Intent intent) throws Exception {
        close();
        controller = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        activity = controller.get();
        // Either the pager or the alert showing means loading has ended, whichever way it went.
        LaunchApp.waitFor(() -> activity.findViewById(R.id.viewPager).isShown() || activity.findViewById(R.id.txt_alert).isShown());
    }

    private void open(String id) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("match_id", id).putExtra("MATCH_HEADER", "A vs B"));
    }

    private void tapTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tabs_options)).getTabAt(index).getCustomView().performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The fragment of page 0 INFO, 1 LIVE, 2 SCORECARD or 3 OVERS. */
    private Fragment page(int index) {
        // INFO and SCORECARD each have their own fragment class, while LIVE and OVERS share
        // LiveCommentaryFragment.
        Class<?> type = index == 0 ? MatchInfoFragment.class : index == 2 ? ScorecardFragment.class : LiveCommentaryFragment.class;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Even indexes match by class alone; for 1 and 3 the list's adapter decides, with
            // OverAdapter only for OVERS.
            if (type.isInstance(f) && (index % 2 == 0 || list(f).getAdapter() instanceof OverAdapter == (index == 3))) {
                return f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private View view(int index) {
        return page(index).getView();
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.list_data);
    }

    /** Waits for the page's list, then scrolls through it and returns the texts of every row. */
    private List<String> rows(int index) throws Exception {
        // Rows off screen have no views, so the list is read in passes instead of all at once.
        RecyclerView list = list(page(index));
        LaunchApp.waitFor(() -> list.isShown() && list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        // Scrolls half a screen at a time until the scroll offset stops changing, which means the
        // end has been reached.
        for (int before = -1; before != list.computeVerticalScrollOffset(); list.scrollBy(0, list.getHeight() / 2)) {
            before = list.computeVerticalScrollOffset();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows seen in two passes are read once, keyed by adapter position, so every row's
                // texts appear once and in list order.
                if (!seen.contains(list.getChildAdapterPosition(list.getChildAt(i)))) {
                    seen.add(list.getChildAdapterPosition(list.getChildAt(i)));
                    out.addAll(LaunchApp.texts(list.getChildAt(i)));
                }
            }
        }
        // Scrolling back to the top and idling lets callers find early rows by adapter position
        // afterwards.
        list.scrollToPosition(0);
        shadowOf(activity.getMainLooper()).idle();
        return out;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly; null when
     * there is none.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertShows(List<String> texts, String... run) {
        // The run must appear as consecutive entries in order; on failure the message lists every
        // text read.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList(run)) >= 0);
    }

    /** Whether a scorecard poller waits between two polls; wake ends the wait, as if the interval had passed. */
    private static boolean poller(boolean wake) {
        // An array so the lambda can set the flag.
        boolean[] found = {false};
        Thread.getAllStackTraces().forEach((t, stack) -> {
            // Any thread with a pauseBetweenRefresh frame on its stack is taken to be a waiting
            // poller.
            if (Arrays.stream(stack).anyMatch(e -> e.getMethodName().equals("pauseBetweenRefresh"))) {
                found[0] = true;
                if (wake) {
                    // The interrupt cuts the wait short, as if the interval had passed.
                    t.interrupt();
                }
            }
        });
        return found[0];
    }

    @Test
    public void aMatchesRowOpensTheMatchOnLiveAndTabsOrSwipesChangePage() throws Exception {
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        RecyclerView matches = home.findViewById(R.id.list_matches);
        LaunchApp.waitFor(() -> find(matches, "KOLKATA KNIGHTS") != null);
        View row = null;
        // Scrolls down by 200 pixels up to 30 times until a row shows both team names; layout_data
        // is the part of that row that takes the click.
        for (int k = 0; k < 30 && row == null; k++, matches.scrollBy(0, 200)) {
            for (int i = 0; i < matches.getChildCount(); i++) {
                if (LaunchApp.texts(matches.getChildAt(i)).containsAll(Arrays.asList("CHENNAI CHARGERS", "KOLKATA KNIGHTS"))) {
                    row = matches.getChildAt(i).findViewById(R.id.layout_data);
                }
            }
        }
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The tapped row starts the detail screen with its match id.
        assertEquals("100103", intent.getStringExtra("match_id"));

        open(intent);
        assertEquals("CHENNAI CHARGERS vs KOLKATA KNIGHTS", ((TextView) activity.findViewById(R.id.txt_header)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs_options);
        assertEquals(Arrays.asList("INFO", "LIVE", "SCORECARD", "OVERS"), LaunchApp.texts(tabs));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // A match with live data opens on LIVE, page 1.
        assertEquals(1, pager.getCurrentItem());
        pager.beginFakeDrag();
        // A drag to the left of 70 percent of the width moves the pager one page on, and the tab
        // row follows it to page 2.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        tapTab(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void infoShowsTheMatchAndOpensSquadsAndMaps() throws Exception {
        open("100103");
        View info = view(0);
        // The info page lists match, series, date, time, squads, extra info and venue labels with
        // their values, in this order.
        assertShows(LaunchApp.texts(info), "3rd Match", "Series", "T20 Premier Cup 2024", "Date", "Sat, 06 Apr", "Time", "10:00 AM",
                "Squads", "Chennai Chargers", "View Squad", "Kolkata Knights", "View Squad", "Extra Info", "Toss",
                "Chennai Chargers won the toss and opted to bat", "Umpires", "Anil Verma, Joseph Fernandes", "3rd Umpire",
                "Kiran Patil", "Referee", "Mohan Bhatia", "Venue", "Stadium", "M. A. Chidambaram Stadium", "City", "Chennai", "Location");

        info.findViewById(R.id.layout_team2).performClick();
        Intent squads = shadowOf(activity).getNextStartedActivity();
        // Extras are joined into one string so one assertion shows them all; the captain extra is
        // empty, which gives the trailing space.
        assertEquals(SquadsActivity.class.getName() + " 13 Kolkata Knights -1 ", squads.getComponent().getClassName() + " "
                + squads.getStringExtra("team_id") + " " + squads.getStringExtra("team_name") + " "
                + squads.getIntExtra("index_id", 0) + " " + squads.getStringExtra("team_captain"));

        info.findViewById(R.id.layout_location).performClick();
        // With no app taking a geo VIEW intent, tapping the location starts nothing.
        assertNull("no Maps app: nothing opens", shadowOf(activity).getNextStartedActivity());
        // Registers one activity with a geo VIEW filter, so the next tap resolves to it.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        info.findViewById(R.id.layout_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map intent carries the venue's coordinates as a geo URI and is aimed at the maps
        // package.
        assertEquals("geo:13.0628,80.2793 com.google.android.apps.maps", map.getDataString() + " " + map.getPackage());
    }

    @Test
    public void withoutDataPathItOpensOnInfoHidesEmptyRowsAndAsksNoScorecard() throws Exception {
        open("100105");
        // Match 100105 opens on INFO instead of LIVE.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertShows(LaunchApp.texts(view(0)), "Extra Info", "Umpires", "Anil Verma", "Referee", "Mohan Bhatia", "Venue");
        tapTab(2);
        assertShows(LaunchApp.texts(view(2)), activity.getString(R.string.alert_no_scorecard));
        // The scorecard page shows its no-scorecard alert without the server ever being asked for
        // a scorecard.
        assertTrue(server.hits.toString(), server.hits.keySet().stream().noneMatch(p -> p.startsWith("/scorecard/")));

        open("100106");
        List<String> texts = LaunchApp.texts(view(0));
        assertShows(texts, "View Squad", "Venue", "Stadium", "M. A. Chidambaram Stadium", "City", "Chennai");
        // For match 100106 the Extra Info and Location sections are left out entirely.
        assertFalse(texts.toString(), texts.contains("Extra Info") || texts.contains("Location"));
    }

    @Test
    public void scorecardShowsTheLastInningsExpandedAndRowsToggle() throws Exception {
        open("100103");
        tapTab(2);
        List<String> rows = rows(2);
        // The match status sits outside the list, so it is read from the whole page.
        assertShows(LaunchApp.texts(view(2)), "Kolkata Knights need 37 runs in 22 balls");
        assertShows(rows, "Chennai Chargers", "168/3 (20.0)", "Kolkata Knights", "132/3 (16.2)", "132-3", "16.2\nOvers", "8.08\nRR");
        assertShows(rows, "Sourav Banerjee", "56", "40", "6", "2", "140.00", "c Dinesh Pillai b Murali Krishnan");
        assertShows(rows, "Subhas Mondal", "Extras", "8  b 1, lb 2, w 4, nb 1, p 0", "Total", "132-3 (16.2)");
        assertShows(rows, "Murali Krishnan", "4", "28", "0", "1", "7.00", "1");
        assertShows(rows, "Anirban Ghosh", "21-1", "3.1");
        // Only the last innings starts expanded, so the first innings' total row is not among the
        // rows read.
        assertFalse(rows.contains("168-3 (20.0)"));

        RecyclerView list = list(page(2));
        // The first tap on the first innings' row expands it, turns its arrow to 180 degrees and
        // takes the row count from 4 to 5; the second tap takes both back.
        for (int tap = 1; tap <= 2; tap++) {
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            row.performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(tap == 1 ? 180 : 0, row.findViewById(R.id.img_arrow).getRotation(), 0);
            assertEquals(tap == 1 ? 5 : 4, list.getAdapter().getItemCount());
            assertEquals(tap == 1, rows(2).contains("168-3 (20.0)"));
        }

        // Tapping a batsman's name opens PlayerDetailActivity with that player's id and name.
        find(list, "Debashis Roy").performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName() + " 1303 Debashis Roy", player.getComponent().getClassName() + " "
                + player.getStringExtra("player_id") + " " + player.getStringExtra("PLAYER_HEADER"));
    }

    @Test
    public void recreatedPagesKeepTheirMatch() throws Exception {
        open("100103");
        tapTab(2);
        rows(2);
        tapTab(0);
        // Recreation rebuilds the activity and its fragments; each page must still load the match
        // it was given, not an empty or default one.
        controller.recreate();
        activity = controller.get();
        LaunchApp.waitFor(() -> activity.findViewById(R.id.viewPager).isShown());
        assertShows(LaunchApp.texts(view(0)), "3rd Match", "Series", "T20 Premier Cup 2024");
        // The LIVE page still shows the match's run rates after recreation.
        assertShows(rows(1), "CRR: 8.08", "REQ: 10.09");
        tapTab(2);
        assertShows(rows(2), "Chennai Chargers", "168/3 (20.0)", "Kolkata Knights", "132/3 (16.2)");
    }

    @Test
    public void scorecardPollsEachIntervalUntilTheMatchIsComplete() throws Exception {
        open("100103");
        // Once a poller thread is waiting, the first fetch is done, so the scorecard has been
        // asked for exactly once.
        LaunchApp.waitFor(() -> poller(false));
        assertEquals(1, (int) server.hits.get(CARD_103));
        // The served scorecard is edited so the match status becomes complete with a result.
        String card = new String(Files.readAllBytes(new File(LiveScoreServer.DATA, CARD_103).toPath()), "UTF-8");
        server.serve(CARD_103, card.replace("Kolkata Knights need 37 runs in 22 balls\",\"mchState\":\"inprogress",
                "Chennai Chargers won by 20 runs\",\"mchState\":\"complete"));
        // Waking the poller makes it fetch the edited scorecard at once.
        poller(true);
        TextView status = view(2).findViewById(R.id.txt_match_res);
        // After a complete match is loaded, the poller must stop waiting, that is, stop polling.
        LaunchApp.waitFor(() -> status.getText().toString().equals("Chennai Chargers won by 20 runs") && !poller(false));
        poller(true);
        Thread.sleep(200);
        // A further wake and a short sleep bring no more requests: two in all.
        assertEquals(2, (int) server.hits.get(CARD_103));
    }

    @Test
    public void liveShowsScoresScoreCardOversAndBadgesAndRefreshes() throws Exception {
        open("100103");
        List<String> rows = rows(1);
        View live = view(1);
        assertShows(LaunchApp.texts(live), "LIVE", "3rd Match", "CHE", "168/3 (20)", "KOL", "132/3 (16.2)", "Kolkata Knights need 37 runs in 22 balls");
        // Rows follow in order: run rates, toss, target, partnership and last wicket, then
        // batsmen, bowlers and recent balls, then over summaries and commentary.
        assertShows(rows, "CRR: 8.08", "REQ: 10.09", "Toss", "Chennai Chargers (Batting)", "Target", "169", "Partnership", "17(9)",
                "Last Wkt", "Ritwik Das  29(22)");
        assertShows(rows, "Debashis Roy *", "28", "21", "2", "1", "Arnab Chatterjee");
        assertShows(rows, "Ravi Subramanian", "4", "32", "0", "1", "Recent", "1 4 1 0 W 0 | 1 6 0 1 1 2 | 2 4", "16.2", "4");
        assertShows(rows, "16", "Runs Scored", "11   [ 1 6 0 1 1 2]", "Score", "KOL   126/3", "Batsmen", "Roy\nChatterjee",
                "22(19)\n2(3)", "Bowler", "Subramanian    4-0-32-1");
        assertShows(rows, "15.2", "6", "Subramanian to Roy, SIX, clears the long-on rope with ease");
        // A wicket ball shows W beside its over.
        assertShows(rows, "14.5", "W");
        // The poll entry in the commentary data is not shown as a row.
        assertFalse(rows.contains("Who wins from here? Vote now!"));

        // The LIVE fragment's scheduler is read by reflection to reach its queued refresh task.
        ScheduledThreadPoolExecutor poller = (ScheduledThreadPoolExecutor) ReflectionHelpers.getField(page(1), "refreshScheduler");
        RunnableScheduledFuture<?> tick = (RunnableScheduledFuture<?>) poller.getQueue().peek();
        // The refresh must be periodic and due within 30 seconds.
        assertTrue(tick.isPeriodic() && tick.getDelay(TimeUnit.MILLISECONDS) <= 30000);
        server.serve(LIVE_103, "{\"id\":\"100103\",\"state\":\"inprogress\",\"status\":\"Kolkata Knights need 30 runs in 18 balls\"}");
        // Taking the task off the queue and running it here refreshes at once instead of waiting
        // for the interval.
        poller.getQueue().remove(tick);
        tick.run();
        // The reply served here carries only id, state and status, and that is enough to update
        // the status.
        LaunchApp.waitFor(() -> find(live, "Kolkata Knights need 30 runs in 18 balls") != null);
        assertEquals(2, (int) server.hits.get(LIVE_103));

        server.serve(LIVE_103, "{\"id\":\"100103\",\"state\":\"inprogress\",\"status\":\"Kolkata Knights need 24 runs in 12 balls\"}");
        // A pull on the swipe layout refreshes too, making the third request.
        LaunchApp.pull(live.findViewById(R.id.swipe_data_layout));
        LaunchApp.waitFor(() -> find(live, "Kolkata Knights need 24 runs in 12 balls") != null);
        assertEquals(3, (int) server.hits.get(LIVE_103));
    }

    @Test
    public void liveShowsTheManOfTheMatchAndStopsPollingAtMom() throws Exception {
        open("100101");
        // A completed match shows its man of the match, hides the live badge and shuts the refresh
        // scheduler down.
        assertShows(rows(1), "Man of the Match", "Arjun Mehta");
        assertFalse(view(1).findViewById(R.id.txt_match_live).isShown());
        LaunchApp.waitFor(() -> ((ScheduledThreadPoolExecutor) ReflectionHelpers.getField(page(1), "refreshScheduler")).isShutdown());

        open("100105");
        LaunchApp.waitFor(() -> view(1).findViewById(R.id.layout_data).isShown());
        // A match not yet started shows its start time and keeps its scheduler running.
        assertShows(LaunchApp.texts(view(1)), "5th Match", "Mumbai Mariners", "Kolkata Knights", "Match starts at Apr 08, 14:00 GMT");
        assertFalse(((ScheduledThreadPoolExecutor) ReflectionHelpers.getField(page(1), "refreshScheduler")).isShutdown());
    }

    @Test
    public void oversShowOneRowPerOverWithColouredBalls() throws Exception {
        open("100103");
        tapTab(3);
        // Overs are listed newest first; each row gives the over number, its runs and every ball.
        assertShows(rows(3), "Over 16", "11 runs", "1", "6", "0", "1", "1", "2", "Over 15", "6 runs", "1", "4", "1", "0", "W", "0");
        // Adapter position 1 is the second over listed, whose balls are 1, 4, 1, 0, W and 0.
        ViewGroup balls = list(page(3)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_overs);
        // Each ball's background is resolved from a theme attribute by its outcome: run, four, no
        // run or wicket.
        int[] kinds = {R.attr.solid_circle_run, R.attr.solid_circle_four, R.attr.solid_circle_run, R.attr.solid_circle_no_run,
                R.attr.solid_circle_wicket, R.attr.solid_circle_no_run};
        for (int i = 0; i < kinds.length; i++) {
            View ball = balls.getChildAt(i).findViewById(R.id.txt_ball);
            assertEquals(UiUtils.resolveThemeDrawable(kinds[i], activity), shadowOf(ball.getBackground()).getCreatedFromResId());
        }

        open("100106");
        tapTab(3);
        // Match 100106 has no commentary, so OVERS and LIVE each show their own alert.
        LaunchApp.waitFor(() -> view(3).findViewById(R.id.txt_alert).isShown() && view(1).findViewById(R.id.txt_alert).isShown());
        assertShows(LaunchApp.texts(view(3)), activity.getString(R.string.alert_no_data));
        assertShows(LaunchApp.texts(view(1)), activity.getString(R.string.alert_no_commentary));
    }

    @Test
    public void alertsForNoNetworkServerErrorAndMissingKeys() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the activity shows its alert before any request, and the server
        // records no hits.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("100103");
        assertShows(LaunchApp.texts(activity.findViewById(R.id.txt_alert)), activity.getString(R.string.alert_no_network));
        assertTrue(server.hits.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // A 500 from the match request gives the generic error alert.
        server.fail("/match/100104", 500);
        open("100104");
        assertShows(LaunchApp.texts(activity.findViewById(R.id.txt_alert)), activity.getString(R.string.alert_something_wrong));

        // A commentary reply without its other keys gives the no-match alert on the LIVE page.
        server.serve(LIVE_103, "{\"state\":\"inprogress\"}");
        open("100103");
        LaunchApp.waitFor(() -> view(1).findViewById(R.id.txt_alert).isShown());
        assertShows(LaunchApp.texts(view(1)), activity.getString(R.string.alert_no_match));

        // An intent without a match id gives the generic error alert.
        open(new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)); // no extras
        assertShows(LaunchApp.texts(activity.findViewById(R.id.txt_alert)), activity.getString(R.string.alert_something_wrong));
    }
}
