package com.rennozo.smartcar.view;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.annotation.DpMainScreen;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TBaseScreen;

import java.util.Timer;
import java.util.TimerTask;

@DpLayout(R.layout.logo_screen)
@DpMainScreen
public class LogoScreen extends TBaseScreen {

    private Timer timer;

    @Override
    public void init() {

        // Opens MainScreen after 2000 ms; the switch is posted to the UI thread because Timer runs
        // its task on a background thread. Leaving the screen cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _dpActivity.runOnUiThread(() -> {
                    openAndClose(new MainScreen());
                });
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
