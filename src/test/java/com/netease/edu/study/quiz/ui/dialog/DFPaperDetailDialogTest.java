/*
 * Shows DFPaperDetailDialog in a plain AppCompat activity and checks the detail list it builds
 * from backend responses. For the objective instance the dialog fetches both the quiz details and
 * page 1 of the answer-form records. It lists a header with the name and attempt counts, followed
 * by one row per record. For the PaperType.EDUOS instance only details are served, and the test
 * checks that the loading view is hidden once they arrive. allText flattens a view tree's text so
 * a value can be found without knowing which TextView holds it.
 */
package com.netease.edu.study.quiz.ui.dialog;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.ui.view.LoadingView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DFPaperDetailDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuizTestBackend backend;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new QuizTestBackend(tmp.getRoot());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() so the AppCompat views inflate under an AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void objectiveExerciseShowsItsRulesAndScoreHistory() throws Exception {
        backend.serve("/quiz/getQuizDetails/v1", "{\"quizDetail\":{\"name\":\"第一章练习\",\"description\":\"基础知识\","
                + "\"type\":2,\"questionType\":1,\"questionCount\":5,\"tryTime\":3,\"surplusTimes\":2,\"testTotalScore\":10}}");
        // Two records for paper 31 on a single page, with page metadata reporting a total of 2.
        backend.serve("/quiz/getExerciseAnswerFormRecord/v1", "{\"list\":[{\"id\":91,\"examId\":0,\"testId\":31,\"userScore\":8,\"testTotalScore\":10,\"submitTime\":1500000000000},"
                + "{\"id\":92,\"examId\":0,\"testId\":31,\"userScore\":10,\"testTotalScore\":10,\"submitTime\":1500000600000}],"
                + "\"query\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":2,\"totlePageCount\":1}}");
        DFPaperDetailDialog dialog = DFPaperDetailDialog.newObjectiveInstance(31L, 7L, 2);
        dialog.show(activity.getSupportFragmentManager(), "detail");
        // Running the pending transactions now shows the dialog, so getDialog() below returns it.
        activity.getSupportFragmentManager().executePendingTransactions();

        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.list_view);
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // The header plus two history rows makes at least three adapter rows.
                return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
            }
        });
        assertEquals("31", backend.lastParams("/quiz/getQuizDetails/v1").get("testId"));
        assertEquals("7", backend.lastParams("/quiz/getQuizDetails/v1").get("termId"));
        assertEquals("31", backend.lastParams("/quiz/getExerciseAnswerFormRecord/v1").get("testId"));
        // The history request starts from page 1.
        assertEquals("1", backend.lastParams("/quiz/getExerciseAnswerFormRecord/v1").get("pageIndex"));

        View header = list.getAdapter().getView(0, null, list);
        assertEquals("第一章练习", ((TextView) header.findViewById(R.id.title)).getText().toString());
        // surplusTimes 2 and tryTime 3 render as 2次（共3次）. allText searches every TextView in the
        // header, so the check does not depend on which view shows the text.
        assertTrue(allText(header).contains("2次（共3次）"));
        View firstTry = list.getAdapter().getView(1, null, list);
        // Adapter row 1, the first after the header, is labelled 第1次.
        assertEquals("第1次", ((TextView) firstTry.findViewById(R.id.time_num)).getText().toString());
    }

    @Test
    public void exerciseOfTheThirdPaperTypeShowsItsDetailsWithoutAHistory() throws Exception {
        backend.serve("/quiz/getQuizDetails/v1", "{\"quizDetail\":{\"name\":\"课外练习\",\"description\":\"拓展\","
                + "\"type\":2,\"questionType\":0,\"questionCount\":5,\"tryTime\":3,\"surplusTimes\":2,\"testTotalScore\":10}}");
        // newInstance takes the paper type explicitly, whereas newObjectiveInstance does not.
        DFPaperDetailDialog dialog = DFPaperDetailDialog.newInstance(33L, 7L, 2, PaperType.EDUOS);
        dialog.show(activity.getSupportFragmentManager(), "detail");
        activity.getSupportFragmentManager().executePendingTransactions();

        // 这类试卷不请求做题记录，详情一到就该显示出来，不能一直转圈
        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.list_view);
        final LoadingView loading = (LoadingView) dialog.getDialog().findViewById(R.id.loading_view);
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // Waiting on the loading view rather than the row count checks that the details
                // alone end the loading state.
                return !loading.isLoadingShowing();
            }
        });
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("课外练习", ((TextView) header.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Depth-first walk that appends each TextView's text followed by '|', so separate views cannot
     * run together into a false match. Views that are neither text nor groups add nothing.
     */
    private static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(allText(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
