/*
 * Runs the main settings screen with a signed-in user and checks, in one pass, the logout button,
 * the video-rate choice, cache clearing and the link to the about screen. The login flag is set on
 * the env before the activity is built. Robolectric records the started intent so the test can
 * check the about screen without opening it.
 */
package com.netease.edu.settings.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import com.netease.edu.settings.R;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivitySettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SettingsTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new SettingsTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.server.stop();
    }

    @Test
    public void showsStoredSettingsAndAppliesChanges() throws Exception {
        // Set before the activity is built, so isLogin is already true while the screen is created
        // and the logout button is visible.
        env.login = true;
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_logout).getVisibility());
        RadioGroup rateGroup = (RadioGroup) activity.findViewById(R.id.video_rate_swicth_group);
        // With no rate stored yet, the SD option starts checked.
        assertEquals(R.id.switch_video_rate_sd, rateGroup.getCheckedRadioButtonId());
        activity.findViewById(R.id.switch_video_rate_hd).performClick();
        // Clicking HD stores rate 2 at once, with no separate save step.
        assertEquals(2, StudyPrefHelper.getVideoRate());

        // 清除缓存保留字幕目录
        File cached = new File(activity.getCacheDir(), "img.cache");
        File subtitle = new File(activity.getCacheDir(), "subtitle");
        // A 10-byte file and an empty subtitle folder sit in the cache dir; clearing must delete
        // the file and keep the folder.
        Files.write(cached.toPath(), new byte[10]);
        subtitle.mkdirs();
        activity.findViewById(R.id.btn_clear_cache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The cache is only cleared after the dialog's positive button is pressed.
        dialog.findViewById(R.id.dialog_common_positive).performClick();
        assertFalse(cached.exists());
        assertTrue(subtitle.exists());

        activity.findViewById(R.id.btn_about).performClick();
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target class.
        assertEquals(ActivityAbout.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
