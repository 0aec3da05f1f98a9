/*
 * Drives a Bluetooth car from a screen that stays lit, taking steering and forward or backward
 * drive either from how the phone is tilted or from touch buttons, plus brake, gear, swing and
 * sound toggles. Every action updates shared state fields (steering, drive, brake, swing and the
 * gear kept in MainScreen.dang) and then pushes the whole set through BlueSend: send when every
 * flag is zero, sendNa otherwise. Tilt arrives through the sensor listener, which stores readings
 * and has calculateOrientation map pitch to steering and roll to drive on the UI thread, turning
 * the wheel image and shifting the animated background. The sensors are looked up 200 ms into init
 * and registered 500 ms into onResume.
 */
package com.rennozo.smartcar.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.util.Lag;
import com.intelligence.blue.Bun;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TBaseScreen;
import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.core.BunUtil;
import com.rennozo.smartcar.util.MusicUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@DpLayout(R.layout.gravity_screen)
public class GravityScreen extends TBaseScreen {

    @BindView(R.id.bgImg)
    ImageView bgImg;//背景图
    @BindView(R.id.bgImgAnim)
    ImageView bgImgAnim;
    @BindView(R.id.bgImgAnim1)
    GifImageView bgImgAnim1;
    @BindView(R.id.bgImgAnim2)
    GifImageView bgImgAnim2;
    @BindView(R.id.musicTouch)
    ImageView musicTouch;//音效开关
    @BindView(R.id.muMaTouch)
    ImageView muMaTouch;//木马
    @BindView(R.id.shaCheTouch)
    ImageView shaCheTouch;//刹车
    @BindView(R.id.gearImg1)
    ImageView gearImg1;
    @BindView(R.id.gearImg2)
    ImageView gearImg2;
    @BindView(R.id.gearImg3)
    ImageView gearImg3;
    @BindView(R.id.gearImg4)
    ImageView gearImg4;
    @BindView(R.id.gearImg5)
    ImageView gearImg5;
    @BindView(R.id.wheelView)
    ImageView wheelView;//方向盘
    @BindView(R.id.jiaSuTouch)
    ImageView jiaSuTouch;//加速
    @BindView(R.id.jianSuTouch)
    ImageView jianSuTouch;//减速
    @BindView(R.id.backTouch)
    ImageView backTouch;//返回
    //背景动图
    private GifDrawable bgView1;
    private GifDrawable bgView2;
    //传感器管理
    private SensorManager mSensorManager;
    //加速度传感器
    private Sensor accelerometer;
    //磁场传感器
    private Sensor magnetic;
    /**
     * Latest accelerometer and magnetic readings, replaced by the listener and read by
     * calculateOrientation; both start as three zeros.
     */
    private float accelerometerValues[] = new float[3];
    private float magneticFieldValues[] = new float[3];
    //数据
    private int yaoBai = 0;//摇摆
    private int shaChe = 0;//刹车
    /**
     * Which drive button is held: 0 none, 1 forward, 2 backward. Only the touch handlers change
     * it; tilt-driven drive leaves it as it is.
     */
    private int runType = 0;
    private int type = 1;//1 = 红色,2=蓝色 ，3=绿色
    private boolean musicOn = true;
    private boolean clickOn = true;//点击音乐
    /**
     * Set when forward drive starts; the backward button measures from it to choose between its
     * two sounds.
     */
    private long downTime = 0;
    @BindView(R.id.clickTouch)
    ImageView clickTouch;//点击音效
    /**
     * 0 straight, 1 left, 2 right; each helper below compares against it so a direction is sent
     * only when it changes.
     */
    private int sendFangType = 0;//方向
    /**
     * Drive state sent in every frame: 0 none, 1 forward, 2 backward.
     */
    private int jiaYou = 0;
    /**
     * Holds the pending repeat of an idle stop frame, if one is queued.
     */
    private Timer kongTimer;
    /**
     * Delays sensor registration after resume; onPause cancels it.
     */
    private Timer sensorTimer;

