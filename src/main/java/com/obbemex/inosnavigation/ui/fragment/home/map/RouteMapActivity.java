/*
 * Base screen for the map modes. It builds a PointsViewModel from the intent's id and the stored
 * token. On each coordinate list it waits for the map, sets the light or dark style from the saved
 * theme, converts the coordinates to LatLng in order and hands them to the subclass's drawRoute.
 * Load errors become toasts, and a progress dialog follows the view model's progress flag.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.points.PointsModel;
import com.obbemex.inosnavigation.data.storage.shared.MapThemeShared;
import com.obbemex.inosnavigation.data.storage.shared.TokenShared;

import java.util.ArrayList;
import java.util.List;

import cc.cloudist.acplibrary.ACProgressFlower;

/**
 * A map of the route given by the "id" extra, in the map theme the driver chose. Subclasses draw
 * the points.
 */
public abstract class RouteMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        MapView mapView = findViewById(R.id.mapView);
        // A factory is needed because PointsViewModel has no no-argument constructor; on
        // recreation the provider returns the same instance, but getMutableLiveDataList below
        // still starts a new load.
        PointsViewModel viewModel = new ViewModelProvider(this, new PointsViewModelFactory(getIntent().getStringExtra("id"),
                TokenShared.getInstance(this).getToken())).get(PointsViewModel.class);

        // getMapAsync runs its callback once the map is ready, so drawing waits for both the data
        // and the map.
        viewModel.getMutableLiveDataList().observe(this, coordinates -> mapView.getMapAsync(mapboxMap -> {
            // Any saved value other than exactly "white" gives the dark style.
            mapboxMap.setStyle(MapThemeShared.getInstance(this).getMapMode().equals("white") ? Style.LIGHT : Style.DARK);
            List<LatLng> points = new ArrayList<>();
            for (PointsModel.Coordinate coordinate : coordinates) {
                points.add(new LatLng(coordinate.get_lat(), coordinate.get_long()));
            }
            drawRoute(mapboxMap, points);
        }));

        viewModel.getMutableLiveDataError().observe(this, s -> {
            // Host-resolution failures show the localized no-connection text; every other error
            // text is shown raw after a fixed prefix.
            if (s.contains("Unable to resolve host")) {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Error num 10050 Please report this issue \n " + s, Toast.LENGTH_SHORT).show();
            }
        });

        ACProgressFlower acProgress = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        // The same dialog instance is shown on true and dismissed on false.
        viewModel.getMutableLiveDataProgress().observe(this, aBoolean -> {
            if (aBoolean) {
                acProgress.show();
            } else {
                acProgress.dismiss();
            }
        });
    }

    /**
     * Gets the points in the API's order; the list may be empty.
     */
    protected abstract void drawRoute(MapboxMap mapboxMap, List<LatLng> points);
}
