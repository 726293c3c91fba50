/*
 * Builds the typed PaperDetails from a GetPaperDetailsResult by reading its QuizDetailDto once in
 * the constructor. Int codes become PaperType, JudgeType, EvaluateType and NoLeftTimesType through
 * their fromInt methods, and the other values are copied unchanged. Unlike PaperCardImpl, it does
 * not divide the time limit or recompute the left count. The class has no setters, so its values
 * stay as built.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.QuizDetailDto;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.request.result.GetPaperDetailsResult;
import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.JudgeType;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperType;

public class PaperDetailsImpl implements PaperDetails {

    private PaperType      paperType;
    private JudgeType      judgeType;
    private String         title;
    private String         description;
    private long           deadline;
    private long           evaluateDeadline;
    private long           timeLimit;
    private int            leftTimes;
    private int            totalTimes;
    private double         totalScore;
    private int            questionCount;
    private EvaluateType   evaluateType;
    private boolean        hasDraft;
    private NoLeftTimesType noLeftTimesResult;
    private boolean        submitAfterDeadline;

    public PaperDetailsImpl(GetPaperDetailsResult result) {
        super();

        // A null result or a null detail leaves the enum fields null, numbers at zero and strings
        // null. The DTO's -1 defaults do not apply here, so the total score reads 0, not -1.
        if (result != null && result.getQuizDetail() != null) {
            QuizDetailDto detail = result.getQuizDetail();
            this.paperType = PaperType.fromInt(detail.getPaperType());
            // The DTO's getJudgeType returns its scoreSetting, so JudgeType comes from the score
            // setting, while evaluateType below comes from the DTO's judgeType field.
            this.judgeType = JudgeType.fromInt(detail.getJudgeType());
            this.title = detail.getTitle();
            this.description = detail.getDescription();
            this.deadline = detail.getDeadline();
            this.evaluateDeadline = detail.getEvaluateDeadline();
            // Copied as given, with no division by 60.
            this.timeLimit = detail.getTimeLimit();
            // Copied without any recomputation for subjective papers, so the DTO default of -1
            // passes through.
            this.leftTimes = detail.getLeftTimes();
            this.totalTimes = detail.getTotalTimes();
            // Holds -1 when the DTO never set a total score.
            this.totalScore = detail.getTotalScore();
            this.questionCount = detail.getQuestionCount();
            this.evaluateType = EvaluateType.fromInt(detail.getEvaluateType());
            this.hasDraft = detail.hasDraft();
            this.noLeftTimesResult = NoLeftTimesType.fromInt(detail.getNoLeftTimesResult());
            this.submitAfterDeadline = detail.isSubmitAfterDeadline();
        }

    }

    @Override
    public PaperType getPaperType() {
        return paperType;
    }

    @Override
    public JudgeType getJudgeType() {
        // Derived from the DTO's scoreSetting, as described in the constructor.
        return judgeType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getDeadline() {
        return deadline;
    }

    @Override
    public long getEvaluateDeadline() {
        return evaluateDeadline;
    }

    @Override
    public long getTimeLimit() {
        return timeLimit;
    }

    @Override
    public int getLeftTimes() {
        return leftTimes;
    }

    @Override
    public int getTotalTimes() {
        return totalTimes;
    }

    /**
     * Returns the total score read from the DTO's getTotalScore.
     */
    @Override
    public double getTotalScore2() {
        return totalScore;
    }

    @Override
    public int getQuestionCount() {
        return questionCount;
    }

    @Override
    public EvaluateType getEvaluateType() {
        return evaluateType;
    }

    @Override
    public boolean hasDraft() {
        return hasDraft;
    }

    @Override
    public NoLeftTimesType getNoLeftTimesResult() {
        // Returns null when the object was built from a missing result or missing detail.
        return noLeftTimesResult;
    }

    @Override
    public boolean isSubmitAfterDeadline() {
        return submitAfterDeadline;
    }

}
