package com.ralvanix.dpwork.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's SQLite database of the given name, creating it on first use.
 */
public class DBUtil {

    public static SQLiteDatabase capture(String name) {
        return ShPrefUtil.getContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }
}
