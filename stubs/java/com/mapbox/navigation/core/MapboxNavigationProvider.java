package com.mapbox.navigation.core;

import com.mapbox.navigation.base.options.NavigationOptions;

/**
 * Stand-in for the Mapbox Navigation SDK's provider of the navigation engine.
 */
public class MapboxNavigationProvider {

    public static MapboxNavigation create(NavigationOptions options) {
        return new MapboxNavigation(options);
    }
}
