/*
 * Checks how the SCORECARD tab's list opens and closes innings cards. openScorecard builds
 * MatchDetailActivity with the extras a fixture row sends, taps the third tab and finds the
 * ScorecardFragment's list. row joins a child's visible texts: a header reads as team and score, a
 * card starts with runs-wickets, and the ad row is empty. The first test taps headers; the second
 * serves the other match's scorecard at the same path and refreshes to see which card stays open.
 */
package com.fennolor.livescore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.MatchDetailActivity;
import com.fennolor.livescore.fragment.ScorecardFragment;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SectionAdapter as the SCORECARD tab uses it: one row per innings, its card while expanded. */
@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {
    private LiveScoreServer server;

    @Before
    public void startServer() throws Exception {
        server = new LiveScoreServer().pointAppAt();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tapOnAnInningsRowShowsAndHidesItsCard() throws Exception {
        RecyclerView list = openScorecard("100103", "CHENNAI CHARGERS vs KOLKATA KNIGHTS");
        // First render: both innings rows, the last innings' card open, then the ad row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Chennai Chargers 168/3 (20.0)", row(list, 0));
        assertEquals("Kolkata Knights 132/3 (16.2)", row(list, 1));
        // Kolkata's card sits at position 2 and starts with its score, "132-3".
        assertTrue(row(list, 2), row(list, 2).startsWith("132-3"));

        tap(list, 0);
        assertEquals(5, list.getAdapter().getItemCount());
        // Opening the first innings puts its card right under its header, and Kolkata's card stays
        // open, so the count goes from 4 to 5.
        assertTrue(row(list, 1), row(list, 1).startsWith("168-3"));

        tap(list, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Kolkata Knights 132/3 (16.2)", row(list, 1));

        tap(list, 1);
        // Closing Kolkata's card leaves two headers and the ad row. The ad row has no visible
        // text, so its row reads "".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        assertEquals("", row(list, 2));
    }

    @Test
    public void refreshKeepsTheOpenCardAsInningsComeAndGo() throws Exception {
        String path = "/scorecard/1001/100104/scorecard.json";
        // Both bodies are read from LiveScoreServer.DATA so either one can be served at the
        // one-innings match's path.
        String oneInnings = new String(Files.readAllBytes(Paths.get(LiveScoreServer.DATA.getPath(), path)));
        String twoInnings = new String(Files.readAllBytes(
                Paths.get(LiveScoreServer.DATA.getPath(), "/scorecard/1001/100103/scorecard.json")));
        RecyclerView list = openScorecard("100104", "DELHI DYNAMOS vs MUMBAI MARINERS");
        // One innings gives its header, its open card and the ad row: 3 items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(row(list, 1), row(list, 1).startsWith("88-2"));

        // A second innings comes in: the first stays open, the new one comes collapsed before the ad.
        server.serve(path, twoInnings);
        // Four items: two headers, the still-open first card and the ad row. The new innings
        // arrives collapsed.
        refresh(list, 4);
        assertEquals("Chennai Chargers 168/3 (20.0)", row(list, 0));
        assertTrue(row(list, 1), row(list, 1).startsWith("168-3"));
        list.scrollToPosition(3);
        // Scrolling alone may not lay out position 3, so the wait holds until the last child is
        // adapter position 3, the ad row, with Kolkata's header just before it.
        LaunchApp.waitFor(() -> list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == 3);
        int last = list.getChildCount() - 1;
        assertEquals("Kolkata Knights 132/3 (16.2)", row(list, last - 1));
        assertEquals("", row(list, last));

        server.serve(path, oneInnings);
        // Back to one innings: the header, its card and the ad row make 3, and the open card is
        // kept.
        refresh(list, 3);
        list.scrollToPosition(0);
        LaunchApp.waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        assertEquals("Delhi Dynamos 88/2 (10.3)", row(list, 0));
        assertTrue(row(list, 1), row(list, 1).startsWith("88-2"));
    }

    /** Opens the match as a fixture row does, taps the SCORECARD tab and waits for its rows. */
    private static RecyclerView openScorecard(String matchId, String header) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra("MATCH_HEADER", header);
        intent.putExtra("match_id", matchId);
        MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs_options);
        LaunchApp.waitFor(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 4);
        // Index 2 is the SCORECARD tab of the four; the click goes to its custom view, the one the
        // tab shows.
        tabs.getTabAt(2).getCustomView().performClick();
        RecyclerView[] list = new RecyclerView[1];
        LaunchApp.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // getView is null until the fragment has created its view, so only a fragment with
                // a view yields the list.
                if (f instanceof ScorecardFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list_data);
                }
            }
            // More than one child means the header and at least one more row have been laid out.
            return list[0] != null && list[0].isShown() && list[0].getChildCount() > 1;
        });
        return list[0];
    }

    private static void tap(RecyclerView list, int child) throws Exception {
        list.getChildAt(child).performClick();
        // Waiting until item animations end makes the counts and children read next match the
        // change.
        LaunchApp.waitFor(() -> !list.isAnimating());
    }

    /** Pull to refresh, then wait for the rows. */
    private static void refresh(RecyclerView list, int rows) throws Exception {
        // The list's parent is the SwipeRefreshLayout; pull calls its refresh listener directly.
        LaunchApp.pull((SwipeRefreshLayout) list.getParent());
        LaunchApp.waitFor(() -> list.getAdapter().getItemCount() == rows && !list.isAnimating());
    }

    private static String row(RecyclerView list, int child) {
        // Visible texts are joined with spaces; a child with no visible text gives "".
        return String.join(" ", LaunchApp.texts(list.getChildAt(child)));
    }
}
