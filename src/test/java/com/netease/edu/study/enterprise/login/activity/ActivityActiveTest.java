/*
 * Robolectric test of the route from login to activation. An account that signs in but gets a
 * logon answer without a provider is sent to ActivityActive, and an invitation code entered there
 * binds it to a provider and opens ActivityMain. MainTestEnv runs the backend for the whole class,
 * LoginTestEnv starts the sign-in server inside the test, and finish tears down the activities and
 * the sign-in server after each test.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.login.LoginTestEnv;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * An account that signs in but belongs to no enterprise yet is activated with an invitation code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityActiveTest {

    /**
     * A fresh directory for each test holds the sign-in server's account file, and JUnit removes
     * it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
    public void signedInAccountIsActivatedWithAnInvitationCode() throws Exception {
        LoginTestEnv.startSignIn(tmp.getRoot(), "zhang@163.com", "secret1");
        // The logon answer carries a member and a mob token but no providerVo. With this answer,
        // the login screen must start ActivityActive rather than the main screen.
        serve("com.netease.edu.study.enterprise/0/0/member/logon/v1",
                "{\"memberVo\":{\"id\":7,\"loginId\":\"zhang@163.com\",\"loginType\":0},\"mobToken\":\"mob-1\"}");
        // Way 0 uses the login_username and login_password fields, not the enterprise_ ones that
        // way 1 uses.
        Activity login = LoginTestEnv.openLogin(0);
        LoginTestEnv.type(login, R.id.login_username, "zhang@163.com");
        LoginTestEnv.type(login, R.id.login_password, "secret1");
        LoginTestEnv.click(login, R.id.enterprise_login_btn);
        Intent next = nextStarted(login);
        assertEquals(ActivityActive.class.getName(), next.getComponent().getClassName());

        // Served before the activation screen launches. The answer moves the account to provider 9
        // and gives it a real name, and both are checked at the end.
        serve("member/active/v1", "{\"providerVo\":{\"providerId\":9,\"siteId\":10,\"enterpriseName\":\"新公司\"},"
                + "\"memberVo\":{\"id\":7,\"loginId\":\"zhang@163.com\",\"realName\":\"张三\"}}");
        Activity active = LoginTestEnv.launch(next);
        // The activate button stays disabled while the code field is empty. LoginTestEnv.click
        // throws if it is still disabled after typing.
        assertFalse(active.findViewById(R.id.active_button).isEnabled());
        LoginTestEnv.type(active, R.id.active_code_input, "INV-2024");
        LoginTestEnv.click(active, R.id.active_button);

        assertEquals(ActivityMain.class.getName(), nextStarted(active).getComponent().getClassName());
        // The typed code must reach the server unchanged as inviteCode.
        assertEquals("INV-2024", last("/member/active/v1").params.get("inviteCode"));
        AccountData account = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
        assertEquals(9, account.getProviderMobVo().getProviderId());
        assertEquals("张三", account.getRealName());
    }
}
