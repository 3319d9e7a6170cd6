/*
 * Tests navigation mode against a live API at the api.baseUrl property. The route list leads to
 * FilterRoutesActivity, which splits a route's points into rows, and a tapped row leads to
 * NavigationMapActivity, which gets its points as the "newPoints" extra. Some tests log in with
 * HttpURLConnection and Gson to store the driver and token, and uploads reads back the locations
 * the server recorded. Robolectric's LocationManager shadow supplies provider state and location
 * fixes, and answer checks the latest alert's message before clicking a button.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import cc.cloudist.acplibrary.ACProgressFlower;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.mapbox.navigation.ui.*;
import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.Screens;
import com.obbemex.inosnavigation.data.model.DriverModel;
import com.obbemex.inosnavigation.data.model.points.PointsModel;
import com.obbemex.inosnavigation.data.model.points.PointsModel.Points;
import com.obbemex.inosnavigation.data.storage.shared.*;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.ui.fragment.home.map.PointsViewModel;
import com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode.filterRoutes.FilterRoutesActivity;
import java.io.InputStreamReader;
import java.net.*;
import java.util.*;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Navigation mode: route chunks, map matching and guidance, exit dialogs, location upload. */
@RunWith(RobolectricTestRunner.class)
public class NavigationModeTest {
    /**
     * Paths are appended directly, so this value must end with a slash.
     */
    private static final String API = System.getProperty("api.baseUrl");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadows this manager, so the test sets provider state and fixes itself.
     */
    private final LocationManager lm = app.getSystemService(LocationManager.class);

    @Test
    public void routeChunksShowLastOpenPerRoute() throws Exception {
        login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView routes = main.findViewById(R.id.recycler_routes);
        // The route list must show three rows.
        Screens.idleUntil(() -> routes.getChildCount() == 3);
        Activity f = open(main, 1);
        RecyclerView items = items(f);
        // The loading dialog was shown and has already been dismissed by the time the rows exist.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ACProgressFlower);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Two rows of three texts each; both end with the placeholder because no chunk of this
        // route has been opened yet.
        assertEquals(List.of("0", "0", "Not opened yet", "1", "1", "Not opened yet"), Screens.texts(items));
        // This route's first row sends 200 points and its second fewer than 200 but more than 100.
        assertEquals(200, tap(f, items, 0));
        int last = tap(f, items, 1);
        assertTrue(last > 100 && last < 200);
        // Row 0's route gives a single row.
        assertEquals(List.of("1", "1", "Not opened yet"), Screens.texts(items(open(main, 0))));
        List<String> again = Screens.texts(items(open(main, 1)));
        // Reopening the same route shows a last-open time on both tapped rows, so the time is kept
        // per route and row across screens.
        assertTrue(again.get(2).startsWith("Last open: ") && again.get(5).startsWith("Last open: "));
    }

    @Test
    public void chunkBoundariesAndLoadError() throws Exception {
        // No token is stored in this test, so the load fails and the toast shows the prefix
        // followed by the raw "Unauthorized".
        FilterRoutesActivity f = Robolectric.buildActivity(FilterRoutesActivity.class, new Intent().putExtra("id", "2")).setup().get();
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error num 10050 Please report this issue \n Unauthorized", ShadowToast.getTextOfLatestToast());
        // The provider returns the activity's own view model, so lists pushed through
        // valuesDataAdded redraw its rows.
        PointsViewModel vm = new ViewModelProvider(f).get(PointsViewModel.class);
        // Traced outcomes: 200 points at gap 30 give one row labelled "1" sending 200; 201 points
        // at gap 50 give one row labelled "0" sending 200; 251 points at gap 50 give rows "0" and
        // "1", the second sending 50.
        assertEquals(200, chunk(f, vm, line(200, 30), 0, "1"));
        assertEquals(200, chunk(f, vm, line(201, 50), 0, "0"));
        assertEquals(50, chunk(f, vm, line(251, 50), 1, "0", "1"));
    }

