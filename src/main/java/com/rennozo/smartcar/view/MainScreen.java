/*
 * Home screen where the user picks one of three cars and then opens either OperationScreen or
 * GravityScreen for that car. init() runs with the views already bound: it loads the stored dang
 * value, starts the animated background, highlights the current car and attaches the click and
 * touch listeners. The carNum field is the shared state, written by selectedCar() and read by the
 * two navigation handlers when the finger lifts. Background music follows the screen's visibility:
 * onResume and init start the first track, onPause stops it, and both navigation handlers switch
 * to the second track. onBack asks for confirmation before finishing the activity.
 */
package com.rennozo.smartcar.view;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.dialog.DpDialogScreen;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TBaseScreen;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.event.AddDeviceEvent;
import com.rennozo.smartcar.event.SwitchLangEvent;
import com.rennozo.smartcar.util.MusicUtil;
import com.rennozo.smartcar.weight.BgView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DpLayout(R.layout.main_screen)
public class MainScreen extends TBaseScreen {
    @BindView(R.id.bgImg)
    BgView bgImg;
    @BindView(R.id.aboutTouch)
    ImageView aboutTouch;
    @BindView(R.id.scanTouch)
    ImageView scanTouch;
    @BindView(R.id.car1Bg)
    ImageView car1Bg;
    @BindView(R.id.car2Bg)
    ImageView car2Bg;
    @BindView(R.id.car3Bg)
    ImageView car3Bg;
    @BindView(R.id.carView)
    ImageView carView;
    @BindView(R.id.kongZhiScreen)
    RelativeLayout kongZhiScreen;
    @BindView(R.id.kongZhiScreenImg)
    ImageView kongZhiScreenImg;
    @BindView(R.id.ganYingScreen)
    RelativeLayout ganYingScreen;
    @BindView(R.id.ganYingScreenImg)
    ImageView ganYingScreenImg;
    /**
     * Car chosen by the user, 1 to 3 through the click listeners, and passed to the opened screen
     * through type(). It starts at 1, so the first selectedCar call in init highlights car 1.
     */
    private int carNum = 1;
    /**
     * Static, so all instances share it; init overwrites it from the stored app data, and 3 holds
     * only until then.
     */
    public static int dang = 3;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the music while the screen is not visible; onResume starts it again.
        MusicUtil.get().stopBg();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicUtil.get().playBg1(getContext());
    }

    @Override
    public void init() {

        dang = DataBlueUtil.getAppDataBean().dang;
        bgImg.start();
        // Sets the starting highlight before the listeners exist, so the images match carNum from
        // the first frame.
        selectedCar(carNum);
        car1Bg.setOnClickListener(v -> {
            MusicUtil.get().playSelectCar(getContext());
            selectedCar(1);
        });
        car2Bg.setOnClickListener(v -> {
            MusicUtil.get().playSelectCar(getContext());
            selectedCar(2);
        });
        car3Bg.setOnClickListener(v -> {
            MusicUtil.get().playSelectCar(getContext());
            selectedCar(3);
        });
        // On ACTION_DOWN the icon shows its pressed image. ACTION_UP and ACTION_CANCEL both
        // restore it and open AboutScreen. Returning true consumes the whole gesture, which is
        // what lets the later events reach this listener.
        aboutTouch.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    aboutTouch.setImageResource(R.mipmap.set_checked);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    aboutTouch.setImageResource(R.mipmap.set);
                    new AboutScreen().open(fragmentManager());
                    break;
            }
            return true;
        });
        scanTouch.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scanTouch.setImageResource(R.mipmap.device_add_checked);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scanTouch.setImageResource(R.mipmap.device_add);
                    new ScanScreen().open(fragmentManager());
                    break;
            }
            return true;
        });
        // Same press pattern, but it switches to the second music track and opens OperationScreen
        // with carNum as read at release time. A car tapped before the finger lifts is therefore
        // the one passed.
        kongZhiScreen.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    kongZhiScreenImg.setImageResource(R.mipmap.nav_wheel_selected);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    kongZhiScreenImg.setImageResource(R.mipmap.nav_wheel);
                    MusicUtil.get().playBg2(getContext());
                    open(new OperationScreen().type(carNum));
                    break;
            }
            return true;
        });
        ganYingScreen.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ganYingScreenImg.setImageResource(R.mipmap.nav_gravity_selected);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ganYingScreenImg.setImageResource(R.mipmap.nav_gravity);
                    MusicUtil.get().playBg2(getContext());
                    open(new GravityScreen().type(carNum));
                    break;
            }
            return true;
        });
        // Starts the first background track once every listener is in place.
        MusicUtil.get().playBg1(getContext());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Replaces the default back action with a dialog. Confirm closes the dialog and then finishes
     * the host activity; cancel only closes the dialog.
     */
    @Override
    public void onBack() {
        DpDialogScreen
                .create()
                .setMsg(getString(R.string.str_quedingtuichu))
                .addButton(getContext(), getString(R.string.str_queding), screen -> {
                    // finish runs in the close callback, so the activity ends only after the
                    // dialog has closed.
                    screen.close(() -> _dpActivity.finish());
                })
                .addButton(getContext(), getString(R.string.str_quxiao), screen -> {
                    screen.close();
                })
                .open(getFragmentManager());
    }

    /**
     * Resets all three thumbnails to their plain images and then marks only the chosen one.
     * Example: val=2 resets all three, gives car2Bg nav_car02_selected and shows car02 in carView.
     * A value outside 1..3 is still stored in carNum, but every thumbnail stays plain and carView
     * keeps its previous image.
     */
    private void selectedCar(int val) {
        carNum = val;
        car1Bg.setImageResource(R.mipmap.nav_car01);
        car2Bg.setImageResource(R.mipmap.nav_car02);
        car3Bg.setImageResource(R.mipmap.nav_car03);
        switch (val) {
            case 1:
                car1Bg.setImageResource(R.mipmap.nav_car01_selected);
                carView.setImageResource(R.mipmap.car01);
                break;
            case 2:
                car2Bg.setImageResource(R.mipmap.nav_car02_selected);
                carView.setImageResource(R.mipmap.car02);
                break;
            case 3:
                car3Bg.setImageResource(R.mipmap.nav_car03_selected);
                carView.setImageResource(R.mipmap.car03);
                break;
        }

    }

    /**
     * EventBus delivers this on the main thread, so setLang can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchLangEvent event) {
        setLang(this, event.lang);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddDeviceEvent event) {
    }
}
