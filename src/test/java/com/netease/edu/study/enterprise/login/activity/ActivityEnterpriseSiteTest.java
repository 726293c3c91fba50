/*
 * Robolectric tests of ActivityEnterpriseSite, where a site is looked up by a search key. A found
 * site opens its login screen and closes the search. An expired or unavailable site leaves the
 * user on the screen with a toast. Each test serves the searchSite/v1 answer before clicking next
 * and reads the recorded request from MainTestEnv.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.content.Intent;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.login.LoginTestEnv;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.request.base.StudyRequestBase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The site choice the splash routes to without a signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityEnterpriseSiteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        LoginTestEnv.finish();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Test
    public void foundSiteOpensItsLoginScreen() throws Exception {
        serve("searchSite/v1", "{\"providerMobVo\":{\"providerId\":31,\"siteId\":41,"
                + "\"enterpriseName\":\"某公司\",\"homeTitle\":\"某公司学习\",\"loginWay\":1}}");
        ActivityEnterpriseSite site = MainTestEnv.launch(ActivityEnterpriseSite.class);
        // Next is disabled while the input is empty.
        assertFalse(site.findViewById(R.id.enterprise_site_next).isEnabled());

        // The surrounding spaces are typed on purpose: the recorded searchKey must be the trimmed
        // corp.
        LoginTestEnv.type(site, R.id.enterprise_site_input, " corp ");
        LoginTestEnv.click(site, R.id.enterprise_site_next);

        Intent next = nextStarted(site);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(31, ((ProviderMobVo) next.getParcelableExtra("extra_activity_provider_data")).getProviderId());
        assertEquals("corp", last("/searchSite/v1").params.get("searchKey"));
        // The found provider id 31 must also become IdentifyToken's provider id, not only travel
        // in the intent extra.
        assertEquals(31, StudyRequestBase.IdentifyToken.getProviderId());
        assertTrue(site.isFinishing());
    }

    @Test
    public void unavailableOrExpiredSiteShowsItsMessageAndStays() throws Exception {
        ActivityEnterpriseSite site = MainTestEnv.launch(ActivityEnterpriseSite.class);
        LoginTestEnv.type(site, R.id.enterprise_site_input, "old");

        // Code 111 with an empty message must show the built-in expired text. The next round uses
        // 110 for the built-in unavailable text.
        serveRaw("searchSite/v1", "{\"code\":111,\"message\":\"\"}");
        search(site, 1);
        assertEquals("该企业平台已过期", ShadowToast.getTextOfLatestToast());

        serveRaw("searchSite/v1", "{\"code\":110,\"message\":\"\"}");
        search(site, 2);
        assertEquals("该企业平台不可用", ShadowToast.getTextOfLatestToast());

        // 后台给出说明时以后台的为准
        serveRaw("searchSite/v1", "{\"code\":110,\"message\":\"平台维护中\"}");
        search(site, 3);
        assertEquals("平台维护中", ShadowToast.getTextOfLatestToast());

        // None of the three refusals may close the screen or start another activity.
        assertFalse(site.isFinishing());
        assertNull(shadowOf(site).getNextStartedActivity());
    }

    /**
     * Clicks next, then waits until the toast count equals toasts and next is enabled again,
     * meaning the search has been answered. The count is cumulative within a test, so the three
     * rounds pass 1, 2 and 3.
     */
    private static void search(final ActivityEnterpriseSite site, final int toasts) throws Exception {
        LoginTestEnv.click(site, R.id.enterprise_site_next);
        MainTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() == toasts && site.findViewById(R.id.enterprise_site_next).isEnabled();
            }
        });
    }
}
