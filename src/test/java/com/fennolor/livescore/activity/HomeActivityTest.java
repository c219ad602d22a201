/*
 * Drives HomeActivity under Robolectric, reached through LaunchApp from the splash screen, with a
 * LiveScoreServer started before each test and stopped after it. The tests cover the footer tabs,
 * the theme toggle that restarts Home and keeps its choice in CountPreferences, the rate dialog on
 * back with its fall back from the market link to the web listing, the update dialog driven by the
 * static SecureStrings fields, and the two ad counters that wrap at eight. Queued main-looper work
 * is run with idle before each result is checked.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The store link the rate and update dialogs open first; WEB is the address the rate dialog
     * opens when no activity takes this one.
     */
    private static final String MARKET = "market://details?id=com.fennolor.livescore";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.fennolor.livescore";
    private LiveScoreServer server;

    @Before
    public void start() throws Exception {
        // A new server per test, so each test starts with its own request counts in server.hits.
        server = new LiveScoreServer().pointAppAt();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs the main looper's queued work for ms of its clock, so posted and delayed tasks such as
     * fragment transactions and dialog dismissals take effect.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(Activity a) {
        // The resource id the theme icon's drawable was created from, which tells night_mode_off
        // from night_mode_on.
        return shadowOf(((ImageView) a.findViewById(R.id.img_change_theme)).getDrawable()).getCreatedFromResId();
    }

    private static TextView header(Activity a) {
        return a.findViewById(R.id.txt_header);
    }

    /**
     * Clicks the view with this id inside the dialog, then lets the click's queued work run, and
     * returns the dialog so a test can check at once whether it still shows.
     */
    private static Dialog tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
        return dialog;
    }

    @Test
    public void eachFooterTabSelectsItselfSetsTheHeaderAndShowsItsFragment() throws Exception {
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        int[] layouts = {R.id.layout_news, R.id.layout_points, R.id.layout_squads, R.id.layout_stats, R.id.layout_home};
        int[] labels = {R.id.txt_news, R.id.txt_points, R.id.txt_squads, R.id.txt_stats, R.id.txt_home};
        String[] headers = {"Latest News", "Points Table", "Team Squads", "Statistics", "Live Cricket Scores"};
        String[] tags = {"newsfragment", "pointstablefragment", "squadsfragment", "statsfragment", "homefragment"};
        String[] kinds = {"News", "PointsTable", "Squads", "Stats", "Matches"};
        // The selected tab's label is green; every other label takes the theme's footer colour.
        int green = home.getResources().getColor(R.color.colorGreen);
        int footer = UiUtils.resolveThemeColor(R.attr.text_footer, home);
        View[] tabs = new View[5];
        TextView[] tabLabels = new TextView[5];
        for (int i = 0; i < tabs.length; i++) { // found before a tab's rows reuse these ids
            tabs[i] = home.findViewById(layouts[i]);
            tabLabels[i] = home.findViewById(labels[i]);
        }
        for (int i = 0; i < layouts.length; i++) {
            // Tabs are clicked in order and Home last, so the loop ends back on the tab that was
            // first shown.
            tabs[i].performClick();
            idle(0);
            assertEquals(headers[i], header(home).getText().toString());
            for (int j = 0; j < labels.length; j++) {
                // The header text is the failure message, naming the tab being checked.
                assertEquals(headers[i], j == i ? green : footer, tabLabels[j].getCurrentTextColor());
            }
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag(tags[i]);
            // Each tag must hold the fragment class built from its kind, for example "Stats" gives
            // StatsFragment under "statsfragment".
            assertEquals(kinds[i] + "Fragment", shown.getClass().getSimpleName());
            // The fragment's view must sit directly in frame_home, the one container every tab
            // shares.
            assertSame(home.findViewById(R.id.frame_home), shown.getView().getParent());
        }
        // the tab already shown: same fragment, nothing counted
        int counted = new CountPreferences(home).getAdAfterClick();
        // Home is already shown here, so tapping it again must keep this fragment instance and
        // leave the ad click count as it was.
        Fragment before = home.getSupportFragmentManager().findFragmentByTag("homefragment");
        tabs[4].performClick();
        idle(0);
        assertSame(before, home.getSupportFragmentManager().findFragmentByTag("homefragment"));
        assertEquals(counted, new CountPreferences(home).getAdAfterClick());
    }

    @Test
    public void themeIconRestartsHomeInTheOtherThemeAndTheChoiceHolds() throws Exception {
        HomeActivity white = LaunchApp.followToHome(LaunchApp.launch());
        assertEquals(R.drawable.night_mode_off, icon(white));
        // The light theme's header is dark grey; after the toggle the dark theme's header is
        // white.
        assertEquals(0xFF212121, header(white).getCurrentTextColor());

        white.findViewById(R.id.img_change_theme).performClick();
        // The toggle finishes this Home and stores the new theme before the restart intent is read
        // and built into a new activity.
        assertTrue(white.isFinishing());
        assertEquals(1, new CountPreferences(white).getTheme());
        Intent restart = shadowOf(white).getNextStartedActivity();
        HomeActivity dark = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals(R.drawable.night_mode_on, icon(dark));
        assertEquals(0xFFFFFFFF, header(dark).getCurrentTextColor());
        assertEquals("Live Cricket Scores", header(dark).getText().toString());

        // next launch: splash and Home come up dark
        Activity splash = LaunchApp.launch();
        assertEquals(0xFFFFFFFF, ((TextView) splash.findViewById(R.id.txt_title)).getCurrentTextColor());
        HomeActivity again = LaunchApp.followToHome(splash);
        assertEquals(R.drawable.night_mode_on, icon(again));

        again.findViewById(R.id.img_change_theme).performClick();
        // Toggling back from dark stores 2, not the value held before the first toggle.
        assertEquals(2, new CountPreferences(again).getTheme());
    }

    @Test
    public void backShowsTheRateDialog() throws Exception {
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        home.onBackPressed();
        // The first back press shows the rate dialog instead of leaving Home.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(LaunchApp.texts(rate.getWindow().getDecorView()).contains("Enjoying the app?"));
        // A touch outside the window cancels the dialog, and Home stays open.
        rate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(rate.isShowing());

        home.onBackPressed();
        // Rate now dismisses the dialog and starts a VIEW intent for the market link without
        // finishing Home.
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.btn_rate_now).isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MARKET, store.getDataString());
        assertFalse(home.isFinishing());

        // no app takes the market link: the web listing opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, an intent starts only if an activity resolves it. Only the
        // web address is given a resolving activity here, so the market link fails and the rate
        // button opens WEB.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        home.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.btn_rate_now);
        assertEquals(WEB, shadowOf(home).getNextStartedActivity().getDataString());

        home.onBackPressed();
        // Later dismisses the dialog and finishes Home.
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.btn_later).isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateDialogShowsWhenForceUpdateIsAboveTheVersionCode() throws Exception {
        Activity splash = LaunchApp.launch();
        // After the splash delay the splash has started Home; its intent is kept to build several
        // Home instances under different SecureStrings settings.
        idle(LaunchApp.SPLASH_DELAY_MS);
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        String message = SecureStrings.updateMessage;

        SecureStrings.forceUpdateVersion = 1; // equal to versionCode 1
        Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        // A force-update version equal to the app's version code shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        SecureStrings.forceUpdateVersion = 2;
        SecureStrings.isDialogCancelable = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The update dialog's text comes from SecureStrings.updateMessage.
        assertEquals(message, ((TextView) update.findViewById(R.id.txt_detail1)).getText().toString());
        // With a non-cancelable dialog, Click here opens the market link but the dialog keeps
        // showing.
        assertTrue(tap(update, R.id.btn_click_here).isShowing());
        assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());
        update.onBackPressed();
        update.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle(0);
        // Neither back nor a touch outside closes the non-cancelable dialog.
        assertTrue(update.isShowing());

        SecureStrings.isDialogCancelable = true;
        Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        Dialog allowBack = ShadowDialog.getLatestDialog();
        allowBack.onBackPressed();
        idle(0);
        // Once cancelable, back dismisses the update dialog.
        assertFalse(allowBack.isShowing());
        // The static field lives on after this test, so it is set back to 0 for the tests that run
        // later.
        SecureStrings.forceUpdateVersion = 0;
    }

    @Test
    public void adsNeverFillSoTheBannerStaysHiddenAndNoInterstitialShows() throws Exception {
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        View banner = home.findViewById(R.id.banner_ad_container);
        idle(100);
        // No ad fills, so the banner container stays GONE.
        assertEquals(View.GONE, banner.getVisibility());
        CountPreferences counts = new CountPreferences(home);
        for (int i = 1; i <= 8; i++) {
            // Odd clicks go to News and even ones back to Home, so every click is a tab change and
            // is counted.
            home.findViewById(i % 2 == 1 ? R.id.layout_news : R.id.layout_home).performClick();
            idle(300);
            // The count wraps at eight: click 7 leaves 7, click 8 leaves 0.
            assertEquals(i % 8, counts.getAdAfterClick());
        }
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // No interstitial dialog or activity appears even when the count wraps.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void refreshesCountSeparatelyAndRollOverAtEight() throws Exception {
        // Written before launch, as if left by an earlier launch, so the tab counter starts at 7.
        new CountPreferences(RuntimeEnvironment.getApplication()).setAdAfterClick(7); // left by an earlier launch
        HomeActivity home = LaunchApp.followToHome(LaunchApp.launch());
        CountPreferences counts = new CountPreferences(home);
        for (int i = 1; i <= 8; i++) {
            home.showInterstitial(true); // a swipe-to-refresh
            // Refreshes have their own counter that wraps at eight: refresh 8 leaves 0 and the tab
            // counter stays at 7.
            assertEquals(i % 8, counts.getAdRefreshAfterClick());
        }
        assertEquals(7, counts.getAdAfterClick());
        home.findViewById(R.id.layout_stats).performClick();
        // One tab change takes the tab counter from 7 to 8, which wraps to 0; the refresh counter,
        // already 0, stays at 0.
        assertEquals(0, counts.getAdAfterClick());
        assertEquals(0, counts.getAdRefreshAfterClick());
    }
}
