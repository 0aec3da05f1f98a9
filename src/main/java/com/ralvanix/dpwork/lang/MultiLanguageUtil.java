package com.ralvanix.dpwork.lang;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ralvanix.dpwork.util.ShPrefUtil;

import java.util.Locale;

/**
 * The app's language: type 0 follows the system, 1 is English, 2 Chinese. The chosen type is kept
 * in the preferences, so it outlives a restart; until one is chosen LanguageTypeValue applies.
 */
public class MultiLanguageUtil {

    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_CHINESE = 2;

    private static final String KEY = "language_type";

    /**
     * Default type, set from @DpLang before init.
     */
    public static int LanguageTypeValue = LANGUAGE_SYSTEM;

    private static MultiLanguageUtil instance;

    public static void init(Context context) {
        instance = new MultiLanguageUtil();
        changeAppLanguage(context);
    }

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    public int getLanguageType() {
        return ShPrefUtil.getInt(KEY, LanguageTypeValue);
    }

    /**
     * Stores the type; the app shows it from its next start (or changeAppLanguage) on.
     */
    public void updateLanguage(int type) {
        ShPrefUtil.putInt(KEY, type);
    }

    public Locale getLanguageLocale() {
        switch (getLanguageType()) {
            case LANGUAGE_ENGLISH:
                return Locale.ENGLISH;
            case LANGUAGE_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * A context whose resources speak the app's language; activities wrap their base with it.
     */
    public static Context attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getInstance().getLanguageLocale());
        return context.createConfigurationContext(configuration);
    }

    /**
     * Switches the context's own resources to the app's language, keeping the density that
     * Density set.
     */
    public static void changeAppLanguage(Context context) {
        Locale locale = getInstance().getLanguageLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        int densityDpi = metrics.densityDpi;
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, metrics);
        metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
