/*
 * Turns touches on a control panel into state packets sent through BlueSend, with matching
 * animation and sound. Touch listeners on the pedals, brake, sway button and steering wheel update
 * the fields sendFangType, jiaYou, shaChe, yaoBai and runType. Each change sends one
 * BlueState.STATE packet made of direction, jiaYou, MainScreen.dang, shaChe and yaoBai bytes.
 * type(...) must be called before init, which reads it to pick the background, then wires the
 * listeners, loads two GIF backgrounds and shows the stored gear without sending it. onPause and
 * onDestroy stop the sounds and Bun data sending, and onDestroy also restarts BunUtil scanning.
 */
package com.rennozo.smartcar.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.util.Lag;
import com.intelligence.blue.Bun;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TBaseScreen;
import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.core.BunUtil;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.util.MusicUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 操作界面
 */

@DpLayout(R.layout.operation_screen)
public class OperationScreen extends TBaseScreen {

    private int type = 1;//背景类型 1:红 2:蓝 3:绿

    private int runType = 0;//跑车状态 0 自由滑行 1 加速 2减速

    private int yaoBai = 0;//摇摆 0停止 1启动

    private int shaChe = 0;//刹车 0:停止 1：开始

    private boolean musicOn = true;//背景音乐开关

    private boolean clickOn = true;//操作点击音效开关

    private boolean wheelOn = false;//方向盘触摸是否还在

    /**
     * Time of the last accelerate press, or of the last playPiaoYi sound; the decelerate listener
     * measures against it with a 2000 ms threshold.
     */
    private long downTime = 0;

    private int sendFangType = 0; // 0:正常 1：左转向 2：右转向

    private int jiaYou = 0; //0:什么都没有动作，1：加油 2：减速

    /**
     * GIF backgrounds created in init and shown in bgImgAnim1 and bgImgAnim2; bgView1 runs at
     * speed 2 while accelerating, 0.5 while braking and 1 otherwise.
     */
    private GifDrawable bgView1;
    private GifDrawable bgView2;

    /**
     * Returns this so it can be chained before the screen is shown; only values 1 to 3 change the
     * background in init, and any other value leaves bgImg as the layout set it.
     */
    public OperationScreen type(int type) {
        this.type = type;
        return this;
    }

    @BindView(R.id.bgImg)
    ImageView bgImg;

    @BindView(R.id.bgImgAnim1)
    GifImageView bgImgAnim1;

    @BindView(R.id.bgImgAnim2)
    GifImageView bgImgAnim2;

    @BindView(R.id.backTouch)
    ImageView backTouch;

    @BindView(R.id.jiaSuTouch)
    ImageView jiaSuTouch;

    @BindView(R.id.jianSuTouch)
    ImageView jianSuTouch;

    @BindView(R.id.shaCheTouch)
    ImageView shaCheTouch;

    @BindView(R.id.muMaTouch)
    ImageView muMaTouch;

    @BindView(R.id.wheelView2)
    ImageView wheelView2;

    @BindView(R.id.wheelView)
    ImageView wheelView;

    @BindView(R.id.gearText)
    TextView gearText;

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

    @BindView(R.id.musicTouch)
    ImageView musicTouch;

    @BindView(R.id.clickTouch)
    ImageView clickTouch;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses init: the keep-screen-on flag added there is cleared, and a pending kongTimer
        // is cancelled so its delayed send cannot fire after the screen is gone.
        _dpActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (kongTimer != null) {
            kongTimer.cancel();
        }
        // Both GIF drawables are stopped and then recycled, so they must not be touched again
        // after this point.
        bgView1.stop();
        bgView1.recycle();
        bgView2.stop();
        bgView2.recycle();

        MusicUtil.get().stopBg();
        MusicUtil.get().stop();
        MusicUtil.get().stop2();
        Bun.get().stopDataSend();
        // Once every screen sound and Bun data sending has stopped, playBg1 and BunUtil.scan() run
        // as the counterparts of playBg2 and the BunUtil.stop() call in init.
        MusicUtil.get().playBg1(getContext());
        BunUtil.scan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Follows the musicOn toggle, so coming back to the screen with music switched off stays
        // silent.
        if (musicOn) {
            MusicUtil.get().playBg2(getContext());
        } else {
            MusicUtil.get().stopBg();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing halts Bun data sending and all three sound channels; onResume restarts only the
        // background track.
        Bun.get().stopDataSend();
        MusicUtil.get().stopBg();
        MusicUtil.get().stop();
        MusicUtil.get().stop2();

    }

