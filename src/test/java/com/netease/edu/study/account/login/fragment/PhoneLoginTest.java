/*
 * Drives the phone login activity against the stubs, with a new env per test. Sign-in tests call
 * initUrs with PHONE/secret, open the page with the phone prefilled, type a password and submit.
 * They then wait on the activity finishing, a toast, or the waiting view hiding. The tests cover
 * four cases: a full login storing tokens and login type, a password that URS rejects, a member
 * logon with no served reply, and when the submit button is enabled in password and SMS modes.
 */
package com.netease.edu.study.account.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.edu.study.account.AccountTestEnv;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.login.activity.ActivityPhoneContainer;
import com.netease.edu.study.account.model.AccountDataImpl;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.loginapi.NEConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PhoneLoginTest {

    /**
     * Prefilled through key_phone_number and also registered as the sign-in stub's account.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AccountTestEnv env;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        env = new AccountTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void signsInWithPhoneAndPasswordAndStoresTheAccount() throws Exception {
        env.initUrs(PHONE, "secret");
        // The served member logon reply has code 0, member id 7 and mobToken mob-1. mob-1 is the
        // value the assertions below expect back.
        env.serve("app/0/0/member/logon/v1", "{\"code\":0,\"results\":{\"memberVo\":{\"id\":7,\"loginId\":\""
                + PHONE + "\"},\"mobToken\":\"mob-1\",\"mobPToken\":\"p-1\"}}");
        openLoginPage();
        text(R.id.tv_phone_pwd).setText("secret");
        activity.findViewById(R.id.btn_phone_bind).performClick();
        // Login finishes asynchronously; waitFor keeps draining the main looper until the activity
        // finishes.
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals("mob-1", env.service.getLoginAccountData().getMobToken());
        assertEquals("mob-1", AccountDataImpl.getLastLoginAccountData().getMobToken());
        // 30 is the stored login type after this password login, the same value
        // AccountDataImplTest passes when caching.
        assertEquals(30, StudyPrefHelper.getLoginType());
        assertTrue(env.events.contains("onLogin"));
        // 后台以 URS 登录态确认用户
        BackendServer.Recorded logon = env.backend.getRequests().get(0);
        assertEquals(NEConfig.getToken(), logon.params.get("ursToken"));
        assertEquals(PHONE, logon.params.get("ursUserName"));
    }

    @Test
    public void wrongPasswordShowsTheMappedError() throws Exception {
        env.initUrs(PHONE, "secret");
        openLoginPage();
        text(R.id.tv_phone_pwd).setText("wrong");
        activity.findViewById(R.id.btn_phone_bind).performClick();
        final String expected = activity.getString(R.string.account_urs_account_or_pwd_fail);
        // A wrong password is reported only by toast, so the wait is on the latest toast text.
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.waiting).getVisibility());
        // With no account stored and no backend request, the flow stopped at the URS step, before
        // member logon.
        assertNull(env.service.getLoginAccountData());
        assertTrue(env.backend.getRequests().isEmpty());
    }

    @Test
    public void failedMemberLogonShowsTheAppsMessage() throws Exception {
        env.initUrs(PHONE, "secret");
        openLoginPage();
        text(R.id.tv_phone_pwd).setText("secret");
        activity.findViewById(R.id.btn_phone_bind).performClick();
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The hidden waiting view marks the end of the request, whether it failed or
                // succeeded.
                return activity.findViewById(R.id.waiting).getVisibility() == View.GONE;
            }
        });
        // 后台没有应答：提示应用自己的失败文字，不提示异常文字
        assertEquals(activity.getString(com.netease.edu.study.base.R.string.request_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submitIsEnabledOnlyWithTheFieldsOfTheCurrentMode() {
        openLoginPage();
        assertEquals(PHONE, text(R.id.tv_phone_num).getText().toString());
        View submit = activity.findViewById(R.id.btn_phone_bind);
        assertFalse(submit.isEnabled());
        text(R.id.tv_phone_pwd).setText("secret");
        assertTrue(submit.isEnabled());
        // Clearing the phone disables submit even though a password is filled.
        text(R.id.tv_phone_num).setText("");
        assertFalse(submit.isEnabled());
        text(R.id.tv_phone_num).setText(PHONE);

        // 切到短信登录：密码清空且不再计入，需要验证码
        activity.findViewById(R.id.tv_sms_or_pwd_login).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.verification_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.phone_num_pwd_container).getVisibility());
        assertEquals("", text(R.id.tv_phone_pwd).getText().toString());
        assertFalse(submit.isEnabled());
        text(R.id.phone_num_verify_num).setText("123456");
        assertTrue(submit.isEnabled());

        activity.findViewById(R.id.tv_problem_error_msg).performClick();
        // The problem link goes through launchUrl, which the env records as "url <address>".
        assertTrue(env.events.contains("url https://security.passport.example/welcome"));
    }

    /**
     * Builds the activity with key_type 3 and the phone prefilled; setup takes it through create,
     * start and resume.
     */
    private void openLoginPage() {
        activity = Robolectric.buildActivity(ActivityPhoneContainer.class,
                new Intent().putExtra("key_type", 3).putExtra("key_phone_number", PHONE)).setup().get();
    }

    /**
     * Only used with the editable fields' ids, so the cast holds.
     */
    private EditText text(int id) {
        return (EditText) activity.findViewById(id);
    }
}
