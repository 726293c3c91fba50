/*
 * Tests the launcher screen's routing after it asks for the Android settings. Each test grants the
 * phone-state permission, sets the installed version to 1.0.0 and serves an empty settings answer,
 * so no upgrade applies unless a test serves its own settings. Routing is read from the next
 * activity the splash starts. The routes checked are: no sign-in goes to the site choice, sign-in
 * goes to the main screen on tab 0, and sign-in with an empty site still goes to the site choice.
 * An upgrade dialog either blocks the start or can be dismissed.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.enterprise.main.MainTestEnv;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen: after the version check it routes to the site choice or to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivitySplashTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        MainTestEnv.finishActivities();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Granted up front so the start is not held on a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // Version 1.0.0 is the value the upgrade bounds in the last test are compared with.
        MainTestEnv.setInstalledVersion("1.0.0");
        serve("settings/getAndroidSettings/v1", "{}");
    }

    @Test
    public void withoutSignInItRoutesToTheSiteChoice() throws Exception {
        ActivitySplash splash = MainTestEnv.launch(ActivitySplash.class);

        assertEquals(ActivityEnterpriseSite.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash finishes itself once it routes on, so it leaves no screen behind.
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void signedInItRoutesToTheHomeTab() throws Exception {
        MainTestEnv.signIn();
        ActivitySplash splash = MainTestEnv.launch(ActivitySplash.class);

        Intent next = nextStarted(splash);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // -1 is only the default, so reading 0 means the extra was set and names the first tab.
        assertEquals(0, next.getIntExtra("key_launch_tab", -1));
    }

    @Test
    public void signedInWithoutASiteStillRoutesToTheSiteChoice() throws Exception {
        // Signs in with an empty value, which the splash still treats as having no site.
        MainTestEnv.signIn("");
        ActivitySplash splash = MainTestEnv.launch(ActivitySplash.class);

        assertEquals(ActivityEnterpriseSite.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpgradeHoldsTheStartWhileAnOptionalOneCanBeIgnored() throws Exception {
        // The installed 1.0.0 is below lowestSupportVersion 1.5.0, so this upgrade is forced: the
        // dialog hides its negative button, and the splash neither starts a screen nor finishes.
        serve("settings/getAndroidSettings/v1", "{\"apkUrl\":\"http://127.0.0.1/new.apk\",\"newestSupportVersion\":\"2.0.0\","
                + "\"lowestSupportVersion\":\"1.5.0\",\"depict\":\"必须升级\",\"upgradeMode\":1}");
        final ActivitySplash forced = MainTestEnv.launch(ActivitySplash.class);
        AlertDialog dialog = upgradeDialog();
        assertEquals(View.GONE, dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_negative).getVisibility());
        assertNull(shadowOf(forced).getNextStartedActivity());
        assertFalse(forced.isFinishing());

        // Now lowestSupportVersion equals the installed 1.0.0, so the upgrade is optional. The
        // remind flag shows the dialog, and tapping its negative button lets the start go on to
        // the site choice.
        serve("settings/getAndroidSettings/v1", "{\"apkUrl\":\"http://127.0.0.1/new.apk\",\"newestSupportVersion\":\"2.0.0\","
                + "\"lowestSupportVersion\":\"1.0.0\",\"remind\":true,\"depict\":\"可以升级\",\"upgradeMode\":1}");
        ActivitySplash optional = MainTestEnv.launch(ActivitySplash.class);
        dialog = upgradeDialog();
        dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_negative).performClick();
        assertEquals(ActivityEnterpriseSite.class.getName(), nextStarted(optional).getComponent().getClassName());
    }

    /**
     * Returns the first dialog shown after this call, cast to AlertDialog, and waits until it is
     * showing.
     */
    private static AlertDialog upgradeDialog() throws Exception {
        // Clearing the latest dialog first keeps a dialog from an earlier launch from being
        // mistaken for this launch's dialog.
        ShadowDialog.reset();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
