/*
 * Tests the account service against a stubbed backend set up by AccountTestEnv. The test class
 * registers itself on the default EventBus, so onEvent collects GlobalEvent posts in the order
 * they arrive. tearDown unregisters before stopping the env, so a later test's events never reach
 * this instance. Results come back off the main thread and are awaited with
 * AccountTestEnv.waitFor, either on the event count or on a list filled by a callback.
 */
package com.netease.edu.study.account;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.netease.edu.study.account.request.error.EnterprisePhoneVerifyCodeError;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.TestApplication;
import com.netease.framework.common.GlobalEvent;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AccountServiceImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AccountTestEnv env;
    private final List<GlobalEvent> events = new ArrayList<GlobalEvent>();

    @Before
    public void setUp() throws Exception {
        env = new AccountTestEnv(tmp.getRoot());
        // EventBus finds the handler by its onEvent name, so it has to stay public with this exact
        // name.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        env.stop();
    }

    /**
     * Events are appended in arrival order, and tests index into the list by that order.
     */
    public void onEvent(GlobalEvent event) {
        events.add(event);
    }

    @Test
    public void enterpriseLoginReportsResultByEvent() throws Exception {
        env.serve("member/enterpriseLogon/v1", "{\"code\":0,\"results\":{\"memberVo\":{\"id\":7,\"loginId\":\"zhang\","
                + "\"loginType\":1},\"providerVo\":{\"providerId\":3,\"enterpriseName\":\"某公司\"},\"mobToken\":\"mob-1\"}}");
        env.service.login(null, "zhang", "pw", 3, 4, 1, "1,3");
        waitForEvents(1);
        // The successful login is posted as type 256, and the failed one below as 257, with the
        // logon result as the event data.
        assertEquals(256, events.get(0).type);
        assertEquals("mob-1", ((MemberLogonResult) events.get(0).data).getMobToken());
        // After success the service reports a platform login and takes the name from providerVo.
        assertTrue(env.service.isPlatformLogin());
        assertEquals("某公司", env.service.getPlatformName());
        // 密码不以明文发送
        assertEquals("zhang", env.backend.getRequests().get(0).params.get("loginId"));
        assertNotEquals("pw", env.backend.getRequests().get(0).params.get("password"));

        // Replacing the reply with code 101 makes the same call fail.
        env.serve("member/enterpriseLogon/v1", "{\"code\":101,\"message\":\"密码错误\"}");
        env.service.login(null, "zhang", "bad", 3, 4, 1, "1,3");
        waitForEvents(2);
        assertEquals(257, events.get(1).type);
        // Besides the bus event, the failure also shows up in the env's own event list.
        assertTrue(env.events.contains("failed ENTERPRISE"));
    }

    @Test
    public void phoneCodeErrorsCarryTheServerCode() throws Exception {
        env.serve("member/sendPhoneVerifyCode/v1", "{\"code\":306,\"message\":\"发送过于频繁\"}");
        final List<VolleyError> errors = new ArrayList<VolleyError>();
        // The listener overrides onError to capture the error; the server's code 306 comes back
        // inside an EnterprisePhoneVerifyCodeError.
        env.service.sendPhoneVerifyCode(null, "13800000000", new StudyErrorListenerImp("test") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                errors.add(error);
            }
        });
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !errors.isEmpty();
            }
        });
        assertEquals(306, ((EnterprisePhoneVerifyCodeError) errors.get(0)).getErrorCode());
        assertEquals("13800000000", env.backend.getRequests().get(0).params.get("phone"));
        // A failed code request does not log the user in.
        assertFalse(env.service.isLogin());
    }

    @Test
    public void wrongUrsPasswordShowsTheAccountOrPasswordMessage() throws Exception {
        // The URS account is set up with password secret, so logging in with nope fails.
        env.initUrs("wangfang@163.com", "secret");
        // A real activity is passed here because the test checks the toast shown on failure.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        env.service.login(activity, "wangfang@163.com", "nope");
        waitForEvents(1);
        assertEquals(257, events.get(0).type);
        assertEquals(activity.getString(R.string.account_urs_account_or_pwd_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberByTokenIsAnsweredWhenTheRequestFails() throws Exception {
        // Code 101 makes the logon-by-token request fail.
        env.serve("member/logon/v1", "{\"code\":101,\"message\":\"凭证已失效\"}");
        final List<MemberLogonResult> answers = new ArrayList<MemberLogonResult>();
        env.service.getMemberByToken("p-9", new IAccountService.OnGetMemberByTokenCallback() {
            @Override
            public void onGetMember(boolean fromLocal, MemberLogonResult result) {
                answers.add(result);
            }
        });
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        // Even on failure the callback runs exactly once, with a null result.
        assertEquals(Collections.singletonList((MemberLogonResult) null), answers);
    }

    /**
     * Waits until at least count events have arrived, so an extra event does not hang the wait.
     */
    private void waitForEvents(final int count) throws Exception {
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }
}
