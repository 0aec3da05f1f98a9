/*
 * Shows short toasts through the context passed to init, which must run before showSuccess.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context;
    }

    public static void showSuccess(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
