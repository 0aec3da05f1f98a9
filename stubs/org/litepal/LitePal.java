/*
 * Stand-in for LitePal (org.litepal), which no registry serves: only what this app calls. The app
 * keeps no LitePal models, so initialising has nothing to set up.
 */
package org.litepal;

import android.content.Context;

public final class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
    }
}
