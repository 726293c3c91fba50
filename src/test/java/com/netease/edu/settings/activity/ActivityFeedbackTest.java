/*
 * Tests the feedback screen's submit path: the form checks, the feedback request and the log
 * upload that can come before it. setUp initialises NTLog with no log folder, so by default no log
 * is uploaded. One test re-initialises it with a folder and points the feedback host at the stub
 * through a system property, which tearDown clears. The submit helper fills both fields and clicks
 * the title-bar submit button. A successful submit finishes the activity, and the tests wait for
 * that.
 */
package com.netease.edu.settings.activity;

import android.widget.EditText;

import com.netease.edu.settings.R;
import com.netease.edu.study.account.model.AccountDataImpl;
import com.netease.framework.app.TestApplication;
import com.netease.framework.log.NTLog;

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

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityFeedbackTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SettingsTestEnv env;
    private ActivityFeedback activity;

    @Before
    public void setUp() throws Exception {
        env = new SettingsTestEnv(tmp.getRoot());
        // 没有日志文件：不上传日志，直接提交反馈
        NTLog.init("test", null);
        activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the stub's URL from reaching a later test that expects no
        // upload host.
        System.clearProperty("settings.feedbackHost");
        env.server.stop();
    }

    @Test
    public void submitSendsFeedbackAndCloses() throws Exception {
        env.serve("/member/feedback/v1", "{\"code\":0}");
        submit("video has no sound at all", "a@b.example");
        SettingsTestEnv.waitFor(() -> activity.isFinishing());

        BackendServer.Recorded sent = env.server.getRequests().get(0);
        assertEquals("/member/feedback/v1", sent.path);
        // The title is cut from the content to 15 characters: "video has no sound at all" becomes
        // "video has no so".
        assertEquals("video has no so", sent.params.get("title"));
        // The content sent joins the typed text, a contact line and a version line, separated by
        // newlines.
        assertTrue(sent.params.get("content").startsWith("video has no sound at all\n联系方式：a@b.example\n版本："));
        // No log was uploaded, so fileId is empty, but fileName is still sent.
        assertEquals("", sent.params.get("fileId"));
        assertEquals("feedback_log.zip", sent.params.get("fileName"));
        // No last-login account is set on the env, so username is sent empty.
        assertEquals("", sent.params.get("username"));
        assertEquals(activity.getString(R.string.feedback_result_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logIsUploadedToTheFeedbackHostAndTheFeedbackCarriesItsFileId() throws Exception {
        // A log folder with one line in it makes the activity upload the log before sending the
        // feedback.
        NTLog.init("test", tmp.newFolder("log"));
        NTLog.info("test", "player stalled");
        // The upload goes to the feedback host named by this property, here the stub itself.
        System.setProperty("settings.feedbackHost", env.server.getBaseUrl());
        env.serve("/ft/file.fb", "{\"success\":true,\"fileId\":\"f-42\"}");
        env.serve("/member/feedback/v1", "{\"code\":0}");
        submit("video has no sound at all", "a@b.example");
        SettingsTestEnv.waitFor(() -> activity.isFinishing());

        // The upload is request 0 and the feedback is request 1, so the feedback waits for the
        // upload and carries the fileId f-42 that the upload returned.
        assertEquals("/ft/file.fb", env.server.getRequests().get(0).path);
        assertEquals("f-42", env.server.getRequests().get(1).params.get("fileId"));
    }

    @Test
    public void feedbackOfASignedInUserCarriesTheUserName() throws Exception {
        AccountDataImpl account = new AccountDataImpl();
        account.setUserName("lihua");
        env.lastLoginAccount = account;
        // The activity from setUp was built before the account was set, so a new one is built with
        // the account already in place.
        activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        env.serve("/member/feedback/v1", "{\"code\":0}");
        submit("video has no sound at all", "a@b.example");
        SettingsTestEnv.waitFor(() -> activity.isFinishing());

        assertEquals("lihua", env.server.getRequests().get(0).params.get("username"));
    }

    /**
     * The checks run in order: empty content, then content under six characters, then an empty
     * contact. Five characters fails as too short, while six passes on to the contact check. None
     * of these sends a request or closes the screen.
     */
    @Test
    public void formChecksStopTheSubmitWithTheirOwnMessage() {
        submit("", "a@b.example");
        assertEquals(activity.getString(R.string.feedback_err_nocontent), ShadowToast.getTextOfLatestToast());
        submit("12345", "a@b.example");
        assertEquals(activity.getString(R.string.feedback_err_contenttooshort), ShadowToast.getTextOfLatestToast());
        submit("123456", "");
        assertEquals(activity.getString(R.string.feedback_err_noemail), ShadowToast.getTextOfLatestToast());
        assertTrue(env.server.getRequests().isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * Fills content and contact, then clicks submit; the caller does any waiting.
     */
    private void submit(String content, String contact) {
        ((EditText) activity.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText(contact);
        activity.findViewById(R.id.titlebar_submit).performClick();
    }
}