    @Test
    public void navigationStartsGuidanceAndAsksBeforeExit() throws Exception {
        login();
        // The intent that the first row of route "1" starts, carrying that row's points.
        Intent chunk = firstChunk("1");
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Activity a = Robolectric.buildActivity(NavigationMapActivity.class, chunk).setup().get();
        NavigationView view = a.findViewById(R.id.navigationView);
        // Options appear only once a route is built, so their presence marks the start of
        // guidance.
        Screens.idleUntil(() -> view.getNavigationViewOptions() != null);
        NavigationViewOptions options = view.getNavigationViewOptions();
        List<Points> p = (List<Points>) chunk.getSerializableExtra("newPoints");
        // The built route has 50 legs, and its distance matches the spherical length of the row's
        // points, in metres, to within 1.
        assertEquals(50, options.directionsRoute().legs().size());
        assertEquals(SphericalUtil.computeLength(p.stream().map(q -> new LatLng(q.latitude, q.longitude)).toList()), options.directionsRoute().distance(), 1);
        int sure = R.string.areUSureWantToFinish;
        // Both Back and the navigation view's cancel ask for confirmation; the negative answer
        // keeps the screen open and the same options in place.
        a.onBackPressed();
        answer(sure, AlertDialog.BUTTON_NEGATIVE);
        options.navigationListener().onCancelNavigation();
        answer(sure, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertSame(options, view.getNavigationViewOptions()); // guidance goes on
        a.onBackPressed();
        // Only the positive answer finishes the screen.
        answer(sure, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void gpsOffShowsDialogThatClosesScreen() throws Exception {
        // With both providers off, the screen asks the user to turn on location; declining
        // finishes it.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Two points are enough to start the screen directly, without going through the chunk
        // screen.
        ArrayList<Points> p = new ArrayList<>(List.of(new Points(33, 35), new Points(33.001, 35)));
        Activity a = Robolectric.buildActivity(NavigationMapActivity.class, new Intent().putExtra("newPoints", p)).setup().get();
        answer(R.string.openGps, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void uploadsLocationFixesWhileVisible() throws Exception {
        String token = login();
        Intent chunk = firstChunk("3");
        // Fine-location permission is granted so that location updates can be requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        ActivityController<NavigationMapActivity> c = Robolectric.buildActivity(NavigationMapActivity.class, chunk).setup();
        int before = uploads(token).size();
        // Fixes are stamped 1, 9 and 17 seconds of elapsed realtime, each 8 seconds after the
        // last.
        shadowOf(lm).simulateLocation(fix(31.5, 1));
        Screens.idleUntil(() -> uploads(token).size() == before + 1);
        Map<?, ?> sent = uploads(token).get(before);
        // The upload carries the fix's latitude and the route id as a string.
        assertEquals(List.of(31.5, "3"), List.of(sent.get("latitude"), sent.get("id")));
        // After pause and stop, no fix may be uploaded; the sleep gives any off-thread request
        // time to reach the server before the count is checked.
        c.pause().stop();
        shadowOf(lm).simulateLocation(fix(31.6, 9));
        Thread.sleep(1000);
        Screens.idleUntil(() -> true);
        assertEquals(before + 1, uploads(token).size());
        c.restart().resume(); // back on the screen: uploads go on
        shadowOf(lm).simulateLocation(fix(31.7, 17));
        Screens.idleUntil(() -> uploads(token).stream().anyMatch(u -> u.get("latitude").equals(31.7)));
    }

    private String login() throws Exception {
        HttpURLConnection h = (HttpURLConnection) new URL(API + "login").openConnection();
        // setDoOutput makes the request a POST carrying the form body below.
        h.setDoOutput(true);
        h.getOutputStream().write("email=sara@example.com&password=sara123".getBytes());
        DriverModel d = new Gson().fromJson(new InputStreamReader(h.getInputStream()), DriverModel.class);
        DriverShared.getInstance(app).saveDriver(d);
        TokenShared.getInstance(app).saveToken(d.getToken());
        return d.getToken();
    }

    private static List<Map<?, ?>> uploads(String token) {
        try {
            HttpURLConnection h = (HttpURLConnection) new URL(API + "locations").openConnection();
            h.setRequestProperty("Authorization", token);
            // Gson parses untyped JSON numbers as Double, which is why the latitude compares equal
            // to 31.5.
            return new Gson().fromJson(new InputStreamReader(h.getInputStream()), List.class);
        } catch (Exception e) {
            // Wrapped as unchecked so the method can be used inside idleUntil lambdas.
            throw new RuntimeException(e);
        }
    }

    private static Activity open(Activity main, int row) throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler_routes)).getChildAt(row).performClick();
        Screens.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Screens.next(main);
    }

    private static RecyclerView items(Activity f) throws Exception {
        RecyclerView items = f.findViewById(R.id.recycler_routes_filter);
        Screens.idleUntil(() -> items.getChildCount() > 0);
        return items;
    }

    private static int tap(Activity f, RecyclerView items, int row) {
        items.getChildAt(row).performClick();
        // The size of the point list the tapped row sends.
        return ((List<?>) shadowOf(f).getNextStartedActivity().getSerializableExtra("newPoints")).size();
    }

    private Intent firstChunk(String id) throws Exception {
        Activity f = Robolectric.buildActivity(FilterRoutesActivity.class, new Intent().putExtra("id", id)).setup().get();
        items(f).getChildAt(0).performClick();
        return shadowOf(f).getNextStartedActivity();
    }

    private static int chunk(Activity f, PointsViewModel vm, List<PointsModel.Coordinate> c, int row, String... labels) {
        // Feeds the list straight into the LiveData without the network, then idles the looper so
        // observers redraw the rows.
        vm.valuesDataAdded(c);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = f.findViewById(R.id.recycler_routes_filter);
        // Only the second text of each row is compared.
        assertEquals(List.of(labels), IntStream.range(0, items.getChildCount()).mapToObj(i -> Screens.texts(items.getChildAt(i)).get(1)).toList());
        return tap(f, items, row);
    }

    private static List<PointsModel.Coordinate> line(int n, double gap) {
        StringBuilder s = new StringBuilder("{\"coordinates\":[");
        for (int i = 0; i < n; i++) {
            // Point i lies at latitude 33 + i·gap/111195 with longitude fixed at 35.5; with gap 50
            // and i = 2 that is 33 + 100/111195.
            s.append(i > 0 ? "," : "").append("{\"lat\":").append(33 + i * gap / 111195).append(",\"lng\":35.5}");
        }
        // Parsing through Gson gives the coordinates the same fields that API answers produce.
        return new Gson().fromJson(s + "]}", PointsModel.class).getCoordinates();
    }

    private static Location fix(double lat, long second) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(35.5);
        // Only elapsed-realtime time is set, in whole seconds.
        l.setElapsedRealtimeNanos(second * 1_000_000_000L);
        return l;
    }

    private void answer(int message, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before clicking, so an unexpected dialog fails the test instead
        // of being dismissed.
        assertEquals(app.getString(message), shadowOf(d).getMessage());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
