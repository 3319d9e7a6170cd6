/*
 * Checks the map modes end to end. open saves a map mode and theme, opens MainActivity through
 * RoutesTest, taps a route row, starts the activity that row launches and waits until its map has
 * markers. points fetches a route's coordinates straight from the API as "lat,lng" strings, and
 * text formats drawn positions the same way so the lists compare directly.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.*;
import com.obbemex.inosnavigation.*;
import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.storage.shared.*;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.ui.fragment.home.map.free_mode.FreeMapActivity;
import com.obbemex.inosnavigation.ui.fragment.home.map.sequence_mode.SequenceMapActivity;
import com.obbemex.inosnavigation.ui.fragment.home.routes.RoutesTest;
import java.util.List;
import java.util.stream.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MapModesTest {

    /** Picks row i of the route list in the given map mode and theme; returns the map of the screen it opens. */
    static MapboxMap open(String mode, String theme, int i, Class<?> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both preferences are written before MainActivity starts, so the row click and the map
        // style read the new values.
        MapModeShared.getInstance(app).saveMapMode(mode);
        MapThemeShared.getInstance(app).saveMapMode(theme);
        MainActivity main = RoutesTest.main();
        RoutesTest.row(main, i).performClick();
        Screens.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity activity = Screens.next(main);
        assertEquals(screen, activity.getClass());
        // A one-element array lets the lambda hand the map back.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Markers appear only after the points load and drawRoute runs, so their presence marks
        // the end of drawing.
        Screens.idleUntil(() -> !map[0].getMarkers().isEmpty());
        return map[0];
    }

    static List<String> points(String id) throws Exception {
        String token = TokenShared.getInstance(RuntimeEnvironment.getApplication()).getToken();
        return RetrofitClient.getInstance().getPoints(token, id).execute().body().getCoordinates().stream()
                .map(c -> c.get_lat() + "," + c.get_long()).collect(Collectors.toList());
    }

    static List<String> text(Stream<LatLng> points) {
        return points.map(p -> p.getLatitude() + "," + p.getLongitude()).collect(Collectors.toList());
    }

    @Test
    public void sequenceDrawsOneLineWithEndsMarked() throws Exception {
        // Mode "0" with row 0 must open the sequence screen; the test compares that row with route
        // id "1".
        MapboxMap map = open("0", "dark", 0, SequenceMapActivity.class);
        List<String> points = points("1");
        assertEquals(Style.DARK, map.getStyleUri());
        assertEquals(1, map.getPolylines().size());
        assertEquals(points, text(map.getPolylines().get(0).getPoints().stream()));
        // Only two markers are drawn, the first point and the point at index 50, which is the last
        // point because route "1" has 51 points.
        assertEquals(List.of(points.get(0), points.get(50)), text(map.getMarkers().stream().map(MarkerOptions::getPosition)));
    }

    @Test
    public void freeMarksEveryPointWithoutLine() throws Exception {
        // Mode "2" with theme "white" gives the free screen with the light style; row 2 is
        // compared with route "3".
        MapboxMap map = open("2", "white", 2, FreeMapActivity.class);
        assertEquals(Style.LIGHT, map.getStyleUri());
        assertEquals(List.of(), map.getPolylines());
        // Every point gets its own marker, in route order.
        assertEquals(points("3"), text(map.getMarkers().stream().map(MarkerOptions::getPosition)));
    }
}
