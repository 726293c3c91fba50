/*
 * Requests an SMS code in SMS login mode against the sign-in stub and checks the resend countdown.
 * After the click the test waits for the first tick, "59秒后重发" (59 seconds until resend). It then
 * checks the toast, the stored code, the disabled button and the focus moving to the code field.
 * Advancing the main looper 50 s keeps it counting. A further 10 s restores the resend label and
 * enables the button.
 */
package com.netease.edu.study.account.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.netease.edu.study.account.AccountTestEnv;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.login.activity.ActivityPhoneContainer;
import com.netease.framework.app.TestApplication;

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

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VerificationWidgetTest {

    private static final String PHONE = "13800000000";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AccountTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountTestEnv(tmp.getRoot());
        // initUrs runs in setUp because the code request goes to the sign-in stub.
        env.initUrs(PHONE, "secret");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void requestedCodeStartsSixtySecondCountdown() throws Exception {
        Activity activity = Robolectric.buildActivity(ActivityPhoneContainer.class,
                new Intent().putExtra("key_type", 3).putExtra("key_phone_number", PHONE)).setup().get();
        // Switches to SMS mode, where the verification button is shown.
        activity.findViewById(R.id.tv_sms_or_pwd_login).performClick();
        final TextView button = (TextView) activity.findViewById(R.id.verification_text);
        assertTrue(button.isEnabled());
        button.performClick();
        AccountTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "59秒后重发".equals(button.getText().toString());
            }
        });

        assertEquals(activity.getString(R.string.account_sended_tips), ShadowToast.getTextOfLatestToast());
        // The stub holds a code for PHONE, so the request reached it.
        assertNotNull(env.signIn.getSmsCode(PHONE));
        assertFalse(button.isEnabled());
        assertTrue(activity.findViewById(R.id.phone_num_verify_num).hasFocus());
        // About 9 seconds remain after 50 more, so the label still ends with the countdown suffix
        // and the button stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(button.getText().toString().endsWith("秒后重发"));
        assertFalse(button.isEnabled());
        // 10 more seconds run the count past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(activity.getString(R.string.account_resend), button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
