/*
 * Drives PlayerQualitySelectorWindow through the video controller data of a test group. Showing
 * the selector opens the window with the current rate marked. Clicking the other option changes
 * the rate, stores it through StudyPrefHelper and closes the window; clicking the current option
 * leaves the rate alone. The skin setup copies the configuration PlayerFragmentHost uses.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.controller.PlayerControllerCommon;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyPrefHelper;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerQualitySelectorWindowTest {

    @Test
    public void choosingTheOtherQualitySwitchesAndRemembersIt() {
        TestPlayerScope.install();
        Application app = RuntimeEnvironment.getApplication();
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        PlayerDataGroupCommon group = TestPlayerScope.videoGroup("http://video.example/a.mp4");
        VideoControllerData data = group.getVideoControllerData();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The window is created before showQualitySelector is called, so it opens in response to
        // the data's request; the two option views are looked up once and stay valid across
        // opening and closing.
        PlayerQualitySelectorWindow window = new PlayerQualitySelectorWindow(activity, group, new PlayerControllerCommon(group));
        View high = window.getContentView().findViewById(R.id.video_quality_high);
        View fluent = window.getContentView().findViewById(R.id.video_quality_fluent);
        // Rate 1 pairs with the fluent view and rate 2 with the high view, as the selected states
        // below confirm.
        assertEquals(1, data.getVideoRate());

        // Opening through the data object rather than the window checks that the window follows
        // the data's selector flag.
        data.showQualitySelector(activity.getWindow().getDecorView(), true);
        assertTrue(window.isShowing());
        assertTrue(fluent.isSelected());
        assertFalse(high.isSelected());

        high.performClick();
        assertEquals(2, data.getVideoRate());
        assertEquals(2, StudyPrefHelper.getVideoRate());
        // Both the window and the data's flag report closed after a real switch.
        assertFalse(window.isShowing());
        assertFalse(data.isQualitySelectorShowing());

        // 点当前清晰度只关闭浮层
        high.performClick();
        assertEquals(2, data.getVideoRate());
        // Switching back also writes 1 to the preference, so the stored value follows each real
        // change.
        fluent.performClick();
        assertEquals(1, data.getVideoRate());
        assertEquals(1, StudyPrefHelper.getVideoRate());
    }
}
