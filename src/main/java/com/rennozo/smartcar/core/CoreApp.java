/*
 * Application class that initialises DataBlueUtil at start-up. At every memory-trim level it stops
 * Bun's data sending before passing the call to the base class, and it prints rather than throws
 * if that stop fails.
 */
package com.rennozo.smartcar.core;

import com.ralvanix.dpwork.DpWorkApplication;
import com.ralvanix.dpwork.annotation.DpBugly;
import com.ralvanix.dpwork.annotation.DpCrash;
import com.ralvanix.dpwork.annotation.DpLang;
import com.intelligence.blue.Bun;
import com.rennozo.smartcar.data.DataBlueUtil;

@DpLang(0)
@DpCrash
@DpBugly("YOUR_BUGLY_APP_ID")
public class CoreApp extends DpWorkApplication {

    @Override
    protected void initApplication() {
        DataBlueUtil.init();
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            Bun.get().stopDataSend();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTrimMemory(level);
    }

    @Override
    protected int density() {
        return 720;
    }
}
