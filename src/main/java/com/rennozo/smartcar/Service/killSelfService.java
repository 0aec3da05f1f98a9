/*
 * Relaunches an app by package name after a delay, then stops itself. Both the delay and the
 * package name come from the start intent. The relaunch is posted to a Handler made when the
 * service is built.
 */
package com.rennozo.smartcar.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class killSelfService extends Service {
    private String packageName;
    private static long stopDelayed = 2 * 1000;//设置时长
    private Handler handler = new Handler();

    public killSelfService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra overwrites the static 2000 ms value on every start, and defaults to 500 ms
        // when absent. So the initial value is never the delay actually used.
        stopDelayed = intent.getLongExtra("Delayed", 500);
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(() -> {
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            stopSelf();
        }, stopDelayed);
        // Restarted after its process dies, the service gets its intent again, never a null one.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
