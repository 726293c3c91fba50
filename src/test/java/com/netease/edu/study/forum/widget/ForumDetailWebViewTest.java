/*
 * Builds ForumDetailWebView with a title and HTML content and reads back the data its inner
 * WebView was loaded with through Robolectric's shadow. A post fragment is expected inside a page
 * template that includes the image script, while a full HTML document keeps its own head styles
 * and gets no image script; in both cases script elements and event handler attributes are
 * removed.
 */
package com.netease.edu.study.forum.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.R;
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ForumDetailWebViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void postBodyIsCleanedAndPutIntoTheTemplate() {
        // The input has a script element, an image with an onerror attribute and no break before
        // the image; each assert below checks one change made to it.
        String page = pageOf("<p>看图<script>steal()</script><img src=\"http://img.example/a.jpg\" onerror=\"x()\"></p>");

        // The page is passed as the failure message so a mismatch shows the whole generated page.
        assertTrue(page, page.contains("<body><div id=\"zhongguodaxuemooctaolunquneirongid\" class=\"f-richEditorText\">"));
        assertTrue(page.contains("function viewImages"));
        assertFalse(page.contains("steal()"));
        assertFalse(page.contains("x()"));
        // The image source is copied into originsrc, and an onclick calling the template's
        // viewImages is added.
        assertTrue(page.contains("originsrc=\"http://img.example/a.jpg\""));
        assertTrue(page.contains("onclick=\"viewImages(this)\""));
        // A br is put in front of the image, and no mooc_br marker remains in the page.
        assertTrue(page.contains("<br><img"));
        assertFalse(page.contains("mooc_br"));
    }

    @Test
    public void fullHtmlKeepsItsStylesButNotItsScripts() {
        String page = pageOf("<html><head><style>p{color:red}</style></head><body><p>正文</p><script>steal()</script></body></html>");

        assertTrue(page, page.contains("<style>p{color:red}</style>"));
        assertTrue(page.contains("<p>正文</p>"));
        assertFalse(page.contains("steal()"));
        // No viewImages script appears, so a full document is not wrapped in the template.
        assertFalse(page.contains("function viewImages"));
    }

    private String pageOf(String content) {
        ForumDetailWebView view = new ForumDetailWebView(activity, "标题", content);
        // The WebView is the first child of the container layout rather than found by its own id.
        WebView webView = (WebView) ((ViewGroup) view.findViewById(R.id.webview_containlayout)).getChildAt(0);
        // The data most recently loaded into the WebView, as recorded by its shadow.
        return shadowOf(webView).getLastLoadData().data;
    }
}
