/*
 * Covers the about screen: the version label and title, then the manual upgrade check in three
 * network and cache situations. Each test sets the active network through the connectivity shadow
 * and plants a settings answer that names the newest version and the package URL. It then clicks
 * the check button and waits for the toast or dialog it expects. Activities launched through
 * MainTestEnv are destroyed after each test, so none of them reacts to a later test's answers.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.xdownload.XDownloadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen: the version shown and the manual upgrade check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityAboutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys every activity that MainTestEnv.launch built, then empties
        // its list.
        MainTestEnv.finishActivities();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Test
    public void upgradeCheckSaysUpToDateOrOffersTheNewVersion() throws Exception {
        // The network type is set before the launch, so the check sees wifi from its first
        // request.
        wifi();
        ActivityAbout about = MainTestEnv.launch(ActivityAbout.class);
        // the version the manifest gives the app
        assertEquals("当前版本：1.0.0", ((android.widget.TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertEquals("关于", ((android.widget.TextView) about.findViewById(R.id.titlebar_title)).getText().toString());

        // The newest version equals the installed 1.0.0, so the check ends in the up-to-date toast
        // instead of a dialog.
        serve("settings/getAndroidSettings/v1", "{\"apkUrl\":\"http://127.0.0.1/new.apk\",\"newestSupportVersion\":\"1.0.0\"}");
        about.findViewById(R.id.check_upgrade_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Version 2.1.0 is newer than 1.0.0, so a dialog appears; with upgradeMode 1 its negative
        // button must be visible.
        serve("settings/getAndroidSettings/v1", "{\"apkUrl\":\"http://127.0.0.1/new.apk\",\"newestSupportVersion\":\"2.1.0\","
                + "\"depict\":\"新功能\",\"upgradeMode\":1}");
        about.findViewById(R.id.check_upgrade_btn).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_negative).getVisibility());
        // Accepting here yields an ACTION_VIEW intent for the apkUrl itself, as the next lines
        // assert.
        dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        Intent download = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/new.apk", download.getDataString());
    }

    @Test
    public void upgradeOnWifiDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // FileProvider caches its roots per authority, and an earlier test's temporary data folder differs from this one's
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        wifi();
        // serveRaw writes the bytes as new.apk in the backend's folder, so the apkUrl below, built
        // from the base URL, serves them.
        serveRaw("new.apk", "apk"); // the package the backend hands out
        // Unlike the previous test, upgradeMode 0 on wifi leads to a download instead of a browser
        // intent.
        serve("settings/getAndroidSettings/v1", "{\"apkUrl\":\"" + MainTestEnv.server.getBaseUrl() + "/new.apk\","
                + "\"newestSupportVersion\":\"2.1.0\",\"upgradeMode\":0}");
        ActivityAbout about = MainTestEnv.launch(ActivityAbout.class);
        about.findViewById(R.id.check_upgrade_btn).performClick();
        waitForDialog().findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        // After accepting, the latest dialog is the progress dialog, and it must stay up while the
        // download is pending.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // the system runs the download service the app started
        Robolectric.buildService(XDownloadService.class).create().startCommand(0, 1);
        Intent install = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once the installer intent has been fired, the progress dialog must be gone.
        assertFalse(progress.isShowing());
    }

    @Test
    public void upgradeOffWifiWithTheApkAlreadyDownloadedOpensTheInstallerOnce() throws Exception {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // On mobile data, the only way this test reaches the installer is through the package
        // already in the cache.
        mobileData();
        serve("settings/getAndroidSettings/v1", "{\"apkUrl\":\"http://127.0.0.1/new.apk\","
                + "\"newestSupportVersion\":\"2.1.0\",\"upgradeMode\":0}");
        ActivityAbout about = MainTestEnv.launch(ActivityAbout.class);
        // the package an earlier download left in the cache
        new File(about.getCacheDir(), "2.1.0_study.apk").createNewFile();
        about.findViewById(R.id.check_upgrade_btn).performClick();
        waitForDialog().findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();

        Intent install = nextStarted(about);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Running the looper's pending work would surface a second installer start; null proves
        // the installer was opened once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    private static void wifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static void mobileData() {
        network(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Marks the given connection type as the active network, connected and available, with subtype
     * 0.
     */
    private static void network(int type) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static AlertDialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because no dialog may exist yet; isShowing rules out
                // a dialog that is still latest but already dismissed.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The cast assumes the latest dialog is an AlertDialog and throws ClassCastException if it
        // is not.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
