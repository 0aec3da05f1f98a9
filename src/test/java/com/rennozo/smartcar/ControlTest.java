/*
 * End-to-end Robolectric tests that drive the car-control screens. The app starts with location
 * granted and Bluetooth on, then a screen is opened by tapping, and touches or simulated tilts are
 * fed in. After each input, the last advertised payload must equal the STATE frame BlueSend builds
 * for the expected direction, throttle, gear, brake and sway. The tests also check what happens on
 * leaving a screen and during pause and resume. AppHost keeps the started activity in shared
 * static state, so tearDown closes it after every test.
 */
package com.rennozo.smartcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.intelligence.blue.Bun;
import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.view.GravityScreen;
import com.rennozo.smartcar.view.MainScreen;
import com.rennozo.smartcar.view.OperationScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {

    /**
     * Destroying the activity takes its screens off the EventBus and stops scanning before the
     * next test.
     */
    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * The STATE frame on the air must be the one BlueSend builds for this state.
     */
    private static void assertSent(int direction, int throttle, int gear, int brake, int sway) {
        // Reads the payload under manufacturer id 0x25. If the frame went out under another id,
        // this is null and the comparison fails.
        byte[] sent = AppHost.advertiser().getLastAdvertisingData().getManufacturerSpecificData().get(0x25);
        // Building the expected bytes with BlueSend keeps the test independent of the frame
        // layout. The argument order is direction, throttle, gear, brake, sway.
        assertArrayEquals(BlueSend.get(BlueState.STATE, (byte) direction, (byte) throttle, (byte) gear, (byte) brake, (byte) sway), sent);
    }

    @Test
    public void wheelScreenDrivesTheCar() throws Exception {
        FragmentActivity activity = AppHost.startReady();
        View main = AppHost.top(activity).requireView();
        // The test expects the blue drive background after choosing car2Bg.
        main.findViewById(R.id.car2Bg).performClick();
        AppHost.tap(main.findViewById(R.id.kongZhiScreen));
        OperationScreen screen = (OperationScreen) AppHost.top(activity);
        View view = screen.requireView();
        assertEquals(R.mipmap.drive_blue_bg, AppHost.imageRes(view.findViewById(R.id.bgImg)));

        View forward = view.findViewById(R.id.jiaSuTouch);
        // Pressing forward sets throttle 1; gear 3 is the starting gear in every frame here.
        AppHost.touch(forward, MotionEvent.ACTION_DOWN, 5, 5);
        assertSent(0, 1, 3, 0, 0);
        AppHost.touch(forward, MotionEvent.ACTION_UP, 5, 5);
        assertSent(0, 0, 3, 0, 0);
        // After the sender stops and 400 ms pass, the advertiser must have had one start request
        // and still carry the released frame.
        Bun.get().stopDataSend();
        AppHost.wait(400);
        assertEquals(1, AppHost.advertiser().getAdvertisementRequestCount());
        assertSent(0, 0, 3, 0, 0);

        View backward = view.findViewById(R.id.jianSuTouch);
        AppHost.touch(backward, MotionEvent.ACTION_DOWN, 5, 5);
        assertSent(0, 2, 3, 0, 0);
        AppHost.touch(backward, MotionEvent.ACTION_UP, 5, 5);
        View brake = view.findViewById(R.id.shaCheTouch);
        AppHost.touch(brake, MotionEvent.ACTION_DOWN, 5, 5);
        assertSent(0, 0, 3, 1, 0);
        AppHost.touch(brake, MotionEvent.ACTION_UP, 5, 5);
        assertSent(0, 0, 3, 0, 0);
        View sway = view.findViewById(R.id.muMaTouch);
        AppHost.touch(sway, MotionEvent.ACTION_DOWN, 5, 5);
        assertSent(0, 0, 3, 0, 1);
        AppHost.touch(sway, MotionEvent.ACTION_UP, 5, 5);

        View wheelArea = view.findViewById(R.id.wheelView2);
        // Moves are measured from the wheel's centre. Moving 30 px right gives direction 2 and
        // about 30°, moving 30 px left gives direction 1 and about -30°, and releasing sends
        // direction 0.
        float cx = wheelArea.getWidth() / 2f;
        float cy = wheelArea.getHeight() / 2f;
        AppHost.touch(wheelArea, MotionEvent.ACTION_DOWN, cx, cy);
        AppHost.touch(wheelArea, MotionEvent.ACTION_MOVE, cx + 30, cy);
        assertSent(2, 0, 3, 0, 0);
        assertEquals(30f, view.findViewById(R.id.wheelView).getRotation(), 1f);
        AppHost.touch(wheelArea, MotionEvent.ACTION_MOVE, cx - 30, cy);
        assertSent(1, 0, 3, 0, 0);
        assertEquals(-30f, view.findViewById(R.id.wheelView).getRotation(), 1f);
        AppHost.touch(wheelArea, MotionEvent.ACTION_UP, cx, cy);
        assertSent(0, 0, 3, 0, 0);

        // The gear-2 button sends gear 4, shows "2", and stores 4. DataBlueUtil.init() reloads the
        // stored data, so the check reads the persisted value.
        view.findViewById(R.id.gearImg2).performClick();
        assertSent(0, 0, 4, 0, 0);
        assertEquals("2", ((TextView) view.findViewById(R.id.gearText)).getText().toString());
        assertEquals(R.mipmap.speed_02_selected, AppHost.imageRes(view.findViewById(R.id.gearImg2)));
        DataBlueUtil.init();
        assertEquals(4, DataBlueUtil.getAppDataBean().dang);

        ImageView music = view.findViewById(R.id.musicTouch);
        music.performClick();
        assertEquals(R.mipmap.bg_music_speaker_checked, AppHost.imageRes(music));
        ImageView click = view.findViewById(R.id.clickTouch);
        click.performClick();
        assertEquals(R.mipmap.system_music_speaker_checked, AppHost.imageRes(click));

        // Scanning is off while the control screen is showing. After going back, scanning is
        // expected to restart within 300 ms.
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        assertTrue(scanner.getScanCallbacks().isEmpty());
        AppHost.tap(view.findViewById(R.id.backTouch));
        assertFalse(screen.isAdded());
        assertTrue(AppHost.top(activity) instanceof MainScreen);
        AppHost.wait(300);
        assertFalse(scanner.getScanCallbacks().isEmpty());
    }

    @Test
    public void tiltScreenSteersAndDrivesFromTheSensors() throws Exception {
        // The sensors are added before the app starts, so the tilt screen finds them when it
        // registers its listeners.
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(accelerometer);
        shadowSensors.addSensor(magnetic);

        FragmentActivity activity = AppHost.startReady();
        AppHost.tap(AppHost.top(activity).requireView().findViewById(R.id.ganYingScreen));
        GravityScreen screen = (GravityScreen) AppHost.top(activity);
        View view = screen.requireView();
        // Allows time for the GIF background to be set and shown.
        AppHost.wait(900);
        assertTrue(((ImageView) view.findViewById(R.id.bgImgAnim1)).getDrawable() instanceof GifDrawable);
        assertEquals(View.VISIBLE, view.findViewById(R.id.bgImgAnim1).getVisibility());

        // Tilting to (-1, -3, 9.3) gives direction 1, throttle 1 and a wheel turned past -10°.
        // Level (0, 0, 9.8) is neutral, and (9.5, 0, 2) gives throttle 2. Each tilt returns to
        // level before the next input.
        tilt(shadowSensors, magnetic, accelerometer, -1f, -3f, 9.3f);
        assertSent(1, 1, 3, 0, 0);
        assertTrue(view.findViewById(R.id.wheelView).getRotation() < -10);
        tilt(shadowSensors, magnetic, accelerometer, 0f, 0f, 9.8f);
        assertSent(0, 0, 3, 0, 0);
        tilt(shadowSensors, magnetic, accelerometer, 9.5f, 0f, 2f);
        assertSent(0, 2, 3, 0, 0);
        tilt(shadowSensors, magnetic, accelerometer, 0f, 0f, 9.8f);

        View brake = view.findViewById(R.id.shaCheTouch);
        AppHost.touch(brake, MotionEvent.ACTION_DOWN, 5, 5);
        assertSent(0, 0, 3, 1, 0);
        AppHost.touch(brake, MotionEvent.ACTION_UP, 5, 5);
        assertSent(0, 0, 3, 0, 0);

        // Listeners are expected to be gone 700 ms after the last pause and back 1000 ms after
        // resume.
        AppHost.controller().pause().resume().pause();
        AppHost.wait(700);
        assertTrue(shadowSensors.getListeners().isEmpty());
        AppHost.controller().resume();
        AppHost.wait(1000);
        assertFalse(shadowSensors.getListeners().isEmpty());

        AppHost.tap(view.findViewById(R.id.backTouch));
        assertFalse(screen.isAdded());
        // Leaving the screen must unregister its sensor listeners.
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    /**
     * Sends a fixed magnetic reading and then the given accelerometer reading, spaced 60 ms apart
     * in real time. Idling then runs what the handlers posted.
     */
    private static void tilt(ShadowSensorManager sensors, Sensor magnetic, Sensor accelerometer, float x, float y, float z) throws Exception {
        Thread.sleep(60);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{0f, 20f, -40f}).build());
        Thread.sleep(60);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
