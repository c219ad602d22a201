/*
 * Checks that UiUtils.formatGmtDateTime reads a GMT time and shows it in the default zone. With
 * GMT+05:30, Mar 5 14:30 becomes 08:00 PM, and text that is not a date gives an empty string.
 */
package com.fennolor.livescore.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    @Test
    public void formatGmtDateTimeShowsTheDeviceZone() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        assertEquals("Mar 05, 2021-08:00 PM", UiUtils.formatGmtDateTime("Mar 5,2021 14:30"));
        assertEquals("", UiUtils.formatGmtDateTime("not a date"));
    }
}
