/*
 * Robolectric tests for activities built on DpWorkCore and DpLogoScreen. Class annotations on the
 * test subclasses set the window flags, the orientation, the first fragment, a permission request
 * followed by a Bluetooth prompt, and a debug log overlay. Results flow back through the
 * overridden callbacks. Every test that starts FeatureActivity goes through start(), which runs
 * the main looper so posted work has happened before asserting. The tests also cover floating
 * views added to the window manager or to the content frame, and a logo screen that finishes
 * itself when it is not the task root.
 */
package com.ralvanix.dpwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvanix.dpwork.annotation.DpBluetooth;
import com.ralvanix.dpwork.annotation.DpDebug;
import com.ralvanix.dpwork.annotation.DpFullScreen;
import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.annotation.DpPermission;
import com.ralvanix.dpwork.annotation.DpScreen;
import com.ralvanix.dpwork.annotation.DpStatus;
import com.ralvanix.dpwork.util.Lag;
import com.rennozo.smartcar.view.LogoScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What an activity or logo screen declares on the framework, declared as an app would.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreFeaturesTest {

    /**
     * The tests expect immersive hide-navigation flags, landscape orientation, a CAMERA permission
     * request on start, and a Bluetooth enable prompt only after the permission is granted. They
     * also expect Lag output to appear in the content frame.
     */
    @DpFullScreen
    @DpScreen(vertical = false)
    @DpPermission({Manifest.permission.CAMERA})
    @DpBluetooth
    @DpDebug
    public static class FeatureActivity extends DpWorkCore {
        // Boxed on purpose: null means the callback never ran, which is a different outcome from
        // false.
        Boolean permissions;
        Boolean bluetooth;

        @Override
        protected void permissionComplete(boolean isSuccess) {
            permissions = isSuccess;
        }

        @Override
        protected void initBluetooth(boolean isOpen) {
            bluetooth = isOpen;
        }
    }

    /**
     * The logo screen used to test the black-font status flag and the task-root rule.
     */
    @DpLayout(com.rennozo.smartcar.R.layout.logo_screen)
    @DpStatus(blackFont = true)
    public static class Logo extends DpLogoScreen {
        @Override
        protected void initView() {
        }
    }

    /**
     * setup() runs create through resume. Idling then runs work posted to the main thread, such as
     * the permission request and the fragment commit.
     */
    private static FeatureActivity start() {
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only CAMERA is requested, so a one-element results array matches the request. Idling
     * delivers any follow-up the answer posts.
     */
    private static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void annotationsShapeTheActivity() {
        FeatureActivity activity = start();
        int flags = activity.getWindow().getAttributes().systemUiVisibility;
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE, flags);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The first screen placed in fl_container is expected to be the LogoScreen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.rennozo.smartcar.R.id.fl_container) instanceof LogoScreen);

        // The log line is posted, so the looper must idle before the overlay shows it as the last
        // child of the content frame.
        Lag.i("wheel left");
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout content = activity.findViewById(android.R.id.content);
        TextView log = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(log.getText().toString().endsWith("I: wheel left"));
    }

    @Test
    public void grantedPermissionsAskForBluetoothAndPassTheAnswer() {
        FeatureActivity activity = start();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(Boolean.TRUE, activity.permissions);
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.getAction());
        // The prompt uses request code 1024. The bluetooth callback stays null until the prompt's
        // result returns, and a cancelled result maps to false.
        assertEquals(1024, prompt.requestCode);
        assertNull(activity.bluetooth);
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Boolean.FALSE, activity.bluetooth);
    }

    @Test
    public void refusedPermissionsSkipBluetooth() {
        FeatureActivity activity = start();
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(Boolean.FALSE, activity.permissions);
        // After a denial, the last activity started for a result must not be the Bluetooth prompt.
        Intent last = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertFalse(BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(last.getAction()));
        assertNull(activity.bluetooth);
    }

    @Test
    public void grantedBeforeWithBluetoothOnGoesStraightOn() {
        // With the permission already held and the adapter enabled, start alone must report true
        // twice and start no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FeatureActivity activity = start();
        assertEquals(Boolean.TRUE, activity.permissions);
        assertEquals(Boolean.TRUE, activity.bluetooth);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void floatWindowsAndToucher() {
        FeatureActivity activity = start();
        // The toucher is added to the window manager, not the content frame, so it is checked
        // there.
        View toucher = activity.createView(com.rennozo.smartcar.R.layout.scan_item_layout);
        activity.createToucher(toucher);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(toucher));
        activity.removeToucher(toucher);
        assertFalse(windows.getViews().contains(toucher));

        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        View first = new View(activity);
        View second = new View(activity);
        View own = new View(activity);
        // The test expects removeAllFloatWindow to remove only the untagged second view, return 1,
        // and leave this tagged view in place.
        own.setTag("mine");
        activity.addFloatWindow(first);
        activity.addFloatWindow(second);
        activity.addFloatWindow(own);
        activity.removeFloatWindow(first);
        assertEquals(before + 2, content.getChildCount());
        assertEquals(1, activity.removeAllFloatWindow());
        assertEquals(before + 1, content.getChildCount());
        assertEquals(own, content.getChildAt(before));
    }

    @Test
    public void logoScreenShowsItsLayoutOnlyAsTaskRoot() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        // Set from @DpStatus(blackFont = true).
        assertTrue(logo.isBlackFont);
        // The first child of the layout's root is expected to show the app name.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(logo.getString(com.rennozo.smartcar.R.string.app_name), title.getText().toString());

        // A second instance that is not task root is expected to finish in onCreate without
        // setting any content.
        ActivityController<Logo> copy = Robolectric.buildActivity(Logo.class, new Intent());
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
        assertEquals(0, ((ViewGroup) copy.get().findViewById(android.R.id.content)).getChildCount());
    }
}
