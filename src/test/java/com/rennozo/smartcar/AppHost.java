package com.rennozo.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Android's part, as Robolectric plays it: starts the app as the launcher would, and lets time
 * pass on the main thread.
 */
public final class AppHost {

    private static ActivityController<? extends Activity> last;

    private AppHost() {
    }

    /**
     * Starts the launcher activity of the manifest and waits out the logo screen.
     */
    public static FragmentActivity start() throws Exception {
        FragmentActivity activity = launch();
        wait(2300);
        return activity;
    }

    /**
     * Starts the launcher activity of the manifest, with the logo screen showing.
     */
    public static FragmentActivity launch() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stop();
        last = Robolectric.buildActivity(cls, intent).setup();
        return (FragmentActivity) last.get();
    }

    /**
     * Closes the activity that start() opened, so that its screens leave the EventBus and its
     * scanning stops before the next test.
     */
    public static void stop() {
        if (last != null && !last.get().isDestroyed()) {
            last.pause().stop().destroy();
        }
        last = null;
    }

    /**
     * The lifecycle of the activity that start() opened, as the system drives it.
     */
    public static ActivityController<? extends Activity> controller() {
        return last;
    }

    /**
     * Starts the app with location allowed and Bluetooth on, as on a phone ready to drive.
     */
    public static FragmentActivity startReady() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return start();
    }

    /**
     * A finger on the view at (x, y), with the given action.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses and releases the view in its middle.
     */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * Lets real time pass for the app's timer threads, then runs what they posted.
     */
    public static void wait(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The radio's advertiser, as Robolectric plays it.
     */
    public static ShadowBluetoothLeAdvertiser advertiser() {
        return Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
    }

    /**
     * The resource that the image view shows.
     */
    public static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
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
