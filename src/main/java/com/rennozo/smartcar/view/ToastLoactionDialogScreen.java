/*
 * Shows a layout-only dialog whose static isOpen flag is true from init until onDestroy, so
 * callers can check it without holding an instance.
 */
package com.rennozo.smartcar.view;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TDialogScreen;

@DpLayout(R.layout.toast_loaction_dialog_screen)
public class ToastLoactionDialogScreen extends TDialogScreen {
    public static boolean isOpen;

    @Override
    public void init() {
        isOpen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOpen = false;
    }
}
