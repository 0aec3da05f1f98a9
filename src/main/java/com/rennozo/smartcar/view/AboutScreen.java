/*
 * Dialog screen with two tabs, language and about, and a version label. init sets the language
 * marker from the current language type, then wires tab switching, the two language choices and
 * the OK button. Choosing a language only moves a visibility marker. OK closes the dialog and
 * posts a SwitchLangEvent once the close animation reports its stop, so this screen never applies
 * the language itself.
 */
package com.rennozo.smartcar.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.github.florent37.viewanimator.AnimationListener;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TDialogScreen;
import com.rennozo.smartcar.event.SwitchLangEvent;

import org.greenrobot.eventbus.EventBus;

@DpLayout(R.layout.about_screen)
public class AboutScreen extends TDialogScreen {

    @BindView(R.id.ourTouch)
    LinearLayout ourTouch;

    @BindView(R.id.numText)
    TextView numText;

    @BindView(R.id.langTouch)
    ImageView langTouch;

    @BindView(R.id.peopleTouch)
    ImageView peopleTouch;

    @BindView(R.id.titleText)
    TextView titleText;

    @BindView(R.id.langLin)
    RelativeLayout langLin;

    @BindView(R.id.aboutLin)
    LinearLayout aboutLin;

    //------------语言设置------------

    @BindView(R.id.touchChi1)
    ImageView touchChi1;

    @BindView(R.id.touchChi2)
    ImageView touchChi2;

    @BindView(R.id.touchChi1Touch)
    ImageView touchChi1Touch;

    @BindView(R.id.touchChi2Touch)
    ImageView touchChi2Touch;

    @BindView(R.id.touchOk)
    RelativeLayout touchOk;


    @Override
    public void init() {
        // Language type 2 shows the first marker and any other value shows the second. The OK
        // handler reads this visibility back as 2 or 1, so the two mappings must stay in step.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            touchChi1.setVisibility(View.VISIBLE);
            touchChi2.setVisibility(View.GONE);
        } else {
            touchChi2.setVisibility(View.VISIBLE);
            touchChi1.setVisibility(View.GONE);
        }

        // The text is null if the package lookup fails.
        numText.setText(versionName(getContext()));

        ourTouch.setOnClickListener(v -> {
            close();
        });

        // Marks the language tab as selected on open. Which panel shows stays as the layout sets
        // it until a tab is tapped.
        langTouch.setBackgroundResource(R.mipmap.nav_language_selected);
        peopleTouch.setBackgroundResource(R.mipmap.nav_about);

        // Each tab handler sets both icons, both panels and the title, so exactly one tab appears
        // active whatever the previous state.
        langTouch.setOnClickListener(v -> {
            langTouch.setBackgroundResource(R.mipmap.nav_language_selected);
            peopleTouch.setBackgroundResource(R.mipmap.nav_about);
            langLin.setVisibility(View.VISIBLE);
            aboutLin.setVisibility(View.GONE);
            titleText.setText(getString(R.string.str_yuyan));
        });
        peopleTouch.setOnClickListener(v -> {
            langTouch.setBackgroundResource(R.mipmap.nav_language);
            peopleTouch.setBackgroundResource(R.mipmap.nav_about_selected);
            aboutLin.setVisibility(View.VISIBLE);
            langLin.setVisibility(View.GONE);
            titleText.setText(getString(R.string.str_about));
        });

        // The choice handlers only swap which marker is visible; nothing is posted until OK is
        // tapped.
        touchChi1Touch.setOnClickListener(v -> {
            touchChi1.setVisibility(View.VISIBLE);
            touchChi2.setVisibility(View.GONE);
        });

        touchChi2Touch.setOnClickListener(v -> {
            touchChi2.setVisibility(View.VISIBLE);
            touchChi1.setVisibility(View.GONE);

        });

        // The visibility of touchChi1 is the only record of the choice: if it is visible the event
        // carries 2, otherwise 1. The event is posted from the close callback's onStop, after the
        // dialog has closed.
        touchOk.setOnClickListener(v -> {
            if (touchChi1.getVisibility() == View.VISIBLE) {
                closeEx(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        EventBus.getDefault().post(new SwitchLangEvent(2));
                    }
                });
            } else {
                closeEx(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        EventBus.getDefault().post(new SwitchLangEvent(1));
                    }
                });
            }

        });
    }

    /**
     * Reads the app's own versionName from PackageManager. If the lookup throws
     * NameNotFoundException, the trace is printed and null is returned.
     */
    private String versionName(Context context) {
        PackageInfo packInfo = null;
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        try {
            packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

}
