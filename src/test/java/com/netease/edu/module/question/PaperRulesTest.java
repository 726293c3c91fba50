/*
 * Drives PaperLogicImpl directly, with no screen, against the stub backend: unanswered counting,
 * writes after the time limit, submit errors and the analysis flag. Each logic gets a bundle for
 * paper 31 and answer form 501 and a main-looper handler that records the what code of every
 * posted message. Tests serve a response, call the logic, and then wait for a given code or
 * inspect the requests the stub recorded. The handler field keeps the newest handler reachable for
 * as long as the test runs.
 */
package com.netease.edu.module.question;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.module.question.logic.impl.PaperLogicImpl;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 作答规则：作答进度、限时结束后的写入与保存、交卷时服务端返回的次数与截止错误
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PaperRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuestionTestEnv env;
    /**
     * Holds the what code of every message the logic posts, in arrival order. Tests clear it so
     * that they see only what a later step produces.
     */
    private final List<Integer> messages = new ArrayList<Integer>();
    // LogicBase 只弱引用 handler：由测试持有（如同界面），否则被回收后消息会丢
    private Handler handler;
    private PaperLogicImpl logic;

    @Before
    public void setUp() throws Exception {
        env = new QuestionTestEnv(tmp.getRoot());
        logic = logic(PaperStyle.UNANSWERED);
    }

    /**
     * Each call makes a new handler and replaces the field, so the field always holds the handler
     * of the most recently built logic.
     */
    private PaperLogicImpl logic(PaperStyle style) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_paper_id", 31L);
        bundle.putLong("key_answer_id", 501L);
        bundle.putSerializable("key_paper_style", style);
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                messages.add(msg.what);
                return true;
            }
        });
        return new PaperLogicImpl(RuntimeEnvironment.getApplication(), QuestionTestEnv.SCENE, bundle, handler);
    }

    @After
    public void tearDown() {
        env.server.stop();
    }

    /**
     * Serves a paper with the given limit, refreshes, and waits for message 768. A limit of -1
     * makes isTimeLimited false and 60000 makes it true. The messages are then cleared so that the
     * load does not count in later assertions.
     */
    private void load(long limitMs) throws Exception {
        env.serve("/paper/answerform/front/v1", QuestionTestEnv.paper(limitMs));
        logic.refresh();
        waitForMessage(768);
        messages.clear();
    }

    private void waitForMessage(final int what) throws Exception {
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.contains(what);
            }
        });
    }

    @Test
    public void answeringCountsWhatIsLeftAndReportsOnlyChangesOfState() throws Exception {
        load(-1);
        assertFalse(logic.isTimeLimited());
        assertEquals(2, logic.getUnansweredCount());
        logic.setAnswerContent("B");
        logic.setAnswerContent("C");
        assertEquals(1, logic.getUnansweredCount());
        logic.setAnswerContent("");
        assertEquals(2, logic.getUnansweredCount());
        // The messages go through the main looper, so they can be counted only after it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, messages.size());
        assertEquals(772, (int) messages.get(0));
        assertEquals(501L, logic.getAnswerId());
    }

    @Test
    public void afterTheTimeIsUpOnlyForcedAnswersAreWrittenAndNothingIsSaved() throws Exception {
        load(60000);
        assertTrue(logic.isTimeLimited());
        // While time remains, "B" is written. Once the flag is false, "C" is dropped, but
        // saveAnswer with true still writes "D".
        logic.setHasRemainingTime(true);
        logic.setAnswerContent("B");
        assertEquals("B", logic.getQuestionAt(0).getAnswer().getContent());

        logic.setHasRemainingTime(false);
        logic.setAnswerContent("C");
        assertEquals("B", logic.getQuestionAt(0).getAnswer().getContent());
        logic.saveAnswer("D", true);
        assertEquals("D", logic.getQuestionAt(0).getAnswer().getContent());
        // With time up, autoSavePaper must send no update. The 200 ms sleep gives any request time
        // to reach the stub before the count is taken.
        logic.autoSavePaper(false);
        Thread.sleep(200);
        assertEquals(0, env.count("/paper/answerform/update/v1"));
    }

    @Test
    public void submitErrorsForAttemptsDeadlineAndDuplicatesReachTheScreen() throws Exception {
        load(-1);
        // The submit call fails with 4001, which must post 776.
        env.serveError("/paper/submit/v1", 4001);
        logic.submitPaper(false);
        waitForMessage(776);

        env.serve("/paper/submit/v1", "{\"answerFormId\":501}");
        // Each pair is {progress query error code, message the logic must post}. Submit itself now
        // succeeds, so the failure comes from the progress step; for example, 1003 must end in
        // 775.
        int[][] cases = {{1002, 774}, {1003, 775}, {1005, 773}};
        for (int[] c : cases) {
            env.serveError("/paper/paperSubmit/progress/v1", c[0]);
            messages.clear();
            logic.submitPaper(false);
            waitForMessage(c[1]);
        }
        // 查询进度出错时清除服务端的提交状态
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return env.count("/paper/submit/clearStatus/v1") == 3;
            }
        });
        // The clear call is a DELETE, three in all, and the progress query names the paper by
        // paperId 31 taken from the bundle.
        assertEquals("DELETE", env.last("/paper/submit/clearStatus/v1").method);
        assertEquals("31", env.last("/paper/paperSubmit/progress/v1").params.get("paperId"));
    }

    @Test
    public void submitErrorWithAnOtherCodeIsReportedAsFailed() throws Exception {
        load(-1);
        // Error code 4002 on submit must post 771 instead of 776.
        env.serveError("/paper/submit/v1", 4002);
        logic.submitPaper(false);
        waitForMessage(771);
    }

    @Test
    public void sectionWithAChildWithoutQuestionDataStillLoads() throws Exception {
        // Node 1 is a section. Its child 2 has no questionData and its child 3 holds question 11.
        // The load must still finish and count only that one question.
        env.serve("/paper/answerform/front/v1", "{\"answerFormId\":501,\"answerLimitTime\":-1,\"nodes\":["
                + "{\"id\":1,\"resourceType\":1,\"sectionData\":{\"name\":\"一\"},\"children\":[{\"id\":2,\"resourceType\":0},"
                + "{\"id\":3,\"resourceType\":0,\"questionData\":{\"id\":11,\"type\":1,\"questionScore\":5,"
                + "\"singleChoiceQuestionContent\":{\"title\":\"1+1=?\"},\"answerDetail\":{\"questionId\":11,\"questionType\":1}}}]}]}");
        logic.refresh();
        waitForMessage(768);
        assertEquals(1, logic.getQuestionCount());
    }

    @Test
    public void analysisIsShownOnlyWhenScoresArePublishedAndTheAnalysisAnnounced() throws Exception {
        String paper = QuestionTestEnv.paper(-1);
        // Each triple is {scorePublished, announceAnalysis, expected isShowAnalysis}. Only 1 and 1
        // shows the analysis.
        int[][] cases = {{1, 1, 1}, {1, 0, 0}, {0, 1, 0}};
        for (int[] c : cases) {
            // The replace inserts both flags right after answerFormId in the served paper.
            env.serve("/paper/answerform/view/v1", paper.replace("{\"answerFormId\":501,",
                    "{\"answerFormId\":501,\"scorePublished\":" + c[0] + ",\"announceAnalysis\":" + c[1] + ","));
            // A new ANALYSIS-style logic is built for each case, and loadPaperForAnswerForm reads
            // from the view endpoint rather than front.
            PaperLogicImpl analysis = logic(PaperStyle.ANALYSIS);
            messages.clear();
            analysis.loadPaperForAnswerForm();
            waitForMessage(768);
            assertEquals(c[2] == 1, analysis.isShowAnalysis());
        }
        // The view request names the answer form by 501 from the bundle.
        assertEquals("501", env.last("/paper/answerform/view/v1").params.get("answerFormId"));
    }
}
