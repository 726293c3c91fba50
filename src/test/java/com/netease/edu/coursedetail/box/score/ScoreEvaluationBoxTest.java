/*
 * Checks that binding a view model to the score evaluation box fills its description, personal
 * score and per-type percentage list, and hides the personal score parts when there is no score.
 * Two helpers build view models from fixed data, and the test reads the resulting views by id. The
 * same box is bound three times, so each bind must replace what the previous one showed.
 */
package com.netease.edu.coursedetail.box.score;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ScoreEvaluationBoxTest {

    /**
     * Builds one percentage row entry from a score type constant and its value; the list shows the
     * value as text with a percent sign, so 40 becomes "40%".
     */
    private static ScoreEvaluationBox.PercentScore percent(int type, float score) {
        ScoreEvaluationBox.PercentScore percentScore = new ScoreEvaluationBox.PercentScore();
        percentScore.setType(type);
        percentScore.setScore(score);
        return percentScore;
    }

    /**
     * Returns a view model whose description, pie data and two percentage rows are fixed; only the
     * personal-score flag and value vary, so one helper covers the scored, zero-score and unscored
     * cases.
     */
    private static ScoreEvaluationBox.ViewModel model(final boolean hasScore, final float score) {
        return new ScoreEvaluationBox.ViewModel() {
            public String getDesc() {
                return "总分60分及格";
            }

            public boolean hasPersonalScore() {
                return hasScore;
            }

            public float getPersonalScore() {
                return score;
            }

            public float[] getPieData() {
                return new float[]{35, 40, 25, 0};
            }

            public List<ScoreEvaluationBox.PercentScore> getPercentScores() {
                return Arrays.asList(percent(ScoreEvaluationBox.ScoreType.SCORE_TYPE_OBJECTIVE, 35),
                        percent(ScoreEvaluationBox.ScoreType.SCORE_TYPE_EXAM, 40));
            }
        };
    }

    @Test
    public void showsDescriptionPersonalScoreAndPercentRows() {
        ScoreEvaluationBox box = new ScoreEvaluationBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(model(true, 85.5f));
        assertEquals("总分60分及格", text(box, R.id.score_evaluation_desc));
        assertEquals(View.VISIBLE, box.findViewById(R.id.score_evaluation_space).getVisibility());
        assertEquals("85.5", text(box, R.id.personal_score_value));

        // Rows follow the order of getPercentScores: objective at 35, then exam at 40, so index 1
        // is the exam row with 40%.
        ListAdapter adapter = ((ScorePercentListView) box.findViewById(R.id.detail_score_percent_value)).getAdapter();
        assertEquals(2, adapter.getCount());
        View examRow = adapter.getView(1, null, box);
        assertEquals("考试", text(examRow, R.id.percent_score_name));
        assertEquals("40%", text(examRow, R.id.percent_score_value));

        // A personal score of 0 shows a dash placeholder with a trailing space instead of a
        // number, even though the model reports having a score.
        box.bindViewModel(model(true, 0));
        assertEquals("-- ", text(box, R.id.personal_score_value));
        // With no personal score, both the score layout and the spacer are hidden, not only the
        // value text.
        box.bindViewModel(model(false, 0));
        assertEquals(View.GONE, box.findViewById(R.id.personal_score_layout).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.score_evaluation_space).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
