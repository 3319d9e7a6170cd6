package com.obbemex.inosnavigation.ui.fragment.home.map.free_mode;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.obbemex.inosnavigation.ui.fragment.home.map.RouteMapActivity;

import java.util.List;

/**
 * Free map mode: the route's points as separate markers, with no line.
 */
public class FreeMapActivity extends RouteMapActivity {

    @Override
    protected void drawRoute(MapboxMap mapboxMap, List<LatLng> points) {
        for (LatLng point : points) {
            mapboxMap.addMarker(new MarkerOptions().position(point));
        }
    }
}
