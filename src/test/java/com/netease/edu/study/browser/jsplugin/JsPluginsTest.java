/*
 * Runs each bridge plugin through HybridPage.call on a fresh page and scope per test. Effects are
 * checked through TestBrowserScope's recorded calls, the next started intent, the clipboard,
 * views, window colors and the last evaluated JavaScript. Covered: image viewing, opening pages,
 * course details, live rooms, image picking, clipboard callbacks, title bar colors, empty page
 * content, closing, video, sharing and login.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.browser.HybridPage;
import com.netease.edu.study.account.model.AccountDataImpl;
import com.netease.edu.study.browser.R;
import com.netease.edu.study.browser.TestBrowserScope;
import com.netease.edu.study.browser.core.share.ShareInfo;
import com.netease.edu.study.browser.module.DefaultBrowserConfigImpl;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.framework.app.TestApplication;
import com.netease.framework.ui.gallery.ActivityGallery;
import com.netease.skinswitch.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class JsPluginsTest {

    /** 1x1 png */
    private static final String PIC = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Rebuilt in setUp, so calls and flags never carry over between tests.
     */
    private TestBrowserScope scope;
    private HybridPage page;

    @Before
    public void setUp() {
        scope = TestBrowserScope.install();
        page = HybridPage.open("https://m.example.com/index.html");
    }

    @Test
    public void pageOpensImagesWebViewCourseLiveRoomAndImagePicker() {
        assertTrue(page.call("viewImages", "{\"list\":[\"https://img/a.png\",\"https://img/b.png\"],\"current\":\"https://img/b.png\"}", ""));
        // The gallery receives the whole list plus the url to start at as extras.
        Intent gallery = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("https://img/a.png", "https://img/b.png"), gallery.getStringArrayListExtra("key_url_list"));
        assertEquals("https://img/b.png", gallery.getStringExtra("key_url_start"));

        page.call("openWebView", "{\"url\":\"https://m.example.com/next\"}", "");
        // openWebView asks for a new activity, so the third argument is true.
        assertEquals(Arrays.<Object>asList(page.activity, "https://m.example.com/next", true), scope.last("performUrlIntercept"));

        // type 3 gives course type yoc, and courseId arrives as the string "12" but is read as 12.
        // termId is reported by getSubjectId.
        page.call("openCourseDetails", "{\"type\":3,\"data\":{\"courseId\":\"12\",\"termId\":34}}", "");
        List<Object> course = scope.last("launchCourseDetail");
        assertSame(page.activity, course.get(0));
        IBrowserScope.CourseLaunchData courseData = (IBrowserScope.CourseLaunchData) course.get(1);
        assertEquals(12, courseData.getCourseId());
        assertEquals(34, courseData.getSubjectId());
        assertEquals(IBrowserScope.CourseLaunchData.CourseType.yoc, ReflectionHelpers.getField(courseData, "courseType"));

        page.call("openLiveRoom", "{\"liveRoomId\":987}", "");
        assertEquals(Arrays.<Object>asList(page.activity, 987L), scope.last("launchLiveRoom"));

        // 未给大小时默认2048KB
        page.call("uploadImg", "{\"kb\":500}", "");
        // The kb value reaches pickImage as a long size.
        assertEquals(Arrays.<Object>asList(page.activity, 500L), scope.last("pickImage"));
        // With null data no "data" key is sent, so the 2048 default applies.
        page.call("uploadImg", null, "");
        assertEquals(Arrays.<Object>asList(page.activity, 2048L), scope.last("pickImage"));
    }

    @Test
    public void clipboardPluginsAnswerThePageThroughItsCallback() {
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        page.call("setClipboardData", "{\"data\":\"邀请码 A1\"}", "cb1");
        assertEquals("邀请码 A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The callback script takes the callback id, a result string and 0; setting the clipboard
        // answers with an empty string.
        assertEquals("window.YixinJSBridge.callback(\"cb1\",\"\",0)", page.lastJs());

        clipboard.setPrimaryClip(ClipData.newPlainText("label", "复制的文字"));
        page.call("getClipboardData", null, "cb2");
        assertEquals("window.YixinJSBridge.callback(\"cb2\",\"复制的文字\",0)", page.lastJs());
    }

    @Test
    public void copiedLinkWithoutTextAnswersEmpty() {
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip holding only a URI has no text item, and the answer is still an empty string.
        clipboard.setPrimaryClip(ClipData.newRawUri("label", Uri.parse("https://m.example.com/c/1")));
        page.call("getClipboardData", null, "cb3");
        assertEquals("window.YixinJSBridge.callback(\"cb3\",\"\",0)", page.lastJs());
    }

    @Test
    public void titleBarStyleTintsTheBarOrFallsBackToSkinColors() {
        TextView title = ReflectionHelpers.getField(page.activity.findViewById(R.id.titlebar), "titleView");
        // The three-digit "#fff" gives white text, and the background also colors the status bar
        // with full alpha (0xff333333).
        page.call("changeTitleBarStyle", "{\"foregroundColor\":\"#fff\",\"backgroundColor\":\"#333333\"}", "");
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(0xff333333, page.activity.getWindow().getStatusBarColor());

        // 页面没有给颜色时用皮肤配色
        page.call("changeTitleBarStyle", "{}", "");
        // With no colors given, both the title text and the status bar take skin colors.
        assertEquals(SkinManager.getInstance().getColor2("color_custom_titlebar_title_text"), title.getCurrentTextColor());
        assertEquals(SkinManager.getInstance().getColor2("color_custom_titlebar_bg"), page.activity.getWindow().getStatusBarColor());
    }

    @Test
    public void emptyPageContentGoesBackOrClosesThePage() {
        // A body with 3 children is not empty, so nothing happens; at 0 the page goes back once
        // while it can, and once it cannot, the activity finishes.
        page.call("getPageContent", "{\"bodyChildCount\":3}", "");
        shadowOf(page.webView).setCanGoBack(true);
        page.call("getPageContent", "{\"bodyChildCount\":0}", "");
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.activity.isFinishing());

        shadowOf(page.webView).setCanGoBack(false);
        page.call("getPageContent", "{\"bodyChildCount\":0}", "");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void closeWebViewFinishesAndOpensTheTarget() {
        // Target openYkt closes the pay page, finishes with result code 252 and opens course 12 as
        // type ykt.
        page.call("closeWebView", "{\"target\":\"openYkt\",\"data\":{\"courseId\":\"12\"}}", "");
        assertNotNull(scope.last("closePayPage"));
        assertTrue(page.activity.isFinishing());
        assertEquals(252, shadowOf(page.activity).getResultCode());
        IBrowserScope.CourseLaunchData course = (IBrowserScope.CourseLaunchData) scope.last("launchCourseDetail").get(1);
        assertEquals(12, course.getCourseId());
        assertEquals(IBrowserScope.CourseLaunchData.CourseType.ykt, ReflectionHelpers.getField(course, "courseType"));

        // This target triggers both questionnaire updates.
        page.call("closeWebView", "{\"target\":\"updateCourseQuestionnaire\"}", "");
        assertNotNull(scope.last("updateCourseQuestionnaireOnFinished"));
        assertNotNull(scope.last("updateIndependentQuestionnaireOnFinished"));
    }

    @Test
    public void playVideoUsesNativePlayerOrTheHeaderPlayer() {
        // Under the default config the native player is started through launchPlayer.
        page.call("playVideo", "{\"videoUrl\":\"https://v.example.com/1.mp4\",\"videoTitle\":\"第一讲\"}", "");
        assertEquals(Arrays.<Object>asList(page.activity, "https://v.example.com/1.mp4", "第一讲"), scope.last("launchPlayer"));

        // H5播放模式：页面上方的播放器播放
        scope.config = new DefaultBrowserConfigImpl() {
            @Override
            public int getJsPlayerMode() {
                return 0;
            }
        };
        // Cleared so the launchPlayer check below sees only the call that follows.
        scope.calls.clear();
        page.call("playVideo", "{\"videoUrl\":\"https://v.example.com/2.mp4\",\"videoTitle\":\"第二讲\",\"x\":10,\"y\":20}", "");
        // Runs work posted to the main thread before the header player box is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(scope.last("launchPlayer"));
        assertEquals(Arrays.<Object>asList("https://v.example.com/2.mp4", "第二讲"), scope.last("getPlayerFragment"));
        assertEquals(View.VISIBLE, page.activity.findViewById(R.id.box_header_player).getVisibility());
    }

    @Test
    public void shareFromPageOrTitleBarReachesTheShareScope() {
        // The protocol-relative link "//m.example.com/c/1" is given an "http:" prefix, and the
        // Weibo text falls back to the title. With this data: pic, getPic returns an empty string.
        page.call("share", "{\"title\":\"好课推荐\",\"pic\":\"" + PIC + "\",\"data\":{\"url\":\"//m.example.com/c/1\"}}", "");
        ShareInfo info = (ShareInfo) scope.last("share").get(1);
        assertEquals("好课推荐", info.getTitle());
        assertEquals("http://m.example.com/c/1", info.getUrl());
        assertEquals("好课推荐", info.getWeiboDesc());
        assertEquals("", info.getPic());

        // 标题栏分享：先向页面要分享数据，页面回传后分享
        scope.calls.clear();
        // The title bar button evaluates script asking the page to call nativeEmitShare with
        // window.appShareData, and the next call plays the page's reply.
        page.activity.findViewById(R.id.btn_hybrid_titlebar_share).performClick();
        assertTrue(page.lastJs().contains("window.YixinJSBridge.call('nativeEmitShare', window.appShareData)"));
        page.call("nativeEmitShare", "{\"title\":\"页面分享\",\"url\":\"https://m.example.com/s\",\"pic\":\"" + PIC + "\"}", "");
        info = (ShareInfo) scope.last("share").get(1);
        assertEquals("页面分享", info.getTitle());
        assertEquals("https://m.example.com/s", info.getUrl());
    }

    @Test
    public void shareWithoutALinkSharesThePage() {
        // With no data.url the share uses the page's own url.
        page.call("share", "{\"title\":\"好课推荐\",\"pic\":\"" + PIC + "\"}", "");
        ShareInfo info = (ShareInfo) scope.last("share").get(1);
        assertEquals("https://m.example.com/index.html", info.getUrl());
    }

    @Test
    public void loginShowsTipWithoutTokenElseLoadsTokenRedirect() {
        // With no account set, isLogin is false and only the login tip opens.
        page.call("openLoginView", "{\"returnUrl\":\"https://m.example.com/after\"}", "");
        assertSame(page.activity, scope.last("launchForLoginTip").get(0));

        AccountDataImpl account = new AccountDataImpl();
        account.setMobToken("mob-token");
        scope.account = account;
        // With a logged-in account the web view loads the scope's Base64 redirect built from
        // returnUrl as given.
        page.call("openLoginView", "{\"returnUrl\":\"https://m.example.com/after\"}", "");
        assertEquals(scope.redirectUrlWithMobTokenBase64("https://m.example.com/after"), shadowOf(page.webView).getLastLoadedUrl());
    }
}
