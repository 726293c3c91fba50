/*
 * Tests URL routing in AppModuleImpl through UrlInterceptor rules. setUp points the test app at a
 * backend stub and waits for rules version 1. The first test routes a course URL. It then serves a
 * version-2 config and rules file, triggers an update, waits for version 2 and routes a
 * certificate URL. The second test covers URLs with no rule and a blacklisted one. Launches are
 * read from app.calls, and tearDown resets the interceptor with init(null).
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.netease.edu.study.app.launch.urlinterceptor.UrlInterceptorHelper;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.framework.network.NetworkHelper;
import com.netease.url.interceptor.UrlInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestStudyApplication.class)
public class AppModuleImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestStudyApplication app;
    private BackendServer server;
    /**
     * A subclass whose other members return null or do nothing, so openUrl and openUrlInWebView
     * run as AppModuleImpl defines them.
     */
    private final AppModuleImpl module = new TestAppModule();

    @Before
    public void setUp() throws Exception {
        app = (TestStudyApplication) RuntimeEnvironment.getApplication();
        server = new BackendServer(tmp.getRoot());
        server.start();
        app.useServer(server.getBaseUrl());
        // Rules load asynchronously, so each test starts only once version 1 is in place.
        waitForRulesVersion(1);
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the interceptor singleton so rule versions do not carry into the next test.
        UrlInterceptor.getInstance().init(null);
    }

    @Test
    public void openUrlRoutesByTheBundledRulesThenByTheUpdatedRules() throws Exception {
        // The query string does not stop the match; id 7 reaches the course launch with the
        // default tab.
        assertTrue(module.openUrl(app, "https://app.example/enterprise/mob/course/7?from=home"));
        assertEquals(Arrays.asList("launchCourseDetailTab 7 TAB_DEFAULT"), app.calls);

        // The config reports version 2 and a resourceUrl on the same stub, where the rules file is
        // served next.
        serve("/URLConfigsInfo/v1.json", "{\"code\":0,\"message\":\"\",\"results\":{\"version\":2,\"resourceUrl\":\""
                + server.getBaseUrl() + "/rules/url\"}}");
        // Version-2 rules map the certificate pattern to an action; {certId} captures 9 from the
        // URL opened below.
        serve("/rules/url", "{\"versionCode\":2,\"actions\":{\"mobile://deeplink.example/cert\":"
                + "[\"m://app.example/enterprise/mob/certificate/{certId}\"]}}");
        // Fetches the config and then the rules; waiting on version 2 makes sure the new rules are
        // installed.
        UrlInterceptorHelper.getInstance().checkForUpdate(app);
        waitForRulesVersion(2);

        // Cleared so only the launch from the new rules is checked.
        app.calls.clear();
        assertTrue(module.openUrl(app, "http://app.example/enterprise/mob/certificate/9"));
        assertEquals(Arrays.asList("launchCertificateDetail 9"), app.calls);
    }

    @Test
    public void urlsNoRuleTakesOpenAsWebPageOnlyOnUserAction() throws Exception {
        String unmatched = "https://app.example/enterprise/mob/news/3";
        // With no rule, openUrlInWebView returns false, while openUrl returns true and falls back
        // to the browser.
        assertFalse(module.openUrlInWebView(app, unmatched));
        assertTrue(module.openUrl(app, unmatched));
        assertTrue(module.openUrl(app, "https://other.example/page"));
        // 黑名单中的链接不打开任何页面
        assertTrue(module.openUrl(app, "https://app.example/enterprise/mob/logout"));
        // Exactly two browser launches: openUrlInWebView and the blacklisted link add nothing.
        assertEquals(Arrays.asList("launchBrowser " + unmatched, "launchBrowser https://other.example/page"), app.calls);
    }

    private void waitForRulesVersion(final int version) throws Exception {
        TestStudyApplication.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UrlInterceptor.getInstance().getVersion() == version;
            }
        });
    }

    /**
     * Unlike AccountTestEnv.serve, no ".json" suffix is added, so callers include it where the
     * stub path needs it.
     */
    private void serve(String path, String content) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    private static class TestAppModule extends AppModuleImpl {

        TestAppModule() {
            // The module gets null, since every override below avoids what it would supply.
            super(null);
        }

        @Override
        public void initialize() {
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Class getSettingsActivityClass() {
            return null;
        }

        @Override
        public void onAppExit() {
        }

        @Override
        public void clearCache() {
        }

        @Override
        public void setDebugMode(boolean debugMode) {
        }

        @Override
        public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        }

        @Override
        public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        }

        @Override
        public DaoSession getDaoSession() {
            return null;
        }

        @Override
        public String getRedirectUrl() {
            return null;
        }

        @Override
        public String getServerAddress() {
            return null;
        }

        @Override
        public Pair<String, String> getTokenPair() {
            return null;
        }

        @Override
        public String getMainSiteHost() {
            return null;
        }

        @Override
        public String getMainSiteDomain() {
            return null;
        }

        @Override
        public Pair<String, String> getCredentials() {
            return null;
        }

        @Override
        public String getAppSecret() {
            return null;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public String getAppKey() {
            return null;
        }
    }
}
