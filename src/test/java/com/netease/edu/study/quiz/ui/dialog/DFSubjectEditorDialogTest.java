/*
 * Exercises DFSubjectEditorDialog, the rich-text answer editor opened from a subjective question
 * inside ActivityPaper. setUp launches the paper through QuizModuleImpl with a one-question
 * snapshot and waits for the question to load. It keeps the activity controller so tests can drive
 * lifecycle steps. Each test opens the editor through openEditor. The tests then check draft
 * saving, closing after a background save, input limits, and image upload through the host in the
 * quiz.uploadHost system property. They also check a picture delivered before resume, deleting
 * text next to a picture, and repeated picture tags. The system property is cleared and the
 * backend stopped after each test.
 */
package com.netease.edu.study.quiz.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.edu.study.quiz.QuizTestScope;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.module.impl.QuizModuleImpl;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.framework.widget.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class DFSubjectEditorDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuizTestBackend backend;
    private QuizModuleImpl module;
    /**
     * Kept so tests can pause, stop, restart and resume the paper activity around the editor.
     */
    private ActivityController<ActivityPaper> controller;
    private ActivityPaper activity;
    private IPaperLogic logic;

    @Before
    public void setUp() throws Exception {
        backend = new QuizTestBackend(tmp.getRoot());
        module = new QuizModuleImpl(new QuizTestScope());
        // A single question of type 10, in a type 6 paper with answer form 802.
        backend.serve("/quiz/getPaperQuestion/v1", "{\"testSnapShot\":{\"type\":6,\"answerFormId\":802,\"questionType\":2,\"questionAnswerList\":["
                + "{\"baseQuestion\":{\"id\":201,\"type\":10,\"title\":\"简述牛顿第一定律\",\"score\":10},\"canModify\":true}]}}");
        backend.serve("/quiz/saveAnswerDraft/v1", "null");
        Bundle bundle = new Bundle();
        bundle.putInt("key_quiz_type", 6);
        bundle.putLong("key_term_id", 7L);
        bundle.putLong("key_paper_id", 61L);
        module.startPaperActivity(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityPaper.class, intent).setup();
        activity = controller.get();
        logic = activity.getPaperLogic();
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // One loaded question means the question page and its edit button now exist.
                return logic.getQuestionCount() == 1;
            }
        });
    }

    @After
    public void tearDown() {
        // Only some tests set the upload host, so clearing it here keeps it from carrying into
        // later tests.
        System.clearProperty("quiz.uploadHost");
        backend.stop();
    }

    @Test
    public void subjectiveAnswerIsWrittenInTheEditorAndSavedAsDraft() throws Exception {
        DFSubjectEditorDialog editor = openEditor();
        RichEditor richEditor = (RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor);
        richEditor.setText("物体保持静止或匀速直线运动");
        editor.getDialog().findViewById(R.id.subject_editor_save).performClick();
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // The wait ends only when the answer is stored on the question with the typed text
                // and the editor fragment is gone. So a save must both update the logic and
                // dismiss the dialog.
                return logic.getSubjectQuestion(0).getAnswer() != null
                        && "物体保持静止或匀速直线运动".equals(logic.getSubjectQuestion(0).getAnswer().getContent())
                        && editor() == null;
            }
        });
        // The latest draft request must contain question 201's text and answer form 802.
        String reply = backend.lastParams("/quiz/saveAnswerDraft/v1").get("replyAnswerList");
        assertTrue(reply, reply.contains("\"questionId\":201,\"content\":\"物体保持静止或匀速直线运动\""));
        assertTrue(reply, reply.contains("\"answerFormId\":802"));
        assertEquals(1, logic.getAnsweredQuestions().size());
    }

    @Test
    public void anAnswerSavedWhileTheUserIsInAnotherAppClosesTheEditor() throws Exception {
        DFSubjectEditorDialog editor = openEditor();
        ((RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor)).setText("物体保持静止");
        editor.getDialog().findViewById(R.id.subject_editor_save).performClick();
        // 保存请求在途时切到别的应用
        controller.pause().stop();
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // Even with the activity stopped, the editor must be removed once the pending save
                // completes.
                return editor() == null;
            }
        });
    }

    @Test
    public void editorLimitsBlankTextLengthAndImageCount() throws Exception {
        DFSubjectEditorDialog editor = openEditor();
        RichEditor richEditor = (RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor);
        View save = editor.getDialog().findViewById(R.id.subject_editor_save);

        // 空白内容不能保存
        richEditor.setText("写点什么");
        assertTrue(save.isEnabled());
        richEditor.setText("   ");
        // Whitespace-only content disables save, while real text enables it.
        assertFalse(save.isEnabled());

        // 最多 5000 字
        int max = -1;
        // Takes the smallest LengthFilter limit, since more than one filter may be set and the
        // strictest applies. A value of -1 marks that none has been seen yet.
        for (InputFilter filter : richEditor.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = max < 0 ? ((InputFilter.LengthFilter) filter).getMax() : Math.min(max, ((InputFilter.LengthFilter) filter).getMax());
            }
        }
        assertEquals(5000, max);

        // 最多 10 张图片：第 11 张时只提示，不弹出选图菜单
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            // Images are inserted directly, without uploading, to reach the limit of 10.
            richEditor.insertImage("file:///img" + i + ".png", bitmap);
        }
        assertEquals(10, richEditor.getImageCount());
        editor.getDialog().findViewById(R.id.subject_editor_image).performClick();
        // Idling 300 ms runs any work the click posted with a delay before the latest toast is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals("最多只能上传10张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureIsUploadedToTheUploadHostAndSavedWithTheAnswer() throws Exception {
        // Points uploads at the test server; tearDown clears this property again.
        System.setProperty("quiz.uploadHost", backend.server.getBaseUrl());
        // The upload path answers with this JSON, whose ourl is the image address expected in the
        // saved answer.
        backend.serveRaw("/api/photoUpload2.do", "{\"result\":{\"code\":999},\"ourl\":\"http://img.example/1.jpg\"}");
        DFSubjectEditorDialog editor = openEditor();
        File photo = photo();
        // Hands the photo's file URI to the dialog as a result with request code 1 and RESULT_OK.
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        editor.getDialog().findViewById(R.id.subject_editor_save).performClick();
        // Passes once a draft save carries the uploaded URL, showing the upload finished before
        // the answer was saved.
        backend.awaitParam("/quiz/saveAnswerDraft/v1", "replyAnswerList", "http://img.example/1.jpg");
    }

    @Test
    public void aPicturePickedInTheGalleryIsInsertedAlthoughItArrivesBeforeThePaperResumes() throws Exception {
        System.setProperty("quiz.uploadHost", backend.server.getBaseUrl());
        backend.serveRaw("/api/photoUpload2.do", "{\"result\":{\"code\":999},\"ourl\":\"http://img.example/1.jpg\"}");
        DFSubjectEditorDialog editor = openEditor();
        File photo = photo();
        // 相册在前台时试卷页停止；回来时结果先于 onResume 送达
        controller.pause().stop().restart();
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.resume();
        RichEditor richEditor = (RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor);
        // The picture must be in the editor after resume, even though it arrived before the
        // activity resumed.
        assertEquals(1, richEditor.getImageCount());
    }

    @Test
    public void backspaceBeforeAPictureDeletesOneCharacterAndKeepsThePicture() throws Exception {
        DFSubjectEditorDialog editor = openEditor();
        final RichEditor richEditor = (RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor);
        String picture = "<img src='" + backend.server.getBaseUrl() + "/img/1.png' />";
        // Text followed by an image tag served by the test server; the editor then processes the
        // picture.
        richEditor.setHtml("前面的一些文字很多" + picture);
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // Waits until processing is done, so the text checked below is final.
                return !richEditor.isProcessing();
            }
        });
        // 删掉图片后的换行，再删掉“很”
        richEditor.setSelection(richEditor.length());
        // Deleting at the end removes the line break after the picture, leaving [image] as the
        // last content.
        pressDelete(richEditor);
        assertEquals("前面的一些文字很多[image]", richEditor.getText().toString());
        // Offset 8 falls just after 很, since 前面的一些文字很 fills offsets 0 to 7, so one delete removes
        // 很.
        richEditor.setSelection(8);
        pressDelete(richEditor);
        assertEquals("前面的一些文字多[image]", richEditor.getText().toString());
        // The formatted HTML turns [image] back into the original tag, with no trailing line
        // break.
        assertEquals("前面的一些文字多" + picture, richEditor.getContentAfterFormatHtml());
    }

    @Test
    public void theSamePictureTwiceIsSavedTwice() throws Exception {
        DFSubjectEditorDialog editor = openEditor();
        RichEditor richEditor = (RichEditor) editor.getDialog().findViewById(R.id.subject_rich_editor);
        String tag = "<img src='" + backend.server.getBaseUrl() + "/img/1.png' />";
        richEditor.setHtml(tag + tag);
        // Each occurrence of the tag is emitted, each followed by a newline, so a repeated picture
        // is not merged into one.
        assertEquals(tag + "\n" + tag + "\n", richEditor.getContentAfterFormatHtml());
    }

    /**
     * Sends both down and up events so the editor sees a complete key press.
     */
    private static void pressDelete(RichEditor richEditor) {
        richEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        richEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * The editor is a child fragment of the activity's first fragment, found by its tag. This
     * returns null once the editor is dismissed.
     */
    private DFSubjectEditorDialog editor() {
        return (DFSubjectEditorDialog) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("DFSubjectEditorDialog");
    }

    private DFSubjectEditorDialog openEditor() {
        View edit = activity.findViewById(R.id.subject_question_edit_button);
        // Fails early if the subjective question's edit button is not shown.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // Idling runs the fragment transaction that shows the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DFSubjectEditorDialog editor = editor();
        assertTrue(editor.getDialog().isShowing());
        // 编辑器在上次点击 1 秒内不响应点击
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return editor;
    }

    private File photo() throws IOException {
        File photo = tmp.newFile("photo.png");
        // Writes a real 40x30 PNG that can be decoded. Try-with-resources closes the stream before
        // the file is returned.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
