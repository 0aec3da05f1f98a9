/*
 * One shared instance adds a text panel at the bottom of an activity's content frame. Once
 * startLogObserver runs, it becomes Lag's listener, appending each line on the UI thread and
 * showing only the newest thirty. init must come before startLogObserver, because the listener
 * captures the view and activity present at that moment.
 */
package com.ralvanix.dpwork.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Debug log window: the last lines written through Lag, shown in a see-through panel over the
 * activity's content.
 */
public class DeBugLogWindowsUtil {

    private static final int MAX_LINES = 30;
    private static DeBugLogWindowsUtil instance;

    private final LinkedList<String> lines = new LinkedList<>();
    private Activity activity;
    private TextView logView;

    public static DeBugLogWindowsUtil get() {
        if (instance == null) {
            instance = new DeBugLogWindowsUtil();
        }
        return instance;
    }

    public DeBugLogWindowsUtil init(Activity activity) {
        this.activity = activity;
        logView = new TextView(activity);
        logView.setTextColor(Color.GREEN);
        // ARGB colour: black at alpha 0x99, so the content behind the panel stays partly visible.
        logView.setBackgroundColor(0x99000000);
        logView.setTextSize(10);
        logView.setGravity(Gravity.BOTTOM);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(logView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    public void startLogObserver() {
        // Copied into locals so the listener keeps writing to this view even if a later init
        // points the fields at another activity.
        TextView view = logView;
        Activity host = activity;
        Lag.setListener(line -> host.runOnUiThread(() -> {
            lines.add(line);
            // With MAX_LINES at 30, the 31st line pushes out the oldest one.
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
            view.setText(TextUtils.join("\n", lines));
        }));
    }
}
