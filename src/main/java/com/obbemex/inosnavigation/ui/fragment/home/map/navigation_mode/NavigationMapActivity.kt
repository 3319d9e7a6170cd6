/*
 * Runs walking turn-by-turn navigation along a list of points passed in the launching intent, and
 * uploads the device's position to a backend while the screen is visible. onCreate sets up Mapbox,
 * the navigation view and a location engine. onStart requests location updates and checks that a
 * location provider is on. When the view reports it is ready, onNavigationReady map-matches the
 * points into a route and starts guidance. Location fixes reach sendCurrentLocation through
 * LocationListeningCallback, which holds the activity only weakly. Back, finish and cancel each
 * pass through a confirmation dialog before the activity closes.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.obbemex.inosnavigation.R
import com.obbemex.inosnavigation.data.api.RetrofitClient
import com.obbemex.inosnavigation.data.model.locationModel.RequestLocationModel
import com.obbemex.inosnavigation.data.model.locationModel.ResponseLocationModel
import com.obbemex.inosnavigation.data.model.points.PointsModel
import com.obbemex.inosnavigation.data.storage.shared.TokenShared
import com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode.filterRoutes.FilterRoutesActivity
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineProvider
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.matching.v5.MapboxMapMatching
import com.mapbox.api.matching.v5.models.MapMatchingMatching
import com.mapbox.api.matching.v5.models.MapMatchingResponse
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.MapboxNavigationProvider
import com.mapbox.navigation.ui.NavigationView
import com.mapbox.navigation.ui.NavigationViewOptions
import com.mapbox.navigation.ui.OnNavigationReadyCallback
import com.mapbox.navigation.ui.listeners.NavigationListener
import com.mapbox.navigation.ui.map.NavigationMapboxMap
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements both navigation callback interfaces so that the view's readiness, finish and cancel
 * events come back to this activity.
 */
