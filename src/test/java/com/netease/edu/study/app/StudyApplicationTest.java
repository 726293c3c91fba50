/*
 * Checks that starting the application under Robolectric, with TestStudyApplication as the shell,
 * opens the local database and loads the bundled URL rules until the interceptor reports version
 * 1. The teardown empties the UrlInterceptor singleton so the next test's start loads its own
 * rules.
 */
package com.netease.edu.study.app;

import com.netease.edu.study.app.launch.urlinterceptor.UrlInterceptorHelper;
import com.netease.url.interceptor.UrlInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestStudyApplication.class)
public class StudyApplicationTest {

    @After
    public void tearDown() {
        // UrlInterceptor is reached through getInstance, so it outlives each test's application;
        // init(null) clears what this start loaded.
        UrlInterceptor.getInstance().init(null);
    }

    @Test
    public void startupOpensDatabaseAndLoadsBundledUrlRules() throws Exception {
        StudyApplication app = (StudyApplication) RuntimeEnvironment.getApplication();

        assertNotNull(app.getDaoSession());
        assertTrue(app.getDatabasePath("netease_cloud_study.db").exists());
        // The rules are not ready as soon as the app exists, so the check is polled; both
        // conditions must hold at the same time.
        TestStudyApplication.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // another test's start may have left version 1 behind, so wait for this start's file too
                return UrlInterceptorHelper.getInstance().hasLocalFile() && UrlInterceptor.getInstance().getVersion() == 1;
            }
        });
    }
}
