package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for the Mapbox Maps SDK's entry point (the SDK is not served here): it only keeps the
 * access token.
 */
public class Mapbox {
    private final String accessToken;

    private Mapbox(String accessToken) {
        this.accessToken = accessToken;
    }

    public static Mapbox getInstance(Context context, String accessToken) {
        return new Mapbox(accessToken);
    }
}
