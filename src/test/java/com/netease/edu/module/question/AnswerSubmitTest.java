/*
 * Drives a timed exam through ActivityPaper against the server built by QuestionTestEnv. The paper
 * loads, an answer arrives through the event bus, and time runs out. The answers are then
 * submitted automatically, and the client polls submit progress until all are saved before it
 * opens the score summary. The requests the server recorded are checked through count and last.
 * Each test builds the env on a fresh temporary folder and stops its server afterwards.
 */
package com.netease.edu.module.question;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.activity.ActivityScoreSummary;
import com.netease.edu.module.question.jsaction.JsNotifyAnswer;
import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AnswerSubmitTest {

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
    public void timeOutSubmitsTheAnswersAndPollsUntilTheServerHasSavedThem() throws Exception {
        // The submit reply's answerFormId 501 is what the score summary is later opened with. The
        // first progress reply reports only 1 of 2 answers saved.
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(2000));
        env.serve("/paper/submit/v1", "{\"answerFormId\":501}");
        env.serve("/paper/paperSubmit/progress/v1", "{\"total\":2,\"loaded\":1}");
        final ActivityPaper activity = env.openPaper(true);

        // 题目页面加载完成后开始倒计时，页面里作答的结果经事件交给试卷
        WebView web = (WebView) ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.question_webview);
        // The WebView runs under a Robolectric shadow, so onPageFinished is called directly to
        // mark the question page as loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/question.html");
        assertTrue(activity.getPaperLogic().hasRemainingTime());
        JsNotifyAnswer.Params answer = new JsNotifyAnswer.Params();
        answer.questionId = 11;
        answer.content = "B";
        // Event type 0 carries the answer for question 11, and the paper logic is expected to
        // store its content on the first question.
        QuestionInstance.getInstance().getEventBus().post(new QuestionEvent(0, answer));
        assertEquals("B", activity.getPaperLogic().getQuestionAt(0).getAnswer().getContent());
        // Three seconds of main-looper time are expected to use up the remaining time and trigger
        // the automatic submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // At least two progress requests show the client kept polling after the 1-of-2 reply.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return env.count("/paper/paperSubmit/progress/v1") >= 2;
            }
        });
        // autoSubmit=1 marks the submit as triggered by time, and the answer list sent carries the
        // content B posted above.
        assertEquals("1", env.last("/paper/submit/v1").params.get("autoSubmit"));
        assertTrue(env.last("/paper/submit/v1").params.get("questionAnswerDetailBaseList").contains("\"content\":\"B\""));

        // With the progress reply switched to 2 of 2, polling can end. The score summary should
        // then open with answer id 501, and the paper activity should finish.
        env.serve("/paper/paperSubmit/progress/v1", "{\"total\":2,\"loaded\":2}");
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityScoreSummary.class.getName(), summary.getComponent().getClassName());
        assertEquals(501L, summary.getLongExtra("key_answer_id", 0));
        assertTrue(activity.isFinishing());
    }
}
