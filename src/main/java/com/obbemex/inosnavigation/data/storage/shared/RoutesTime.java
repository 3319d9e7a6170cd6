/*
 * Stores a list of route times by turning the whole list into JSON with Gson under one key.
 * Nothing updates a single entry, so changing one means reading the list, editing it and saving
 * all of it again.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * When each route chunk was last opened, as a JSON list; getList is null until the first setList.
 */
public class RoutesTime {
    private final SharedPreferences preferences;

    private RoutesTime(Context context) {
        preferences = context.getSharedPreferences("RoutesTime", Context.MODE_PRIVATE);
    }

    public static RoutesTime getInstance(Context context) {
        return new RoutesTime(context);
    }

    public List<Time> getList() {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Time objects
        // rather than plain maps.
        return new Gson().fromJson(preferences.getString("list", null), new TypeToken<List<Time>>() {
        }.getType());
    }

    /**
     * Replaces the whole stored list; an empty list is saved as [] and reads back empty, not null.
     */
    public void setList(List<Time> list) {
        preferences.edit().putString("list", new Gson().toJson(list)).apply();
    }

    public static class Time {
        private final String id;
        /**
         * Stored as given; nothing here sets or converts its unit.
         */
        private final long date;

        public Time(String id, long date) {
            this.id = id;
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public long getDate() {
            return date;
        }
    }
}
