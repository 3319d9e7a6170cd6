package com.mapbox.navigation.ui;

/**
 * Stand-in for the Mapbox Navigation UI's ready callback.
 */
public interface OnNavigationReadyCallback {
    void onNavigationReady(boolean isRunning);
}
