/*
 * Opens ActivityScoreSummary for a submitted paper and checks the score header, tips, answer list
 * and the actions behind them. The backend serves a score summary for paper 31 with answer form
 * 801. startSummary records an intent that the test launches by hand, and the test then waits
 * until the list has the header plus two answer rows. Clicking an answer row must start the paper
 * screen in ANSWERED style at that question. The view-all control opens a filter popup, and
 * choosing a filter changes the control's label.
 */
package com.netease.edu.study.quiz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.edu.study.quiz.QuizTestScope;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.module.impl.QuizModuleImpl;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityScoreSummaryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuizTestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new QuizTestBackend(tmp.getRoot());
        // The instance is discarded at once, so anything it contributes comes from construction
        // alone.
        new QuizModuleImpl(new QuizTestScope());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void submittedExerciseShowsScoreTipsAndAnswersThatOpenTheAnalysis() throws Exception {
        backend.serve("/quiz/getPaperScore/v1", "{\"scoreSummary\":{\"answerFormId\":801,\"type\":2,\"testId\":31,\"questionType\":1,"
                + "\"userScore\":8,\"userScorePercent\":80,\"testTotalScore\":10,\"effectStatus\":1,\"tryTime\":3,\"surplusTimes\":2,\"submitTimes\":1,"
                + "\"simpleResultList\":[{\"flag\":true,\"title\":\"第1题\",\"questionId\":101},{\"flag\":false,\"title\":\"第2题\",\"questionId\":102}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Term 7, exam 0, paper 31 and answer form 801 go in, and they reappear as request
        // parameters below.
        ActivityScoreSummary.startSummary(host, 7L, 0L, 31L, 801L, 2, false, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ActivityScoreSummary activity = Robolectric.buildActivity(ActivityScoreSummary.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                // Row 0 is a header, so three rows means both entries from simpleResultList have
                // arrived.
                return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
            }
        });
        assertEquals("31", backend.lastParams("/quiz/getPaperScore/v1").get("testId"));
        assertEquals("801", backend.lastParams("/quiz/getPaperScore/v1").get("answerFormId"));
        assertEquals("7", backend.lastParams("/quiz/getPaperScore/v1").get("termId"));

        // This type 2 summary shows the percent, 80, as the final score rather than the raw 8.
        assertEquals("80", text(activity, R.id.score_final));
        // The score_orign text also contains a 卷面分 label, which is stripped before comparing.
        assertEquals("8/10分（百分制 80分）", text(activity, R.id.score_orign).replace("卷面分", ""));
        assertTrue(text(activity, R.id.description).startsWith("想得满分？你还可以"));
        View second = list.getAdapter().getView(2, null, list);
        // Adapter row 2 is the second result, numbered from 1 in its title.
        assertEquals("2. 第2题", ((TextView) second.findViewById(R.id.title)).getText().toString());

        // 点一道题：看作答情况（有剩余次数时不看解析）
        list.performItemClick(second, 2, 0);
        Intent paper = shadowOf(activity).getNextStartedActivity();
        Bundle bundle = paper.getBundleExtra("extr_paper_bundle");
        // Row 2 maps to question position 1, because the header takes row 0 and question positions
        // count from 0.
        assertEquals(1, bundle.getInt("extr_paper_question_position"));
        // The bundle carries answer form 801, the same attempt the summary was loaded for.
        assertEquals(801L, bundle.getLong("key_paper_answerid"));
        assertEquals(Paper.PaperStyle.ANSWERED, bundle.getSerializable("extr_paper_style"));

        // 查看全部题目：弹出筛选，选只看答对的题
        activity.findViewById(R.id.view_all_questions).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        ((ViewGroup) filter.getContentView()).getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.quiz_see_only_right_question), text(activity, R.id.view_all_questions));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
