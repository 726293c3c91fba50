/*
 * Exposes a score-evaluation result to a score box. It supplies a description, the learner's
 * score, and the weighting of four grade components, both as a fixed pie array and as a list
 * holding only the non-zero parts. Each getter reads the stored result on demand and handles a
 * null result or a null score setting by returning empty or zero values.
 */
package com.netease.edu.study.coursedetail.viewmodel;

import android.content.Context;

import com.netease.edu.coursedetail.box.score.ScoreEvaluationBox;
import com.netease.edu.study.coursedetail.model.dto.SimpleTermScoreSetting;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩评估
 */
public class ScoreEvaluationModelImpl implements ScoreEvaluationBox.ViewModel {
    /**
     * May be null; every getter checks it before use.
     */
    private ScoreEvaluationResult result;
    private Context                    context;

    public ScoreEvaluationModelImpl(Context context, ScoreEvaluationResult result) {
        this.result = result;
        this.context = context;
    }

    @Override
    public String getDesc() {
        if (result != null)
            return StringUtil.nullToEmpty(result.getEvaluateDesc());
        return "";
    }

    @Override
    public boolean hasPersonalScore() {
        // True whenever the score setting exists, whatever the score value itself is.
        return result != null && result.getSimpleTermScoreSettingVo() != null;
    }

    @Override
    public float getPersonalScore() {
        // Returns 0 when there is no result, which callers cannot tell apart from a real zero
        // score without also checking hasPersonalScore.
        if (result != null) return result.getScore();
        return 0f;
    }

    @Override
    public float[] getPieData() {
        // Holds four slices, in the order exercise, exam, discussion, extra, whenever a setting
        // exists, zeros included; otherwise it is an empty array.
        float[] pieData;
        if (result != null && result.getSimpleTermScoreSettingVo() != null) {
            SimpleTermScoreSetting scoreSetting = result.getSimpleTermScoreSettingVo();
            pieData = new float[]{scoreSetting.getExercisePercent(), scoreSetting
                    .getExamPercent(), scoreSetting.getDiscussPercent(), scoreSetting
                    .getExtraPercent()};
        } else {
            pieData = new float[]{};
        }
        return pieData;
    }

    @Override
    public List<ScoreEvaluationBox.PercentScore> getPercentScores() {
        // Only components with a weight above zero are listed, and each gets the type 0 to 3 that
        // matches its position in the pie array. For example, weights 30, 70, 0, 0 give two
        // entries, of type 0 and 1, while the pie still has four values.
        List<ScoreEvaluationBox.PercentScore> percentScores = new ArrayList<ScoreEvaluationBox
                .PercentScore>();
        if (result != null && result.getSimpleTermScoreSettingVo() != null) {
            SimpleTermScoreSetting scoreSetting = result.getSimpleTermScoreSettingVo();

            //随堂练习
            if (scoreSetting.getExercisePercent() > 0f) {
                ScoreEvaluationBox.PercentScore score = new ScoreEvaluationBox
                        .PercentScore();
                score.setScore(scoreSetting.getExercisePercent());
                score.setType(0);
                percentScores.add(score);
            }
            //考试
            if (scoreSetting.getExamPercent() > 0f) {
                ScoreEvaluationBox.PercentScore score = new ScoreEvaluationBox
                        .PercentScore();
                score.setScore(scoreSetting.getExamPercent());
                score.setType(1);
                percentScores.add(score);
            }
            //讨论
            if (scoreSetting.getDiscussPercent() > 0f) {
                ScoreEvaluationBox.PercentScore score = new ScoreEvaluationBox.PercentScore();
                score.setScore(scoreSetting.getDiscussPercent());
                score.setType(2);
                percentScores.add(score);
            }
            //平常分
            if (scoreSetting.getExtraPercent() > 0f) {
                ScoreEvaluationBox.PercentScore score = new ScoreEvaluationBox.PercentScore();
                score.setScore(scoreSetting.getExtraPercent());
                score.setType(3);
                percentScores.add(score);
            }
        }

        return percentScores;
    }
}
