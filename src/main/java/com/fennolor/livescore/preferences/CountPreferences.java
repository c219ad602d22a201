/*
 * Persists three integer settings, a theme id and two ad-related click values, in the
 * SharedPreferences file "COUNT_PREF". One editor is created in the constructor and reused by
 * every setter, and each setter writes synchronously with commit(), so the value is on disk when
 * it returns.
 */
package com.fennolor.livescore.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CountPreferences {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    private String themeKey = "theme", firstTimeKey = "is_first_time";
    private String adAfterClickKey = "ad_after_click";
    private String adRefreshAfterClickKey = "ad_refresh_after_click";

    public CountPreferences(Context context) {
        prefs = context.getSharedPreferences("COUNT_PREF", Context.MODE_APPEND);
        editor = prefs.edit();
    }

    public int getTheme() {
        // Returns 2 when no theme has been stored yet.
        return prefs.getInt(themeKey, 2);
    }

    public void setTheme(int theme) {
        editor.putInt(themeKey, theme).commit();
    }

    public int getAdAfterClick() {
        // Returns 0 until setAdAfterClick stores a value; getAdRefreshAfterClick has the same
        // default.
        return prefs.getInt(adAfterClickKey, 0);
    }

    public void setAdAfterClick(int value) {
        editor.putInt(adAfterClickKey, value).commit();
    }

    public int getAdRefreshAfterClick() {
        return prefs.getInt(adRefreshAfterClickKey, 0);
    }

    public void setAdRefreshAfterClick(int value) {
        editor.putInt(adRefreshAfterClickKey, value).commit();
    }
}
