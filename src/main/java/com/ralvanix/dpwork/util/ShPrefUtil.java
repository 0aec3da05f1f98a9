/*
 * Static wrapper over one private SharedPreferences file. init must run first, because every other
 * method uses the fields it sets.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, kept in one file that outlives a restart.
 */
public class ShPrefUtil {

    private static Context context;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is kept so that this static field holds no activity; DBUtil
        // opens its databases through it.
        ShPrefUtil.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("dpwork", Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // commit writes to disk before returning; its success result is not checked.
        preferences.edit().putInt(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
