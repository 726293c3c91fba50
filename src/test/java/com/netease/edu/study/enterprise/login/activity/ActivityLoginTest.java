/*
 * Robolectric tests of ActivityLogin for one chosen site, opened through LoginTestEnv.openLogin
 * with a login way that selects the form. Ways 0 and 1 use account fields, way 3 uses phone and
 * code, and the third-party button returns a token through an activity result. Each test serves
 * the needed logon answers, drives the form, then checks the started screen and the parameters
 * MainTestEnv recorded.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.login.LoginTestEnv;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.framework.prefermanager.PreferHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen of a chosen site: enterprise account and password, phone and code, a third party.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityLoginTest {

    /**
     * Logon answer shared by the account and phone tests: member 7, provider 3 on site 4, and a
     * mob token.
     */
    private static final String LOGON = "{\"memberVo\":{\"id\":7,\"loginId\":\"zhang\",\"loginType\":1},"
            + "\"providerVo\":{\"providerId\":3,\"siteId\":4},\"mobToken\":\"mob-1\"}";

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
    public void logsInWithAccountAndPassword() throws Exception {
        serve("member/enterpriseLogon/v1", LOGON);
        Activity login = LoginTestEnv.openLogin(1);

        LoginTestEnv.type(login, R.id.enterprise_login_username, "zhang");
        LoginTestEnv.type(login, R.id.enterprise_login_password, "secret1");
        LoginTestEnv.click(login, R.id.enterprise_login_btn);

        // A successful login starts ActivityMain and finishes the login screen, as the last
        // assertion checks.
        assertEquals(ActivityMain.class.getName(), nextStarted(login).getComponent().getClassName());
        BackendServer.Recorded logon = last("/member/enterpriseLogon/v1");
        assertEquals("zhang", logon.params.get("loginId"));
        // Only the hashed form from LoginTestEnv.hashed may reach the server as password.
        assertEquals(LoginTestEnv.hashed("zhang", "secret1"), logon.params.get("password"));
        // providerId 3 comes from the provider that openLogin passes in, and loginWay 1 from the
        // way the screen was opened with.
        assertEquals("3", logon.params.get("providerId"));
        assertEquals("1", logon.params.get("loginWay"));
        assertTrue(ServiceFactory.getInstance().getAccountService().isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void rememberedAccountNeedsOnlyThePassword() throws Exception {
        // An account stored under last_login_account must appear in the username field on open, so
        // typing only the password enables login.
        PreferHelper.putString(RuntimeEnvironment.getApplication(), "last_login_account", "zhang");
        Activity login = LoginTestEnv.openLogin(0);
        assertEquals("zhang", ((TextView) login.findViewById(R.id.login_username)).getText().toString());

        LoginTestEnv.type(login, R.id.login_password, "secret1");
        assertTrue(login.findViewById(R.id.enterprise_login_btn).isEnabled());
    }

    @Test
    public void logsInWithPhoneAndCode() throws Exception {
        serve("member/sendPhoneVerifyCode/v1", "{}");
        serve("member/enterpriseLogon/v1", LOGON);
        Activity login = LoginTestEnv.openLogin(3);

        LoginTestEnv.type(login, R.id.et_phone_login_number, "13800000000");
        LoginTestEnv.click(login, R.id.btn_dynamic_password);
        // The code request finishes asynchronously, so this waits until the server has recorded it
        // before reading its params.
        MainTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last("/member/sendPhoneVerifyCode/v1") != null;
            }
        });
        assertEquals("13800000000", last("/member/sendPhoneVerifyCode/v1").params.get("phone"));

        LoginTestEnv.type(login, R.id.et_phone_login_password, "246810");
        LoginTestEnv.click(login, R.id.btn_phone_number_login);

        assertEquals(ActivityMain.class.getName(), nextStarted(login).getComponent().getClassName());
        BackendServer.Recorded logon = last("/member/enterpriseLogon/v1");
        // Phone logins use the same enterpriseLogon endpoint, with the phone number as loginId and
        // loginWay 3.
        assertEquals("13800000000", logon.params.get("loginId"));
        assertEquals("3", logon.params.get("loginWay"));
    }

    @Test
    public void phoneNumberMustHaveElevenDigits() throws Exception {
        Activity login = LoginTestEnv.openLogin(3);
        // Ten digits, one short of eleven: a format toast must appear and no code request may be
        // sent.
        LoginTestEnv.type(login, R.id.et_phone_login_number, "1380000000");
        LoginTestEnv.click(login, R.id.btn_dynamic_password);

        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(last("/member/sendPhoneVerifyCode/v1"));
    }

    @Test
    public void thirdPartyLoginReturnsThroughTheLoginScreen() throws Exception {
        // Unlike the logon answer in ActivityActiveTest, this one carries a providerVo and active
        // true, and the login goes straight to ActivityMain.
        serve("member/logon/v1", "{\"memberVo\":{\"id\":8,\"loginId\":\"qq_8\",\"loginType\":4},"
                + "\"providerVo\":{\"providerId\":3,\"siteId\":4},\"mobToken\":\"mob-2\",\"active\":true}");
        Activity login = LoginTestEnv.openLogin(0);
        LoginTestEnv.click(login, R.id.login_type_qq);
        Intent qqPage = shadowOf(login).getNextStartedActivity();
        // Feeds back the third-party page's RESULT_OK with a token under key_webqq_token. The
        // login screen must then pass it to member/logon/v1 as xToken.
        shadowOf(login).receiveResult(qqPage, Activity.RESULT_OK, new Intent().putExtra("key_webqq_token", "qq-token"));

        assertEquals(ActivityMain.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("qq-token", last("/member/logon/v1").params.get("xToken"));
    }
}
