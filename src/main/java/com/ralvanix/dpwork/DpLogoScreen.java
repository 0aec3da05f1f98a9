/*
 * Base launch activity that configures itself from annotations on its concrete subclass. onCreate
 * reads @DpLayout for the content layout and @DpStatus for the status bar font colour, applies
 * both through setContentView and ImmersionBar, then hands off to initView. Any instance that is
 * not the root of its task finishes at once, so a relaunch returns to the existing task instead of
 * showing a second copy.
 */
package com.ralvanix.dpwork;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.annotation.DpStatus;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.annotation.Annotation;

public abstract class DpLogoScreen extends Activity {
    protected int dpLayoutId;
    protected boolean isBlackFont = false;
    protected View superView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {// close instances that are not the task root
            finish();
            return;
        }
        bindLayout(this);
        bindStatus(this);
        setContentView(dpLayoutId);
        ImmersionBar.with(this).statusBarDarkFont(isBlackFont, 0.2F).init();
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    public void bindLayout(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpLayout) {
                DpLayout dpLayout = (DpLayout) annotation;
                dpLayoutId = dpLayout.value();
            }
        }
    }

    public void bindStatus(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpStatus) {
                DpStatus dpStatus = (DpStatus) annotation;
                isBlackFont = dpStatus.blackFont();
            }
        }
    }

    protected abstract void initView();

}
