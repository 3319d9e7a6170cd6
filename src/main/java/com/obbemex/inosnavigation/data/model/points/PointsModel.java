/*
 * Holds a route's coordinates as Gson parses them from the points call, plus a second point type
 * built in code. Coordinate is only read from JSON, while Points is Serializable, so it can be put
 * into a Bundle or an Intent extra.
 */
package com.obbemex.inosnavigation.data.model.points;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A route's points as the API sends them, and the points the map screens pass on.
 */
public class PointsModel {
    /**
     * Stays null if the JSON has no coordinates field.
     */
    private List<Coordinate> coordinates;

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    public static class Coordinate {
        /**
         * The JSON keys are lat and lng: {"lat":1.5,"lng":2.0} gives latitude 1.5 and longitude
         * 2.0.
         */
        @SerializedName("lat")
        private double latitude;
        @SerializedName("lng")
        private double longitude;

        public double get_lat() {
            return latitude;
        }

        public double get_long() {
            return longitude;
        }
    }

    /**
     * Public fields plus getters; Serializable lets it be passed between screens in a Bundle.
     */
    public static class Points implements Serializable {
        public double latitude;
        public double longitude;

        public Points(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
