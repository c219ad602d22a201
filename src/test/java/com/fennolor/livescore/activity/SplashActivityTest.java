/*
 * Covers the splash screen's timed hand-off to home. A cold launch shows the app name, starts
 * nothing within the first 2300 ms, then opens home on the matches tab with remote config values
 * written into SecureStrings' static fields. A second test shows that pressing back or stopping
 * during the delay keeps home from opening and leaves those fields unset. Each test starts the
 * fake server and resets the fields first.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.fragment.MatchesFragment;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;
import com.fennolor.livescore.util.SecureStrings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String NAME = "Live Cricket Scores";
    private LiveScoreServer server;

    @Before
    public void start() throws Exception {
        server = new LiveScoreServer().pointAppAt();
        // These fields are static and outlive a test, so they are blanked each time. The values -1
        // and true differ from what the server sends, so the later asserts prove the values were
        // written.
        SecureStrings.seriesId = SecureStrings.appDisplayName = SecureStrings.updateMessage = "";
        SecureStrings.forceUpdateVersion = -1;
        SecureStrings.isDialogCancelable = true;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Advances the main looper's clock by ms, running anything posted with a delay within that
     * span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void coldLaunchShowsTheNameThenHomeOnMatchesWithTheRemoteValues() throws Exception {
        Activity splash = LaunchApp.launch();
        assertEquals(NAME, ((TextView) splash.findViewById(R.id.txt_title)).getText().toString());
        idle(2300);
        // Nothing has started by 2300 ms, so the delay is longer than that.
        assertNull(shadowOf(splash).getNextStartedActivity());

        HomeActivity home = LaunchApp.followToHome(splash);
        assertTrue(splash.isFinishing());
        assertEquals(NAME, ((TextView) home.findViewById(R.id.txt_header)).getText().toString());
        // The matches tab label carries the green color.
        assertEquals(home.getResources().getColor(R.color.colorGreen),
                ((TextView) home.findViewById(R.id.txt_home)).getCurrentTextColor());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("homefragment") instanceof MatchesFragment);
        assertEquals("1001", SecureStrings.seriesId);
        assertEquals(NAME, SecureStrings.appDisplayName);
        assertEquals(0, SecureStrings.forceUpdateVersion);
        assertTrue(SecureStrings.updateMessage.startsWith("A new version of the app is available."));
        assertFalse(SecureStrings.isDialogCancelable);
        // force_update 0 is not above versionCode 1: no update dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOrLeavingDuringTheDelayKeepsHomeFromOpening() throws Exception {
        Activity splash = LaunchApp.launch();
        idle(1000);
        // Back is pressed at 1000 ms, inside the delay.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The name stays blank, so the remote values were not applied after back.
        assertEquals("", SecureStrings.appDisplayName);

        // leaving for another app (onStop) before the delay also stops it
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        // Pause and then stop, the order the system uses when another app comes to the front.
        left.pause().stop();
        idle(3000);
        // Even 4000 ms after setup, the stopped splash has started nothing.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertEquals("", SecureStrings.appDisplayName);
    }
}
