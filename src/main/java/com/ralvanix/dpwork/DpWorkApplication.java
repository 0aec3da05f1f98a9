/*
 * Application base that turns class-level annotations on the concrete subclass into startup
 * configuration. onCreate first initialises shared preferences and LitePal. It then runs the bind
 * methods, which fill private fields (crash reporting id, crash guard flag, design width,
 * landscape factor) and a static language value, and inject Dove clients and database objects into
 * annotated public fields. Only after that does it apply the screen density, Bugly, toasts,
 * dialogs, language and logging. initApplication is the subclass hook and runs last, when all of
 * this is ready.
 */
package com.ralvanix.dpwork;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import com.ralvanix.dpwork.annotation.DpBugly;
import com.ralvanix.dpwork.annotation.DpCrash;
import com.ralvanix.dpwork.annotation.DpDataBase;
import com.ralvanix.dpwork.annotation.DpDensity;
import com.ralvanix.dpwork.annotation.DpLandscape;
import com.ralvanix.dpwork.annotation.DpLang;
import com.ralvanix.dpwork.annotation.net.DoveInit;
import com.ralvanix.dpwork.dialog.DialogManger;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.ralvanix.dpwork.util.DBUtil;
import com.ralvanix.dpwork.util.Density;
import com.ralvanix.dpwork.util.Lag;
import com.ralvanix.dpwork.util.ShPrefUtil;
import com.ralvanix.dpwork.util.ToastUtil;
import com.prohua.dove.Dove;
import com.prohua.dove.base.Nest;
import com.tencent.bugly.Bugly;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.litepal.LitePal;

public abstract class DpWorkApplication extends MultiDexApplication {

    private String buglyId;
    private boolean isCrash = false;
    private float density = 360f;
    private int landscape = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        ShPrefUtil.init(getBaseContext());
        LitePal.initialize(this);
        bind(this);
        // Both the landscape bind and the density bind must finish before Density.setDensity
        // below, because density() combines their results.
        bindLandscape(this);
        bindDensity(this);
        bindCrash(this);
        // Sets a static value on MultiLanguageUtil, and this happens before its init call further
        // down in onCreate.
        bindLang(this);
        bindDoveInit(this);
        bindDataBase(this);
        Density.setDensity(this, density());
        if (buglyId != null) {
            Bugly.init(getApplicationContext(), buglyId, true);
        }
        ToastUtil.init(getBaseContext());
        DialogManger.init();
        MultiLanguageUtil.init(this);
        if (isCrash) {
            cockroachInstall();
        }
        Lag.init(getBaseContext());
        initApplication();
    }

    public void bind(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpBugly) {
                DpBugly dpBugly = (DpBugly) annotation;
                buglyId = dpBugly.value();
            }
        }
    }

    public void bindLandscape(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpLandscape) {
                landscape = 2;
            }
        }
    }

    public void bindCrash(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpCrash) {
                isCrash = true;
            }
        }
    }

    public void bindDensity(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpDensity) {
                DpDensity dpDensity = (DpDensity) annotation;
                density = dpDensity.value();
            }
        }
    }

    public void bindLang(Object object) {
        Annotation[] annotations = object.getClass().getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof DpLang) {
                DpLang dpLang = (DpLang) annotation;
                MultiLanguageUtil.LanguageTypeValue = dpLang.value();
            }
        }
    }

    /**
     * Scans public fields, inherited ones included, and writes each annotated one on this instance
     * rather than on the argument, so the argument only decides which class is scanned. A field
     * that cannot be set keeps its old value after the stack trace is printed.
     */
    public void bindDataBase(Object object) {
        Field[] fields = object.getClass().getFields();
        for (Field field : fields) {
            DpDataBase dpDataBase = field.getAnnotation(DpDataBase.class);
            if (dpDataBase != null) {
                field.setAccessible(true);
                try {
                    field.set(this, DBUtil.capture(dpDataBase.value()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void bindDoveInit(Object object) {
        Field[] fields = object.getClass().getFields();
        for (Field field : fields) {
            DoveInit doveInit = field.getAnnotation(DoveInit.class);
            try {
                if (doveInit != null) {
                    field.setAccessible(true);
                    String url = doveInit.url();
                    Class interfaceClass = doveInit.interfaceClass();
                    String[] globalParams = doveInit.globalParams();
                    String[] headers = doveInit.headers();
                    int connectTime = doveInit.connectTime();
                    int disConnectTime = doveInit.disConnectTime();

                    HashMap<String, String> global = new HashMap<>();
                    for (int i = 0; i < globalParams.length; i++) {
                        String s = globalParams[i];
                        // Each entry is split on ':', and the first entry without a colon ends the
                        // loop, so all later entries are dropped. For {"a:1", "b", "c:3"} only a=1
                        // is kept, and "k:v:w" stores k=v and loses w. The header loop below
                        // follows the same rule.
                        String[] param = s.split(":");
                        if (param.length < 2) {
                            break;
                        }
                        global.put(param[0], param[1]);
                    }
                    HashMap<String, String> head = new HashMap<>();
                    for (int i = 0; i < headers.length; i++) {
                        String s = headers[i];
                        String[] param = s.split(":");
                        if (param.length < 2) {
                            break;
                        }
                        head.put(param[0], param[1]);
                    }
                    Nest nest = Nest.build()
                            .setBaseUrl(url)
                            .addGlobalParams(global)
                            .addHeaders(head)
                            .setConnectTime(connectTime)
                            .setDisconnectTime(disConnectTime)
                            .setInterfaceClass(interfaceClass);
                    field.set(this, Dove.birth(getBaseContext(), nest));
                }
            } catch (IllegalAccessException | Fragment.InstantiationException e) {
                e.printStackTrace();
            }

        }
    }

    private void cockroachInstall() {
        Cockroach.install(getApplicationContext(), new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                Log.e("AndroidRuntime", "--->" + "onUncaughtExceptionHappened:" + thread + "<---", throwable);
                new Handler(Looper.getMainLooper()).post(() -> {
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // The main thread is looked up here because this callback receives no thread
                // argument.
                Thread thread = Looper.getMainLooper().getThread();
                Log.e("AndroidRuntime", "--->" + "onUncaughtExceptionHappened:" + thread + "<---", e);
            }

            @Override
            protected void onEnterSafeMode() {

            }

        });
    }

    /**
     * Every configuration change reapplies the app language, so changes unrelated to language,
     * such as rotation, also re-run changeAppLanguage.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onLanguageChange();
    }


    private void onLanguageChange() {
        MultiLanguageUtil.changeAppLanguage(this);
    }

    protected int density() {
        // The cast applies to the density field alone: 411.5 becomes 411, then 822 with
        // @DpLandscape. The default 360 gives 360, or 720 in landscape.
        return (int) density * landscape;
    }

    /**
     * Empty hook for subclasses; it runs after every setup step in onCreate.
     */
    protected void initApplication() {

    }

}
