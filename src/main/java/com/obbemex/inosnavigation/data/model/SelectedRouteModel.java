package com.obbemex.inosnavigation.data.model;

/**
 * The API's answer to selecting a route: the route that is now selected.
 */
public class SelectedRouteModel {
    private String id;
    private String name;
}