    /**
     * 设置类型
     */
    public GravityScreen type(int i) {
        // init reads this to pick the background, so it only takes effect when set before init;
        // returning this lets it be chained.
        type = i;
        return this;
    }

    @Override
    public void init() {

        // The screen-on flag added here is cleared in onDestroy, and scanning stopped here is
        // restarted there.
        _dpActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        BunUtil.stop();//停止扫描
        // Only types 1 to 3 set a background; any other value keeps whatever the layout supplies.
        switch (type) {
            case 1:
                bgImg.setImageResource(R.mipmap.drive_red_bg);
                break;
            case 2:
                bgImg.setImageResource(R.mipmap.drive_blue_bg);
                break;
            case 3:
                bgImg.setImageResource(R.mipmap.drive_green_bg);
                break;
        }

        // If either GIF fails to load, the exception is only printed and the matching drawable
        // stays null.
        try {
            bgView1 = new GifDrawable(getResources(), R.mipmap.anim);
            bgImgAnim1.setImageDrawable(bgView1);
            bgView2 = new GifDrawable(getResources(), R.mipmap.anim2);
            bgImgAnim2.setImageDrawable(bgView2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The screen closes on release or cancel, not on press; the press only swaps in the
        // highlighted image.
        backTouch.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    backTouch.setImageResource(R.mipmap.back_checked);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL://抬起
                    backTouch.setImageResource(R.mipmap.back);
                    close();
                    break;
            }
            return true;
        });

