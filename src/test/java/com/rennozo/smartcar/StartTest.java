/*
 * Starting the app through AppHost must end, after the logo, with MainScreen as the top fragment.
 */
package com.rennozo.smartcar;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.rennozo.smartcar.view.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void launcherShowsLogoThenMainScreen() throws Exception {
        FragmentActivity activity = AppHost.start();
        assertTrue(AppHost.top(activity) instanceof MainScreen);
    }
}
