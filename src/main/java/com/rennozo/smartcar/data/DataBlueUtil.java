/*
 * Keeps one BlueDataBean in memory and stores it in the preferences as Java serialization encoded
 * to Base64 text. ShPrefUtil.init must run before init or save.
 */
package com.rennozo.smartcar.data;

import android.util.Base64;

import com.ralvanix.dpwork.util.ShPrefUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the app's BlueDataBean; save() keeps it in the preferences, init() reads it back.
 */
public class DataBlueUtil {

    private static final String KEY = "blue_data";
    private static BlueDataBean appDataBean = new BlueDataBean();

    public static void init() {
        // Reset first, so an absent or unreadable stored value leaves an empty bean rather than
        // the previous one.
        appDataBean = new BlueDataBean();
        String stored = ShPrefUtil.getString(KEY, null);
        if (stored != null) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)))) {
                appDataBean = (BlueDataBean) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static BlueDataBean getAppDataBean() {
        return appDataBean;
    }

    public static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(appDataBean);
        } catch (Exception e) {
            e.printStackTrace();
            // If serialization fails, the stored value is left unchanged.
            return;
        }
        // Base64.DEFAULT may wrap lines, and the decode in init accepts that form.
        ShPrefUtil.putString(KEY, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
