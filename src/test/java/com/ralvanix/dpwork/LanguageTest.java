/*
 * Robolectric tests that check language types map to locales and to localized resource strings.
 * They also check that a stored choice survives re-initialisation, while the static default
 * applies until a choice is made.
 */
package com.ralvanix.dpwork;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.ralvanix.dpwork.util.ShPrefUtil;
import com.rennozo.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void typeChoosesLocaleAndStrings() {
        Context app = RuntimeEnvironment.getApplication();
        MultiLanguageUtil util = MultiLanguageUtil.getInstance();
        util.updateLanguage(MultiLanguageUtil.LANGUAGE_CHINESE);
        assertEquals(Locale.SIMPLIFIED_CHINESE, util.getLanguageLocale());
        // attachBaseContext returns a context for the chosen locale, so the same resource id
        // yields "取消" here and "Cancel" after switching.
        assertEquals("取消", MultiLanguageUtil.attachBaseContext(app).getString(R.string.str_quxiao));
        util.updateLanguage(MultiLanguageUtil.LANGUAGE_ENGLISH);
        assertEquals(Locale.ENGLISH, util.getLanguageLocale());
        assertEquals("Cancel", MultiLanguageUtil.attachBaseContext(app).getString(R.string.str_quxiao));
        util.updateLanguage(MultiLanguageUtil.LANGUAGE_SYSTEM);
        // The system type follows the system configuration's locale instead of fixing one.
        assertEquals(Resources.getSystem().getConfiguration().locale, util.getLanguageLocale());
    }

    @Test
    public void storedTypeOutlivesRestartAndDefaultAppliesUntilChosen() {
        Context app = RuntimeEnvironment.getApplication();
        // The static default is honoured only while no language has been chosen.
        MultiLanguageUtil.LanguageTypeValue = MultiLanguageUtil.LANGUAGE_ENGLISH;
        try {
            assertEquals(MultiLanguageUtil.LANGUAGE_ENGLISH, MultiLanguageUtil.getInstance().getLanguageType());
            MultiLanguageUtil.getInstance().updateLanguage(MultiLanguageUtil.LANGUAGE_CHINESE);
            // Running both inits again acts as a restart; the chosen Chinese must win over the
            // English default.
            ShPrefUtil.init(app);
            MultiLanguageUtil.init(app);
            assertEquals(MultiLanguageUtil.LANGUAGE_CHINESE, MultiLanguageUtil.getInstance().getLanguageType());
        } finally {
            // Restored in finally because the static value outlives this test.
            MultiLanguageUtil.LanguageTypeValue = MultiLanguageUtil.LANGUAGE_SYSTEM;
        }
    }
}
