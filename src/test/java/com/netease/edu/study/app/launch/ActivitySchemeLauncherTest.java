/*
 * Opens ActivitySchemeLauncher with an "open.url" deep link whose target is Base64-encoded, and
 * reads TestStudyApplication.calls to see where the link went. Logged in, a link matching the
 * rules goes to the launch scope and the launcher finishes. A web link outside the rules starts
 * the main activity and then the browser. Logged out, only the main activity starts.
 */
package com.netease.edu.study.app.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.netease.edu.study.app.TestStudyApplication;
import com.netease.url.interceptor.UrlInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestStudyApplication.class)
public class ActivitySchemeLauncherTest {

    @After
    public void tearDown() {
        UrlInterceptor.getInstance().init(null);
    }

    @Test
    public void deepLinkIsRoutedToTheLaunchScopeOrOnlyStartsTheAppWhenLoggedOut() throws Exception {
        TestStudyApplication app = (TestStudyApplication) RuntimeEnvironment.getApplication();
        // The rule table must be loaded before the launch, or the course link would not match a
        // rule.
        TestStudyApplication.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UrlInterceptor.getInstance().getVersion() == 1;
            }
        });
        Intent intent = openUrl("eyktaphone://deeplink.example/course?termId=5");
        // Set before setup, the point at which the launcher routes the link.
        app.login = true;

        ActivityController<ActivitySchemeLauncher> controller =
                Robolectric.buildActivity(ActivitySchemeLauncher.class, intent).setup();
        // Runs work posted to the main thread so all launches are recorded before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("launchCourseDetailTab 5 TAB_DEFAULT"), app.calls);
        assertTrue(controller.get().isFinishing());
        controller.destroy();

        // 规则表外的网页链接（如推送消息的链接）：打开应用，链接在其上的网页容器中打开
        app.calls.clear();
        controller = Robolectric.buildActivity(ActivitySchemeLauncher.class, openUrl("https://m.example.com/page")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("launchMainActivity", "launchBrowser https://m.example.com/page"), app.calls);
        controller.destroy();

        app.calls.clear();
        app.login = false;
        // The same intent as the first launch, now with login false.
        Robolectric.buildActivity(ActivitySchemeLauncher.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("launchMainActivity"), app.calls);
    }

    private static Intent openUrl(String link) throws Exception {
        // The target's UTF-8 bytes are Base64-encoded on one line (NO_WRAP), then URI-encoded
        // because Base64 output may contain '+', '/' and '='.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("eyktaphone://open.url?url="
                + Uri.encode(Base64.encodeToString(link.getBytes("UTF-8"), Base64.NO_WRAP))));
    }
}
