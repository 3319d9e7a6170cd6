package com.obbemex.inosnavigation.data.model.locationModel;

/**
 * A location fix sent to the API, with the id of the route being driven.
 */
public class RequestLocationModel {
    private final double latitude;
    private final double longitude;
    private final String id;

    public RequestLocationModel(double latitude, double longitude, String id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
    }
}
