/*
 * Robolectric tests that drive the main screen through AppHost and then check views, the
 * background music player and dialogs. Picking a car changes the images and starts looping music,
 * which pausing drops and resuming restarts. The about dialog switches the language and restarts
 * the app through killSelfService, and back asks before leaving. Several singletons outlive a
 * test, so tearDown calls AppHost.stop after each one.
 */
package com.rennozo.smartcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.rennozo.smartcar.Service.killSelfService;
import com.rennozo.smartcar.util.MusicUtil;
import com.rennozo.smartcar.view.AboutScreen;
import com.rennozo.smartcar.view.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Reads the private mediaPlayerBg field of the MusicUtil instance through reflection and
     * returns whatever it holds, so null after a pause. Renaming that field makes every caller
     * throw NoSuchFieldException.
     */
    private static MediaPlayer bgPlayer() throws Exception {
        Field field = MusicUtil.class.getDeclaredField("mediaPlayerBg");
        field.setAccessible(true);
        return (MediaPlayer) field.get(MusicUtil.get());
    }

    @Test
    public void carPickMusicAndMovingBackground() throws Exception {
        FragmentActivity activity = AppHost.startReady();
        View main = AppHost.top(activity).requireView();
        ImageView car1 = main.findViewById(R.id.car1Bg);
        ImageView car2 = main.findViewById(R.id.car2Bg);
        // At startup car 1 is the selected one.
        assertEquals(R.mipmap.nav_car01_selected, AppHost.imageRes(car1));

        car2.performClick();
        assertEquals(R.mipmap.nav_car01, AppHost.imageRes(car1));
        assertEquals(R.mipmap.nav_car02_selected, AppHost.imageRes(car2));
        assertEquals(R.mipmap.car02, AppHost.imageRes(main.findViewById(R.id.carView)));

        // After the pick, the background player must both play and loop.
        assertTrue(bgPlayer().isPlaying());
        assertTrue(bgPlayer().isLooping());
        MainScreen screen = (MainScreen) AppHost.top(activity);
        screen.onPause();
        // Pausing the screen must release the player and clear the field, not just pause it.
        assertNull(bgPlayer());
        screen.onResume();
        assertTrue(bgPlayer().isPlaying());

        View bg = main.findViewById(R.id.bgImg);
        // idleFor moves the main looper's clock on two seconds and runs the posts due in that
        // time. A scroll offset above zero shows that the background has started moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bg.getScrollX() > 0);
    }

    @Test
    public void aboutDialogSwitchesLanguageAndRestarts() throws Exception {
        FragmentActivity activity = AppHost.startReady();
        AppHost.tap(AppHost.top(activity).requireView().findViewById(R.id.aboutTouch));
        Fragment about = AppHost.top(activity);
        assertTrue(about instanceof AboutScreen);
        View dialog = about.requireView();
        // The version line must read exactly "1.0.0".
        assertEquals("1.0.0", ((TextView) dialog.findViewById(R.id.numText)).getText().toString());
        // peopleTouch must show the about panel and keep the language panel hidden. langTouch then
        // switches to the language panel.
        dialog.findViewById(R.id.peopleTouch).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.aboutLin).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.langLin).getVisibility());
        dialog.findViewById(R.id.langTouch).performClick();
        // Before the switch touchChi2 is visible. After the restart with Chinese chosen, touchChi1
        // is visible and touchChi2 gone, so these two mark the selected language.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.touchChi2).getVisibility());

        dialog.findViewById(R.id.touchChi1Touch).performClick();
        dialog.findViewById(R.id.touchOk).performClick();
        // Half a second lets the posted dismiss and finish steps run before the dialog and
        // activity are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(about.isAdded());
        // The choice is kept in the MultiLanguageUtil singleton, and the next start reads its
        // strings in Chinese from it.
        assertEquals(MultiLanguageUtil.LANGUAGE_CHINESE, MultiLanguageUtil.getInstance().getLanguageType());
        assertTrue(activity.isFinishing());

        // Robolectric records a started service but does not run it, so the test builds and starts
        // killSelfService itself from the recorded intent.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(killSelfService.class.getName(), restart.getComponent().getClassName());
        killSelfService service = Robolectric.buildService(killSelfService.class, restart).create().get();
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(restart, 0, 1));
        // Two seconds is enough for the service's delayed launch of MainActivity to come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent launch = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The second start must resolve string resources in Chinese.
        FragmentActivity again = AppHost.startReady();
        assertEquals("确定退出吗？", again.getString(R.string.str_quedingtuichu));
        AppHost.tap(AppHost.top(again).requireView().findViewById(R.id.aboutTouch));
        View dialogAgain = AppHost.top(again).requireView();
        assertEquals(View.VISIBLE, dialogAgain.findViewById(R.id.touchChi1).getVisibility());
        assertEquals(View.GONE, dialogAgain.findViewById(R.id.touchChi2).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        FragmentActivity activity = AppHost.startReady();
        activity.onBackPressed();
        // idle runs the posted work so the confirm dialog is actually shown before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), activity.getString(R.string.str_quedingtuichu)));
        // The buttons are found by their label text. Cancel must close the dialog and leave the
        // activity running.
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.str_quxiao)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press builds a fresh dialog, which getLatestDialog returns. Confirming it
        // must finish the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.str_queding)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search for the first TextView, and so also any Button, whose text equals the
     * given string. It checks a view before its children and children in index order, and returns
     * null when nothing matches. For example, a dialog holding a message and two buttons yields
     * the first button whose label matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
