package com.mapbox.navigation.ui;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.navigation.ui.listeners.NavigationListener;

/**
 * Stand-in for the Mapbox Navigation UI's options of one guidance session.
 */
public class NavigationViewOptions {
    private final Builder builder;

    private NavigationViewOptions(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public DirectionsRoute directionsRoute() {
        return builder.directionsRoute;
    }

    public NavigationListener navigationListener() {
        return builder.navigationListener;
    }

    public static class Builder {
        private NavigationListener navigationListener;
        private DirectionsRoute directionsRoute;
        private boolean shouldSimulateRoute;
        private LocationEngine locationEngine;

        public Builder navigationListener(NavigationListener navigationListener) {
            this.navigationListener = navigationListener;
            return this;
        }

        public Builder directionsRoute(DirectionsRoute directionsRoute) {
            this.directionsRoute = directionsRoute;
            return this;
        }

        /**
         * This stub stores the flag, but nothing reads it, so no route is simulated, unlike the
         * Mapbox Navigation UI, which replays the route when it is set.
         */
        public Builder shouldSimulateRoute(boolean shouldSimulateRoute) {
            this.shouldSimulateRoute = shouldSimulateRoute;
            return this;
        }

        public Builder locationEngine(LocationEngine locationEngine) {
            this.locationEngine = locationEngine;
            return this;
        }

        public NavigationViewOptions build() {
            return new NavigationViewOptions(this);
        }
    }
}
