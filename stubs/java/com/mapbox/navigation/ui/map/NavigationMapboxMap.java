package com.mapbox.navigation.ui.map;

/**
 * Stand-in for the Mapbox Navigation UI's map (a renderer, not rebuilt here): the navigation view
 * hands it out once it is ready.
 */
public class NavigationMapboxMap {
}
