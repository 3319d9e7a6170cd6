package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the intro's language step is still pending; it is until a language is chosen.
 */
public class IntroShared {
    private final SharedPreferences preferences;

    private IntroShared(Context context) {
        preferences = context.getSharedPreferences("IntroShared", Context.MODE_PRIVATE);
    }

    public static IntroShared getInstance(Context context) {
        return new IntroShared(context);
    }

    public void changeLanguageToFalse() {
        preferences.edit().putBoolean("language", false).apply();
    }

    public boolean getLanguage() {
        return preferences.getBoolean("language", true);
    }
}
