/*
 * Stand-in for Cockroach (com.wanjian.cockroach), which no registry serves: only what this app
 * calls, written for it. This plain version reports uncaught exceptions to the handler and keeps
 * no looper alive after one.
 */
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Looper;

public final class Cockroach {

    private Cockroach() {
    }

    /**
     * Becomes the default handler for uncaught exceptions: a background thread's exception goes
     * to onUncaughtExceptionHappened, the main thread's to onMayBeBlackScreen.
     */
    public static void install(Context context, ExceptionHandler handler) {
        handler.onEnterSafeMode();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread == Looper.getMainLooper().getThread()) {
                handler.onMayBeBlackScreen(throwable);
            } else {
                handler.onUncaughtExceptionHappened(thread, throwable);
            }
        });
    }
}
