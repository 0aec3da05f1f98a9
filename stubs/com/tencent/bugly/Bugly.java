/*
 * Plain stand-in for Bugly (com.tencent.bugly): the real one sends crash reports to a remote
 * service that these machines must not call. This one only logs that reporting is off.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "crash reporting is off in this build (app id " + appId + ")");
    }
}
