/*
 * Stand-in for LitePal (org.litepal), which no registry serves: only what this app calls. The app
 * keeps no LitePal models, so initialising holds the context and nothing more.
 */
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
