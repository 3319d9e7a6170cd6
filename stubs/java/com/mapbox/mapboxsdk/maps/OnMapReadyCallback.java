package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox Maps SDK's map-ready callback.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
