/*
 * Holds app-wide static settings and a set of Base64 strings that decrypt() turns back into plain
 * text. The settings are the series id, display name, forced-update version and message, and
 * whether the update dialog can be cancelled. decrypt hashes a value from GlobalApplication with
 * SHA-256 to build an AES key, Base64-decodes the input and decrypts it. Whenever any of those
 * steps fails, it hands the input back unchanged. UiUtils.showUpdateAppDialog reads
 * isDialogCancelable and updateMessage from here.
 */
package com.fennolor.livescore.util;

import android.content.Context;
import android.util.Base64;

import com.fennolor.livescore.application.GlobalApplication;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureStrings {

    public static String seriesId = "";

    public static String appDisplayName = "";

    public static long forceUpdateVersion = 0;
    public static String updateMessage = "";

    /**
     * Passed to setCancelable by UiUtils.showUpdateAppDialog, so it decides whether Back can close
     * the update dialog.
     */
    public static boolean isDialogCancelable = false;

    public static String encryptedLiveUrl = "uTuIl4CAQs+I/8cuA0mC5PquqCOM3t0xMzMDoUg1xQuRcD/Up/xP7xRCdlvG1vTNgl9vO73Yqofq8D1FUXvXinzp0h8g5xFgWqR9Ar7etIY=";
    public static String encryptedMatchesUrl = "cM1QPCVRwxhoybYs9+winymqTvbHASSFl7XSDmsrliUg4dj5399S+hLeOJsLHYXUSJ0Rc3IYbF9QYiLEDrWidw==";
    public static String encryptedNewsListUrl = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqKY5PWm/lPIBUaSnNnmprREe/e+KsrWOC3cdjrhuX9uQQ==";
    public static String encryptedNewsUrl = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqKY5PWm/lPIBUaSnNnmprRECJbTaEDNVsxvLawN8OfdcQ==";
    public static String encryptedPointsUrl = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqLZiWuBJcALYyfb2568QImTdp4MjWzIFLF+3WXYF1FK/A==";
    public static String encryptedStatsUrl = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqKONgeVUTNKcQxeTqSLASx4EfxVqP0gFwioPIqZKWPzTw==";
    public static String encryptedTeamsUrl = "cM1QPCVRwxhoybYs9+win3hanQK7l5noT/Hpi2BzR7S+s9KMQSm/TKICtg1fwJfp";
    public static String encryptedPlayerUrl = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqJMrBnUAH3y7HUo7gNdqlksinCzhULKM39bil7X0bGNrg==";
    public static String encryptedStatsTypesUrl = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqKONgeVUTNKcQxeTqSLASx4QRMvpNPnuR7ZQ20fpI9Vrg==";
    public static String encryptedNewsImageUrl = "WNFWkWyyMVmJKwaoOyxWhOXum6hS8AMxa8obMetT4txE7Nq5R29Tjxsffk+s8TUKEfxVqP0gFwioPIqZKWPzTw==";
    public static String encryptedValueP = "cM1QPCVRwxhoybYs9+winzyWVWOw5NXnk5v0fYWeSqIjB0mcI0dwVo1G9Au2XU8ae372czpauguvRzy2h+6sAw==";
    public static String encryptedTeamImageUrl = "qGw4MLsgPX7XB0aURQDo0nB/V3frZcF3C0n2ZERRWYtu/cTQ+qGexH+SrYDeNYX0";
    public static String encryptedMatchUrl = "cM1QPCVRwxhoybYs9+winymqTvbHASSFl7XSDmsrliVhBPBydjnXpNw4JxJkKnNy";
    public static String encryptedScorecardUrl = "ySfwngo9KCBjNt3dCCKucToKK9z+XVkIMwi2Az9tgfU2xEMZba5oNn9SZZVsUR4r";
    public static String encryptedCommentaryUrl = "+01UMMa7tGS4x9ILySmyNUuVxVVAauMwqhTGpwcTJn75ty8fr9voDiAGbklh1L+GfpHFr0aKogXi46i7suUDvw==";
    public static String encryptedPlayerImageUrl = "qGw4MLsgPX7XB0aURQDo0oSHzblvIC8hoBRw2XeUU1QUxcwaMNbQ5DfFkb7nw6be";
    /**
     * When false, decrypt returns its input without trying to decrypt it.
     */
    private static boolean decryptEnabled = true;

    /**
     * The ctx parameter is not used. Every exception from hashing, key setup, decoding or
     * decryption is swallowed and leaves byteStr null, which makes the final step fall back to the
     * input text.
     */
    public String decrypt(String text, android.content.Context ctx) {

        if (!decryptEnabled) {
            return text;
        }

        byte[] byteStr = null;
        try {

            // AES key: SHA-256 digest of the trimmed value from GlobalApplication
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // trim() keeps surrounding whitespace out of the key. A null return throws here, and
            // the outer catch sends the call to the fallback.
            String key = GlobalApplication.getSignatureHash().trim();

            md.update((key + "").getBytes());

            // A SHA-256 digest is 32 bytes long, so the key is an AES-256 key.
            SecretKeySpec skey = new SecretKeySpec(md.digest(), "AES");

            try {

                // "AES" with no mode or padding uses the provider's default transformation, so the
                // stored strings must have been produced with that same default.
                Cipher rijnCipher = Cipher.getInstance("AES");
                rijnCipher.init(Cipher.DECRYPT_MODE, skey);

                // Malformed Base64 or a failed decryption throws here. The exception is caught and
                // byteStr stays null.
                byteStr = rijnCipher.doFinal(Base64.decode(text.getBytes(), Base64.DEFAULT));

            } catch (Exception qq) {
            }

        } catch (Exception e) {
        }

        try {
            // Bytes are decoded with the platform default charset. If byteStr is still null, the
            // constructor throws NullPointerException and the catch returns the original text.
            return new String(byteStr);
        } catch (Exception pp) {
            return text;
        }
    }

}
