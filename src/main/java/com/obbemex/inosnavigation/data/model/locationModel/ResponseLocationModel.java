package com.obbemex.inosnavigation.data.model.locationModel;

/**
 * The API's answer to a location upload: the fix it stored.
 */
public class ResponseLocationModel {
    private double latitude;
    private double longitude;
    private String id;
}
