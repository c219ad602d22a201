// The host's part: the start. Run it with `mvn -q test -Dtest=LaunchApp` (Surefire's default
// includes leave it out of `mvn test`). It starts the live-score API's stand-in, points the app's
// URL settings at it, launches the manifest's launcher activity under Robolectric, lets the splash
// delay pass, follows to HomeActivity, waits for the Matches list, prints the texts on screen and
// writes a PNG of the window to target/screens/. Its static helpers drive the app for the tests.
package com.fennolor.livescore.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /** The splash screen's delay before it opens Home. */
    public static final long SPLASH_DELAY_MS = 2400;

    @Test
    public void start() throws Exception {
        LiveScoreServer server = new LiveScoreServer().pointAppAt();
        try {
            Activity splash = launch();
            print(splash, "splash");
            HomeActivity home = followToHome(splash);
            RecyclerView list = home.findViewById(R.id.list_matches);
            waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
            print(home, "home");
        } finally {
            server.stop();
        }
    }

    /** Launches the manifest's launcher activity the way the home screen does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Lets the splash delay pass and starts the activity the splash opened. */
    public static HomeActivity followToHome(Activity splash) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SPLASH_DELAY_MS));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The end of a pull on a list: the spinner on, then the refresh listener the screen set
     * (SwipeRefreshLayout calls it when its spinner animation ends, which takes drawn frames). */
    public static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Prints what the window shows and writes its PNG to target/screens/<name>.png. */
    public static void print(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("== " + name + ": " + String.join(" | ", texts(root)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   " + out.getPath());
    }
}
