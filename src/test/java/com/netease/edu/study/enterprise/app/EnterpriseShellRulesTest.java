/*
 * Robolectric tests of app-wide rules under EnterpriseApplication, run against a local
 * BackendServer whose answers the tests supply as JSON files under a temporary directory.
 * startServer creates that directory, starts the server and puts its base URL in the study.server
 * system property before any test runs. serve writes one answer file per request path, so a test
 * sets each answer before it triggers the request. Results arrive asynchronously, so the tests
 * poll with waitFor, and login signs in through the account service wherever a test needs a
 * session.
 */
package com.netease.edu.study.enterprise.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.browser.HybridPage;
import com.netease.edu.study.browser.container.ActivityHybrid;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDownloadConfig;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.edu.study.enterprise.app.module.dependency.LiveModuleDenpendency;
import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.player.ActivityPlayer;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.url.interceptor.UrlInterceptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class EnterpriseShellRulesTest {

    /**
     * Root directory given to BackendServer. serve places every answer file under it, and all
     * tests of the class share it.
     */
    private static File dataDir;
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the browser module takes its scope from the manifest once; earlier tests may have handed it theirs
        ReflectionHelpers.setStaticField(BrowserInstance.class, "instance", null);
        dataDir = Files.createTempDirectory("backend").toFile();
        server = new BackendServer(dataDir);
        server.start();
        // The tests expect the app to send its requests to this URL, so the property must be set
        // before the first test and removed in stopServer.
        System.setProperty("study.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later test classes in the same JVM do not pick up
        // the URL of a stopped server.
        System.clearProperty("study.server");
        server.stop();
    }

    @Test
    public void loginEndingCodesLogOutAndOpenSiteChoiceWhileBindingChangeKeepsTheSession() throws Exception {
        IAccountService account = ServiceFactory.getInstance().getAccountService();
        Activity activity = Robolectric.setupActivity(Activity.class);

        // Seven codes are each expected to end the session. For every code, the error handler must
        // take the error and show a dialog whose positive button logs out and starts
        // ActivityEnterpriseSite.
        for (int code : new int[]{-11111, -10002, -10012, -10013, -10014, -10011, -10015}) {
            // Logs in again on every pass because the previous pass ended with a logout. Without
            // this, isLogin would already be false and the assertion would prove nothing.
            login(account);
            showErrorDialog(code).findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
            assertFalse("code " + code, account.isLogin());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("code " + code, ActivityEnterpriseSite.class.getName(), next.getComponent().getClassName());
        }

        // -10001 goes through the same dialog, yet the account must still be signed in after the
        // click.
        login(account);
        showErrorDialog(-10001).findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        assertTrue(account.isLogin());
    }

    @Test
    public void downloadIsAllowedOnlyWhenTheConcurrencyCheckPasses() throws Exception {
        ICourseDownloadConfig.PreDownloadCheckRequest check = new EnterpriseCourseDownloadConfig().getPreDownloadCheckRequest();
        final List<Boolean> results = new ArrayList<Boolean>();
        ICourseDownloadConfig.PreDownloadCheckRequest.Callback callback = new ICourseDownloadConfig.PreDownloadCheckRequest.Callback() {
            @Override
            public void onResult(boolean needToDownload) {
                results.add(needToDownload);
            }
        };

        // The same answer file is overwritten for each round. waitForResults blocks until that
        // round's callback has fired, so the next serve cannot change the answer while an earlier
        // check is still pending.
        serve("concurrency/checkAccess/v2", "{\"code\":0,\"results\":{\"isPass\":true,\"needHeartBeat\":true}}");
        check.check(callback);
        waitForResults(results, 1);
        serve("concurrency/checkAccess/v2", "{\"code\":0,\"results\":{\"isPass\":false,\"needHeartBeat\":false}}");
        check.check(callback);
        waitForResults(results, 2);
        // A non-zero code without results must still fire the callback, with false. If it never
        // fired, waitForResults(results, 3) would time out.
        serve("concurrency/checkAccess/v2", "{\"code\":500,\"message\":\"busy\"}");
        check.check(callback);
        waitForResults(results, 3);

        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
        assertEquals(false, results.get(2));
        // only a passing answer sets the heartbeat flag
        assertTrue(ModuleFactory.getInstance().getCourseDetailModule().isNeedSendHeartBeat());
    }

    @Test
    public void liveReplayOpensTheRecordVideoInThePlayer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new LiveModuleDenpendency().launchVideoPlayer(activity, "http://v/9.mp4", "http://p/9.jpg", "直播");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://v/9.mp4", intent.getStringExtra("key_url"));
    }

    @Test
    public void webPageSwitchAccountLogsOutAndLoginTipsOpenTheSiteChoice() throws Exception {
        IAccountService account = ServiceFactory.getInstance().getAccountService();
        login(account);
        HybridPage page = HybridPage.open("https://m.example.com/teacher");

        page.call("switchAccount", "{\"returnUrl\":\"https://m.example.com/after\"}", "");
        assertFalse(account.isLogin());
        assertEquals(ActivityEnterpriseSite.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
        // 未登录时打开聊天先提示登录
        page.call("openNimChat", "{\"theOtherAccid\":\"t1\",\"theOtherUsername\":\"王老师\",\"theOtherMemeberId\":\"9\"}", "");
        assertEquals(ActivityEnterpriseSite.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageOpensAPlainWebLinkInANewPage() throws Exception {
        login(ServiceFactory.getInstance().getAccountService());
        // The page is opened only after UrlInterceptor reports a version above zero, so
        // openWebView is handled with that state already in place.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UrlInterceptor.getInstance().getVersion() > 0;
            }
        });
        HybridPage page = HybridPage.open("https://m.example.com/hub");

        page.call("openWebView", "{\"url\":\"https://m.example.com/next\"}", "");
        Intent next = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ActivityHybrid.class.getName(), next.getComponent().getClassName());
        LaunchData data = next.getParcelableExtra("key_launch_data");
        // The expected URL is built with the same buildMobTokenRedirectUrl call. The test checks
        // that the plain link is wrapped this way without fixing the wrapped format.
        assertEquals(DependencyUtil.buildMobTokenRedirectUrl("https://m.example.com/next"), data.getUrl());
    }

    private static void login(final IAccountService account) throws Exception {
        // Answers the enterprise logon with member 7, provider 3 on site 4 and a mob token. The
        // login call below passes 3 and 4, matching that provider and site.
        serve("member/enterpriseLogon/v1", "{\"code\":0,\"results\":{\"memberVo\":{\"id\":7,\"loginId\":\"u1\",\"loginType\":1},"
                + "\"providerVo\":{\"providerId\":3,\"siteId\":4},\"mobToken\":\"mob-1\"}}");
        account.login(null, "u1", "pw", 3, 4, 1, "1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.isLogin();
            }
        });
    }

    private AlertDialog showErrorDialog(int code) throws Exception {
        // The handler must report that it took the error. A false return fails here, before any
        // dialog is looked for.
        assertTrue(ModuleFactory.getInstance().getAppModule().getRequestErrorHandler().handleRequestError(new StudyBaseError(code, "")));
        // Runs the work posted to the main looper, so the dialog is showing before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void waitForResults(final List<Boolean> results, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= count;
            }
        });
    }

    private static void serve(String path, String json) throws Exception {
        // The file goes to dataDir/<path>.json; for example, member/enterpriseLogon/v1 becomes
        // dataDir/member/enterpriseLogon/v1.json. Parent directories are made first because paths
        // contain slashes, and an existing file is replaced.
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 500 times with 20 ms sleeps, about 10 seconds in all. It idles the main
        // looper after each sleep so posted callbacks run, and it stops as soon as the condition
        // holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop turns a timeout into a test failure instead of a silent
        // return.
        assertTrue(condition.call());
    }
}
