/*
 * Tests opening a question attachment from ActivityPaper. The first request downloads the file
 * from the test server, records it through AttachmentDBUtil and switches the download dialog to
 * its open action. A second request for the same attachment opens the local copy with an
 * ACTION_VIEW intent and sends no new request. Download requests are counted as all recorded
 * requests minus those that loaded the paper.
 */
package com.netease.edu.module.question;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.db.greendao.GDAttachment;
import com.netease.edu.module.question.jsaction.JsViewAttachment;
import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.utils.AttachmentDBUtil;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AttachmentDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuestionTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new QuestionTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.server.stop();
    }

    @Test
    public void attachmentIsDownloadedOnceThenOpenedFromItsLocalCopy() throws Exception {
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(-1));
        // Fills 40000 bytes so the file has a known size to compare against after the download.
        byte[] content = new byte[40000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        env.serveFile("/files/notes.pdf", content);
        final ActivityPaper activity = env.openPaper(false);
        final JsViewAttachment.Params attachment = new JsViewAttachment.Params();
        attachment.id = 3;
        attachment.name = "notes.pdf";
        // The URL points at the test server; url and nosKey together are what the saved record is
        // later looked up by.
        attachment.url = env.server.getBaseUrl() + "/files/notes.pdf";
        attachment.nosKey = "nos-3";
        attachment.size = content.length;

        // Event type 2 carries the attachment request, and idling the main looper lets the dialog
        // be shown before it is looked up.
        QuestionInstance.getInstance().getEventBus().post(new QuestionEvent(2, attachment));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a child of the first fragment and is found under the QuestionFrame tag.
        Fragment frame = activity.getSupportFragmentManager().getFragments().get(0);
        final DialogFragment dialog = (DialogFragment) frame.getChildFragmentManager().findFragmentByTag("QuestionFrame");
        // Waits until the dialog's action text becomes the open-with-app prompt, which marks the
        // download as done.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "选择应用打开".equals(((TextView) dialog.getDialog().findViewById(R.id.tv_download_action)).getText().toString());
            }
        });
        GDAttachment saved = AttachmentDBUtil.findAttachment(attachment.url, "nos-3");
        assertNotNull(saved);
        // The stored local file must hold all 40000 bytes. Exactly one request beyond the paper
        // load shows there was a single download.
        assertEquals(content.length, new File(saved.getLocalPath()).length());
        assertEquals(1, env.server.getRequests().size() - env.count("/paper/answerform/front/v1"));

        // 已下载过的附件直接用本地文件打开，不再请求
        QuestionInstance.getInstance().getEventBus().post(new QuestionEvent(2, attachment));
        // Posting again for the same url and nosKey is expected to start a viewer with the PDF
        // MIME type, while the request count stays at one.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(1, env.server.getRequests().size() - env.count("/paper/answerform/front/v1"));
    }
}
