/*
 * Room database holding the single routes_saved entity, built once per process and shared through
 * getInstance.
 */
package com.obbemex.inosnavigation.data.repository;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obbemex.inosnavigation.data.model.RoutesSavedModel;

/**
 * No migrations are given, so changing the entity needs a new version and a migration, or Room
 * cannot open an existing file.
 */
@Database(entities = {RoutesSavedModel.class}, version = 1, exportSchema = false)
public abstract class RoutesSavedDatabase extends RoomDatabase {
    private static RoutesSavedDatabase instance;

    public abstract RoutesSavedDao routesSavedDao();

    public static synchronized RoutesSavedDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity;
            // synchronized keeps two threads from building two databases.
            instance = Room.databaseBuilder(context.getApplicationContext(), RoutesSavedDatabase.class,
                    "routes_saved_database").build();
        }
        return instance;
    }
}
