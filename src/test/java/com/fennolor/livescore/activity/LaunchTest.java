/*
 * Launches the app as from the launcher and follows the splash screen through to Home, where the
 * matches list must fill with rows from LiveScoreServer's data. The server is started before the
 * test and stopped after it.
 */
package com.fennolor.livescore.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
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
    public void launcherIntentReachesHomeWithTheMatchesList() throws Exception {
        Activity splash = LaunchApp.launch();
        assertTrue(splash instanceof SplashActivity);
        HomeActivity home = LaunchApp.followToHome(splash);
        RecyclerView list = home.findViewById(R.id.list_matches);
        // The list loads in the background; more than one child means data rows have arrived and
        // not only a single placeholder.
        LaunchApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        List<String> texts = LaunchApp.texts(list);
        assertTrue(texts.toString(), texts.contains("Mumbai Mariners won by 6 wkts"));
    }
}
