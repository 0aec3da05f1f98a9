package com.ralvanix.dpwork.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's log, under its package name; a listener (the debug log window) sees every line too.
 */
public class Lag {

    private static String tag = "Lag";
    private static LogListener listener;

    public interface LogListener {
        void onLog(String line);
    }

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void i(String msg) {
        Log.i(tag, msg);
        post("I: " + msg);
    }

    public static void e(String msg) {
        Log.e(tag, msg);
        post("E: " + msg);
    }

    private static void post(String line) {
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.onLog(line);
        }
    }
}
