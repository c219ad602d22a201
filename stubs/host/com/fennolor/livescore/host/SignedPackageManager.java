// The host's part (Robolectric): gives the app a signing certificate, which a device has and
// Robolectric's package manager does not; GlobalApplication reads it at start. See README.
package com.fennolor.livescore.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Only the GET_SIGNATURES branch differs from Robolectric, which leaves signatures null.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            // A fixed three-byte signature; a device gives the real certificate.
            info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        }
        return info;
    }
}
