/*
 * Saves and reads the map mode string under the key mapMode in its own preferences file.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map screen a route opens in: "0" sequence, "1" navigation (the default), "2" free.
 */
public class MapModeShared {
    private final SharedPreferences preferences;

    private MapModeShared(Context context) {
        preferences = context.getSharedPreferences("MapModeShared", Context.MODE_PRIVATE);
    }

    public static MapModeShared getInstance(Context context) {
        // A new wrapper on each call, but every one of them reads and writes the same file.
        return new MapModeShared(context);
    }

    public void saveMapMode(String mapMode) {
        // Any string is accepted; nothing here checks that it is "0", "1" or "2".
        preferences.edit().putString("mapMode", mapMode).apply();
    }

    public String getMapMode() {
        // A fresh install has no entry yet and reads back the default.
        return preferences.getString("mapMode", "1");
    }
}
