/*
 * Drives QuizModuleImpl's exercise and exam home pages against a QuizTestBackend that serves
 * canned JSON for each request path. Each test first registers a response and creates the home
 * page for term 7. It then requests the page data with a callback that records "success:count"
 * strings, and polls until the callback has fired. After that it checks the request parameters the
 * backend received and the views the page adapter builds. The last test posts a card-update event
 * on the quiz event bus and checks how the exam total is recomputed. The backend is stopped after
 * every test.
 */
package com.netease.edu.study.quiz.module;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.edu.study.quiz.module.impl.QuizModuleImpl;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class QuizModuleImplTest {

    /**
     * Gives each test a fresh root directory for the backend, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuizTestBackend backend;
    private AppCompatActivity activity;
    private QuizModuleImpl module;
    /**
     * Filled by the callback, which may run off the test thread, and polled by waitForResults.
     */
    private final List<String> results = new ArrayList<String>();

    private final IQuizModule.OnRequestHomeDataCallback callback = new IQuizModule.OnRequestHomeDataCallback() {
        @Override
        public void onHomeDataLoaded(boolean success, int cardCount) {
            results.add(success + ":" + cardCount);
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = new QuizTestBackend(tmp.getRoot());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() so the AppCompat views inflate under an AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        // The module gets a null scope; these tests only use the home-page calls.
        module = new QuizModuleImpl(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void exerciseListLoadsFromBackendWithProgressHeaderAndCards() throws Exception {
        backend.serve("/quiz/getExercisesList/v1", "{\"hasDoQuizCount\":1,\"totalQuizCount\":2,\"quizList\":["
                + "{\"testId\":31,\"name\":\"第一章练习\",\"type\":2,\"questionType\":1,\"submitTimes\":1,\"userScore\":8,\"testTotalScore\":10},"
                + "{\"testId\":32,\"name\":\"第二章练习\",\"type\":2,\"questionType\":1}]}");
        IExerciseHomePageInfo page = module.createExerciseHomePage(activity, 7L, true);
        module.requestExerciseHomeData(callback);
        waitForResults(1);

        // Two quiz entries give a reported card count of 2.
        assertEquals("true:2", results.get(0));
        assertEquals("7", backend.lastParams("/quiz/getExercisesList/v1").get("termId"));
        // The adapter holds a progress header at position 0 plus one row per quiz. Two quizzes
        // therefore give 3 rows, and the second quiz, testId 32, sits at position 2.
        assertEquals(3, page.getAdapter().getCount());
        View header = page.getAdapter().getView(0, null, page.getListView());
        assertEquals("1", text(header, R.id.current_complete));
        assertEquals("2", text(header, R.id.total_count));
        View card = page.getAdapter().getView(2, null, page.getListView());
        assertEquals("第二章练习", text(card, R.id.title));
        assertEquals(2, page.getPositionById(32));
    }

    @Test
    public void examListLoadsFromBackendAsGroupsOfPaperCards() throws Exception {
        backend.serve("/quiz/getExamList/v1", "{\"examList\":[{\"id\":41,\"name\":\"期中考试\",\"testTotalScore\":100,"
                + "\"testList\":[{\"testId\":51,\"name\":\"客观题卷\",\"type\":4,\"questionType\":1,\"testTime\":3600},"
                + "{\"testId\":52,\"name\":\"主观题卷\",\"type\":4,\"questionType\":2}]}]}");
        IExamHomePageInfo page = module.createExamHomePage(activity, 7L, true);
        module.requestExamHomeData(callback);
        waitForResults(1);

        // The count is of exam groups, not papers, so one exam holding two papers reports 1.
        assertEquals("true:1", results.get(0));
        assertEquals("7", backend.lastParams("/quiz/getExamList/v1").get("termId"));
        assertEquals(1, page.getAdapter().getGroupCount());
        assertEquals("期中考试", text(page.getAdapter().getGroupView(0, true, null, page.getListView()), R.id.group_title));
        View exam = page.getAdapter().getChildView(0, 0, true, null, page.getListView());
        // Children of an exam group are paper cards, recognised here by their exam_item_header
        // view.
        assertTrue(exam.findViewById(R.id.exam_item_header) != null);
    }

    @Test
    public void resubmittedExamPartReplacesItsOldScoreInTheExamTotal() throws Exception {
        // Starting state: the objective paper scored 40 and the subjective paper 30, making the
        // exam's userScore 70.
        backend.serve("/quiz/getExamList/v1", "{\"examList\":[{\"id\":41,\"name\":\"期中考试\",\"testTotalScore\":100,"
                + "\"objectiveScore\":40,\"subjectiveScore\":30,\"userScore\":70,"
                + "\"testList\":[{\"testId\":51,\"name\":\"客观题卷\",\"type\":4,\"questionType\":1,\"userScore\":40,\"testTotalScore\":60},"
                + "{\"testId\":52,\"name\":\"主观题卷\",\"type\":4,\"questionType\":2,\"userScore\":30,\"testTotalScore\":40}]}]}");
        IExamHomePageInfo page = module.createExamHomePage(activity, 7L, true);
        module.requestExamHomeData(callback);
        // Waiting for the callback means the exam group is already in the adapter before the
        // update event is posted.
        waitForResults(1);

        // 客观题卷重做得 50 分：考试总分是 30 + 50，不再加上旧的 40
        QuizInstance.getInstance().getEventBus().post(new QuizEvent(4100,
                new QuizEvent.UpdatePaperCardEventParams(41L, 51L, 901L, 50, 60, false, 0)));
        // After paper 51's new score of 50 out of 60, the total is the subjective 30 plus 50,
        // giving 80. The objective part also becomes 50.
        Exam exam = (Exam) page.getAdapter().getGroup(0);
        assertEquals(80, exam.getExamPaperScore(), 0.001);
        assertEquals(50, exam.getObjectiveScore(), 0.001);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Polls until at least count results are recorded. The >= means an extra callback cannot make
     * the wait miss its target.
     */
    private void waitForResults(final int count) throws InterruptedException {
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                return results.size() >= count;
            }
        });
    }
}
