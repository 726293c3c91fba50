/*
 * Read-only holder for a score breakdown. It holds an overall score with its description, the
 * term's score settings, lists of objective test, subjective test and exam scores, and two forum
 * scores. Nothing is validated, and getters return fields as stored. Any object or list may
 * therefore be null and any number may be 0, so callers must guard against nulls.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.study.coursedetail.model.dto.SimpleForumScore;
import com.netease.edu.study.coursedetail.model.dto.SimpleScore;
import com.netease.edu.study.coursedetail.model.dto.SimpleTermScoreSetting;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class ScoreEvaluationResult implements LegalModel {

    /**
     * Overall score as a float. It is 0 when the response does not supply it.
     */
    private float score;

    private String evaluateDesc;

    private SimpleTermScoreSetting simpleTermScoreSettingVo;

    /**
     * Each of the three score lists may be null rather than empty.
     */
    private List<SimpleScore> objectiveTestScores;

    private List<SimpleScore> subjectiveTestScores;

    private List<SimpleScore> examScores;

    private SimpleForumScore forumQualityScore;

    /**
     * Forum activity score, kept apart from the forum quality score above. Either one may be null.
     */
    private SimpleForumScore forumActivityScore;

    public float getScore() {
        return score;
    }

    public String getEvaluateDesc() {
        return evaluateDesc;
    }

    public SimpleTermScoreSetting getSimpleTermScoreSettingVo() {
        return simpleTermScoreSettingVo;
    }

    public List<SimpleScore> getObjectiveTestScores() {
        return objectiveTestScores;
    }

    public List<SimpleScore> getSubjectiveTestScores() {
        return subjectiveTestScores;
    }

    public List<SimpleScore> getExamScores() {
        return examScores;
    }

    public SimpleForumScore getForumQualityScore() {
        return forumQualityScore;
    }

    public SimpleForumScore getForumActivityScore() {
        return forumActivityScore;
    }

    @Override
    public boolean check() {
        return true;
    }
}
