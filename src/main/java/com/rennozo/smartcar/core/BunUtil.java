/*
 * Runs a Bun data scan now and again every 10 seconds until stop is called. Both methods share one
 * static Timer: scan cancels any earlier timer first, so calling it again restarts the schedule
 * instead of adding a second one, and stop cancels it before telling Bun to stop.
 */
package com.rennozo.smartcar.core;

import com.ralvanix.dpwork.util.Lag;
import com.intelligence.blue.Bun;
import com.intelligence.bluedata.BlueListenData;

import java.util.Timer;
import java.util.TimerTask;

public class BunUtil {

    private static Timer timer;

    public static void scan() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // A failed start is only logged, and the task still fires again on the next
                // 10-second period.
                try {
                    BlueListenData build = new BlueListenData.Builder().setCount(21).build();
                    Bun.get().startDataScan(build);
                } catch (Exception e) {
                    Lag.e("捉取到扫描异常");
                }
            }
        }, 0, 10000);

    }

    public static void stop() {
        try {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }

            Lag.i("停止扫描");
            Bun.get().stopDataScan();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


}
