/*
 * Checks that the user agreement, reached from the login screen, loads its text from the backend
 * and passes it to the embedded browser fragment. The browser module's singleton is reset by
 * reflection before the backend starts, so the module builds its scope again in this run. The test
 * then plants the protocol answer, clicks the agreement link and launches the activity that the
 * login screen started. It waits until the web fragment is attached before reading that fragment's
 * launch arguments.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.dependency.BrowserScopeImpl;
import com.netease.edu.study.enterprise.login.LoginTestEnv;
import com.netease.edu.study.enterprise.main.MainTestEnv;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.nextStarted;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user agreement, opened from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityUserProtocolTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the browser module takes its scope from the manifest once; earlier tests may have handed it theirs
        Field browser = BrowserInstance.class.getDeclaredField("instance");
        // getDeclaredField alone does not grant write access to a non-public field; setAccessible
        // does.
        browser.setAccessible(true);
        // The field is static, so the target object is null; writing null clears the cached
        // instance.
        browser.set(null, null);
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
    public void showsAgreementTextFromServer() throws Exception {
        // The agreement HTML goes inside serve's success envelope before the login screen opens
        // and asks for it.
        serve("getProtocol/v1", "{\"protocolMobVo\":{\"content\":\"<p>用户服务协议</p>\"}}");
        Activity login = LoginTestEnv.openLogin(1);
        LoginTestEnv.click(login, R.id.enterprise_user_protocol);
        // nextStarted waits for the intent that the login screen fired, and that intent is then
        // built into the agreement activity.
        final ActivityUserProtocol activity = LoginTestEnv.launch(nextStarted(login));
        MainTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment is attached only after the answer arrives, so this polls the
                // fragment manager while waitFor steps the looper.
                return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_webview_context) != null;
            }
        });

        // Recorded parameters are strings, so the protocol type is compared as text.
        assertEquals("2001", last("/getProtocol/v1").params.get("protocolType"));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_webview_context);
        // The agreement content reaches the browser fragment as the subtitle of the LaunchData
        // stored under key_launch_data.
        LaunchData data = fragment.getArguments().getParcelable("key_launch_data");
        assertEquals("<p>用户服务协议</p>", data.getSubtitle());
        // The browser module must now hold the application's BrowserScopeImpl rather than a scope
        // left behind by an earlier class.
        assertTrue(BrowserInstance.getInstance().getScope() instanceof BrowserScopeImpl);
    }
}