        //加速
        jiaSuTouch.setOnTouchListener((view, event) -> {
            // Ignored while the backward button is held, so one drive button is locked out while
            // the other runs.
            if (runType == 2) {
                return true;
            }
            // 获得屏幕上点击点的个数
            int count = event.getPointerCount();
            int index = -1;
            // Looks for a pointer whose view-relative position lies strictly inside this button;
            // on a 200 by 100 button a pointer at (150, 40) matches, while one at (0, 40) or (210,
            // 40) does not.
            for (int i = 0; i < count; i++) {
                int x = (int) event.getX(i);
                int y = (int) event.getY(i);
                if (x > 0 && (jiaSuTouch.getWidth()) > x && y > 0 && (jiaSuTouch.getHeight()) > y) {
                    index = i;
                    break;
                }
            }
            // No pointer inside means the finger has left the button: a running forward drive is
            // stopped as on release, otherwise the event is just consumed.
            if (index == -1) {
                if (runType == 1) {//停止
                    jiaSuTouch.setImageResource(R.mipmap.forward);
                    jiaSuTouch.setAlpha(1);
                    jianSuTouch.setAlpha(1);
                    bgImgAnim2.setVisibility(View.GONE);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgView1.setSpeed(1);
                    MusicUtil.get().stop();
                    kongSend();
                    runType = 0;
                }
                return true;
            }
            switch (event.getAction()) {
                // Every action other than up or cancel lands here, move events included; the
                // runType 0 check lets only the first of them start forward drive, send the frame
                // and stamp downTime.
                default://按下
                    if (runType == 0) {
                        jiaSuTouch.setImageResource(R.mipmap.forward_pressed);
                        bgImgAnim2.setVisibility(View.GONE);
                        bgImgAnim1.setVisibility(View.VISIBLE);
                        jianSuTouch.setAlpha(0.5f);
                        jiaSuTouch.setAlpha(1);
                        if (bgView1 != null) {
                            bgView1.setSpeed(2);
                            bgView1.start();
                        }
                        jiaSuSend();
                        downTime = System.currentTimeMillis();
                        if (clickOn) {
                            MusicUtil.get().playJiaSu(getContext());
                        }
                        runType = 1;
                    }

                    break;
                // Release resets to idle and sends the stop state whatever runType was.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL://抬起
                    jiaSuTouch.setImageResource(R.mipmap.forward);
                    jiaSuTouch.setAlpha(1);
                    jianSuTouch.setAlpha(1);
                    bgImgAnim2.setVisibility(View.GONE);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgView1.setSpeed(1);
                    kongSend();
                    MusicUtil.get().stop();
                    runType = 0;
                    break;
            }
            return true;
        });
        //减速
        jianSuTouch.setOnTouchListener((view, event) -> {
            // Mirrors the forward button: locked out while forward is held, and with no pointer
            // inside its bounds a running backward drive is stopped.
            if (runType == 1) {
                return true;
            }
            // 获得屏幕上点击点的个数
            int count = event.getPointerCount();
            int index = -1;
            for (int i = 0; i < count; i++) {
                int x = (int) event.getX(i);
                int y = (int) event.getY(i);
                if (x > 0 && (jianSuTouch.getWidth()) > x && y > 0 && (jianSuTouch.getHeight()) > y) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                if (runType == 2) {
                    jianSuTouch.setImageResource(R.mipmap.backward);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgImgAnim2.setVisibility(View.GONE);
                    if (bgView2 != null) {
                        bgView2.stop();
                    }
                    kongSend();
                    MusicUtil.get().stop();
                    jiaSuTouch.setAlpha(1);
                    jianSuTouch.setAlpha(1);
                    runType = 0;
                }
                return true;
            }
            switch (event.getAction()) {
                default://按下
                    if (runType == 0) {
                        jianSuTouch.setImageResource(R.mipmap.backward_pressed);
                        bgImgAnim1.setVisibility(View.GONE);
                        bgImgAnim2.setVisibility(View.VISIBLE);
                        jiaSuTouch.setAlpha(0.5f);
                        jianSuTouch.setAlpha(1);
                        if (bgView2 != null) {
                            bgView2.start();
                        }
                        jianSuSend();
                        // More than 2000 ms since downTime plays the drift sound and restarts the
                        // window. If forward was pressed at 0 ms, backward at 2500 ms plays drift,
                        // while at 1500 ms it plays the plain backward sound. downTime is reset
                        // only when click sounds are on.
                        if (System.currentTimeMillis() - downTime > 2000) {//超过2秒了
                            if (clickOn) {
                                MusicUtil.get().playPiaoYi(getContext());
                                downTime = System.currentTimeMillis();
                            }
                        } else {
                            if (clickOn) {
                                MusicUtil.get().playJianSu(getContext());
                            }
                        }
                        runType = 2;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL://抬起
                    jianSuTouch.setImageResource(R.mipmap.backward);
                    jiaSuTouch.setAlpha(1);
                    jianSuTouch.setAlpha(1);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgImgAnim2.setVisibility(View.GONE);
                    if (bgView2 != null) {
                        bgView2.stop();
                    }
                    kongSend();
                    MusicUtil.get().stop();
                    runType = 0;
                    break;
            }
            return true;
        });
        // Each gear button plays the gear sound and sends its gear number through switchGear.
        gearImg1.setOnClickListener(view -> {
            MusicUtil.get().playDang(getContext());
            switchGear(3);
        });
        gearImg2.setOnClickListener(view -> {
            MusicUtil.get().playDang(getContext());
            switchGear(4);
        });
        gearImg3.setOnClickListener(view -> {
            MusicUtil.get().playDang(getContext());
            switchGear(5);
        });
        gearImg4.setOnClickListener(view -> {
            MusicUtil.get().playDang(getContext());
            switchGear(4);
        });
        gearImg5.setOnClickListener(view -> {
            MusicUtil.get().playDang(getContext());
            switchGear(5);
        });
        // Toggles background music; the checked icon marks the muted state, and onResume reads
        // musicOn to restart the music or keep it off.
        musicTouch.setOnClickListener(view -> {
            musicOn = !musicOn;
            if (musicOn) {
                MusicUtil.get().playBg2(getContext());
                musicTouch.setImageResource(R.mipmap.bg_music_speaker);
            } else {
                MusicUtil.get().stopBg();
                musicTouch.setImageResource(R.mipmap.bg_music_speaker_checked);
            }
        });
        // Every action other than release, move events included, lands in the default branch, so
        // the brake frame is resent and its sound replayed for each one; release restores normal
        // animation speed and clears the brake.
        shaCheTouch.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                default://按下
                    shaCheTouch.setImageResource(R.mipmap.sha_che_pressed);
                    if (bgView1 != null) {
                        bgView1.setSpeed(0.5f);
                        bgView1.start();
                    }
                    shaCheSend();
                    MusicUtil.get().playShaChe(getContext());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL://抬起
                    shaCheTouch.setImageResource(R.mipmap.sha_che);
                    bgView1.setSpeed(1);
                    shaCheStopSend();
                    MusicUtil.get().stop();
                    break;
            }
            return true;
        });
        // Swing lasts only while pressed: the press sets yaoBai and sends, and the release clears
        // it and sends again.
        muMaTouch.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                default://按下
                    muMaTouch.setImageResource(R.mipmap.mu_ma_pressed);
                    yaoBaiSend();
                    MusicUtil.get().playDang(getContext());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL://抬起
                    muMaTouch.setImageResource(R.mipmap.mu_ma);
                    yaoBaiStopSend();
                    break;
            }
            return true;
        });
        // Turning click sounds back on replays those matching the current state: the steering
        // sound if turning, and the forward or backward sound according to jiaYou.
        clickTouch.setOnClickListener(view -> {
            this.clickOn = !this.clickOn;
            if (clickOn) {
                clickTouch.setImageResource(R.mipmap.system_music_speaker);
                if (sendFangType != 0) {
                    MusicUtil.get().playZhuanXiang(getContext());
                }
                if (jiaYou == 1) {
                    MusicUtil.get().playJiaSu(getContext());
                } else if (jiaYou == 2) {
                    MusicUtil.get().playJianSu(getContext());
                }
            } else {//关闭点击音
                MusicUtil.get().stop();
                MusicUtil.get().stop2();
                clickTouch.setImageResource(R.mipmap.system_music_speaker_checked);
            }
        });
        // The forward animation is shown and running before any input arrives.
        bgImgAnim1.setVisibility(View.VISIBLE);
        bgView1.start();
        // Sensor lookup runs on a timer thread after 200 ms; one orientation pass is then posted
        // to the UI thread using whatever readings the arrays hold at that moment.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mSensorManager = (SensorManager) _dpActivity.getSystemService(Context.SENSOR_SERVICE);
                accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                runUi(() -> {
                    calculateOrientation();
                });
            }
        }, 200);

        //初始化档位显示
        switchGearNoSend(MainScreen.dang);
    }

    private void send() {
        int zuoZhuan = 0;//1=左转
        int youZhuan = 0;//1=右转
        int jiaSu = 0;//1=加速2=减速
        int stop = 0;
        if (jiaYou == 1) {
            if (sendFangType == 1) {
                zuoZhuan = 1;
                jiaSu = 1;
            } else if (sendFangType == 2) {
                youZhuan = 1;
                jiaSu = 1;
            } else {
                jiaSu = 1;
            }
        } else if (jiaYou == 2) {
            if (sendFangType == 1) {
                zuoZhuan = 1;
                jiaSu = 2;
            } else if (sendFangType == 2) {
                youZhuan = 1;
                jiaSu = 2;
            } else {
                jiaSu = 2;
            }
        } else {
            if (sendFangType == 1) {
                zuoZhuan = 1;
            } else if (sendFangType == 2) {
                youZhuan = 1;
            }
        }
        BlueSend.sendFast(BlueState.STATE, (byte) MainScreen.dang, (byte) jiaSu, (byte) stop, (byte) zuoZhuan, (byte) youZhuan, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 正常
     */
    private void zhengChangSend() {

        // Acts only when steering was left or right, so repeated straight readings from the sensor
        // send nothing; the frame goes through send when every field is zero, otherwise through
        // sendNa.
        if (sendFangType != 0) {
            sendFangType = 0;
            try {
                if (jiaYou == 0 && shaChe == 0 && yaoBai == 0) {
                    BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
                } else {
                    BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向左转
     */
    private void zuoZhuanSend() {
        // Sends only when the direction changes, so a steady tilt does not resend on each sensor
        // pass.
        if (sendFangType != 1) {
            sendFangType = 1;
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * 向右转
     */
    private void youZhuanSend() {
        if (sendFangType != 2) {
            sendFangType = 2;
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * 档切
     */
    private void dangQieSend(int dang) {
        // The gear is stored in MainScreen.dang first so the frame carries it; send is used only
        // when nothing else is active.
        MainScreen.dang = dang;
        if (sendFangType == 0 && jiaYou == 0 && shaChe == 0 && yaoBai == 0) {
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        } else {
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * 停止
     */
    private void kongSend() {
        // Drive is cleared first, so the idle check below looks only at steering, brake and swing.
        jiaYou = 0;
        // Any repeat queued by an earlier stop is dropped, so at most one follow-up is pending.
        if (kongTimer != null) {
            kongTimer.cancel();
            kongTimer = null;
        }
        // With everything idle, the stop frame goes out now and once more 200 ms later on the UI
        // thread; the repeat reads the fields at that moment, so it carries any change made in
        // between.
        if (sendFangType == 0 && shaChe == 0 && yaoBai == 0) {
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
            kongTimer = new Timer();
            kongTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runUi(() -> {
                        Lag.i("测试:再次请求自动停止");
                        BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
                    });
                }
            }, 200);
        } else {
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * 加速
     */
    private void jiaSuSend() {
        // This helper and the other set-to-active helpers below always use sendNa, because the
        // flag they set makes the state non-zero.
        jiaYou = 1;
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 减速
     */
    private void jianSuSend() {
        jiaYou = 2;
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 摇摆
     */
    private void yaoBaiSend() {
        yaoBai = 1;
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 停止摇摆
     */
    private void yaoBaiStopSend() {
        // After clearing its own flag, each stop helper checks the rest; send is chosen only when
        // every field is now zero.
        yaoBai = 0;
        if (sendFangType == 0 && jiaYou == 0 && shaChe == 0) {
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        } else {
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * 刹车
     */
    private void shaCheSend() {
        shaChe = 1;
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 刹车停止
     */
    private void shaCheStopSend() {
        // Same rule as stopping swing: send only if steering, drive and swing are all zero.
        shaChe = 0;
        if (sendFangType == 0 && jiaYou == 0 && yaoBai == 0) {
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        } else {
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * Sends the new gear before redrawing; all five images are reset to unselected, then at most
     * one is switched to its selected image by n, and values outside 1 to 5 leave all five
     * unselected.
     */
    private void switchGear(int n) {
        dangQieSend(n);
        MainScreen.dang = n;
        gearImg1.setImageResource(R.mipmap.speed_01);
        gearImg2.setImageResource(R.mipmap.speed_02);
        gearImg3.setImageResource(R.mipmap.speed_03);
        gearImg4.setImageResource(R.mipmap.speed_04);
        gearImg5.setImageResource(R.mipmap.speed_05);
        switch (n) {
            case 1:
                gearImg1.setImageResource(R.mipmap.speed_01_selected);
                break;
            case 2:
                gearImg2.setImageResource(R.mipmap.speed_02_selected);
                break;
            case 3:
                gearImg1.setImageResource(R.mipmap.speed_01_selected);
                break;
            case 4:
                gearImg2.setImageResource(R.mipmap.speed_02_selected);
                break;
            case 5:
                gearImg3.setImageResource(R.mipmap.speed_03_selected);
                break;
        }
    }

    /**
     * Same redraw as switchGear, without sending.
     */
    private void switchGearNoSend(int n) {
        MainScreen.dang = n;
        gearImg1.setImageResource(R.mipmap.speed_01);
        gearImg2.setImageResource(R.mipmap.speed_02);
        gearImg3.setImageResource(R.mipmap.speed_03);
        gearImg4.setImageResource(R.mipmap.speed_04);
        gearImg5.setImageResource(R.mipmap.speed_05);
        switch (n) {
            case 1:
                gearImg1.setImageResource(R.mipmap.speed_01_selected);
                break;
            case 2:
                gearImg2.setImageResource(R.mipmap.speed_02_selected);
                break;
            case 3:
                gearImg1.setImageResource(R.mipmap.speed_01_selected);
                break;
            case 4:
                gearImg2.setImageResource(R.mipmap.speed_02_selected);
                break;
            case 5:
                gearImg3.setImageResource(R.mipmap.speed_03_selected);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes init: the screen-on flag is cleared, scanning is restarted at the end, and
        // playBg1 replaces this screen's playBg2 track.
        _dpActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cancels any queued repeat stop frame so it does not fire after the screen is gone.
        if (kongTimer != null) {
            kongTimer.cancel();
        }
        bgView1.stop();
        bgView1.recycle();
        bgView2.stop();
        bgView2.recycle();
        MusicUtil.get().stopBg();
        MusicUtil.get().stop();
        MusicUtil.get().stop2();
        Bun.get().stopDataSend();
        MusicUtil.get().playBg1(getContext());
        BunUtil.scan();//开始扫描
    }

    @Override
    public void onResume() {
        // Registration is delayed 500 ms, so it depends on the 200 ms lookup in init having
        // already set mSensorManager and both sensors. onPause cancels a registration still due.
        sensorTimer = new Timer();
        sensorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mSensorManager.registerListener(mySensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                mSensorManager.registerListener(mySensorEventListener, magnetic, SensorManager.SENSOR_DELAY_GAME);
            }
        }, 500);
        super.onResume();
        // Restores the background music to match the toggle after returning to the screen.
        if (musicOn) {
            MusicUtil.get().playBg2(getContext());
        } else {
            MusicUtil.get().stopBg();
        }
    }

    @Override
    public void onPause() {
        // Data sending stops and the tilt listener is removed, so tilt stops driving the car while
        // the screen is paused.
        Bun.get().stopDataSend();
        sensorTimer.cancel();
        mSensorManager.unregisterListener(mySensorEventListener);
        super.onPause();
        MusicUtil.get().stopBg();
        MusicUtil.get().stop();
        MusicUtil.get().stop2();
    }


    private MySensorEventListener mySensorEventListener = new MySensorEventListener();

    private class MySensorEventListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each event replaces only the array for its own sensor type, so the orientation is
            // computed from the latest reading of each.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values;
            }
            // Every event of either sensor posts a pass; the 50 ms gate in calculateOrientation
            // drops those that come too close together.
            runUi(() -> {
                calculateOrientation();
            });
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Time of the last processed orientation pass; 0 means none yet, which lets the first pass
     * through.
     */
    private long orientationTime = 0;

    private void calculateOrientation() {
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];
        // Pitch (values[1]) drives steering and roll (values[2]) drives forward and backward, both
        // in radians.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(rotationMatrix, values);
        values[0] = (float) Math.toDegrees(values[0]);
        // Pitch in hundredths of a radian, truncated toward zero: 0.3 rad gives 30 and -0.125
        // gives -12.
        int falFang = (int) (values[1] * 100);//方向
        float value = values[2];
        Lag.i("数值:" + value);
        // 两次处理间隔至少50毫秒
        if (orientationTime != 0) {
            // A pass within 50 ms of the last processed one returns before touching the UI or
            // sending; the stamp is taken only once the gate is passed.
            if (50 >= System.currentTimeMillis() - orientationTime) {
                return;
            }
        }
        orientationTime = System.currentTimeMillis();
        // Positive pitch turns the wheel the other way by that many degrees, capped at 45, and
        // shifts both backgrounds by twice that, capped at 90. A value of 30 gives a -30° wheel
        // and a 60 px shift. Above 10 counts as a left turn; 10 or less is straight.
        if (falFang > 0) {
            if (falFang < 45) {
                wheelView.setRotation(-falFang);
                bgImgAnim1.setTranslationX(falFang * 2);
                bgImgAnim2.setTranslationX(falFang * 2);
            } else {
                wheelView.setRotation(-45);
                bgImgAnim1.setTranslationX(90);
                bgImgAnim2.setTranslationX(90);
            }
            if (falFang > 10) {
                zuoZhuanSend();
                if (clickOn) {
                    MusicUtil.get().playZhuanXiang(getContext());
                }
                Lag.i("方向-左转");
            } else {
                zhengChangSend();
                Lag.i("方向-正常");
                MusicUtil.get().stop2();
            }
        } else {
            // Negative pitch, and zero, mirror this: -20 gives v 20, a 20° wheel and a -40 shift,
            // and being over 10 it turns right; zero gives v 0 and is straight.
            int v = -falFang;
            if (v < 45) {
                wheelView.setRotation(v);
                bgImgAnim1.setTranslationX(-v * 2);
                bgImgAnim2.setTranslationX(-v * 2);
            } else {
                wheelView.setRotation(45);
                bgImgAnim1.setTranslationX(-90);
                bgImgAnim2.setTranslationX(-90);
            }
            if (v > 10) {
                youZhuanSend();
                if (clickOn) {
                    MusicUtil.get().playZhuanXiang(getContext());
                }
                Lag.i("方向-右转");
            } else {
                zhengChangSend();
                Lag.i("方向-正常");
                MusicUtil.get().stop2();
            }
        }
        {//加速减速
            // Roll above -0.40 rad, except exactly 0, means forward; below -1.2 rad means
            // backward; anything between, or 0, means neutral. For example -0.2 drives forward,
            // -0.8 is neutral and -1.5 drives backward. Each branch acts only when jiaYou changes,
            // so a steady tilt sends nothing further.
            if (value > -0.40 && value != 0) {//加速
                if (jiaYou == 1) {
                    Lag.i("方向-正处于加速");
                } else {
                    Lag.i("方向-加速");
                    // Uses the same visuals, frame and sound as pressing the forward button but
                    // leaves runType unchanged, so the buttons' lockout does not see tilt-driven
                    // drive.
                    jiaSuTouch.setImageResource(R.mipmap.forward_pressed);
                    bgImgAnim2.setVisibility(View.GONE);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    jianSuTouch.setAlpha(0.5f);
                    jiaSuTouch.setAlpha(1);
                    if (bgView1 != null) {
                        bgView1.setSpeed(2);
                        bgView1.start();
                    }
                    jiaSuSend();
                    downTime = System.currentTimeMillis();
                    if (clickOn) {
                        MusicUtil.get().playJiaSu(getContext());
                    }
                    jiaYou = 1;
                }
            } else if (value < -1.2) {
                if (jiaYou == 2) {
                    Lag.i("方向-正处于后退");
                } else {
                    Lag.i("方向-后退");
                    jianSuTouch.setImageResource(R.mipmap.backward_pressed);
                    bgImgAnim1.setVisibility(View.GONE);
                    bgImgAnim2.setVisibility(View.VISIBLE);
                    jiaSuTouch.setAlpha(0.5f);
                    jianSuTouch.setAlpha(1);
                    if (bgView2 != null) {
                        bgView2.start();
                    }
                    jianSuSend();
                    if (clickOn) {
                        MusicUtil.get().playJianSu(getContext());
                    }
                    jiaYou = 2;
                }
            } else {//正常
                if (jiaYou == 0) {
                    Lag.i("方向-正处于正常");
                } else {
                    // Returning to neutral resets both animations, stops the backward one and
                    // sends the stop state through kongSend.
                    Lag.i("方向-正常");
                    jianSuTouch.setImageResource(R.mipmap.backward);
                    jiaSuTouch.setAlpha(1);
                    jianSuTouch.setAlpha(1);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgImgAnim2.setVisibility(View.GONE);
                    if (bgView2 != null) {
                        bgView2.stop();
                    }
                    if (bgView1 != null) {
                        bgView1.setSpeed(1);
                        bgView1.start();
                    }
                    kongSend();
                    MusicUtil.get().stop();
                    jiaYou = 0;
                }
            }
        }

    }
}