class NavigationMapActivity : AppCompatActivity(), OnNavigationReadyCallback,
    NavigationListener {

    /**
     * Feeds only the location upload stream. Guidance is given its own engine when navigation
     * starts in onNavigationReady.
     */
    private lateinit var locationEngine: LocationEngine
    /**
     * Assigned in onCreate and unwrapped with !! in onStart, so onStart relies on onCreate having
     * run first, which the activity lifecycle ensures.
     */
    private var mLocationManager: LocationManager? = null
    /**
     * Created in onCreate and replaced in onNavigationReady by the view's own instance when it has
     * one. onDestroy destroys whichever instance is held at that point.
     */
    private lateinit var mapboxNavigation: MapboxNavigation
    /**
     * Stays null until the first successful ready callback. It works as a guard so that the route
     * is built only once.
     */
    private var navigationMapboxMap: NavigationMapboxMap? = null
    private lateinit var navigationView: NavigationView
    /**
     * Read from a system property with a fallback. It is used for Mapbox initialisation, the
     * navigation options and the map-matching request.
     */
    val TOKEN_MAPBOX = System.getProperty("mapbox.token", "YOUR_MAPBOX_ACCESS_TOKEN")
    /**
     * A single instance, so that onStop can remove the same callback that onStart registered.
     */
    private val callback =
        LocationListeningCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mapbox has to be initialised before the layout holding the map view is inflated on the
        // next line.
        Mapbox.getInstance(this, TOKEN_MAPBOX)
        setContentView(R.layout.activity_map_navigation)
        navigationView = findViewById(R.id.navigationView)
        navigationView.onCreate(savedInstanceState)
        // initialize later triggers onNavigationReady, where the route is built.
        navigationView.initialize(this)

        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val options = MapboxNavigation.defaultNavigationOptionsBuilder(this, TOKEN_MAPBOX).build()

        mapboxNavigation = MapboxNavigationProvider.create(options)
        locationEngine = LocationEngineProvider.getBestLocationEngine(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        navigationView.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        // Asks for a 1000 ms interval and lets fixes be batched for up to 5000 ms. With no-power
        // priority the engine draws no extra power and delivers fixes only when another client
        // requests location.
        val request: LocationEngineRequest =
            LocationEngineRequest.Builder(1000)
                .setPriority(LocationEngineRequest.PRIORITY_NO_POWER)
                .setMaxWaitTime(5000).build()

        // Requested on every start, as onStop removes them. Either fine or coarse permission is
        // enough. Without both, no updates are requested and no location is uploaded.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationEngine.requestLocationUpdates(request, callback, mainLooper)
            // Hands any cached fix to the same callback straight away, so one upload can happen
            // before the first periodic update.
            locationEngine.getLastLocation(callback)
        }

        // If neither GPS nor the network provider is on, the view is not started and a dialog is
        // shown whose only button closes the activity.
        var statusOfGPS: Boolean = mLocationManager?.let { checkGpsEnable(it) }!!
        if (!statusOfGPS) {
            buildAlertMessageNoGps()
        } else {
            navigationView.onStart()
        }

    }

    override fun onResume() {
        super.onResume()
        navigationView.onResume()
    }


    override fun onStop() {
        super.onStop()
        navigationView.onStop()
        // Location uploads stop whenever the activity is no longer visible; onStart resumes them.
        locationEngine.removeLocationUpdates(callback)

    }

    override fun onPause() {
        super.onPause()
        navigationView.onPause()
    }

    override fun onDestroy() {
        navigationView.onDestroy()
        mapboxNavigation.onDestroy()
        super.onDestroy()
    }


    override fun onBackPressed() {
        // The view returns true when it handled the press itself. Otherwise the user is asked to
        // confirm leaving.
        if (!navigationView.onBackPressed()) {
            exitNavigation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets the view store its own state in the bundle before the superclass saves it.
        navigationView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        navigationView.onRestoreInstanceState(savedInstanceState)

    }

    /**
     * Builds the route only when navigation is not already running and no map has been kept yet.
     * If the view has no map yet, the method returns without setting the field, so a later call
     * can try again.
     */
    override fun onNavigationReady(isRunning: Boolean) {
        if (!isRunning && navigationMapboxMap == null) {
            if (navigationView.retrieveNavigationMapboxMap() == null) return
            navigationMapboxMap = navigationView.retrieveNavigationMapboxMap()!!
            navigationView.retrieveMapboxNavigation()?.let { mapboxNavigation = it }
            val coordinates: MutableList<Point> = ArrayList()
            // Throws if the extra is missing or is not a list. The list order becomes the order of
            // the matched coordinates, and each point is built longitude first.
            val list =
                intent.getSerializableExtra("newPoints") as List<PointsModel.Points>
            for (point in list) {
                coordinates.add(Point.fromLngLat(point.longitude, point.latitude))
            }
            val configuration = resources.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(Locale("ar"))
                configuration.setLayoutDirection(Locale("ar"))
            } else {
                configuration.locale = Locale("ar")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                applicationContext.createConfigurationContext(configuration)
            }
            // Snaps the points onto walking paths, with step, banner and voice instructions in
            // Arabic. Because tidy is false, no input coordinates are dropped before matching.
            val mapMatching =
                MapboxMapMatching.builder()
                    .baseUrl(System.getProperty("mapbox.baseUrl", "https://api.mapbox.com"))
                    .accessToken(TOKEN_MAPBOX)
                    .coordinates(coordinates).steps(true)
                    .bannerInstructions(true)
                    .voiceInstructions(true)
                    .profile(DirectionsCriteria.PROFILE_WALKING)
                    .tidy(false).language(Locale("ar"))
                    .roundaboutExits(true)
                    .build()
            // Runs asynchronously. Nothing is shown until a response arrives, and the view is left
            // without a route if none does.
            mapMatching.enqueueCall(object :
                Callback<MapMatchingResponse?> {
                override fun onResponse(
                    call: Call<MapMatchingResponse?>,
                    response: Response<MapMatchingResponse?>
                ) {
                    val matchingResponse = response.body()
                    // Only the first matching is turned into the route. If there is no body, no
                    // matching or route, navigation never starts and nothing is shown.
                    val matching: MapMatchingMatching? =
                        matchingResponse?.matchings()?.firstOrNull()
                    // Turns the matched geometry and legs into a DirectionsRoute that the
                    // navigation view can follow.
                    val route: DirectionsRoute? = matching?.toDirectionRoute()
                    if (route != null) {
                        val navigationViewOptions =
                            NavigationViewOptions.builder(this@NavigationMapActivity)
                        navigationViewOptions.navigationListener(this@NavigationMapActivity)
                        navigationViewOptions.directionsRoute(route)
                        // Guidance follows real device positions, not a simulated drive along the
                        // route.
                        navigationViewOptions.shouldSimulateRoute(false)
                        // Guidance gets an engine from the provider rather than reusing the field,
                        // so onStop removing the upload callback does not affect it.
                        navigationViewOptions.locationEngine(
                            LocationEngineProvider.getBestLocationEngine(
                                this@NavigationMapActivity
                            )
                        )
                        navigationView.startNavigation(navigationViewOptions.build())
                    }

                }

                override fun onFailure(
                    call: Call<MapMatchingResponse?>,
                    t: Throwable
                ) {
                    // A network or parsing failure is only logged, and the map stays without a
                    // route.
                    Log.d(TAG, "onFailure: $t")
                }
            })
        }

    }

    /**
     * Reaching the destination does not close the screen by itself. The user still confirms
     * through the dialog.
     */
    override fun onNavigationFinished() {
        exitNavigation()
    }

    override fun onNavigationRunning() {

    }

    override fun onCancelNavigation() {
        // Navigation stops only when the user confirms; cancel leaves it running.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(R.string.areUSureWantToFinish)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(
                R.string.exit
            ) { dialog, which ->
                navigationView.stopNavigation()
                finish()
                exitNavigation()
            }
            .create()
            .show()
    }


    /**
     * True when at least one provider is on. For example, with GPS off and network on, it returns
     * true and the view starts.
     */
    private fun checkGpsEnable(mLocationManager: LocationManager): Boolean {
        val gpsEnabled: Boolean =
            mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled: Boolean =
            mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Its single button closes the activity,
     * so the screen cannot be used with both providers off.
     */
    private fun buildAlertMessageNoGps() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.openGps)
            .setCancelable(false)
            .setNegativeButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                dialog.cancel()
                finish()
            })
        val alert = builder.create()
        alert.show()

    }

    /**
     * The shared confirmation for back presses and finished navigation. Only the positive button
     * finishes the activity; cancel leaves everything as it was.
     */
    private fun exitNavigation() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(R.string.areUSureWantToFinish)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(
                R.string.exit
            ) { dialog, which -> finish() }
            .create().show()
    }

    /**
     * Sends latitude, longitude and the id held in FilterRoutesActivity, authorised with the
     * stored token. The request runs on the IO scheduler, and its result is handled on the main
     * thread.
     */
    private fun sendCurrentLocation(location: Location) {
        val requestLocation = RequestLocationModel(
            location.latitude,
            location.longitude, FilterRoutesActivity.id
        )
        RetrofitClient.getInstance()
            .SendCurrentLocation(
                TokenShared.getInstance(this).token, requestLocation
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseLocationModel> {

                // An upload error is only logged, and the next fix is sent as usual.
                override fun onError(e: Throwable) {
                    Log.d(TAG, "onNext: " + e.message)
                }

                // The server's response body is not read; only the fact that the upload succeeded
                // is logged.
                override fun onNext(t: ResponseLocationModel) {
                    Log.d(TAG, "onNext: send")
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * A nested class rather than an inner one, so it carries no hidden reference to the activity.
     * The weak reference lets the activity be collected even while the engine still holds this
     * callback.
     */
    private class LocationListeningCallback(activity: NavigationMapActivity) :
        LocationEngineCallback<LocationEngineResult> {
        private val activityWeakReference: WeakReference<NavigationMapActivity>

        /**
         * The LocationEngineCallback interface's method which fires when the device's location has changed.
         *
         * @param result the LocationEngineResult object which has the last known location within it.
         */
        override fun onSuccess(result: LocationEngineResult) {
            // A result may carry no location, in which case nothing is uploaded.
            val location: Location? = result.lastLocation
            if (location != null) {
                // Does nothing once the activity has been garbage-collected.
                activityWeakReference.get()?.sendCurrentLocation(location)
            }

        }

        /**
         * The LocationEngineCallback interface's method which fires when the device's location can't be captured
         *
         * @param exception the cause of the failure
         */
        override fun onFailure(exception: Exception) {
            // Failures are only logged, and updates keep arriving as the engine provides them.
            Log.d(TAG, "onFailure: " + exception.message)

        }

        init {
            activityWeakReference = WeakReference(activity)
        }
    }


}
