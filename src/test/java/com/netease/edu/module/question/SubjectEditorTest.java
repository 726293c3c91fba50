/*
 * Drives the subjective-answer editor inside the answering screen against the stub backend. It
 * covers the length limit, saving, closing while the screen is stopped, and pictures uploaded to a
 * separate host. Each test opens paper() through QuestionTestEnv, moves the pager to the second
 * question, which is the subjective one, and finds the editor as a child fragment tagged
 * DFSubjectEditorFrame. Picture tests point the question.uploadHost system property at the stub
 * server, and tearDown clears it so that it does not carry into later tests.
 */
package com.netease.edu.module.question;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.framework.app.TestApplication;
import com.netease.framework.widget.RichEditor;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SubjectEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuestionTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new QuestionTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        System.clearProperty("question.uploadHost");
        env.server.stop();
    }

    @Test
    public void editorKeepsAnswersWithinTheLimitAndSavesThemToTheServer() throws Exception {
        // The paper and a successful update reply are both served before the screen opens.
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(-1));
        env.serve("/paper/answerform/update/v1", "{\"answerFormId\":501}");
        ActivityPaper activity = env.openPaper(false);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // 标题为当前题号/题目总数
        assertEquals("题目2/2", ((TextView) activity.findViewById(R.id.paper_title)).getText().toString());
        View editButton = activity.findViewById(R.id.subject_edit_btn);
        // The edit button must be visible on the subjective question.
        assertEquals(View.VISIBLE, editButton.getVisibility());
        editButton.performClick();
        // Runs the main looper so the editor dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment frame = activity.getSupportFragmentManager().getFragments().get(0);
        final DialogFragment editor = (DialogFragment) frame.getChildFragmentManager().findFragmentByTag("DFSubjectEditorFrame");
        RichEditor text = (RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor);
        StringBuilder longAnswer = new StringBuilder();
        // 5010 characters is ten over the 5000 limit, so the text must be cut to 5000.
        for (int i = 0; i < 5010; i++) {
            longAnswer.append('答');
        }
        text.setText(longAnswer);
        assertEquals(5000, text.length());
        // Once the text is full, one more character is rejected and the limit toast appears.
        text.append("多");
        assertEquals(5000, text.length());
        assertEquals("字数已达上限", ShadowToast.getTextOfLatestToast());

        text.setText("我的回答");
        // Runs main-looper tasks due within two seconds before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.getDialog().findViewById(R.id.subject_editor_save).performClick();
        // The dialog becomes null only once the editor has been dismissed.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.getDialog() == null;
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The text must reach the logic's question at index 1, and the recorded update body must
        // carry it in URL-encoded form.
        assertEquals("我的回答", activity.getPaperLogic().getQuestionAt(1).getAnswer().getContent());
        assertTrue(env.last("/paper/answerform/update/v1").body.contains("%E6%88%91%E7%9A%84%E5%9B%9E%E7%AD%94"));
    }

    @Test
    public void anAnswerSavedWhileTheUserIsInAnotherAppClosesTheEditor() throws Exception {
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(-1));
        env.serve("/paper/answerform/update/v1", "{\"answerFormId\":501}");
        ActivityPaper activity = env.openPaper(false);
        final DialogFragment editor = openSubjectEditor(activity);
        ((RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor)).setText("我的回答");
        editor.getDialog().findViewById(R.id.subject_editor_save).performClick();
        // 保存请求在途时切到别的应用
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        // The editor must still close, even though the screen is stopped when the save reply
        // arrives.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.getDialog() == null;
            }
        });
    }

    @Test
    public void answerWithAPictureIsSavedOnceThePictureReachesTheUploadHost() throws Exception {
        System.setProperty("question.uploadHost", env.server.getBaseUrl());
        // The upload endpoint has no scene prefix, so its reply is placed with serveRaw.
        env.serveRaw("/api/photoUpload2.do", "{\"result\":{\"code\":999},\"ourl\":\"http://img.example/1.jpg\"}");
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(-1));
        env.serve("/paper/answerform/update/v1", "{\"answerFormId\":501}");
        ActivityPaper activity = env.openPaper(false);
        DialogFragment editor = openSubjectEditor(activity);
        File photo = photo();
        // Hands the editor a successful result for request code 1 that carries the file's Uri, as
        // the gallery would.
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // saved at once, the answer waits for its picture's upload and is sent when it is through
        editor.getDialog().findViewById(R.id.subject_editor_save).performClick();
        // Waits for two update requests: the one sent at once and the one sent after the upload.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return env.count("/paper/answerform/update/v1") == 2;
            }
        });
        List<BackendServer.Recorded> sent = env.server.getRequests();
        // Requests are listed in recording order. The upload must be second to last, which places
        // it right before the final update.
        assertEquals("/api/photoUpload2.do", sent.get(sent.size() - 2).path);
    }

    @Test
    public void aPicturePickedInTheGalleryIsInsertedAlthoughItArrivesBeforeThePaperResumes() throws Exception {
        System.setProperty("question.uploadHost", env.server.getBaseUrl());
        env.serveRaw("/api/photoUpload2.do", "{\"result\":{\"code\":999},\"ourl\":\"http://img.example/1.jpg\"}");
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(-1));
        ActivityPaper activity = env.openPaper(false);
        DialogFragment editor = openSubjectEditor(activity);
        File photo = photo();
        // 相册在前台时试卷页停止；回来时结果先于 onResume 送达
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Replays pause, stop, restart and start, then delivers the result before resume.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        instrumentation.callActivityOnResume(activity);
        // The picture must be in the editor once the screen has resumed.
        assertEquals(1, ((RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor)).getImageCount());
    }

    private DialogFragment openSubjectEditor(ActivityPaper activity) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        activity.findViewById(R.id.subject_edit_btn).performClick();
        // Runs main-looper tasks due within two seconds so that the dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("DFSubjectEditorFrame");
    }

    private File photo() throws IOException {
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a valid 40 by 30 PNG into the temporary folder. The try block closes the
            // stream before the file is used.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
