/*
 * Rewrites DisplayMetrics so that layouts measured in dp span exactly designWidth across the
 * screen's pixel width. setDensity changes the application's metrics at once. It also hooks
 * activity creation so that each new activity's own Resources get the same values. The other
 * lifecycle callbacks do nothing.
 */
package com.ralvanix.dpwork.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen-width adaptation: the density is set so that the screen is designWidth dp wide, in the
 * application and in every activity it creates; text scales with the user's font size.
 */
public class Density {

    public static void setDensity(Application application, float designWidth) {
        apply(application.getResources().getDisplayMetrics(), designWidth);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity.getResources().getDisplayMetrics(), designWidth);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void apply(DisplayMetrics metrics, float designWidth) {
        // This is the user's font scale, kept so that sp text still follows the system font size
        // after density changes.
        float fontScale = metrics.scaledDensity / metrics.density;
        // For example, a screen 1080 px wide with designWidth 360 gives density 3.0. If
        // scaledDensity was 3.3 at density 2.75, fontScale is 1.2, so scaledDensity becomes 3.6
        // and densityDpi becomes 3.0 × 160 = 480.
        metrics.density = metrics.widthPixels / designWidth;
        metrics.scaledDensity = metrics.density * fontScale;
        metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
