/*
 * Shows a dialog listing devices found in a Bluetooth scan and lets the user pick one to connect
 * to. init builds the list and its adapter, starts the scan through BlueSend, and sets the
 * Bluetooth and GPS banners. Scan results arrive as AddDeviceEvent; addDevice filters them,
 * haveInList removes duplicates, and new ones go into blueDeviceList, which the adapter reads. A
 * content observer registered in onStart and removed in onStop keeps the GPS banner in step with
 * the location setting, and BlueOpenEvent does the same for the Bluetooth banner. Tapping a row
 * saves that device's four id bytes and opens ConnectScreen.
 */
package com.rennozo.smartcar.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.util.Lag;
import com.intelligence.blue.Bun;
import com.prohua.universal.UniversalAdapter;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TDialogScreen;
import com.rennozo.smartcar.bean.BlueDevice;
import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.event.AddDeviceEvent;
import com.rennozo.smartcar.event.BlueOpenEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DpLayout(R.layout.scan_screen)
public class ScanScreen extends TDialogScreen {
    @BindView(R.id.ourTouch)
    LinearLayout ourTouch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scanDevice)
    TextView scanDevice;
    @BindView(R.id.blueLin)
    LinearLayout blueLin;
    @BindView(R.id.dingWeiLin)
    LinearLayout dingWeiLin;


    /**
     * Shared with the adapter, so adding an entry and calling notifyDataSetChanged is how a new
     * row appears. Each entry is unique by its four id pairs.
     */
    private List<BlueDevice> blueDeviceList = new ArrayList<>();
    private UniversalAdapter universalAdapter;

    @Override
    public void init() {
        // Stored for both GPS checks, the one in init and the one in mGpsMonitor. requireNonNull
        // throws if the dialog isn't attached to an activity.
        mLocationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
        ourTouch.setOnClickListener(v -> {
            close();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        universalAdapter = new UniversalAdapter(getContext(), blueDeviceList, R.layout.scan_item_layout, 0, 0);
        universalAdapter.setOnBindItemView((holder, position) -> {
            holder.setText(R.id.deviceName, blueDeviceList.get(position).device16Id);
        });
        universalAdapter.setOnBindItemClick((holder, position) -> {
            // Each two-character hex pair is parsed in base 16 and narrowed to a byte, so "c8"
            // gives 200 and is stored as -56. A pair that isn't hex makes parseInt throw
            // NumberFormatException. The ids are saved before ConnectScreen opens.
            DataBlueUtil.getAppDataBean().ids[0] = (byte) Integer.parseInt(blueDeviceList.get(position).device16IdStrings[0], 16);
            DataBlueUtil.getAppDataBean().ids[1] = (byte) Integer.parseInt(blueDeviceList.get(position).device16IdStrings[1], 16);
            DataBlueUtil.getAppDataBean().ids[2] = (byte) Integer.parseInt(blueDeviceList.get(position).device16IdStrings[2], 16);
            DataBlueUtil.getAppDataBean().ids[3] = (byte) Integer.parseInt(blueDeviceList.get(position).device16IdStrings[3], 16);
            DataBlueUtil.save();
            new ConnectScreen().open(fragmentManager());
        });
        recyclerView.setAdapter(universalAdapter);
        // A failure to start the scan is only printed, so the dialog still opens, with an empty
        // list.
        try {
            BlueSend.sendNa(BlueState.Scan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dingWeiLin is shown while the GPS provider is off and hidden while it is on; mGpsMonitor
        // repeats this same check on each change.
        boolean gpsChecked = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
            if (!gpsChecked) {
                dingWeiLin.setVisibility(View.VISIBLE);
            } else {
                dingWeiLin.setVisibility(View.GONE);
            }
        });
        checkOpenBluetooth();
    }

    /**
     * blueLin is shown when an adapter exists but is disabled. With no adapter, the method only
     * logs and hides blueLin.
     */
    private void checkOpenBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Lag.i("蓝牙不支持");
        }//提示打开
        if (adapter != null && !adapter.isEnabled()) {
            blueLin.setVisibility(View.VISIBLE);
        } else {
            blueLin.setVisibility(View.GONE);
        }
    }

    private LocationManager mLocationManager;

    /**
     * Because the Handler is null, onChange is not called on the main thread, which is why the
     * visibility change is posted with runOnUiThread.
     */
    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean gpsChecked = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                if (!gpsChecked) {
                    dingWeiLin.setVisibility(View.VISIBLE);
                } else {
                    dingWeiLin.setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Watches the allowed-location-providers setting. notifyForDescendants is false, so only
        // that exact URI triggers onChange. The matching unregister in onStop keeps the observer
        // from outliving the visible dialog.
        Objects.requireNonNull(getActivity()).getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false, mGpsMonitor);
    }

    @Override
    public void onStop() {
        super.onStop();
        Objects.requireNonNull(getActivity()).getContentResolver().unregisterContentObserver(mGpsMonitor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops data sending on Bun.get() when the dialog is destroyed, not when it only stops.
        Bun.get().stopDataSend();
    }

    /**
     * A linear scan that compares all four id pairs, so a device that is advertised repeatedly
     * matches here and is not added again.
     */
    private boolean haveInList(String[] idStrings) {
        for (int a = 0; a < blueDeviceList.size(); a++) {
            if (blueDeviceList.get(a).device16IdStrings[0].equals(idStrings[0]) &&
                    blueDeviceList.get(a).device16IdStrings[1].equals(idStrings[1]) &&
                    blueDeviceList.get(a).device16IdStrings[2].equals(idStrings[2]) &&
                    blueDeviceList.get(a).device16IdStrings[3].equals(idStrings[3]
                    )) {
                return true;
            }
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddDeviceEvent event) {
        Lag.i("扫描到设备:" + event.mac);

        // Every advertisement is parsed; addDevice keeps only a car's answer to this phone.
        addDevice(event.s);
    }


    private void addDevice(String s) {
        // s is read as hex text: characters 8 to 11 hold two header bytes, 12 to 19 hold four
        // address bytes, and 20 to 27 hold the device id. A string shorter than 20 characters
        // makes substring throw StringIndexOutOfBoundsException, and a match needs at least 28.
        String header1 = s.substring(8, 10);
        String header2 = s.substring(10, 12);
        String fflag1mac = s.substring(12, 14);
        String fflag2mac = s.substring(14, 16);
        String fflag3mac = s.substring(16, 18);
        String fflag4mac = s.substring(18, 20);

        // Returns early when the local address hex is null. Otherwise characters 4 to 11 of it
        // supply the four byte pairs that the advertisement must echo.
        String mac12 = BlueSend.bytesToHexString(BlueSend.localMacAddress);

        if (mac12 == null) return;

        String FFlag1 = mac12.substring(4, 6);
        String FFlag2 = mac12.substring(6, 8);
        String FFlag3 = mac12.substring(8, 10);
        String FFlag4 = mac12.substring(10, 12);


        //帧头和物理地址都符合
        if (header1.equals("a0") && header2.equals("7b")
                && fflag1mac.equals(FFlag1)
                && fflag2mac.equals(FFlag2)
                && fflag3mac.equals(FFlag3)
                && fflag4mac.equals(FFlag4)) {
            BlueDevice blueDevice = new BlueDevice();
            blueDevice.device16IdStrings[0] = s.substring(20, 22);
            blueDevice.device16IdStrings[1] = s.substring(22, 24);
            blueDevice.device16IdStrings[2] = s.substring(24, 26);
            blueDevice.device16IdStrings[3] = s.substring(26, 28);
            // For example, the pairs "01", "02", "0a", "ff" give the label "01:02:0a:ff" shown in
            // the row.
            blueDevice.device16Id = blueDevice.device16IdStrings[0] + ":" + blueDevice.device16IdStrings[1] + ":" + blueDevice.device16IdStrings[2] + ":" + blueDevice.device16IdStrings[3];
            // Only an id not yet in the list adds a row; the first one found also hides
            // scanDevice.
            if (!haveInList(blueDevice.device16IdStrings)) {
                blueDeviceList.add(blueDevice);
                runUi(() -> {
                    scanDevice.setVisibility(View.GONE);
                    universalAdapter.notifyDataSetChanged();
                });
            }

        }

    }

    /**
     * Tracks Bluetooth being switched on or off while the dialog is open, using the same
     * visibility rule as checkOpenBluetooth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueOpenEvent event) {
        if (!event.isOpen) {
            blueLin.setVisibility(View.VISIBLE);
        } else {
            blueLin.setVisibility(View.GONE);
        }
    }

}
