/*
 * Checks that launching the browser module from a plain host activity starts the hybrid activity
 * for a result, and that this activity's web view loads the given address with http added and
 * shows the given title. The test installs the test browser scope, builds a host with Robolectric,
 * calls launch, then takes the intent the host captured and builds a new ActivityHybrid from it to
 * inspect the page.
 */
package com.netease.edu.study.browser.module;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.edu.study.browser.R;
import com.netease.edu.study.browser.TestBrowserScope;
import com.netease.edu.study.browser.container.ActivityHybrid;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BrowserModuleImplTest {

    @Test
    public void launchOpensHybridActivityWhoseWebViewLoadsTheUrl() {
        TestBrowserScope.install();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchData data = new LaunchData();
        // 没有scheme的地址按http打开
        data.setUrl("m.example.com/course?id=1");
        data.setTitle("课程介绍");

        IBrowserModule module = new BrowserModuleImpl();
        assertTrue(module.launch(host, data));

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The module starts the hybrid page for a result, and 251 is the request code the test
        // expects it to use.
        assertEquals(251, started.requestCode);
        assertEquals(ActivityHybrid.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric records the started intent but does not run it, so the hybrid activity is
        // built here from that same intent to replay the launch.
        ActivityHybrid activity = Robolectric.buildActivity(ActivityHybrid.class, started.intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_hybrid);
        assertEquals("http://m.example.com/course?id=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("课程介绍", activity.getTitle().toString());
    }
}
