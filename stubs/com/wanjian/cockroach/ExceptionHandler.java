/*
 * Stand-in for Cockroach (com.wanjian.cockroach), which no registry serves: only what this app
 * calls, written for it.
 */
package com.wanjian.cockroach;

/**
 * Told of each exception that Cockroach catches.
 */
public abstract class ExceptionHandler {

    /**
     * An exception that reached the top of a thread other than the main one.
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * An exception caught and survived on the main thread.
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /**
     * The main thread died: the screen may stay black.
     */
    protected abstract void onMayBeBlackScreen(Throwable e);

    /**
     * Called when Cockroach starts guarding the main thread.
     */
    protected abstract void onEnterSafeMode();
}
