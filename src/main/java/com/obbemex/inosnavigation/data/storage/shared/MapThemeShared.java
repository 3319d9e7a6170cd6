/*
 * Saves and reads the map theme string in its own preferences file, under the key mapTheme.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map theme: "white" (the default) or "dark".
 */
public class MapThemeShared {
    private final SharedPreferences preferences;

    private MapThemeShared(Context context) {
        preferences = context.getSharedPreferences("MapThemeShared", Context.MODE_PRIVATE);
    }

    public static MapThemeShared getInstance(Context context) {
        return new MapThemeShared(context);
    }

    /**
     * Despite the name, it writes the mapTheme key in the MapThemeShared file and never touches
     * MapModeShared.
     */
    public void saveMapMode(String mapTheme) {
        preferences.edit().putString("mapTheme", mapTheme).apply();
    }

    /**
     * Reads the mapTheme key from this class's own file, not the map mode.
     */
    public String getMapMode() {
        return preferences.getString("mapTheme", "white");
    }
}
