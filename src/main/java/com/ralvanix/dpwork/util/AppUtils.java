/*
 * Returns the package name of the application behind the given context.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
