/*
 * Host activity that builds its behaviour from annotations on the concrete subclass and shows one
 * root fragment found by scanning the app package. onCreate reads the annotations into fields
 * first, because the window flags, orientation, debug log window and permission request that
 * follow all depend on them. The root fragment is loaded into the core layout before initCore and
 * the permission request run. The permission result drives the optional Bluetooth check, which
 * reports through initBluetooth, and the remaining methods add and remove overlay or in-content
 * views.
 */
package com.ralvanix.dpwork;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.ralvanix.dpwork.annotation.DpBluetooth;
import com.ralvanix.dpwork.annotation.DpDebug;
import com.ralvanix.dpwork.annotation.DpFullScreen;
import com.ralvanix.dpwork.annotation.DpPermission;
import com.ralvanix.dpwork.annotation.DpScreen;
import com.ralvanix.dpwork.base.IBaseScreen;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.ralvanix.dpwork.util.AnnotationUtil;
import com.ralvanix.dpwork.util.AppUtils;
import com.ralvanix.dpwork.util.ClassUtil;
import com.ralvanix.dpwork.util.DeBugLogWindowsUtil;
import com.ralvanix.dpwork.util.Lag;
import com.gyf.immersionbar.ImmersionBar;
import com.prohua.dove.Dove;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Annotation;

import me.yokeyword.fragmentation.SupportActivity;

@SuppressLint("Registered")
public class DpWorkCore extends SupportActivity {

    /**
     * Root fragment, created reflectively by bindUI and loaded into fl_container.
     */
    private IBaseScreen mainScreen;
    private String[] permissionList;
    private boolean haveBlue = false;
    private boolean fullScreen = false;
    private boolean screenVertical = true;
    private boolean debug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the fullScreen flag is known when the window flags are set
        // further down.
        bindFullScreen(this);
        bindUI();
        bindPermission(this);
        bindBluetooth(this);
        bindScreen(this);
        bindDebug(this);
        Dove.workInit(this);
        MultiLanguageUtil.changeAppLanguage(this);
        if (fullScreen) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.activity_core);
        ImmersionBar.with(this)
                .statusBarDarkFont(statusBarBlackFont(), 0.2F)
                .init();
        // screenVertical() is overridable, so a subclass can choose orientation in code; the
        // request is skipped when the current one already matches.
        if (screenVertical()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // The local reads the overridable debug() rather than the field, so an override can enable
        // the log window without @DpDebug.
        boolean debug = debug();
        if (debug) {
            DeBugLogWindowsUtil.get().init(this).startLogObserver();
        }
        // The container id comes from activity_core, so this must follow setContentView.
        loadRootFragment(R.id.fl_container, mainScreen);
        initCore();
        // Permissions are requested last, after initCore, and the Bluetooth check can only start
        // from their result.
        if (permissionList != null) {
            initPermissions();
        }
    }

    /**
     * Scans the app package for the marked screen class; that class must implement IBaseScreen, or
     * the cast throws ClassCastException.
     */
    public void bindUI() {
        try {
            // The scanned class is created through its no-argument constructor; a reflection
            // failure stops the start with its cause.
            mainScreen = (IBaseScreen) (AnnotationUtil.findDpInitAnnotation(ClassUtil.scan(getApplicationContext(), AppUtils.getPackageName(getBaseContext()))).newInstance());
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void bindPermission(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpPermission) {
                DpPermission dpPermission = (DpPermission) annotation;
                permissionList = dpPermission.value();
            }
        }
    }

    public void bindBluetooth(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpBluetooth) {
                haveBlue = true;
            }
        }
    }

    public void bindFullScreen(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpFullScreen) {
                fullScreen = true;
            }
        }
    }

    public void bindScreen(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpScreen) {
                DpScreen dpScreen = (DpScreen) annotation;
                screenVertical = dpScreen.vertical();
            }
        }
    }

    public void bindDebug(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpDebug) {
                debug = true;
            }
        }
    }

    /**
     * Hook for the status bar font colour; false keeps the font light unless a subclass overrides
     * it.
     */
    protected boolean statusBarBlackFont() {
        return false;
    }

    /**
     * A device without an adapter only logs and never reaches initBluetooth. A disabled adapter
     * triggers the system enable prompt with request code 1024, whose answer arrives in
     * onActivityResult, and an enabled one calls initBluetooth(true) at once.
     */
    private void checkOpenBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Lag.i("蓝牙不支持");
        }
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1024);
        } else if (mBluetoothAdapter != null) {
            initBluetooth(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1024 is handled, and result codes other than OK and CANCELED call
        // neither branch.
        if (requestCode == 1024) {
            switch (resultCode) {
                case RESULT_OK:
                    //提示已开启
                    initBluetooth(true);
                    break;
                case RESULT_CANCELED:
                    // 用户不开启
                    initBluetooth(false);
                    break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(permissionList)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The Bluetooth check runs only after a full grant and with @DpBluetooth,
                        // while permissionComplete is called either way, after the check has been
                        // started.
                        if (aBoolean && haveBlue) {
                            checkOpenBluetooth();
                        }
                        permissionComplete(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void initBluetooth(boolean isOpen) {

    }

    protected boolean screenVertical() {
        return screenVertical;
    }

    protected boolean debug() {
        return debug;
    }

    protected void initCore() {

    }

    protected void permissionComplete(boolean isSuccess) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * With a null parent, the root layout_ attributes of the inflated layout are not applied until
     * the view is added to a parent.
     */
    public View createView(@LayoutRes int view) {
        return LayoutInflater.from(getBaseContext()).inflate(view, null);
    }


    /**
     * Adds the view as a full-screen system overlay that takes neither focus nor touches, so input
     * passes to whatever lies beneath. API 26 and later use the application overlay type and older
     * releases the phone type, and the app must hold permission to draw over other apps.
     */
    public void createToucher(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(view, params);
    }

    /**
     * Expects the same view instance that createToucher added.
     */
    public void removeToucher(View view) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.removeView(view);
    }

    /**
     * Untagged views are tagged floatView so removeAllFloatWindow can find them; a view that
     * already carries a different tag keeps it and is not removed by that method.
     */
    public void addFloatWindow(View view) {
        FrameLayout frameLayout = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        if (view.getTag() == null) {
            view.setTag("floatView");
        }
        frameLayout.addView(view);
    }

    public void removeFloatWindow(View view) {
        FrameLayout frameLayout = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        frameLayout.removeView(view);
    }

    /**
     * Removes only children tagged floatView and returns how many it removed. i is stepped back
     * after each removal because the next child shifts into the same index. With children [A
     * floatView, B floatView, C untagged], A is removed at index 0, then B at index 0, C stays,
     * and 2 is returned.
     */
    public int removeAllFloatWindow() {
        int vcount = 0;
        FrameLayout frameLayout = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i).getTag() != null) {
                if (frameLayout.getChildAt(i).getTag().equals("floatView")) {
                    frameLayout.removeViewAt(i);
                    i--;
                    vcount++;
                }
            }
        }
        return vcount;
    }

}
