/*
 * Application subclass that, when the process starts, sets up crash reporting and two ad SDKs,
 * empties the shared static lists of competitions and stat entries, and computes a digest of the
 * app's signing certificate. The static fields are process-wide state that other classes read and
 * write through the public fields and the accessors; the ready flag is only changed from outside
 * through setReady.
 */
package com.fennolor.livescore.application;

import io.fabric.sdk.android.Fabric;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.fennolor.livescore.R;
import com.fennolor.livescore.model.Competition;
import com.fennolor.livescore.model.StatEntry;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class GlobalApplication extends MultiDexApplication {
    /**
     * Static lists shared by the whole process; onCreate clears them, so each process starts with
     * both empty.
     */
    public static ArrayList<Competition> matchItems = new ArrayList<>();
    public static ArrayList<StatEntry> seriesItems = new ArrayList<>();
    /**
     * Stays empty when loadSignatureHash fails or the package reports no signatures.
     */
    public static String signatureHash = "";
    /**
     * Nothing in this class sets it to true, so it reads false until some caller uses setReady.
     */
    private static boolean ready = false;
    private Context context;

    public static void setReady(boolean ready) {
        GlobalApplication.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getSignatureHash() {
        return signatureHash;
    }

    // Stores the Base64 SHA1 digest of the app's signing certificate (last one wins)
    private void loadSignatureHash() {
        try {
            // GET_SIGNATURES is what fills info.signatures; a lookup or digest failure is only
            // printed and leaves signatureHash as it was.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(signature.toByteArray());
                // Base64.DEFAULT does not use NO_WRAP, so the 20-byte SHA1 digest becomes 28
                // characters followed by a line break.
                signatureHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));
        // Must be assigned before loadSignatureHash, which reads its package manager and name
        // through context.
        context = this;
        matchItems.clear();
        seriesItems.clear();
        loadSignatureHash();
        AudienceNetworkAds.initialize(this);
        if (AudienceNetworkAds.isInAdsProcess(this)) {
        }
    }
}
