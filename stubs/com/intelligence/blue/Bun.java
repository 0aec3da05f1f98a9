/*
 * Plain stand-in for the car's radio library (com.intelligence): only what this app calls,
 * written for it over Android's own BLE classes. A frame goes out as the manufacturer data of a
 * BLE advertisement, with the port as its id; scanning hands each advertisement to the listener.
 */
package com.intelligence.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.intelligence.bluedata.BlueListenData;
import com.intelligence.bluedata.BlueSendData;

import java.util.Arrays;

public class Bun {

    /**
     * How long an automatic send lasts before the radio stops it.
     */
    private static final int AUTO_TIME = 1000;

    private static Bun bun;

    private AdvertiseCallback sendCallback;
    private boolean extSend;
    private ScanCallback scanCallback;
    private OnScanListener onScanListener;

    public static synchronized Bun get() {
        if (bun == null) {
            bun = new Bun();
        }
        return bun;
    }

    public interface OnScanListener {
        void onScan(String mac, byte[] data);
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    /**
     * Sends the frame for a short while; the radio stops it by itself.
     */
    public void startAutoDataSendDiy(BlueSendData data) {
        advertise(data, AdvertiseSettings.ADVERTISE_MODE_BALANCED, AUTO_TIME, false);
    }

    /**
     * Sends the frame until stopDataSendExt or stopDataSend.
     */
    public void startDataSendExtDiy(BlueSendData data) {
        advertise(data, AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY, 0, true);
    }

    /**
     * Sends the frame as often as the radio can, until stopDataSend.
     */
    public void startDataFastSendDiy(BlueSendData data) {
        advertise(data, AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY, 0, false);
    }

    /**
     * Stops whatever frame is being sent.
     */
    public synchronized void stopDataSend() {
        BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        if (sendCallback != null && advertiser != null) {
            advertiser.stopAdvertising(sendCallback);
        }
        sendCallback = null;
        extSend = false;
    }

    /**
     * Stops the frame only when it was sent with startDataSendExtDiy.
     */
    public synchronized void stopDataSendExt() {
        if (extSend) {
            stopDataSend();
        }
    }

    /**
     * A new frame replaces the one being sent.
     */
    private synchronized void advertise(BlueSendData data, int mode, int timeout, boolean ext) {
        stopDataSend();
        BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        if (advertiser == null) {
            throw new IllegalStateException("Bluetooth is off");
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(mode)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .setTimeout(timeout)
                .build();
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(data.post & 0xff, data.data)
                .build();
        sendCallback = new AdvertiseCallback() {
        };
        extSend = ext;
        advertiser.startAdvertising(settings, advertiseData, sendCallback);
    }

    /**
     * Scans until stopDataScan; a new scan replaces the running one.
     */
    public synchronized void startDataScan(BlueListenData data) {
        stopDataScan();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("Bluetooth is off");
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                OnScanListener listener = onScanListener;
                if (listener != null && result.getScanRecord() != null) {
                    byte[] bytes = result.getScanRecord().getBytes();
                    listener.onScan(result.getDevice().getAddress(), Arrays.copyOf(bytes, Math.min(data.count, bytes.length)));
                }
            }
        };
        scanner.startScan(scanCallback);
    }

    public synchronized void stopDataScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }
}
