/*
 * Checks the about screen's version label and its upgrade check against a stub backend. Each test
 * builds a fresh SettingsTestEnv in a temporary folder, and tearDown stops its server. The test
 * places a JSON reply for the settings path and clicks the check button. It then polls the main
 * looper until a dialog or a toast appears. A second reply at the same path replaces the first
 * one, so the next click sees a case with no newer version.
 */
package com.netease.edu.settings.activity;

import android.app.AlertDialog;
import android.widget.TextView;

import com.netease.edu.settings.R;
import com.netease.framework.app.TestApplication;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityAboutTest {

    /**
     * Each test gets its own data directory, so reply files written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SettingsTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new SettingsTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // The server is started in the SettingsTestEnv constructor, so each test must stop it
        // here.
        env.server.stop();
    }

    @Test
    public void upgradeCheckShowsNewVersionOrNoUpdate() throws Exception {
        // newestSupportVersion 99.0 is above the app's version, so the check should open the
        // upgrade dialog showing this reply's title and depict values.
        env.serve("/settings/getAndroidSettings/v1", "{\"code\":0,\"results\":{\"title\":\"新版上线\",\"depict\":\"修复问题\","
                + "\"apkUrl\":\"http://dl.example/a.apk\",\"newestSupportVersion\":\"99.0\",\"lowestSupportVersion\":\"0\",\"remind\":true}}");
        ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.about_version)).getText().toString().startsWith("V"));

        activity.findViewById(R.id.check_upgrade_button).performClick();
        // The request finishes off the main thread, so the dialog only appears once the main
        // looper has run the posted result; waitFor keeps idling it and fails after about five
        // seconds.
        SettingsTestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版上线", ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString());
        // Request 0 is the one sent by the click, since nothing earlier in this test reached the
        // server.
        assertEquals("/settings/getAndroidSettings/v1", env.server.getRequests().get(0).path);

        // Writing the same path again overwrites the reply file, so the second click gets
        // newestSupportVersion 0 and the check answers with the no-update toast instead of a
        // dialog.
        env.serve("/settings/getAndroidSettings/v1", "{\"code\":0,\"results\":{\"apkUrl\":\"http://dl.example/a.apk\",\"newestSupportVersion\":\"0\"}}");
        activity.findViewById(R.id.check_upgrade_button).performClick();
        SettingsTestEnv.waitFor(() -> activity.getString(R.string.about_no_update).equals(ShadowToast.getTextOfLatestToast()));
    }
}
