/*
 * Checks that a title bar with skin switching enabled still builds one default bar when the active
 * skin lacks the back icon. The skin manager is initialized first with a skin directory under the
 * app's files folder, then the bar is constructed on a started activity with a Robolectric
 * attribute set.
 */
package com.netease.framework.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.netease.edu.framework.R;
import com.netease.framework.app.TestApplication;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TitleBarTest {

    @Test
    public void aSkinWithoutTheBackIconFallsBackToOneDefaultBar() {
        Application app = RuntimeEnvironment.getApplication();
        // The skin archive named here is not created by the test, so the skin has no back icon to
        // offer.
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TitleBar titleBar = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skinSwitchEnabled, "true").build());

        // Three children is the count for a single default bar; a repeated bar would raise it.
        assertEquals(3, titleBar.getChildCount());
    }
}
