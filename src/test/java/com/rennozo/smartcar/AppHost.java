package com.rennozo.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Android's part, as Robolectric plays it: starts the app as the launcher would, and lets time
 * pass on the main thread.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the launcher activity of the manifest and waits out the logo screen.
     */
    public static FragmentActivity start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        wait(2300);
        return (FragmentActivity) controller.get();
    }

    /**
     * Lets real time pass for the app's timer threads, then runs what they posted.
     */
    public static void wait(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen on top: the last one added and not hidden.
     */
    public static Fragment top(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden() && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }
}
