/*
 * Room data access for the routes_saved table: insert, update and delete by entity, clear the
 * whole table, and observe every row.
 */
package com.obbemex.inosnavigation.data.repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.obbemex.inosnavigation.data.model.RoutesSavedModel;

import java.util.List;

@Dao
public interface RoutesSavedDao {
    @Insert
    void insert(RoutesSavedModel routesSavedModel);

    @Update
    void update(RoutesSavedModel routesSavedModel);

    /**
     * Deletes the row whose primary key matches the entity's id; its other fields are not
     * compared.
     */
    @Delete
    void delete(RoutesSavedModel routesSavedModel);

    @Query("DELETE FROM routes_saved")
    void deleteAllRoutes();

    /**
     * The LiveData lets Room run the query off the main thread and send a new list, ordered by id,
     * whenever the table changes.
     */
    @Query("SELECT * FROM routes_saved ORDER BY id")
    LiveData<List<RoutesSavedModel>> getAllRoutes();
}
