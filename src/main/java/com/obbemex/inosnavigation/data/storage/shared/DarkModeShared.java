/*
 * Stores the app theme choice as a string under the key darkMode in its own preferences file.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app theme: "1" dark, "0" light (the default).
 */
public class DarkModeShared {
    private final SharedPreferences preferences;

    private DarkModeShared(Context context) {
        preferences = context.getSharedPreferences("DarkModeShared", Context.MODE_PRIVATE);
    }

    public static DarkModeShared getInstance(Context context) {
        // Builds a new wrapper on each call, but all of them share the same preferences file.
        return new DarkModeShared(context);
    }

    public void saveDarkMode(String darkMode) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        preferences.edit().putString("darkMode", darkMode).apply();
    }

    public String getDarkMode() {
        // Any string can be saved here; nothing checks that it is "0" or "1".
        return preferences.getString("darkMode", "0");
    }
}
