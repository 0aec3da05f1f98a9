package com.rennozo.smartcar.base;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.github.florent37.viewanimator.AnimationListener;

/**
 * Dialog screen: shown over the whole window until closed, its layout dimming what lies below.
 */
public abstract class TDialogScreen extends TBaseScreen {

    public void open(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction()
                .add(android.R.id.content, this)
                .commitAllowingStateLoss();
    }

    @Override
    public void close() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Fades the dialog out, then closes it and tells the listener.
     */
    public void closeEx(AnimationListener.Stop stop) {
        View view = getView();
        if (view == null) {
            close();
            stop.onStop();
            return;
        }
        view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
            close();
            stop.onStop();
        });
    }
}
