package com.mapbox.navigation.core;

import android.content.Context;

import com.mapbox.navigation.base.options.NavigationOptions;

/**
 * Stand-in for the Mapbox Navigation SDK's navigation engine (not served here): it holds its
 * options and knows whether it was destroyed.
 */
public class MapboxNavigation {
    private final NavigationOptions options;
    private boolean destroyed;

    public MapboxNavigation(NavigationOptions options) {
        this.options = options;
    }

    public static NavigationOptions.Builder defaultNavigationOptionsBuilder(Context context, String accessToken) {
        return new NavigationOptions.Builder(context, accessToken);
    }

    public void onDestroy() {
        destroyed = true;
    }
}
