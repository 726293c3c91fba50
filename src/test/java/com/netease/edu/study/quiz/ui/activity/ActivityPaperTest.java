/*
 * Walks one paper from launch to submission through QuizModuleImpl and ActivityPaper, with backend
 * responses for details, questions, draft saving and submission. startPaperActivity only records
 * an intent, which the test then builds into a real ActivityPaper under Robolectric. The test
 * waits for the details, then presses enter so four questions load. It answers each question
 * through module.postAnswer while paging, and checks that a draft save carries the first answer.
 * Finally it confirms submission and checks the submitted answers and the move to
 * ActivityScoreSummary. Background work is awaited with polling conditions rather than fixed
 * delays.
 */
package com.netease.edu.study.quiz.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.edu.study.quiz.QuizTestScope;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.module.impl.QuizModuleImpl;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityPaperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuizTestBackend backend;
    private QuizModuleImpl module;

    @Before
    public void setUp() throws Exception {
        backend = new QuizTestBackend(tmp.getRoot());
        // Unlike the home-page tests, the paper flow runs with a QuizTestScope.
        module = new QuizModuleImpl(new QuizTestScope());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void exerciseIsAnsweredQuestionByQuestionAndSubmitted() throws Exception {
        backend.serve("/quiz/getQuizDetails/v1", "{\"quizDetail\":{\"name\":\"第一章练习\",\"type\":2,\"questionType\":1,\"questionCount\":4}}");
        backend.serve("/quiz/getPaperQuestion/v1", "{\"testSnapShot\":{\"type\":2,\"answerFormId\":801,\"questionType\":1,\"questionAnswerList\":["
                + question(1, 1, "{\"content\":\"A\"},{\"content\":\"B\"},{\"content\":\"C\"}") + ","
                + question(2, 2, "{\"content\":\"A\"},{\"content\":\"B\"},{\"content\":\"C\"}") + ","
                + question(3, 3, "") + ","
                + question(4, 4, "") + "]}}");
        // Draft saving and submission reply with a JSON null body; the test only inspects what was
        // sent.
        backend.serve("/quiz/saveAnswerDraft/v1", "null");
        backend.serve("/quiz/submitPaper/v1", "null");

        Bundle bundle = new Bundle();
        // Type 2, term 7 and paper 31 are read back below as the termId and testId request
        // parameters.
        bundle.putInt("key_quiz_type", 2);
        bundle.putLong("key_term_id", 7L);
        bundle.putLong("key_paper_id", 31L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        module.startPaperActivity(host, bundle);
        // The started intent is read from the application's shadow and then launched by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ActivityPaper activity = Robolectric.buildActivity(ActivityPaper.class, intent).setup().get();
        final IPaperLogic logic = activity.getPaperLogic();

        // 说明页：加载试卷信息后点“开始”进入答题
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                return logic.getPaperDetails() != null;
            }
        });
        assertEquals("31", backend.lastParams("/quiz/getQuizDetails/v1").get("testId"));
        // Clicking enter leads to the question list being loaded, which is awaited as four
        // questions.
        activity.findViewById(R.id.btn_enter_paper).performClick();
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                return logic.getQuestionCount() == 4;
            }
        });
        assertEquals("31", backend.lastParams("/quiz/getPaperQuestion/v1").get("testId"));
        assertEquals("7", backend.lastParams("/quiz/getPaperQuestion/v1").get("termId"));

        // 单选、多选、填空、判断各作答一题；翻页时自动保存草稿
        ViewPager pager = (ViewPager) activity.findViewById(R.id.question_viewpager);
        // One answer per question in order: option index 1, indices 0 and 2, the text for a blank,
        // and index 0 for the last question.
        String[] answers = {"1", "0,2", "北京", "0"};
        for (int i = 0; i < answers.length; i++) {
            pager.setCurrentItem(i);
            module.postAnswer(logic.getQuestion(i).getId(), answers[i]);
            // Idling the main looper runs the posted answer handling and page-change work before
            // the next page is selected.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(4, logic.getAnsweredQuestions().size());
        // Answer "1" on the first question is stored as a selected option whose index is 1.
        assertEquals(1, ((ObjectQuestion) logic.getQuestion(0)).getUserAnswer().getOptions().get(0).getIndex());
        // Draft saves happen in the background while paging. This waits until one of them carries
        // question 101's content "1".
        backend.awaitParam("/quiz/saveAnswerDraft/v1", "replyAnswerList", "\"questionId\":101,\"content\":\"1\"");

        // 最后一题“提交”，确认后交卷并转到成绩页
        activity.findViewById(R.id.right_btn).performClick();
        // Submitting from the last question opens a confirmation AlertDialog, and its positive
        // button performs the submission.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_common_positive).performClick();
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // The activity finishes once submission completes, so finishing is the signal to
                // read the submit request.
                return activity.isFinishing();
            }
        });
        String reply = backend.lastParams("/quiz/submitPaper/v1").get("replyAnswerList");
        assertTrue(reply, reply.contains("\"answerFormId\":801"));
        assertTrue(reply, reply.contains("\"questionId\":101,\"content\":\"1\""));
        assertTrue(reply, reply.contains("\"questionId\":102,\"content\":\"0,2\""));
        assertTrue(reply, reply.contains("\"questionId\":103,\"content\":\"北京\""));
        // The answer "0" to question 104 is submitted as the content "true", not as an index.
        assertTrue(reply, reply.contains("\"questionId\":104,\"content\":\"true\""));
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityScoreSummary.class.getName(), summary.getComponent().getClassName());
    }

    /**
     * Builds one question's JSON with id 100 + index, worth 2 points, with the given options and a
     * judgement standard answer of true. For example, index 3 gives id 103 and title 第3题.
     */
    private static String question(int index, int type, String options) {
        return "{\"baseQuestion\":{\"id\":" + (100 + index) + ",\"type\":" + type + ",\"title\":\"第" + index + "题\",\"score\":2,"
                + "\"choicesAnswers\":[" + options + "],\"judgementAnswer\":{\"stdAnswer\":true}},\"canModify\":true}";
    }
}
