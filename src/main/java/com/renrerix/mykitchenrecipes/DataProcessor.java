/*
 * Reads and writes string, int and long values in one private SharedPreferences file named after
 * the app's package, so instances built from any Context of the app share the same values.
 */
package com.renrerix.mykitchenrecipes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, kept in one SharedPreferences file named after the package.
 */
public class DataProcessor {

    private final SharedPreferences preferences;

    public DataProcessor(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply queues the disk write, but later reads through this file already see the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
