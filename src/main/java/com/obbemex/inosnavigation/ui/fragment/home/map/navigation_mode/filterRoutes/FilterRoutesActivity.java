/*
 * Screen that loads a route's coordinates through PointsViewModel and lists them as rows the user
 * can pick. onCreate builds the view model from the "id" extra and the stored token, then sets up
 * the list. onStart calls getData, which observes the view model's points, error and progress
 * LiveData. Routes over 200 points are thinned by spacing and split into 200-point chunks, one row
 * per chunk; shorter routes become a single row. The kept points, the row labels and the numeric
 * id go to FilterRoutesAdapter, which does the slicing when a row is tapped.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode.filterRoutes;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.points.PointsModel;
import com.obbemex.inosnavigation.data.storage.shared.TokenShared;
import com.obbemex.inosnavigation.databinding.ActivityFilterRoutesBinding;
import com.obbemex.inosnavigation.ui.fragment.home.map.PointsViewModel;
import com.obbemex.inosnavigation.ui.fragment.home.map.PointsViewModelFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterRoutesActivity extends AppCompatActivity {

    private static final String TAG = "FilterRoutesActivity";
    private PointsViewModel viewModel;
    private FilterRoutesAdapter adapter;
    private ActivityFilterRoutesBinding binding;
    /**
     * Static, so it holds the id extra of whichever instance ran onCreate last, and every instance
     * shares it.
     */
    public static String  id ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_routes);
        // The factory is used only when this activity has no PointsViewModel yet; after a
        // configuration change ViewModelProvider returns the existing instance.
        viewModel = new ViewModelProvider(this, new PointsViewModelFactory(getIntent().getStringExtra("id"),
                TokenShared.getInstance(this).getToken())).get(PointsViewModel.class);
        id = getIntent().getStringExtra("id");

        binding.recyclerRoutesFilter.setHasFixedSize(true);
        binding.recyclerRoutesFilter.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    /**
     * Registers the three observers on this activity's lifecycle, so their callbacks stop when it
     * is destroyed. It runs on every onStart.
     */
    void getData() {
        viewModel.getMutableLiveDataList().observe(this, coordinates -> {
            if (coordinates != null) {
                // Copies each coordinate's latitude and longitude into a Points object, so the
                // distance checks and the later slicing work on one type.
                List<PointsModel.Points> pointsList = new ArrayList<>();
                for (int i = 0; i < coordinates.size(); i++) {
                    double latitude = coordinates.get(i).get_lat();
                    double longitude = coordinates.get(i).get_long();
                    pointsList.add(new PointsModel.Points(latitude, longitude));
                }

                List<Integer> number = new ArrayList<>();
                List<PointsModel.Points> newPointsList = new ArrayList<>();
                // Above 200 points the route is thinned and chunked. If thinning keeps nothing, no
                // label is added and the list shows no rows.
                if (pointsList.size() > 200) {

                    // keep only points that are more than 40 m away from the next one
                    for (int i = 0; i < pointsList.size(); i++) {
                        // The last point has no successor to compare with, so this branch always
                        // drops it. For example, 300 points spaced 50 m apart keep 299, which
                        // gives labels 0 and 1.
                        if (i != pointsList.size() - 1) {
                            double distance = SphericalUtil.computeDistanceBetween(
                                    new LatLng(pointsList.get(i).latitude, pointsList.get(i).longitude),
                                    new LatLng(pointsList.get(i + 1).latitude, pointsList.get(i + 1).longitude));
                            if (distance > 40) {
                                newPointsList.add(new PointsModel.Points(pointsList.get(i).getLatitude(), pointsList.get(i).getLongitude()));
                            }
                        }
                    }

                    // One label per chunk of up to 200 kept points, counting from 0. For example,
                    // 450 kept points give 0, 1 and 2, and 400 give 0 and 1.
                    for (int j = 0; j * 200 < newPointsList.size(); j++) {
                        number.add(j);
                    }
                } else {
                    for (int i = 0; i < pointsList.size(); i++) {
                        newPointsList.add(new PointsModel.Points(pointsList.get(i).getLatitude(), pointsList.get(i).getLongitude()));
                    }
                    // Routes of 200 points or fewer are copied unchanged and shown as one row
                    // labelled 1, which the adapter opens with the whole list.
                    number.add(1);
                }
                Log.d(TAG, "getData: size "+pointsList.size() );
                Log.d(TAG, "getData: size "+pointsList.size()/100 );

                // The adapter uses the route's "id" string extra, read as a number, to build the keys
                // for last-open times.
                adapter = new FilterRoutesAdapter(FilterRoutesActivity.this,
                        newPointsList, number,Integer.parseInt(getIntent().getStringExtra("id")));
                // Each emission creates a new adapter that replaces the old one. The adapter
                // chunks only when the kept list exceeds 200, so a long route thinned to 200 or
                // fewer points opens whole from its single row labelled 0.
                binding.recyclerRoutesFilter.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // A null list means no points arrived. The toast is the only feedback, and the
                // list keeps its previous adapter, if any.
                Toast.makeText(FilterRoutesActivity.this, "No Points", Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getMutableLiveDataError().observe(this, s -> {
            // Errors whose text mentions an unresolved host are shown as a missing connection; any
            // other error shows its raw message.
            if (s.contains("Unable to resolve host")) {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FilterRoutesActivity.this, "Error num 10050 Please report this issue \n " + s, Toast.LENGTH_SHORT).show();
            }
        });



        // One progress dialog per getData call. It is shown while the view model reports true and
        // dismissed when it reports false.
        ACProgressFlower acProgress = new ACProgressFlower.Builder(this).
                direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        viewModel.getMutableLiveDataProgress().observe(this, aBoolean -> {
            if (aBoolean) {
                acProgress.show();
            } else {
                acProgress.dismiss();
            }
        });

    }

}
