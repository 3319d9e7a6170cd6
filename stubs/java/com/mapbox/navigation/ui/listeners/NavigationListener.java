package com.mapbox.navigation.ui.listeners;

/**
 * Stand-in for the Mapbox Navigation UI's listener of the guidance's state.
 */
public interface NavigationListener {
    void onCancelNavigation();

    void onNavigationFinished();

    void onNavigationRunning();
}
