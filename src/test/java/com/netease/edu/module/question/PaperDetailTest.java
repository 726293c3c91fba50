/*
 * Tests ActivityPaperDetail against the server built by QuestionTestEnv. On success, the page
 * loads the info and score list for paper 31 and keeps the start button disabled until the
 * agreement box is checked. On click, it runs the answer check once before launching ActivityPaper
 * with the paper id. If the info request fails while the score list succeeds, the load-error view
 * stays visible instead of being replaced.
 */
package com.netease.edu.module.question;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.activity.ActivityPaperDetail;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PaperDetailTest {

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
    public void agreementUnlocksStartThenServerCheckOpensThePaper() throws Exception {
        // Paper info with start time 1 and 2 of 3 submissions left, so only the agreement box
        // stands between the user and the start button.
        env.serve("/paper/info/v1", "{\"id\":31,\"name\":\"期中考试\",\"description\":\"闭卷\",\"startTime\":1,"
                + "\"answerLimitTime\":-1,\"surplusTimes\":2,\"totalSubmitTimes\":3,\"allowUneffectiveViewSubmit\":-1,"
                + "\"paperQuestionCount\":5,\"paperTotalScore\":100}");
        env.serve("/paper/answerform/list/v1", "{\"paperAnswerFormSimpleList\":[]}");
        // A null body from the answer check is treated as a pass.
        env.serve("/paper/answer/check/v1", "null");
        // The detail page is opened with SceneScope and key_paper_id, and the info request is
        // expected to send paperId 31.
        Intent intent = new Intent().putExtra("SceneScope", QuestionTestEnv.SCENE).putExtra("key_paper_id", 31L);
        final ActivityPaperDetail activity = Robolectric.buildActivity(ActivityPaperDetail.class, intent).setup().get();
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.paper_title)).length() > 0;
            }
        });
        assertEquals("31", env.last("/paper/info/v1").params.get("paperId"));

        View start = activity.findViewById(R.id.rl_button);
        // The start button is disabled until the agreement box is checked.
        assertFalse(start.isEnabled());
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        assertTrue(start.isEnabled());
        start.performClick();

        // Waits for an intent that targets ActivityPaper, then checks that it carries paper id 31
        // and that the check ran exactly once.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && ActivityPaper.class.getName().equals(next.getComponent().getClassName());
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(31L, next.getLongExtra("key_paper_id", 0));
        assertEquals(1, env.count("/paper/answer/check/v1"));
    }

    @Test
    public void failedDetailsKeepTheRetryShownAfterTheScoresArrive() throws Exception {
        // The info request fails with 500 while the score list succeeds, so the two replies arrive
        // with different outcomes.
        env.serveError("/paper/info/v1", 500);
        env.serve("/paper/answerform/list/v1", "{\"paperAnswerFormSimpleList\":[]}");
        Intent intent = new Intent().putExtra("SceneScope", QuestionTestEnv.SCENE).putExtra("key_paper_id", 31L);
        final ActivityPaperDetail activity = Robolectric.buildActivity(ActivityPaperDetail.class, intent).setup().get();
        // 两个回复都已处理：详情失败的提示与成绩记录的空状态都已显示
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // "err" is the toast text expected from the failed info request, and the empty
                // view must already show the no-records text.
                return "err".equals(ShadowToast.getTextOfLatestToast())
                        && activity.getString(R.string.no_score_records).equals(((TextView) activity
                        .findViewById(R.id.empty_view).findViewById(R.id.loading_txt)).getText().toString());
            }
        });
        // After both replies, the loading view must still show the load-error text, so the score
        // list's empty reply does not hide the info failure.
        View loading = activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(activity.getString(R.string.framework_load_error),
                ((TextView) loading.findViewById(R.id.loading_txt)).getText().toString());
    }
}