    @Override
    public void init() {
        // Keeps the display awake while this screen is open; onDestroy removes the flag.
        _dpActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BunUtil.stop();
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

        // Close runs on ACTION_UP and also on ACTION_CANCEL, so a cancelled gesture still leaves
        // the screen.
        backTouch.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    backTouch.setImageResource(R.mipmap.back_checked);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    backTouch.setImageResource(R.mipmap.back);
                    close();
                    break;
            }
            return true;
        });

        jiaSuTouch.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press is ignored while runType is 2, so accelerate and decelerate can
                    // never be active together.
                    if (runType == 2) return true;
                    jiaSuTouch.setImageResource(R.mipmap.forward_pressed);
                    bgImgAnim2.setVisibility(View.GONE);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    jiaSuTouch.setAlpha(0.5f);
                    if (bgView1 != null) {
                        // Double speed makes the background GIF look faster while accelerating.
                        bgView1.setSpeed(2);
                        bgView1.start();
                    }
                    jiaSuSend();
                    // Records the press time that the decelerate listener compares against.
                    downTime = System.currentTimeMillis();
                    if (clickOn) {
                        MusicUtil.get().playJiaSu(getContext());
                    }
                    runType = 1;

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release only counts if this pedal started the action (runType 1); a release
                    // after an ignored press does nothing.
                    if (runType != 1) return true;
                    jiaSuTouch.setImageResource(R.mipmap.forward);
                    jiaSuTouch.setAlpha(1f);
                    jianSuTouch.setAlpha(1f);
                    bgImgAnim2.setVisibility(View.GONE);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgView1.setSpeed(1);
                    // kongSend sets jiaYou to 0 and, when nothing else is active, sends a stop
                    // packet twice, 200 ms apart.
                    kongSend();
                    MusicUtil.get().stop();
                    runType = 0;
                    break;
            }
            return true;

        });

        jianSuTouch.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Mirrors the accelerate guard: ignored while runType is 1.
                    if (runType == 1) return true;
                    jianSuTouch.setImageResource(R.mipmap.backward_pressed);
                    bgImgAnim1.setVisibility(View.GONE);
                    bgImgAnim2.setVisibility(View.VISIBLE);
                    jianSuTouch.setAlpha(0.5f);
                    if (bgView2 != null)
                        bgView2.start();
                    jianSuSend();
                    // If more than 2000 ms have passed since downTime, playPiaoYi plays and
                    // downTime resets. For example, an accelerate press at 0 ms and this press at
                    // 2500 ms gives playPiaoYi, while a press at 1500 ms gives playJianSu. The
                    // reset happens only when clickOn is true.
                    if (System.currentTimeMillis() - downTime > 2000) {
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
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release handling runs only if this pedal set runType to 2.
                    if (runType != 2) return true;
                    jianSuTouch.setImageResource(R.mipmap.backward);
                    jiaSuTouch.setAlpha(1f);
                    jianSuTouch.setAlpha(1f);
                    bgImgAnim1.setVisibility(View.VISIBLE);
                    bgImgAnim2.setVisibility(View.GONE);
                    if (bgView2 != null)
                        bgView2.stop();
                    kongSend();
                    MusicUtil.get().stop();
                    runType = 0;
                    break;
            }
            return true;


        });

        shaCheTouch.setOnTouchListener((v, event) -> {
            // Every event other than UP or CANCEL, including each ACTION_MOVE, repeats the pressed
            // image, the shaCheSend packet and the brake sound.
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                shaCheTouch.setImageResource(R.mipmap.sha_che_pressed);

                if (bgView1 != null) {
                    bgView1.setSpeed(0.5f);
                    bgView1.start();
                }
                shaCheSend();
                MusicUtil.get().playShaChe(getContext());
            } else {
                shaCheTouch.setImageResource(R.mipmap.sha_che);
                bgView1.setSpeed(1);
                shaCheStopSend();
                MusicUtil.get().stop();
            }
            return true;


        });

        muMaTouch.setOnTouchListener((v, event) -> {

            // As with the brake, every non-UP/CANCEL event, moves included, sends yaoBaiSend and
            // plays playDang again.
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                muMaTouch.setImageResource(R.mipmap.mu_ma_pressed);
                yaoBaiSend();
                MusicUtil.get().playDang(getContext());
            } else {
                muMaTouch.setImageResource(R.mipmap.mu_ma);
                yaoBaiStopSend();
            }
            return true;
        });

        wheelView2.setOnTouchListener((v, event) -> {

            // Picks the first pointer that lies strictly inside the wheel view's bounds, so a
            // second finger on another control does not steer.
            int pointerIndex = -1;
            final int pointerSize = event.getPointerCount();
            for (int i = 0; i < pointerSize; i++) {
                int x = (int) event.getX(i);
                int y = (int) event.getY(i);
                if (x > 0 && wheelView2.getWidth() > x && y > 0 && wheelView2.getHeight() > y) {
                    pointerIndex = i;
                    break;
                }
            }
            //没有触点落在方向盘内
            if (pointerIndex == -1) {
                wheelOn = false;
                wheelView.setRotation(0);
                bgImgAnim1.setTranslationX(0);
                bgImgAnim2.setTranslationX(0);
                wheelView.setImageResource(R.mipmap.wheel);
                MusicUtil.get().stop2();
                zhengChangSend();
                return true;
            }
            int x = (int) event.getX(pointerIndex);
            int y = (int) event.getY(pointerIndex);

            // getAction is compared unmasked, so pointer-down and pointer-up events of extra
            // fingers match none of these cases.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Steering engages only if the touch starts in a central square that is half
                    // the view's width on each side; the vertical limits also use the width. For a
                    // 400 by 400 view, x and y must both lie strictly between 100 and 300.
                    if (x > wheelView2.getWidth() / 2 - wheelView2.getWidth() / 4 && x < wheelView2.getWidth() / 2 + wheelView2.getWidth() / 4 && y > wheelView2.getHeight() / 2 - wheelView2.getWidth() / 4 && y < wheelView2.getHeight() / 2 + wheelView2.getWidth() / 4) {
                        wheelOn = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (wheelOn) {
                        Lag.i("方向: 坐标" + x);
                        wheelView.setImageResource(R.mipmap.wheel_pressed);
                        // The horizontal offset from the centre, in pixels, is used as the
                        // rotation in degrees, capped at 45. The background shifts by twice that
                        // amount the opposite way. For a width of 400, x = 230 gives rotation 30
                        // and translation -60, and x = 260 hits the cap: rotation 45 and
                        // translation -90.
                        if (wheelView2.getWidth() / 2 < x) {
                            Lag.i("方向: 右转" + (x - wheelView2.getWidth() / 2));
                            int rotation = x - wheelView2.getWidth() / 2;
                            if (rotation < 45) {
                                wheelView.setRotation(rotation);
                                bgImgAnim1.setTranslationX(-rotation * 2);
                                bgImgAnim2.setTranslationX(-rotation * 2);
                            } else {
                                wheelView.setRotation(45);
                                bgImgAnim1.setTranslationX(-90);
                                bgImgAnim2.setTranslationX(-90);
                            }
                            youZhuanSend();
                        } else {
                            Lag.i("方向: 左转" + (wheelView2.getWidth() / 2 - x));
                            // Mirror of the right turn. For a width of 400, x = 180 gives an
                            // offset of 20, so the rotation is -20 and the translation +40.
                            int rotation = wheelView2.getWidth() / 2 - x;
                            if (rotation < 45) {
                                wheelView.setRotation(-rotation);
                                bgImgAnim1.setTranslationX(rotation * 2);
                                bgImgAnim2.setTranslationX(rotation * 2);
                            } else {
                                wheelView.setRotation(-45);
                                bgImgAnim1.setTranslationX(90);
                                bgImgAnim2.setTranslationX(90);
                            }
                            zuoZhuanSend();
                        }
                        // The steering sound is requested on every move event while the wheel is
                        // held.
                        if (clickOn) {
                            MusicUtil.get().playZhuanXiang(getContext());
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release restores the wheel and background and sends straight-ahead only if a
                    // turn was active.
                    wheelOn = false;
                    wheelView.setRotation(0);
                    wheelView.setImageResource(R.mipmap.wheel);
                    MusicUtil.get().stop2();
                    bgImgAnim1.setTranslationX(0);
                    bgImgAnim2.setTranslationX(0);
                    zhengChangSend();

                    break;
            }
            return true;

        });


        // The buttons pass gear values 3, 4 and 5 for gearImg1 to gearImg3; gearImg4 and gearImg5
        // pass 4 and 5 as well.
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

        // The checked speaker icon marks music as off, not on.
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

        clickTouch.setOnClickListener(view -> {
            clickOn = !clickOn;
            if (clickOn) {
                clickTouch.setImageResource(R.mipmap.system_music_speaker);
                // When effects are switched back on, the steering and pedal sounds for actions
                // still in progress are restarted.
                if (sendFangType != 0){
                    MusicUtil.get().playZhuanXiang(getContext());
                }
                if (jiaYou == 1){
                    MusicUtil.get().playJiaSu(getContext());
                }else if (jiaYou == 2){
                    MusicUtil.get().playJianSu(getContext());
                }
            } else {
                MusicUtil.get().stop();
                MusicUtil.get().stop2();
                clickTouch.setImageResource(R.mipmap.system_music_speaker_checked);
            }
        });

        // The GIFs are created after the listeners are wired, which is why several listeners check
        // bgView1 or bgView2 for null before using them.
        try {
            bgView1 = new GifDrawable(getResources(), R.mipmap.anim);
            bgImgAnim1.setImageDrawable(bgView1);
            bgView2 = new GifDrawable(getResources(), R.mipmap.anim2);
            bgImgAnim2.setImageDrawable(bgView2);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The first animation starts at normal speed as soon as the screen opens.
        bgImgAnim1.setVisibility(View.VISIBLE);
        bgView1.start();

        // Shows the stored gear without sending a packet; a send happens only when the user picks
        // a gear.
        switchGearNoSend(MainScreen.dang);

    }

    /**
     * 正常
     */
    private void zhengChangSend() {
        // Sends only when leaving a turn. sendNa is used while jiaYou, shaChe or yaoBai is
        // non-zero, and send is used only when every field is zero.
        if (sendFangType != 0) {
            sendFangType = 0;
            if (jiaYou != 0 || shaChe != 0 || yaoBai != 0)
                BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
            else
                BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);

        }
    }

    /**
     * 左转
     */
    private void zuoZhuanSend() {
        // Sends once per change of direction, so the stream of move events yields one packet until
        // the direction flips.
        if (sendFangType != 1) {
            sendFangType = 1;
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);

        }
    }


    /**
     * 右转
     */
    private void youZhuanSend() {
        // Same one-packet-per-change rule as the left turn, with sendFangType 2.
        if (sendFangType != 2) {
            sendFangType = 2;
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        }
    }

    /**
     * 档位切换
     */
    private void dangQieSend(int dang) {
        // Stores the gear before building the packet, so the packet carries the new gear; the
        // choice between send and sendNa follows the same any-field-non-zero rule.
        MainScreen.dang = dang;
        if (sendFangType != 0 || jiaYou != 0 || shaChe != 0 || yaoBai != 0)
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        else
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);

    }


    /**
     * 自由滑行:只有这个发200毫秒控制
     */
    private void kongSend() {
        // Clears throttle and cancels any earlier timer, so at most one delayed stop is pending.
        jiaYou = 0;
        if (kongTimer != null) {
            kongTimer.cancel();
            kongTimer = null;
        }

        // If steering, brake or sway is still active, a single sendNa carries the released
        // throttle and no timer is scheduled.
        if (sendFangType != 0 || shaChe != 0 || yaoBai != 0) {
            Lag.i("测试:不停止");
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        } else {
            Lag.i("测试:自动停止");
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
            // When every field is zero, send fires now and once more after 200 ms. The repeat
            // reads the fields at that moment, so it carries any change made in between unless a
            // pedal press cancelled the timer first.
            kongTimer = new Timer();
            kongTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread and hands the send to runUi.
                    OperationScreen.this.runUi(() -> {
                        Lag.i("测试:再次请求自动停止");
                        BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
                    });
                }
            }, 200);
        }
    }

    /**
     * 加速
     */
    private void jiaSuSend() {
        // Cancelling kongTimer first stops a pending delayed stop packet from arriving after this
        // accelerate packet.
        jiaYou = 1;
        if (kongTimer != null) {
            kongTimer.cancel();
            kongTimer = null;
        }
        Lag.i("测试: 一直发");

        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);


    }

    /**
     * 减速
     */

    private void jianSuSend() {
        // Same ordering as jiaSuSend, with jiaYou set to 2.
        jiaYou = 2;
        if (kongTimer != null) {
            kongTimer.cancel();
            kongTimer = null;
        }
        Lag.i("测试: 一直发");
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * Non-null only between a kongSend that scheduled a repeat and the next cancel in kongSend,
     * jiaSuSend, jianSuSend or onDestroy.
     */
    private Timer kongTimer;

    /**
     * 摇摆启动
     */
    private void yaoBaiSend() {
        // Always uses sendNa, since yaoBai is non-zero at this point.
        yaoBai = 1;
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);

    }

    /**
     * 摇摆停止
     */
    private void yaoBaiStopSend() {
        yaoBai = 0;
        // The release uses send only when sendFangType, jiaYou and shaChe are all zero as well.
        if (sendFangType != 0 || jiaYou != 0 || shaChe != 0)
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        else
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 刹车启动
     */
    private void shaCheSend() {
        // Like yaoBaiSend, this always uses sendNa because shaChe is 1.
        shaChe = 1;
        BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * 刹车停止
     */
    private void shaCheStopSend() {
        shaChe = 0;
        // The choice between send and sendNa after braking follows the same zero check over the
        // other three fields.
        if (sendFangType != 0 || jiaYou != 0 || yaoBai != 0)
            BlueSend.sendNa(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
        else
            BlueSend.send(BlueState.STATE, (byte) sendFangType, (byte) jiaYou, (byte) MainScreen.dang, (byte) shaChe, (byte) yaoBai);
    }

    /**
     * User gear change: sends the packet through dangQieSend, redraws the buttons, and saves the
     * gear through DataBlueUtil.
     */
    private void switchGear(int dang) {
        dangQieSend(dang);
        MainScreen.dang = dang;
        gearImg1.setImageResource(R.mipmap.speed_01);
        gearImg2.setImageResource(R.mipmap.speed_02);
        gearImg3.setImageResource(R.mipmap.speed_03);
        gearImg4.setImageResource(R.mipmap.speed_04);
        gearImg5.setImageResource(R.mipmap.speed_05);

        // Gears 1 and 3 highlight gearImg1, gears 2 and 4 highlight gearImg2, and gear 5
        // highlights gearImg3. gearImg4 and gearImg5 always keep their plain image.
        switch (dang) {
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
        // The label shows the gear minus 2, so gears 3, 4 and 5 read "1", "2" and "3".
        gearText.setText(String.valueOf(dang - 2));

        // The stored byte is the gear value itself, not the label value.
        DataBlueUtil.getAppDataBean().dang = (byte) dang;
        DataBlueUtil.save();
    }

    /**
     * Same display update as switchGear, but it neither sends nor saves; init uses it to show the
     * gear already in MainScreen.dang.
     */
    private void switchGearNoSend(int dang) {
        MainScreen.dang = dang;
        gearImg1.setImageResource(R.mipmap.speed_01);
        gearImg2.setImageResource(R.mipmap.speed_02);
        gearImg3.setImageResource(R.mipmap.speed_03);
        gearImg4.setImageResource(R.mipmap.speed_04);
        gearImg5.setImageResource(R.mipmap.speed_05);

        switch (dang) {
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
        gearText.setText(String.valueOf(dang - 2));
    }
}
