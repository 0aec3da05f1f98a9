/*
 * Robolectric tests of the scan flow. Car advertisements are queued on the shadow BLE scanner, and
 * the app's outgoing frames are read back from the shadow advertiser. The tests check the
 * Bluetooth and location notices in the scan dialog, which advertisements become rows, and pairing
 * by a row tap, which stores the ids and sends the pairing frame. They also check the location
 * notice after refused permissions, and the Bluetooth enable prompt reaching the open dialog.
 */
package com.rennozo.smartcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.core.BunUtil;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.view.ConnectScreen;
import com.rennozo.smartcar.view.MainScreen;
import com.rennozo.smartcar.view.ScanScreen;
import com.rennozo.smartcar.view.ToastLoactionDialogScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * MAC address used for the car advertisements.
     */
    private static final String CAR = "7F:B6:46:5B:BC:39";

    /**
     * An advertisement in the air; a car's answer holds four header bytes, a0 7b, the phone's
     * address bytes 2 to 5 and four id bytes. The radio reports it at its next scan.
     */
    private static void air(String mac, int... bytes) {
        // Each int is cast to a byte, which keeps its low 8 bits, so 0xa0 becomes -96. In standard
        // BLE layout the leading 0x0d is the length of the structure that follows and 0xff marks
        // it as manufacturer data, so a 14-byte record holds one 13-byte structure. The result is
        // queued with RSSI -40 and timestamp 0.
        byte[] record = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            record[i] = (byte) bytes[i];
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(record), -40, 0L));
    }

    private static byte[] sent() {
        // Returns the manufacturer data stored under id 0x25 in the last advertisement, or null if
        // none is stored under it.
        return AppHost.advertiser().getLastAdvertisingData().getManufacturerSpecificData().get(0x25);
    }

    private static void stateChanged(int state) {
        // The test sends ACTION_STATE_CHANGED itself so that the app's registered receivers see
        // the new state. idle then delivers the broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(state);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanDialogListsCarsAndPairs() throws Exception {
        FragmentActivity activity = AppHost.startReady();
        AppHost.tap(AppHost.top(activity).requireView().findViewById(R.id.scanTouch));
        ScanScreen scan = (ScanScreen) AppHost.top(activity);
        View dialog = scan.requireView();
        assertArrayEquals(BlueSend.get(BlueState.Scan), sent());
        // blueLin is the Bluetooth notice: it is hidden while the adapter is on and shown while it
        // is off.
        assertEquals(View.GONE, dialog.findViewById(R.id.blueLin).getVisibility());

        stateChanged(BluetoothAdapter.STATE_OFF);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.blueLin).getVisibility());
        stateChanged(BluetoothAdapter.STATE_ON);
        assertEquals(View.GONE, dialog.findViewById(R.id.blueLin).getVisibility());

        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // dingWeiLin is shown while the GPS provider is off and hidden again once it is on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dingWeiLin).getVisibility());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.dingWeiLin).getVisibility());

        // Only two of these five advertisements may become rows. The second line repeats the
        // first, and the third has 0x7c where the header expects 0x7b. The fourth has a nonzero
        // last address byte. The fifth comes from another MAC with id 0x77.
        air(CAR, 0x0d, 0xff, 0x01, 0x02, 0xa0, 0x7b, 0, 0, 0, 0, 0x11, 0x22, 0x33, 0x44);
        air(CAR, 0x0d, 0xff, 0x01, 0x02, 0xa0, 0x7b, 0, 0, 0, 0, 0x11, 0x22, 0x33, 0x44);
        air(CAR, 0x0d, 0xff, 0x01, 0x02, 0xa0, 0x7c, 0, 0, 0, 0, 0x55, 0x22, 0x33, 0x44);
        air(CAR, 0x0d, 0xff, 0x01, 0x02, 0xa0, 0x7b, 0, 0, 0, 1, 0x66, 0x22, 0x33, 0x44);
        air("11:22:33:44:55:66", 0x0d, 0xff, 0x01, 0x02, 0xa0, 0x7b, 0, 0, 0, 0, 0x77, 0x22, 0x33, 0x44);
        // The queued results are reported when scanning starts, and the 500 ms wait lets the app
        // handle them.
        BunUtil.scan();
        AppHost.wait(500);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // A RecyclerView only creates its child views during layout, so without measure and layout
        // getChildAt would return null. 800 by 400 gives room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 800, 400);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.scanDevice).getVisibility());
        // The radio reports the two cars in no set order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.deviceName)).getText().toString());
        }
        assertTrue(names.contains("77:22:33:44"));
        // Each row is named after its four id bytes, and the row is picked by name because of the
        // unordered results.
        View row = list.getChildAt(names.indexOf("11:22:33:44"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a row must store its ids, and calling DataBlueUtil.init again must leave the
        // same ids.
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33, 0x44}, DataBlueUtil.getAppDataBean().ids);
        DataBlueUtil.init();
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33, 0x44}, DataBlueUtil.getAppDataBean().ids);
        ConnectScreen connect = (ConnectScreen) AppHost.top(activity);
        // The connect screen must send the DuiMa frame carrying the same four id bytes.
        assertArrayEquals(BlueSend.get(BlueState.DuiMa, (byte) 0x11, (byte) 0x22, (byte) 0x33, (byte) 0x44), sent());
        // After 1.3 s pairing must be reported by toast and the connect screen closed. The
        // advertiser must then report no advertisement requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(activity.getString(R.string.str_duimawancheng), ShadowToast.getTextOfLatestToast());
        assertFalse(connect.isAdded());
        assertEquals(0, AppHost.advertiser().getAdvertisementRequestCount());

        dialog.findViewById(R.id.ourTouch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.top(activity) instanceof MainScreen);
    }

    @Test
    public void refusedPermissionsOpenTheLocationNoticeOnceAndBackClosesIt() throws Exception {
        // launch leaves the location permissions ungranted, and the test denies both requested
        // permissions.
        FragmentActivity activity = AppHost.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.top(activity) instanceof ToastLoactionDialogScreen);
        // ToastLoactionDialogScreen.isOpen is a static flag, which is still true after 2.3 s.
        AppHost.wait(2300);
        assertTrue(ToastLoactionDialogScreen.isOpen);

        // The first back press must only close the notice and show no dialog. Only the next back
        // press brings up the exit dialog.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ToastLoactionDialogScreen.isOpen);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppHost.top(activity) instanceof MainScreen);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bluetoothPromptAnswerReachesTheScanDialog() throws Exception {
        // With location already granted, start must skip the permission request and instead ask to
        // turn Bluetooth on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity activity = AppHost.start();
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        AppHost.tap(AppHost.top(activity).requireView().findViewById(R.id.scanTouch));
        View dialog = AppHost.top(activity).requireView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.blueLin).getVisibility());
        // The adapter is enabled before RESULT_OK is delivered, so the dialog that reacts to the
        // result finds Bluetooth on and hides blueLin.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(prompt, FragmentActivity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.blueLin).getVisibility());
    }
}
