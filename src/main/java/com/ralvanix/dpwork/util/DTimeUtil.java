package com.ralvanix.dpwork.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the UI thread after a delay; stop() drops every task not yet run.
 */
public class DTimeUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void run(long delayMillis, Runnable task) {
        handler.postDelayed(task, delayMillis);
    }

    public static void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
