/*
 * Checks that CountPreferences reports a theme of 2 before any value is stored, and that a value
 * set through one instance is read by a new instance on the same application, so the setting
 * outlives the object that wrote it.
 */
package com.fennolor.livescore.preferences;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountPreferencesTest {
    @Test
    public void themeReadsTwoUntilOneIsSet() {
        CountPreferences prefs = new CountPreferences(RuntimeEnvironment.getApplication());
        assertEquals(2, prefs.getTheme());
        prefs.setTheme(1);
        assertEquals(1, new CountPreferences(RuntimeEnvironment.getApplication()).getTheme());
    }
}
