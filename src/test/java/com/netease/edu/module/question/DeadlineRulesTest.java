/*
 * Covers how the start time, the deadline and the attempts left govern entry to an exam. It tests
 * EnterPaperButtonModelImpl on its own first, then ActivityPaperDetail loaded from test paper
 * info. Past the deadline, the detail page either shows a closing dialog or, when
 * allowUneffectiveViewSubmit and supplementary submissions permit, lets the user answer with a
 * submission that does not count. A refusal from the answer check shows the server's reason and
 * reloads the paper info.
 */
package com.netease.edu.module.question;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.edu.model.question.paper.impl.PaperDetailImpl;
import com.netease.edu.module.question.activity.ActivityPaperDetail;
import com.netease.edu.module.question.box.viewmodel.EnterPaperButtonModelImpl;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.TimeUtil;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 开始时间、截止时间与可提交次数对进入考试的限制
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DeadlineRulesTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600 * 1000L;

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

    /**
     * Builds the button model for paper 31 with 3 submissions in total. surplus is the number of
     * attempts left, and supplement is the allowSupplementarySubmitTimes value.
     */
    private EnterPaperButtonModelImpl button(long start, long deadline, int surplus, int supplement) {
        return new EnterPaperButtonModelImpl(RuntimeEnvironment.getApplication(), new PaperDetailImpl.Creator()
                .setPaperId(31).setStartTime(start).setDeadlineTime(deadline).setTotalSubmitTimes(3)
                .setSurplusTimes(surplus).setAllowSupplementarySubmitTimes(supplement).build());
    }

    @Test
    public void startButtonFollowsStartTimeDeadlineAndAttemptsLeft() {
        long now = TimeUtil.getCurrentTime();
        assertTrue(button(now - HOUR, now + HOUR, 2, 0).isEnabled());
        // A deadline of 0 is expected to mean no deadline, so the button stays enabled.
        assertTrue(button(now - HOUR, 0, 2, 0).isEnabled());
        // A start an hour ahead disables the button. The text then names whichever rule fails: not
        // started, deadline passed, or attempts used up.
        assertFalse(button(now + HOUR, now + 2 * HOUR, 2, 0).isEnabled());
        assertEquals("考试未开始", button(now + HOUR, now + 2 * HOUR, 2, 0).getButtonText());
        assertEquals("考试已截止", button(now - 2 * HOUR, now - HOUR, 2, 0).getButtonText());
        assertEquals("提交次数已用完", button(now - HOUR, now + HOUR, 0, 0).getButtonText());
        // 允许补交时，截止或次数用完后仍可作答
        assertTrue(button(now - 2 * HOUR, now - HOUR, 0, 1).isEnabled());
    }

    /**
     * Sets the paper info for paper 31 from the given allowUneffectiveViewSubmit, supplementary
     * count and deadline, with an empty score list. It opens the detail page and waits for the
     * title to be filled, which marks the info as loaded.
     */
    private ActivityPaperDetail openDetail(int allowUneffective, int supplement, long deadline) throws Exception {
        env.serve("/paper/info/v1", "{\"id\":31,\"name\":\"期中考试\",\"startTime\":1,\"deadlineTime\":" + deadline
                + ",\"answerLimitTime\":-1,\"surplusTimes\":3,\"totalSubmitTimes\":3,\"allowUneffectiveViewSubmit\":"
                + allowUneffective + ",\"allowSupplementarySubmitTimes\":" + supplement + "}");
        env.serve("/paper/answerform/list/v1", "{\"paperAnswerFormSimpleList\":[]}");
        Intent intent = new Intent().putExtra("SceneScope", QuestionTestEnv.SCENE).putExtra("key_paper_id", 31L);
        final ActivityPaperDetail activity = Robolectric.buildActivity(ActivityPaperDetail.class, intent).setup().get();
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.paper_title)).length() > 0;
            }
        });
        return activity;
    }

    /**
     * Reads the message text from the common dialog layout.
     */
    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString();
    }

    @Test
    public void pastTheDeadlineThePageEitherClosesOrLetsTheUserAnswerWithoutCounting() throws Exception {
        long past = TimeUtil.getCurrentTime() - HOUR;
        // With allowUneffectiveViewSubmit -1 and no supplementary submissions, a past deadline
        // shows the closing dialog, and its positive button finishes the page.
        ActivityPaperDetail closed = openDetail(-1, 0, past);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("考试已截止，无法继续作答", dialogMessage(dialog));
        dialog.findViewById(R.id.dialog_common_positive).performClick();
        assertTrue(closed.isFinishing());

        // An answer check that replies with a null body lets the start button go ahead.
        env.serve("/paper/answer/check/v1", "null");
        // With allowUneffectiveViewSubmit 1 and one supplementary submission, the page shows the
        // not-counted tip instead of closing.
        final ActivityPaperDetail practice = openDetail(1, 1, past);
        TextView tip = (TextView) practice.findViewById(R.id.tv_invalid_submit_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("考试已截止，本次作答不计入成绩", tip.getText().toString());
        ((CheckBox) practice.findViewById(R.id.check_box)).setChecked(true);
        // Checking the agreement box enables the start button, and clicking it runs the answer
        // check.
        practice.findViewById(R.id.rl_button).performClick();
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(practice).peekNextStartedActivity() != null;
            }
        });
        // The paper is launched with key_is_submit_valid false, so this attempt is not counted.
        assertFalse(shadowOf(practice).getNextStartedActivity().getBooleanExtra("key_is_submit_valid", true));
    }

    @Test
    public void serverRefusalShowsTheReasonAndReloadsTheDetails() throws Exception {
        // Error code 103 from the answer check is expected to show the attempts-used-up message.
        env.serveError("/paper/answer/check/v1", 103);
        // A deadline of 0 keeps the paper open, so the refusal comes from the server check alone.
        ActivityPaperDetail activity = openDetail(-1, 0, 0);
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.rl_button).performClick();
        // A second paper-info request shows the details were reloaded after the refusal.
        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return env.count("/paper/info/v1") == 2;
            }
        });
        assertEquals("提交次数已用完，无法继续作答", dialogMessage(ShadowDialog.getLatestDialog()));
        // No paper is launched after a refusal.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
