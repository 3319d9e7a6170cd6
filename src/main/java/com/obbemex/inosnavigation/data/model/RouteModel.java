package com.obbemex.inosnavigation.data.model;

/**
 * One route of the route list, as the API sends it.
 */
public class RouteModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
