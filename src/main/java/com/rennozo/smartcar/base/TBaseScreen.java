package com.rennozo.smartcar.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.base.IBaseScreen;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.Service.killSelfService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Full-screen screen: its layout comes from @DpLayout, its views are bound by ButterKnife, and a
 * screen with @Subscribe methods is on the EventBus while it lives. init() runs once the views are
 * bound.
 */
public abstract class TBaseScreen extends Fragment implements IBaseScreen {

    protected FragmentActivity _dpActivity;
    private Unbinder unbinder;

    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getClass().getAnnotation(DpLayout.class).value(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _dpActivity = requireActivity();
        unbinder = ButterKnife.bind(this, view);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public FragmentManager fragmentManager() {
        return _dpActivity.getSupportFragmentManager();
    }

    /**
     * Opens the screen over this one; closing it comes back here.
     */
    public void open(TBaseScreen screen) {
        fragmentManager().beginTransaction()
                .add(R.id.fl_container, screen)
                .hide(this)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the screen in place of this one.
     */
    public void openAndClose(TBaseScreen screen) {
        fragmentManager().beginTransaction()
                .replace(R.id.fl_container, screen)
                .commitAllowingStateLoss();
    }

    public void close() {
        fragmentManager().popBackStack();
    }

    public void runUi(Runnable runnable) {
        if (_dpActivity != null) {
            _dpActivity.runOnUiThread(runnable);
        }
    }

    /**
     * The back key while this screen is on top.
     */
    public void onBack() {
        close();
    }

    @Override
    public boolean onBackPressedSupport() {
        onBack();
        return true;
    }

    /**
     * Stores the language type and restarts the app in it: killSelfService starts it again after
     * its delay, once this process has ended.
     */
    public void setLang(TBaseScreen screen, int lang) {
        MultiLanguageUtil.getInstance().updateLanguage(lang);
        FragmentActivity activity = screen._dpActivity;
        Intent intent = new Intent(activity, killSelfService.class);
        intent.putExtra("PackageName", activity.getPackageName());
        intent.putExtra("Delayed", 1000L);
        activity.startService(intent);
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
