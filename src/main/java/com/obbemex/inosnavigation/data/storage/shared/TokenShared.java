/*
 * Keeps the API token string in its own preferences file under the key token.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The API token the log-in call answered.
 */
public class TokenShared {
    private final SharedPreferences preferences;

    private TokenShared(Context context) {
        preferences = context.getSharedPreferences("TokenShared", Context.MODE_PRIVATE);
    }

    public static TokenShared getInstance(Context context) {
        // A new wrapper on each call, but every one of them shares the same file.
        return new TokenShared(context);
    }

    public void saveToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public String getToken() {
        // Before any token is saved, this returns the default rather than null.
        return preferences.getString("token", "");
    }
}
