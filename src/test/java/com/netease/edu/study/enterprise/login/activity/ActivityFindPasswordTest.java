/*
 * Robolectric tests of ActivityFindPassword, which runs three steps in order: checking the
 * account, sending a code to its phone, and setting a new password. The full test enters from the
 * login screen and serves all three endpoints. The other tests open the screen directly with a
 * prefilled account, or jump to the last step with showSetPasswordFragment, and serve one failing
 * answer. Each step answers asynchronously, so the tests wait for a visible change (a view
 * appearing, a progress hiding, a dialog) before reading the request MainTestEnv recorded.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.login.LoginTestEnv;
import com.netease.edu.study.enterprise.main.MainTestEnv;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a forgotten password: the account is checked, a code goes to its phone, a new password is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityFindPasswordTest {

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
    public void verifiesAccountThenResetsPasswordWithSmsCode() throws Exception {
        // All three steps are served up front, so the flow can run through each fragment without
        // pausing.
        serve("member/account/checkLoginId/v1", "{\"phoneNo\":\"138****0000\"}");
        serve("member/account/sendVerifyCode/v1", "{}");
        serve("member/account/resetPwd/v1", "{}");
        // The account is typed only on the login screen. The recorded appUserLoginId shows that
        // the find-password screen checks that same account.
        Activity login = LoginTestEnv.openLogin(1);
        LoginTestEnv.type(login, R.id.enterprise_login_username, "zhang");
        LoginTestEnv.click(login, R.id.enterprise_forget_password);
        final Activity activity = LoginTestEnv.launch(nextStarted(login));

        LoginTestEnv.click(activity, R.id.find_pwd_next);
        // The phone-number view exists only once the verification step is shown, so waiting for it
        // waits for the account check to be answered.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.verify_show_phone_number) != null;
            }
        });
        assertEquals("zhang", last("/member/account/checkLoginId/v1").params.get("appUserLoginId"));
        assertTrue(((TextView) activity.findViewById(R.id.verify_show_phone_number)).getText().toString().endsWith("138****0000"));

        LoginTestEnv.click(activity, R.id.verify_send_verification);
        // The test takes the send button turning disabled as the sign that the send step ran, then
        // reads the recorded request.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.findViewById(R.id.verify_send_verification).isEnabled();
            }
        });
        assertEquals("zhang", last("/member/account/sendVerifyCode/v1").params.get("appUserLoginId"));

        LoginTestEnv.type(activity, R.id.verify_input_verification, "5678");
        LoginTestEnv.type(activity, R.id.reset_input_password, "abc123");
        LoginTestEnv.type(activity, R.id.reset_input_second_password, "abc123");
        LoginTestEnv.click(activity, R.id.button_reset_sure);
        // The reset is followed by an alert dialog, and its appearance marks the request as done.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });

        BackendServer.Recorded reset = last("/member/account/resetPwd/v1");
        assertEquals("zhang", reset.params.get("appUserLoginId"));
        assertEquals("5678", reset.params.get("verifyCode"));
        // pwd must equal LoginTestEnv.hashed for this id and password, never the plain text.
        assertEquals(LoginTestEnv.hashed("zhang", "abc123"), reset.params.get("pwd"));
        // Confirming the success dialog must close the screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_common_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountCheckErrorsShowTheirHints() throws Exception {
        // Starts directly on the account step with li prefilled, skipping the login screen.
        Activity activity = launch("li");
        TextView hint = (TextView) activity.findViewById(R.id.find_pwd_attention_news);

        // Code 101 must show the account-does-not-exist text in the inline hint rather than in a
        // dialog.
        serveRaw("member/account/checkLoginId/v1", "{\"code\":101,\"message\":\"\"}");
        LoginTestEnv.click(activity, R.id.find_pwd_next);
        waitForVisibility(hint, View.VISIBLE);
        assertEquals("该账号不存在", hint.getText().toString());
        // 同一账号不能重发，改动输入后才能再查
        assertFalse(activity.findViewById(R.id.find_pwd_next).isEnabled());

        serveRaw("member/account/checkLoginId/v1", "{\"code\":102,\"message\":\"\"}");
        // Changing the input to li2 enables next again. Without it, the click helper would throw
        // on the disabled button.
        LoginTestEnv.type(activity, R.id.find_pwd_account, "li2");
        LoginTestEnv.click(activity, R.id.find_pwd_next);
        waitForVisibility(hint, View.VISIBLE);
        assertEquals("该账号已被禁用", hint.getText().toString());

        // Code 103 is answered with a dialog instead of the hint, and confirming that dialog
        // closes the screen.
        serveRaw("member/account/checkLoginId/v1", "{\"code\":103,\"message\":\"\"}");
        LoginTestEnv.type(activity, R.id.find_pwd_account, "li3");
        LoginTestEnv.click(activity, R.id.find_pwd_next);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_common_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAccountCheckLetsTheUserTryAgain() throws Exception {
        // A code outside 101 to 103 must hide the progress and make next clickable again.
        serveRaw("member/account/checkLoginId/v1", "{\"code\":500,\"message\":\"busy\"}");
        final Activity activity = launch("li");
        LoginTestEnv.click(activity, R.id.find_pwd_next);
        waitForVisibility(activity.findViewById(R.id.check_account_waiting_progress), View.GONE);

        assertTrue(activity.findViewById(R.id.find_pwd_next).isEnabled());
    }

    @Test
    public void refusedResetLetsTheUserTryAgain() throws Exception {
        serveRaw("member/account/resetPwd/v1", "{\"code\":500,\"message\":\"busy\"}");
        final ActivityFindPassword activity = launch("zhang");
        // Jumps straight to the set-password step with a masked phone and the account. Idling the
        // main looper lets the fragment appear before its fields are looked up.
        activity.showSetPasswordFragment("138****0000", "zhang");
        shadowOf(Looper.getMainLooper()).idle();

        LoginTestEnv.type(activity, R.id.verify_input_verification, "5678");
        LoginTestEnv.type(activity, R.id.reset_input_password, "abc123");
        LoginTestEnv.type(activity, R.id.reset_input_second_password, "abc123");
        LoginTestEnv.click(activity, R.id.button_reset_sure);
        // The progress hiding marks the refused reset as handled. The inputs and the button must
        // then be usable again.
        waitForVisibility(activity.findViewById(R.id.reset_password_waiting_progress), View.GONE);

        assertTrue(activity.findViewById(R.id.reset_input_password).isEnabled());
        assertTrue(activity.findViewById(R.id.button_reset_sure).isEnabled());
    }

    @Test
    public void newPasswordMustMatchAndHaveSixToTwentyLettersOrDigits() throws Exception {
        ActivityFindPassword activity = launch("zhang");
        activity.showSetPasswordFragment("138****0000", "zhang");
        shadowOf(Looper.getMainLooper()).idle();

        LoginTestEnv.type(activity, R.id.verify_input_verification, "5678");
        // abc12 has five characters, one below six. Moving focus from the first field to the
        // second must then show the new-password hint.
        LoginTestEnv.type(activity, R.id.reset_input_password, "abc12");
        activity.findViewById(R.id.reset_input_password).requestFocus();
        activity.findViewById(R.id.reset_input_second_password).requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_password_error_hint).getVisibility());

        LoginTestEnv.type(activity, R.id.reset_input_password, "abc123");
        // Passwords of valid length that differ must show the second hint on submit and send no
        // request, which last confirms by returning null.
        LoginTestEnv.type(activity, R.id.reset_input_second_password, "abc124");
        LoginTestEnv.click(activity, R.id.button_reset_sure);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_password_error_hint).getVisibility());
        assertNull(last("/member/account/resetPwd/v1"));
    }

    /**
     * Opens the find-password screen with the account in fragment_remember_account, which prefills
     * the account step.
     */
    private static ActivityFindPassword launch(String account) throws Exception {
        return LoginTestEnv.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityFindPassword.class)
                .putExtra("fragment_remember_account", account));
    }

    private static void waitForVisibility(final View view, final int visibility) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }
}
