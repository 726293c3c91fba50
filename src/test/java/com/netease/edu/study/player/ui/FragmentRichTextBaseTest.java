/*
 * Shows a rich-text lesson for course(0, 4) with a page URL in key_wap_url. It checks that a
 * FragmentRichTextYkt loads exactly that URL into its WebView with JavaScript enabled and hides
 * the loading cover.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.R;
import com.netease.framework.app.TestApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentRichTextBaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void richTextLessonShowsItsPageWithoutTheLoadingCover() throws Exception {
        // The backend is created even though this test writes no canned reply, and it is stopped
        // at the end.
        PlayerBackend backend = new PlayerBackend(tmp.getRoot());
        Bundle bundle = PlayerFragmentHost.course(0, 4);
        bundle.putString("key_wap_url", "http://127.0.0.1:9/unit/501.html");
        Fragment fragment = new PlayerFragmentHost().show(bundle);

        assertTrue(fragment instanceof FragmentRichTextYkt);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview_context);
        // Robolectric's shadow WebView does not fetch pages; it only records the last URL given to
        // it, so the URL need not be reachable.
        assertEquals("http://127.0.0.1:9/unit/501.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.player_loading_view).getVisibility());
        backend.server.stop();
    }
}
