/*
 * Starts the real EnterpriseApplication under Robolectric with its hosts pointed at a local
 * BackendServer. It checks what that start wires up: the scope and config each module singleton
 * receives, where requests go, the server config fetched at start, and flows built on these.
 * startServer runs once, before the application is created for the tests: it nulls the static
 * instance fields that earlier tests in the same JVM may have filled, starts the server over a
 * temporary directory, and sets the system properties naming its base URL. serve writes an answer
 * as a JSON file under that directory, and waitFor polls a condition, sleeping and idling the main
 * looper between checks. stopServer clears the properties and stops the server.
 */
package com.netease.edu.study.enterprise.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.share.module.ShareData;
import com.netease.edu.share.module.ShareInstance;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetailShowInfo;
import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDCourseMobVo;
import com.netease.edu.study.database.greendao.GDCourseMobVoDao;
import com.netease.edu.study.enterprise.app.module.EnterpriseAppModuleImpl;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDownloadConfig;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseMessageScopeConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterprisePlayerConfig;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseQuizConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseQuizProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseScanConfigImpl;
import com.netease.edu.study.enterprise.app.module.dependency.BrowserScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterprisePersonalScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseQuestionScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseSearchScope;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseShareScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseUnitPageScopeImpl;
import com.netease.edu.study.enterprise.app.request.AppRequestManager;
import com.netease.edu.study.enterprise.config.ServerConfig;
import com.netease.edu.study.enterprise.config.SwitchConfig;
import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.enterprise.personal.module.PersonalInstance;
import com.netease.edu.study.enterprise.search.module.SearchInstance;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.study.scan.ScanInstance;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.SimpleUnitPageLaunchData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own start (EnterpriseApplication.onCreate) against the backend stand-in, which the
 * system property study.server names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class EnterpriseApplicationTest {

    /**
     * This is the root of the answer files: serve writes into it, and the server is built over it.
     */
    private static File dataDir;
    /**
     * Shared by all tests in the class; its recorded requests are what the concurrency check
     * scans.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // tests run before in the same JVM may have built these singletons with their own scopes
        for (Class<?> singleton : new Class<?>[]{BrowserInstance.class, ShareInstance.class, UnitPageInstance.class,
                MessageInstance.class, ScanInstance.class, PlayerInstance.class, QuizInstance.class, QuestionInstance.class,
                SearchInstance.class, PersonalInstance.class}) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws and the whole class fails before any test runs. Setting the field to null
            // lets the next start create and configure it again.
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Constructor<ModuleFactory> constructor = ModuleFactory.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field factory = ModuleFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        // ModuleFactory gets a new instance, built through its declared no-argument constructor
        // (setAccessible allows this even if it is private), so no app module from an earlier
        // start is reused.
        factory.set(null, constructor.newInstance());
        // A fresh temporary directory means no answer file left from before is served.
        dataDir = Files.createTempDirectory("backend").toFile();
        server = new BackendServer(dataDir);
        server.start();
        // These are set before any test, and so before each test's application starts and reads
        // them; all three point at the same base URL.
        System.setProperty("study.server", server.getBaseUrl());
        System.setProperty("enterprise.configHost", server.getBaseUrl());
        System.setProperty("enterprise.redirectHost", server.getBaseUrl());
        // This file answers the config request made at start; the watermark test expects its alpha
        // of 0.5.
        serve("u/json/cms/android_enterprise_phone_server_config.json", "{\"waterMarkConfig\":{\"waterMarkAlpha\":0.5}}");
    }

    @AfterClass
    public static void stopServer() {
        // The properties are cleared so later test classes in the JVM do not send requests to a
        // server that has stopped.
        System.clearProperty("study.server");
        System.clearProperty("enterprise.configHost");
        System.clearProperty("enterprise.redirectHost");
        server.stop();
    }

    @Test
    public void startHandsEachModuleItsScopeAndConfig() throws Exception {
        // Each singleton must hold the enterprise implementation the start handed it, not one left
        // over from an earlier test.
        assertTrue(ModuleFactory.getInstance().getAppModule() instanceof EnterpriseAppModuleImpl);
        assertTrue(BrowserInstance.getInstance().getScope() instanceof BrowserScopeImpl);
        assertTrue(ShareInstance.getInstance().getScope() instanceof EnterpriseShareScopeImpl);
        assertTrue(UnitPageInstance.getInstance().getScope() instanceof EnterpriseUnitPageScopeImpl);
        assertTrue(MessageInstance.getInstance().getMessageScope() instanceof EnterpriseMessageScopeConfigImpl);
        assertTrue(ScanInstance.getInstance().getConfig() instanceof EnterpriseScanConfigImpl);
        assertTrue(PlayerInstance.getInstance().getPlayerConfig() instanceof EnterprisePlayerConfig);
        assertTrue(QuizInstance.getInstance().getConfig() instanceof EnterpriseQuizConfigImpl);
        assertTrue(QuestionInstance.getInstance().getScope() instanceof EnterpriseQuestionScopeImpl);
        assertTrue(SearchInstance.getInstance().getScope() instanceof EnterpriseSearchScope);
        assertTrue(PersonalInstance.getInstance().getScope() instanceof EnterprisePersonalScopeImpl);
        assertTrue(CourseDetailInstance.getInstance().getQuizProvider() instanceof EnterpriseQuizProvider);
        assertTrue(CourseDownloadInstance.getInstance().getConfig() instanceof EnterpriseCourseDownloadConfig);

        // requests go to the stand-in, not to the fixed host
        AppRequestManager.getInstance().checkConcurrencyLimit(null, new StudyErrorListenerImp("test"));
        // The wait ends once a request with this path appears among those the server recorded;
        // recorded paths start with a slash, while serve takes paths without one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (BackendServer.Recorded request : server.getRequests()) {
                    if (request.path.equals("/concurrency/checkAccess/v2")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void platformExpiredAnswerShowsTheDialogAndLogsOut() throws Exception {
        final IAccountService account = ServiceFactory.getInstance().getAccountService();
        // The logon answer wraps memberVo and providerVo inside code and results.
        serve("member/enterpriseLogon/v1", "{\"code\":0,\"results\":{\"memberVo\":{\"id\":7,\"loginId\":\"u1\",\"loginType\":1},"
                + "\"providerVo\":{\"providerId\":3,\"siteId\":4},\"mobToken\":\"mob-1\"}}");
        account.login(null, "u1", "pw", 3, 4, 1, "1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.isLogin();
            }
        });
        // The token pair is the member id 7, as a string, and the mobToken; both come from the
        // logon answer.
        assertEquals(new Pair<String, String>("7", "mob-1"), NetWorkConfigInstance.getInstance().getConfig().getTokenPair());

        // A running activity for the dialog to show over, and from which the next started activity
        // is read.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The same path as the check above, now answered with code -10015 and the message to be
        // shown.
        serve("concurrency/checkAccess/v2", "{\"code\":-10015,\"message\":\"平台已于昨日到期\"}");
        AppRequestManager.getInstance().checkConcurrencyLimit(null, new StudyErrorListenerImp("test"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the server's message text unchanged.
        assertEquals("平台已于昨日到期", ((TextView) dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_message)).getText().toString());

        // Pressing the positive button is what logs out, dismisses the dialog and starts
        // ActivityEnterpriseSite.
        dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        assertFalse(account.isLogin());
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityEnterpriseSite.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverAndMainSiteFollowTheSettingAndNobodyIsLoggedIn() {
        // The cast reaches the getters of the enterprise module.
        EnterpriseAppModuleImpl appModule = (EnterpriseAppModuleImpl) ModuleFactory.getInstance().getAppModule();
        assertEquals(server.getBaseUrl(), appModule.getServerAddress());
        assertEquals(server.getBaseUrl(), appModule.getMainSiteDomain());
        assertEquals("127.0.0.1:" + server.getPort(), appModule.getMainSiteHost());
        // Nobody has logged in here, so both parts of the token pair are null.
        assertEquals(new Pair<String, String>(null, null), appModule.getTokenPair());
    }

    @Test
    public void serverConfigFetchedAtTheStartSwitchesThePlayersWatermarkOn() throws Exception {
        // The config request runs at start, so the test waits until its answer has been parsed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServerConfig.getInstance().getConfig() != null;
            }
        });
        // Type 1 is set only while the watermark config is read and is put back to 0 right after,
        // so later tests see type 0.
        SwitchConfig.setType(1);
        WatermarkConfig watermark = PlayerInstance.getInstance().getPlayerConfig().getWatermarkConfig();
        SwitchConfig.setType(0);
        // The watermark is on and the alpha is 0.5, both from the answer served in startServer.
        assertTrue(watermark.isEnableWatermark());
        assertEquals(0.5f, watermark.getWaterMarkAlpha(), 0f);
    }

    @Test
    public void coursesFullDescriptionOpensThroughTheRedirectPageOnTheSetHost() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // start only records an intent on activity; the info activity is then built by hand from
        // that intent.
        ActivityCourseDetailShowInfo.start(activity, 7L, 3L, false, false);
        Activity info = Robolectric.buildActivity(ActivityCourseDetailShowInfo.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling the main looper runs the posted work, so the WebView has loaded its page.
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf(webView(info.getWindow().getDecorView())).getLastLoadedUrl();
        // The description page loads through the redirect page on the server's base URL, with the
        // target in the url parameter; if the check fails, the message shows the actual URL.
        assertTrue(page, page.startsWith(server.getBaseUrl() + "/enterprise/mob/webview/redirect.htm?url="));
    }

    @Test
    public void clearingTermCachesDropsTheStoredCourses() {
        // The DAO comes from the session the app's start set up, so the insert and the count see
        // the same table.
        GDCourseMobVoDao courses = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCourseMobVoDao();
        courses.insertOrReplace(new GDCourseMobVo(7L));

        ((EnterpriseApplication) RuntimeEnvironment.getApplication()).clearTermCaches();

        // One row was inserted with id 7, and clearTermCaches must leave the course table empty.
        assertEquals(0, courses.count());
    }

    @Test
    public void unitPageShareHandsTheShareDialogItsTitleDescriptionAndImage() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        IUnitPageScope.ShareData data = new IUnitPageScope.ShareData();
        data.setTitle("Java入门");
        data.setDescription("十节课学会Java");
        data.setImageUrl("http://e.example/cover.png");
        data.setUrl("http://e.example/article/3");

        // Unit id 3 is the only launch data set, and the last argument is null.
        UnitPageInstance.getInstance().getScope().showAndReportShare(activity.getSupportFragmentManager(), data,
                new SimpleUnitPageLaunchData.Builder().setUnitId(3L).build(), null);
        // Idling lets the dialog fragment's transaction commit, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog's arguments hold, under key_share_data, the ShareData built from the unit
        // page data; its title, description and image URL must match what was set above.
        ShareData shared = activity.getSupportFragmentManager().findFragmentByTag("common_share_dialog")
                .getArguments().getParcelable("key_share_data");
        assertEquals("Java入门", shared.getTitle());
        assertEquals("十节课学会Java", shared.getDescription());
        assertEquals("http://e.example/cover.png", shared.getImageUrl());
    }

    /**
     * Searches depth first: a view's children are searched before the view itself, and the first
     * WebView found wins. A view that is not a ViewGroup skips the loop and is returned only if it
     * is a WebView; otherwise the result is null.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /**
     * Writes dataDir/path.json, so concurrency/checkAccess/v2 becomes
     * concurrency/checkAccess/v2.json. mkdirs creates any missing folders, and Files.write
     * replaces an older answer at the same path.
     */
    private static void serve(String path, String json) throws Exception {
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Checks up to 500 times with 20 ms sleeps, about 10 seconds, idling the main looper each
     * round so callbacks posted there run; the final assertTrue fails the test if the condition
     * never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
