/*
 * Checks that SecureStrings.decrypt returns a plain URL unchanged, so a setting that is not
 * ciphertext for the key reaches the app as it was given.
 */
package com.fennolor.livescore.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStringsTest {
    @Test
    public void decryptHandsBackWhatIsNoCiphertextForTheKey() {
        String url = "http://127.0.0.1:8080/matches";
        assertEquals(url, new SecureStrings().decrypt(url, RuntimeEnvironment.getApplication()));
    }
}
