/*
 * Keeps the driver across launches by turning it into one JSON string with Gson and parsing it
 * back on each read.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obbemex.inosnavigation.data.model.DriverModel;

/**
 * The logged-in driver, stored as JSON; getDriver is null while nobody is logged in.
 */
public class DriverShared {
    private final SharedPreferences preferences;

    private DriverShared(Context context) {
        preferences = context.getSharedPreferences("DriverShared", Context.MODE_PRIVATE);
    }

    public static DriverShared getInstance(Context context) {
        return new DriverShared(context);
    }

    public void saveDriver(DriverModel driverModel) {
        // Saving null stores the JSON text null, which reads back as null.
        preferences.edit().putString("driver", new Gson().toJson(driverModel)).apply();
    }

    public DriverModel getDriver() {
        // With no stored entry, fromJson receives null and returns null, so callers must check the
        // result before using the driver.
        return new Gson().fromJson(preferences.getString("driver", null), DriverModel.class);
    }

    public void deleteDriver() {
        // Removes only the driver entry; the token, the avatar and the other settings are in other
        // files and stay as they are.
        preferences.edit().remove("driver").apply();
    }
}
