/*
 * Overrides hooks of DpWorkCore. initCore turns Bun's scan results and the system Bluetooth state
 * broadcast into EventBus events, then starts scanning through BunUtil. onDestroy releases both
 * before the base class tears down. Screens that subscribe to AddDeviceEvent and BlueOpenEvent get
 * device and adapter updates without touching the radio or the receiver themselves.
 */
package com.rennozo.smartcar;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.intelligence.blue.Bun;
import com.ralvanix.dpwork.DpWorkCore;
import com.ralvanix.dpwork.annotation.DpBluetooth;
import com.ralvanix.dpwork.annotation.DpPermission;
import com.ralvanix.dpwork.annotation.DpScreen;
import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.core.BunUtil;
import com.rennozo.smartcar.event.AddDeviceEvent;
import com.rennozo.smartcar.event.BlueOpenEvent;
import com.rennozo.smartcar.view.ToastLoactionDialogScreen;

import org.greenrobot.eventbus.EventBus;

/**
 * Launcher activity: hosts the screens, asks for location (which BLE scanning needs) and for
 * Bluetooth, and turns the radio's scan results and the adapter's state into events.
 */
@DpScreen(vertical = false)
@DpPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
@DpBluetooth
public class MainActivity extends DpWorkCore {

    private final BroadcastReceiver blueStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as ERROR. Like the turning-on and turning-off states, it posts
            // nothing, so only the two settled states reach subscribers.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post(new BlueOpenEvent(state == BluetoothAdapter.STATE_ON));
            }
        }
    };

    @Override
    protected void initCore() {
        // Each result carries the device's MAC and raw bytes; the bytes are passed on as a hex
        // string made by BlueSend.
        Bun.get().setOnScanListener((mac, data) ->
                EventBus.getDefault().post(new AddDeviceEvent(mac, BlueSend.bytesToHexString(data))));
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(blueStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        BunUtil.scan();
    }

    @Override
    protected void initBluetooth(boolean isOpen) {
        EventBus.getDefault().post(new BlueOpenEvent(isOpen));
    }

    /**
     * Without the location permission no car can be found: the notice says so, once.
     */
    @Override
    protected void permissionComplete(boolean isSuccess) {
        // isOpen stops repeated denials from stacking several notices.
        if (!isSuccess && !ToastLoactionDialogScreen.isOpen) {
            new ToastLoactionDialogScreen().open(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and the scan are released before super.onDestroy runs.
        unregisterReceiver(blueStateReceiver);
        BunUtil.stop();
        super.onDestroy();
    }
}
