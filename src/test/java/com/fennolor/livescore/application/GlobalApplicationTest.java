/*
 * Checks that Robolectric starts the app as GlobalApplication from the manifest and that
 * GlobalApplication's static signature hash is not blank once started.
 */
package com.fennolor.livescore.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {
    @Test
    public void startsFromTheManifestAndKeepsTheSignatureHash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        assertFalse(GlobalApplication.getSignatureHash().trim().isEmpty());
    }
}
