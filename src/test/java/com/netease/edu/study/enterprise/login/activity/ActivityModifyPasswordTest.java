/*
 * Drives the password-change screen under Robolectric against the backend that MainTestEnv starts
 * once per class, with a fresh sign-in as login id u1 before each test. Each test plants answers
 * with serve or serveRaw, fills the three fields through fill and clicks the button. It then
 * checks the outcome through the last recorded request to the modify-password path and the latest
 * toast. The first test covers a successful change. The second covers local rejections and a
 * server error code, and each of these must leave the activity open.
 */
package com.netease.edu.study.enterprise.login.activity;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.login.LoginTestEnv;
import com.netease.edu.study.enterprise.main.MainTestEnv;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * A signed-in account changes its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityModifyPasswordTest {

    /**
     * Runs once before any test, so the backend exists and the study.server property points at it
     * before the application sends a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @Before
    public void setUp() throws Exception {
        // The signed-in account's login id u1 is the value the hash assertions below combine with
        // each password.
        MainTestEnv.signIn();
    }

    @After
    public void tearDown() {
        LoginTestEnv.finish();
    }

    @AfterClass
    public static void stopServer() {
        // Clears the study.server property before stopping the backend, so later classes do not
        // inherit a dead address.
        MainTestEnv.stop();
    }

    @Test
    public void changesPasswordOfSignedInAccount() throws Exception {
        // Planted before the launch, so the click finds a code 0 envelope with empty results.
        serve("member/eModifyPwd/v1", "{}");
        final ActivityModifyPassword activity = MainTestEnv.launch(ActivityModifyPassword.class);

        fill(activity, "old123", "new456", "new456");
        LoginTestEnv.click(activity, R.id.modify_password_button);
        // waitFor steps the main looper up to 300 times, 100 ms each, and fails the test if the
        // activity never starts finishing; finishing is the sign that the success answer was
        // handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        BackendServer.Recorded request = last("/member/eModifyPwd/v1");
        // The server must receive each password hashed together with the login id, not the typed
        // text; the order is old password first, then the new one.
        assertEquals(LoginTestEnv.hashed("u1", "old123"), request.params.get("originPwd"));
        assertEquals(LoginTestEnv.hashed("u1", "new456"), request.params.get("newPwd"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formAndServerErrorsKeepTheScreen() throws Exception {
        final ActivityModifyPassword activity = MainTestEnv.launch(ActivityModifyPassword.class);
        // With the new and confirm fields empty the button stays disabled, so no click is
        // attempted at this step.
        fill(activity, "old123", "", "");
        assertFalse(activity.findViewById(R.id.modify_password_button).isEnabled());

        // Five characters is one short of the length range the expected toast names, so the click
        // is answered locally.
        fill(activity, "old123", "new45", "new45");
        LoginTestEnv.click(activity, R.id.modify_password_button);
        assertEquals("密码须为 6-20 位字母或数字", ShadowToast.getTextOfLatestToast());

        // The two new values differ only in their last character, which is enough to trigger the
        // mismatch toast.
        fill(activity, "old123", "new456", "new457");
        LoginTestEnv.click(activity, R.id.modify_password_button);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // last returns null when no recorded request matches the path, which proves that neither
        // rejected form reached the server.
        assertNull(last("/member/eModifyPwd/v1"));

        // serveRaw skips serve's code 0 envelope, so this answer carries a non-zero code and no
        // results.
        serveRaw("member/eModifyPwd/v1", "{\"code\":120,\"message\":\"\"}");
        fill(activity, "old123", "new456", "new456");
        LoginTestEnv.click(activity, R.id.modify_password_button);
        // The test treats the origin field being enabled as the sign that the failing answer was
        // handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.modify_origin_password).isEnabled();
            }
        });
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // After a server error the screen must stay open, unlike the success case above.
        assertFalse(activity.isFinishing());
    }

    /**
     * Sets the origin, new and confirm fields in that order through LoginTestEnv.type, so each
     * step of a test states the whole form.
     */
    private static void fill(ActivityModifyPassword activity, String origin, String newPassword, String verify) {
        LoginTestEnv.type(activity, R.id.modify_origin_password, origin);
        LoginTestEnv.type(activity, R.id.modify_new_password, newPassword);
        LoginTestEnv.type(activity, R.id.modify_verify_password, verify);
    }
}
