/*
 * A message dialog built by chaining create, setMsg and addButton, then shown with open. The
 * buttons are made in advance with the caller's context and placed in a layout that onCreateView
 * builds each time it runs. open and onDismiss report to DialogManger, which dismisses the dialog
 * already open when a different one opens.
 */
package com.ralvanix.dpwork.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog with a row of buttons; each button's callback gets the dialog, to close it.
 */
public class DpDialogScreen extends DialogFragment {

    private String msg;
    /**
     * Kept across view rebuilds, so the same Button objects are reused every time onCreateView
     * runs.
     */
    private final List<Button> buttons = new ArrayList<>();

    public interface OnButtonClick {
        void onClick(DpDialogScreen screen);
    }

    public static DpDialogScreen create() {
        return new DpDialogScreen();
    }

    public DpDialogScreen setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public DpDialogScreen addButton(Context context, String text, OnButtonClick onClick) {
        Button button = new Button(context);
        button.setText(text);
        // Clicking does not dismiss the dialog; the callback receives this dialog and decides
        // whether to call close.
        button.setOnClickListener(v -> onClick.onClick(this));
        buttons.add(button);
        return this;
    }

    public void open(FragmentManager fragmentManager) {
        // Set before show, because the style is read when the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
        // Called before show, so a different dialog that is still open is dismissed first.
        DialogManger.opened(this);
        show(fragmentManager, "DpDialogScreen");
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManger.closed(this);
    }

    /**
     * Closes the dialog, then runs then.
     */
    public void close(Runnable then) {
        close();
        then.run();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 20);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextSize(18);
        root.addView(text);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END);
        for (Button button : buttons) {
            // A button still attached to an earlier view's row must be detached first, because
            // addView throws for a child that already has a parent.
            if (button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            row.addView(button);
        }
        root.addView(row);
        return root;
    }
}
