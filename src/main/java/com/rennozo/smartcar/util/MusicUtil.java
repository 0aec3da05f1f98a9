/*
 * Plays the app's background music and sound effects through one shared instance that holds four
 * MediaPlayer channels. The background channel loops, and playBg1 or playBg2 replaces it while
 * stopBg clears it. Channel Te loops and is replaced on every play call. Te2 loops but ignores new
 * requests while it is already playing. Te3 plays once and cuts off its previous sound. Every
 * replace stops, resets and releases the old player before creating the next one.
 */
package com.rennozo.smartcar.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.rennozo.smartcar.R;

public class MusicUtil {

    private MediaPlayer mediaPlayerBg;
    private MediaPlayer mediaPlayerTe;
    private MediaPlayer mediaPlayerTe2;
    private MediaPlayer mediaPlayerTe3;

    private static MusicUtil musicUtil;

    /**
     * Created on the first call and kept afterwards, so every caller drives the same channels.
     */
    public static MusicUtil get() {
        if (musicUtil == null) {
            musicUtil = new MusicUtil();
        }
        return musicUtil;
    }

    public MusicUtil playBg1(Context context) {
        // Releasing the previous player first keeps a single background track; replacing the
        // reference alone would leave the old one playing.
        if (mediaPlayerBg != null) {
            mediaPlayerBg.stop();
            mediaPlayerBg.reset();
            mediaPlayerBg.release();
            mediaPlayerBg = null;
        }
        mediaPlayerBg = MediaPlayer.create(context, R.raw.main_bg);
        mediaPlayerBg.setLooping(true);
        mediaPlayerBg.start();
        return this;
    }

    public MusicUtil playBg2(Context context) {
        if (mediaPlayerBg != null) {
            mediaPlayerBg.stop();
            mediaPlayerBg.reset();
            mediaPlayerBg.release();
            mediaPlayerBg = null;
        }
        mediaPlayerBg = MediaPlayer.create(context, R.raw.controll_bg);
        mediaPlayerBg.setLooping(true);
        mediaPlayerBg.start();
        return this;
    }

    /**
     * Does nothing when there is no background player.
     */
    public MusicUtil stopBg() {
        if (mediaPlayerBg != null) {
            mediaPlayerBg.stop();
            mediaPlayerBg.reset();
            mediaPlayerBg.release();
            mediaPlayerBg = null;
        }
        return this;
    }


    //----------------播放音效-----------------------

    public void playJiaSu(Context context) {
        play(context, R.raw.forward);
    }

    public void playJianSu(Context context) {
        play(context, R.raw.back);
    }

    /**
     * Same resource as playShaChe, but played once on channel Te3 instead of looping on channel
     * Te.
     */
    public void playPiaoYi(Context context) {
        play3(context, R.raw.shache);
    }

    public void playShaChe(Context context) {
        play(context, R.raw.shache);
    }


    public void playZhuanXiang(Context context) {
        play2(context, R.raw.turn);
    }

    //换档
    public void playDang(Context context) {
        play3(context, R.raw.shift);
    }

    //选车
    public void playSelectCar(Context context) {
        play3(context, R.raw.select_car);
    }


    /**
     * Each call replaces whatever channel Te is playing, and the new sound repeats until stop is
     * called. MediaPlayer.create returns null if the resource cannot be prepared, and then the
     * next line throws.
     */
    public void play(Context context, int music) {
        if (mediaPlayerTe != null) {
            mediaPlayerTe.stop();
            mediaPlayerTe.reset();
            mediaPlayerTe.release();
            mediaPlayerTe = null;
        }
        mediaPlayerTe = MediaPlayer.create(context, music);
        mediaPlayerTe.setLooping(true);
        mediaPlayerTe.start();
    }

    public void stop() {
        if (mediaPlayerTe != null) {
            mediaPlayerTe.stop();
            mediaPlayerTe.reset();
            mediaPlayerTe.release();
            mediaPlayerTe = null;
        }

    }


    public void play2(Context context, int voice) {
        // Unlike play, a call while this channel is still playing is ignored, so repeated turn
        // requests do not restart the loop.
        if (mediaPlayerTe2 != null && mediaPlayerTe2.isPlaying()) {
            return;
        }

        // Failures here are printed rather than thrown, unlike in play and play3.
        try {
            mediaPlayerTe2 = MediaPlayer.create(context, voice);
            mediaPlayerTe2.setLooping(true);
            mediaPlayerTe2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop2() {
        if (mediaPlayerTe2 != null) {
            mediaPlayerTe2.stop();
            mediaPlayerTe2.reset();
            mediaPlayerTe2.release();
            mediaPlayerTe2 = null;
        }

    }

    /**
     * Looping is off, so each sound plays once. A new call stops the sound still playing on this
     * channel.
     */
    public void play3(Context context, int voice) {
        if (mediaPlayerTe3 != null) {
            mediaPlayerTe3.stop();
            mediaPlayerTe3.reset();
            mediaPlayerTe3.release();
            mediaPlayerTe3 = null;
        }
        mediaPlayerTe3 = MediaPlayer.create(context, voice);
        mediaPlayerTe3.setLooping(false);
        mediaPlayerTe3.start();
    }
}
