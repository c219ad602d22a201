/*
 * Checks that the dot indicator under the Matches slider marks the page the slider comes to rest
 * on. The test launches to Home and finds the horizontal RecyclerView nested in a row of the
 * Matches list. It then scrolls or flings the slider and lets settle run frames. markedDot draws
 * the indicator into a bitmap and picks the widest run of non-transparent pixels along its middle
 * row. NATIVE graphics mode is what makes drawing produce real pixels to measure.
 */
package com.fennolor.livescore.overflowindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennolor.livescore.R;
import com.fennolor.livescore.host.LaunchApp;
import com.fennolor.livescore.host.LiveScoreServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Matches slider's dots follow the card the slider settles on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverflowPagerIndicatorTest {
    @Test
    public void indicatorMarksThePageTheSliderSettlesOn() throws Exception {
        LiveScoreServer server = new LiveScoreServer().pointAppAt();
        try {
            RecyclerView matches = LaunchApp.followToHome(LaunchApp.launch()).findViewById(R.id.list_matches);
            // A one-element array lets the lambda store the slider it finds, since locals captured
            // by a lambda must be effectively final.
            RecyclerView[] slider = new RecyclerView[1];
            LaunchApp.waitFor(() -> {
                for (int i = 0; i < matches.getChildCount(); i++) {
                    View found = matches.getChildAt(i).findViewById(R.id.current_matches_list);
                    // Rows without the slider leave the stored value as it was, so one found
                    // slider is never cleared by a later row.
                    slider[0] = found == null ? slider[0] : (RecyclerView) found;
                }
                return slider[0] != null && slider[0].getChildCount() > 0;
            });
            View indicator = ((View) slider[0].getParent()).findViewById(R.id.view_pager_indicator);
            // Four cards mean four dots, which matches the three-index check inside markedDot.
            assertEquals(4, slider[0].getAdapter().getItemCount());
            assertEquals(0, markedDot(indicator));

            slider[0].smoothScrollToPosition(2);
            settle();
            assertEquals(2, markedDot(indicator));

            // A negative x velocity flings back toward earlier cards; starting from card 2, the
            // slider is expected to rest on card 1.
            slider[0].fling(-4000, 0);
            settle();
            assertEquals(1, markedDot(indicator));
        } finally {
            server.stop();
        }
    }

    /** Runs two seconds of frames, time enough for any scroll to come to rest. */
    private static void settle() {
        // 125 frames of 16 ms each make 2000 ms of main-looper time.
        for (int i = 0; i < 125; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Draws the indicator and returns the index of its biggest dot, the page it marks. */
    private static int markedDot(View indicator) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // The middle row crosses every dot, so each dot shows up as one run of pixels.
        int y = indicator.getHeight() / 2;
        int dot = -1;
        int widest = 0;
        int marked = -1;
        int run = 0;
        // x goes one past the last column so that a dot touching the right edge still closes its
        // run.
        for (int x = 0; x <= bitmap.getWidth(); x++) {
            // The top byte of the pixel is its alpha; any alpha above zero counts as part of a
            // dot.
            if (x < bitmap.getWidth() && bitmap.getPixel(x, y) >>> 24 != 0) {
                run++;
            } else if (run > 0) {
                dot++;
                // Strictly greater, so if two runs tie, the earlier dot keeps the mark.
                if (run > widest) {
                    widest = run;
                    marked = dot;
                }
                run = 0;
            }
        }
        // dot is the zero-based index of the last run, so 3 means exactly four dots were drawn.
        assertEquals(indicator.toString(), 3, dot);
        return marked;
    }
}
