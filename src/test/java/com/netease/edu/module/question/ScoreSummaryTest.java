/*
 * Opens the score summary screen for paper 31 and answer form 501 against a stubbed score
 * response. It checks the request, the shown score, the listener report and the analysis link. The
 * listener is added to the module instance before the activity is built, and the test waits until
 * it has been called. Clicking the detail text must then start the answering screen in analysis
 * style for the same answer form.
 */
package com.netease.edu.module.question;

import android.content.Intent;
import android.widget.TextView;

import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.activity.ActivityScoreSummary;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ScoreSummaryTest {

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
    public void summaryShowsTheScoreTellsListenersAndOpensTheAnalysis() throws Exception {
        // userScore and finalScore are both 86 out of 100, the scores are published, and the
        // analysis is announced.
        env.serve("/paper/answerform/score/v1", "{\"answerFormId\":501,\"paperId\":31,\"userScore\":86,\"totalScore\":100,"
                + "\"finalScore\":86,\"effectStatus\":1,\"scorePublished\":1,\"announceAnalysis\":1}");
        final List<String> updates = new ArrayList<String>();
        // Added before the activity exists, so the report from its first load is not missed.
        QuestionInstance.getInstance().addScoreUpdateListener(new IQuestionModule.OnQuestionScoreUpdateListener() {
            public void onScoreUpdate(long paperId, double score) {
                updates.add(paperId + ":" + score);
            }
        });
        Intent intent = new Intent().putExtra("SceneScope", QuestionTestEnv.SCENE).putExtra("key_paper_id", 31L)
                .putExtra("key_answer_id", 501L).putExtra("key_need_update_score", true);
        final ActivityScoreSummary activity = Robolectric.buildActivity(ActivityScoreSummary.class, intent).setup().get();
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !updates.isEmpty();
            }
        });
        // The listener joins paperId and the double score, which gives "31:86.0".
        assertEquals("31:86.0", updates.get(0));
        assertEquals("501", env.last("/paper/answerform/score/v1").params.get("answerFormId"));
        assertEquals("31", env.last("/paper/answerform/score/v1").params.get("paperId"));
        // The score line shows 86 and the total of 100.
        assertEquals("当前成绩  86 分／100分", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());

        TextView detail = (TextView) activity.findViewById(R.id.tv_view_detail);
        assertEquals("查看答卷和解析", detail.getText().toString());
        detail.performClick();
        // The click only records the intent on the shadow. The test inspects that intent instead
        // of opening the paper screen.
        Intent paper = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPaper.class.getName(), paper.getComponent().getClassName());
        assertEquals(PaperStyle.ANALYSIS, paper.getSerializableExtra("key_paper_style"));
        assertEquals(501L, paper.getLongExtra("key_answer_id", 0));
    }
}
