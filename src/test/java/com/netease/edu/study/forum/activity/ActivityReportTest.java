/*
 * Exercises the report screen the way the app opens it: a plain launcher activity calls
 * ActivityReport.startReport, and the intent that call fired is used to build the real screen. The
 * report endpoint answers with a null result and ForumEvent posts are collected through the bus.
 * Each test types a reason and presses send; one checks the request fields, the success toast and
 * the event, the other checks the reason rules that stop a send.
 */
package com.netease.edu.study.forum.activity;

import android.app.Activity;
import android.widget.EditText;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;
    private ActivityReport activity;
    private EditText editor;
    private final List<ForumEvent> events = new ArrayList<ForumEvent>();

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        // Served in setUp so every send in every test finds an answer; the result body is JSON
        // null.
        env.serve("/forum/reportPostOrReply/v1", "null");
        ForumInstance.getInstance().getEventBus().register(this);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The first test expects these arguments back as targetId 101, ownerId 42, the title and
        // the HTML content, so changing one here changes those expectations.
        ActivityReport.startReport(launcher, 101L, 42L, "如何开始", "", "<p>第一段</p>", 0);
        // getNextStartedActivity returns the intent startReport fired, so the screen gets exactly
        // the extras the production entry point puts in.
        activity = Robolectric.buildActivity(ActivityReport.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        editor = (EditText) activity.findViewById(R.id.report_page_post_title_editor);
    }

    @After
    public void tearDown() {
        ForumInstance.getInstance().getEventBus().unregister(this);
        env.stop();
    }

    public void onEvent(ForumEvent event) {
        events.add(event);
    }

    @Test
    public void reportOfAPostSendsTheContentAndTheReason() throws Exception {
        editor.setText("内容和课程无关的广告");
        activity.findViewById(R.id.report_page_send_btn).performClick();
        // The screen finishes after a successful report; waiting for that ensures the response was
        // handled before the request and toast are checked.
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        BackendServer.Recorded request = env.lastRequest("/forum/reportPostOrReply/v1");
        assertEquals("101", request.params.get("targetId"));
        assertEquals("1", request.params.get("targetType"));
        assertEquals("42", request.params.get("ownerId"));
        assertEquals("如何开始", request.params.get("title"));
        assertEquals("<p>第一段</p>", request.params.get("content"));
        // startsWith rather than equals: the sent reason may carry more text after what was typed.
        assertTrue(request.params.get("reason").startsWith("内容和课程无关的广告"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report event must be the first one of the test, with type 5; the value passed to
        // startReport as owner, 42, comes back in replyId.
        assertEquals(5, events.get(0).type);
        ForumEvent.ForumReportEventParams reported = (ForumEvent.ForumReportEventParams) events.get(0).data;
        assertEquals(101L, reported.targetId);
        assertEquals(42L, reported.replyId);
    }

    @Test
    public void reasonMustHaveSixCharactersAndNotOnlySpaces() throws Exception {
        // Six spaces: send stays disabled, yet performClick still runs the click handler, which
        // shows the empty-reason toast instead of sending.
        editor.setText("      ");
        assertFalse(activity.findViewById(R.id.report_page_send_btn).isEnabled());
        activity.findViewById(R.id.report_page_send_btn).performClick();
        assertEquals("举报理由不能为空", ShadowToast.getTextOfLatestToast());

        // Four characters are enough to enable send but below the minimum of six, so a different
        // toast appears and nothing is sent.
        editor.setText("太短了吧");
        assertTrue(activity.findViewById(R.id.report_page_send_btn).isEnabled());
        activity.findViewById(R.id.report_page_send_btn).performClick();
        assertEquals("举报理由不能少于6个字", ShadowToast.getTextOfLatestToast());

        // 空格也计入长度
        editor.setText("  太短了  ");
        // Two spaces, three characters and two spaces make seven, which passes the minimum of six,
        // so this click sends and the screen finishes.
        activity.findViewById(R.id.report_page_send_btn).performClick();
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // 只有最后一次发出了举报（实时统计等别的请求不计）
        int reports = 0;
        // All recorded requests are scanned because lastRequest alone could not show whether the
        // earlier clicks also sent a report.
        for (BackendServer.Recorded request : env.server.getRequests()) {
            reports += request.path.equals("/forum/reportPostOrReply/v1") ? 1 : 0;
        }
        assertEquals(1, reports);
    }
}
