package com.obbemex.inosnavigation.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A route the driver saved, kept in the Room table routes_saved.
 */
@Entity(tableName = "routes_saved")
public class RoutesSavedModel {
    /**
     * Left at 0 before insert so that Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String routesUrl;

    public RoutesSavedModel(String routesUrl) {
        this.routesUrl = routesUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * Room sets the key through this when it reads rows; update and delete find their row by this
     * id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getRoutesUrl() {
        return routesUrl;
    }
}
