package com.obbemex.inosnavigation.ui.fragment.home.map.sequence_mode;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.obbemex.inosnavigation.ui.fragment.home.map.RouteMapActivity;

import java.util.List;

/**
 * Map mode "0": the route's points joined in their order as one line, its first and last marked.
 */
public class SequenceMapActivity extends RouteMapActivity {

    @Override
    protected void drawRoute(MapboxMap mapboxMap, List<LatLng> points) {
        if (points.isEmpty()) {
            return;
        }
        mapboxMap.addPolyline(new PolylineOptions().addAll(points));
        mapboxMap.addMarker(new MarkerOptions().position(points.get(0)));
        mapboxMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)));
    }
}
