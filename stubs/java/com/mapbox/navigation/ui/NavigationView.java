package com.mapbox.navigation.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.navigation.core.MapboxNavigation;
import com.mapbox.navigation.ui.map.NavigationMapboxMap;

/**
 * Stand-in for the Mapbox Navigation UI's view (a renderer and guidance engine, not rebuilt here):
 * it draws nothing, reports itself ready after initialize, and records the guidance it is asked to
 * start, so a run can read it back.
 */
public class NavigationView extends FrameLayout {
    private NavigationMapboxMap navigationMapboxMap;
    private NavigationViewOptions navigationViewOptions;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(OnNavigationReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            navigationMapboxMap = new NavigationMapboxMap();
            callback.onNavigationReady(navigationViewOptions != null);
        });
    }

    public NavigationMapboxMap retrieveNavigationMapboxMap() {
        return navigationMapboxMap;
    }

    /**
     * This stand-in runs no navigation engine of its own, so the activity keeps the one it made.
     */
    public MapboxNavigation retrieveMapboxNavigation() {
        return null;
    }

    public void startNavigation(NavigationViewOptions options) {
        navigationViewOptions = options;
    }

    public void stopNavigation() {
        navigationViewOptions = null;
    }

    public NavigationViewOptions getNavigationViewOptions() {
        return navigationViewOptions;
    }

    /**
     * Nothing in this view takes the back press, so it is left to the activity.
     */
    public boolean onBackPressed() {
        return false;
    }

    // Lifecycle calls the real view needs for its map; this stand-in has nothing to do in them.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
