/*
 * Turns one PaperScoreSummaryDto into a score summary and the localized messages shown for it. The
 * constructor does all the copying: it picks how to store the score and build the score text from
 * the DTO type, and turns each answer result into an Item while tracking whether every answer was
 * correct. getTips and getTypeName later branch on those fields, on the flag set by setReviewMode
 * and on the current clock, picking strings through ResourcesUtils. Because only setReviewMode
 * changes state after construction, it must be called before getTips for the review branch to
 * apply.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.model.dto.PaperScoreSummaryDto;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperScoreSummaryImpl implements PaperScoreSummary {
    /**
     * False until setReviewMode is called; when true, getTips for a type other than 4 delegates to
     * buildStatusTips.
     */
    private boolean reviewMode;
    private long testId;
    private long answerFormId;
    private int tryTime;
    private int surplusTimes;
    /**
     * True when the DTO's effect status is any nonzero value.
     */
    private boolean effectStatus;
    private int timesZeroResetCode;
    private int paperType;
    private double testTotalScore;
    /**
     * Holds the raw score for type 4 and the percentage otherwise, and getFinalScore returns it
     * either way.
     */
    private double userScore;
    private String scoreText;
    private long submitPaperTime;
    /**
     * A value of 0 or less is never treated as passed by the deadline checks in getTips.
     */
    private long deadline;
    private List<Item> items;
    /**
     * Stays false when the DTO has no result list, since only the loop in the constructor sets it.
     */
    private boolean allCorrect;
    private double effectiveScore;
    private int remainingTimes;
    private int submitTimes;
    private boolean scoreReleased;
    private long scoreReleaseTime;
    private EvaluateType judgeType;
    private boolean submitAfterDeadlineFlag;
    private int questionType;

    /**
     * summaryDto is dereferenced at once, so it must not be null.
     */
    public PaperScoreSummaryImpl(PaperScoreSummaryDto summaryDto) {
        this.testId = summaryDto.getTestId();
        this.answerFormId = summaryDto.getAnswerFormId();
        this.tryTime = summaryDto.getTryTime();
        this.surplusTimes = summaryDto.getSurplusTimes();
        this.effectStatus = summaryDto.getEffectStatus() != 0;
        this.timesZeroResetCode = summaryDto.getTimesZeroResetCode();
        this.paperType = summaryDto.getType();
        this.testTotalScore = summaryDto.getTestTotalScore();
        // For type 4 with a score of 8 out of 10, the text is built from the formatted 8 and 10
        // and effectiveScore stays 0. Any other type stores the percentage and passes it as a
        // third format argument.
        if (summaryDto.getType() == 4) {
            this.userScore = summaryDto.getUserScore();
            this.scoreText = ResourcesUtils.getFormattedString(R.string.quiz_point_with_total_point,
                    ScoreFormatUtil.formatScore(summaryDto.getUserScore()), ScoreFormatUtil.formatScore(summaryDto.getTestTotalScore()));
        } else {
            this.userScore = summaryDto.getUserScorePercent();
            this.effectiveScore = summaryDto.getEffectiveScorePlusExtra();
            this.scoreText = ResourcesUtils.getFormattedString(R.string.quiz_point_with_hundred_point,
                    ScoreFormatUtil.formatScore(summaryDto.getUserScore()), ScoreFormatUtil.formatScore(summaryDto.getTestTotalScore()),
                    ScoreFormatUtil.formatScore(summaryDto.getUserScorePercent()));
        }

        this.submitPaperTime = summaryDto.getSubmitPaperTime();
        this.deadline = summaryDto.getDeadline();

        // Always created, so getItems never returns null even when the DTO has no results.
        items = new ArrayList<Item>();
        List<PaperScoreSummaryDto.AnswerResult> simpleResultDtoList = summaryDto.getSimpleResultList();
        if (simpleResultDtoList != null) {
            // Set to true before the loop, so an empty but non-null list counts as all correct.
            allCorrect = true;
            for (int i = 0; i < simpleResultDtoList.size(); ++i) {
                PaperScoreSummaryDto.AnswerResult item = simpleResultDtoList.get(i);
                if (!item.isFlag()) {
                    allCorrect = false;
                }
                // Each Item keeps the title, flag and question id in the DTO's order.
                items.add(new Item(item.getTitle(), item.isFlag(), item.getQuestionId()));
            }
        }

        this.remainingTimes = summaryDto.getSurplusTimes();
        this.submitTimes = summaryDto.getSubmitTimes();
        this.tryTime = summaryDto.getTryTime();
        this.scoreReleased = summaryDto.isScoreReleaseStatus();
        this.scoreReleaseTime = summaryDto.getScoreReleaseTime();
        // fromInt may leave this null, which getTypeName guards against before comparing.
        this.judgeType = EvaluateType.fromInt(summaryDto.getJudgeType());
        this.submitAfterDeadlineFlag = summaryDto.isAnswerSubmitAfterDeadline();
        this.questionType = summaryDto.getQuestionType();
    }

    @Override
    public long getTestId() {
        return testId;
    }

    @Override
    public long getAnswerFormId() {
        return answerFormId;
    }

    @Override
    public double getFinalScore() {
        return this.userScore;
    }

    @Override
    public double getTestTotalScore() {
        return this.testTotalScore;
    }

    @Override
    public double getEffectiveScore() {
        return this.effectiveScore;
    }

    @Override
    public String getScoreText() {
        // Never returns null, since a missing text becomes an empty string.
        return StringUtil.nullToEmpty(scoreText);
    }

    @Override
    public long getSubmitPaperTime() {
        return this.submitPaperTime;
    }

    @Override
    public long getDeadline() {
        return this.deadline;
    }

    /**
     * Builds a new list on each call from the stored fields and System.currentTimeMillis, so the
     * same summary can give different tips as time passes. A deadline counts as passed only when
     * it is positive and earlier than now.
     */
    @Override
    public List<String> getTips() {
        List<String> answers = new ArrayList<String>();
        
        // Type 4 ignores reviewMode entirely and always adds exactly one tip.
        if (paperType == 4) {
            if (effectStatus) {
                if (allCorrect) {
                    answers.add(ResourcesUtils.getString(R.string.quiz_get_full_point));
                } else {
                    if (deadline > 0 && deadline < System.currentTimeMillis()) {
                        answers.add(ResourcesUtils.getString(R.string.quiz_exam_time_end_tip));
                    } else {
                        answers.add(
                                ResourcesUtils.getString(R.string.quiz_make_persistent_efforts_with_review_tip));
                    }

                }
            } else {
                // When the submission is not effective, a passed deadline or a reset code of 1
                // both lead to the time-ended tip.
                if ((deadline > 0 && deadline < System.currentTimeMillis()) || timesZeroResetCode == 1) {
                    answers.add(ResourcesUtils.getString(R.string.quiz_exam_time_end_tip));
                } else {
                    answers.add(ResourcesUtils.getString(R.string.quiz_can_do_again_tip));
                }
            }
        } else {
            // Review mode is checked before effectStatus, so it wins even for an effective
            // submission.
            if (reviewMode) {
                answers.addAll(buildStatusTips());
            } else if (effectStatus) {
                // Attempts count as left when surplusTimes is positive or when tryTime is 0 or
                // less, whatever the reset code is.
                if (surplusTimes > 0 || tryTime <= 0) {
                    if (allCorrect) {
                        answers.add(ResourcesUtils.getString(R.string.quiz_get_full_point_can_do_something));
                        answers.add(ResourcesUtils.getString(R.string.quiz_see_answer));
                        answers.add(ResourcesUtils.getString(R.string.quiz_see_answer_not_effective_tips));
                    } else {
                        answers.add(
                                ResourcesUtils.getString(R.string.quiz_get_full_point_also_can_do_something));
                        answers.add(ResourcesUtils.getString(R.string.quiz_see_answer));
                        answers.add(ResourcesUtils.getString(R.string.quiz_see_answer_not_effective_tips));
                    }
                } else {
                    if (deadline > 0 && deadline < System.currentTimeMillis()) {
                        // The opening and closing font tags are passed as format arguments, so the
                        // resource string chooses which part of the message they wrap.
                        answers.add(ResourcesUtils.getFormattedString(R.string.quiz_post_time_end_can_continue_not_effective, "<font color=\"#e45050\">", "</font>"));
                    } else if (allCorrect) {
                        answers.add(ResourcesUtils.getString(R.string.quiz_get_full_point));
                    } else {
                        answers.add(ResourcesUtils.getString(R.string.quiz_make_persistent_efforts_with_exercise_tip));
                    }

                }
            } else {
                if ((deadline > 0 && deadline < System.currentTimeMillis()) || timesZeroResetCode == 1) {
                    answers.add(ResourcesUtils.getFormattedString(R.string.quiz_post_time_end_can_continue_not_effective, "<font color=\"#e45050\">", "</font>"));
                } else if ((tryTime > 0 && tryTime <= submitTimes) || timesZeroResetCode == 2) {
                    answers.add(ResourcesUtils.getFormattedString(R.string.quiz_post_num_end_can_continue_not_effective, "<font color=\"#e45050\">", "</font>"));
                } else {
                    answers.add(ResourcesUtils.getString(R.string.quiz_can_do_again_tip));
                }
            }
        }
        return answers;
    }

    @Override
    public List<Item> getItems() {
        // Returns the internal list itself, so changes to it by the caller change this summary.
        return items;
    }

    @Override
    public boolean isSubmitEffective() {
        return effectStatus;
    }

    @Override
    public int getTimesZeroResetCode() {
        return timesZeroResetCode;
    }

    @Override
    public int getTryTime() {
        return tryTime;
    }

    @Override
    public int getQuizType() {
        return paperType;
    }

    @Override
    public int getSurplusTimes() {
        return surplusTimes;
    }

    @Override
    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    @Override
    public boolean isScoreReleased() {
        return scoreReleased;
    }

    @Override
    public long getScoreReleaseTime() {
        return scoreReleaseTime;
    }

    /**
     * Returns null once the score is released, or when there is neither a late submission nor a
     * TEACHER or STUDENT judge type. A late submission is checked first, so it takes priority over
     * the judge type.
     */
    @Override
    public String getTypeName() {
        if (!scoreReleased) {
            if (paperType == 4) {
                if (submitAfterDeadlineFlag) {
                    return ResourcesUtils.getString(R.string.quiz_make_up_exam_score_later_tip);
                } else if (judgeType != null && judgeType == EvaluateType.TEACHER) {
                    return ResourcesUtils.getString(R.string.quiz_teach_correcting_exam_tip);
                } else if (judgeType != null && judgeType == EvaluateType.STUDENT) {
                    return ResourcesUtils.getString(R.string.subject_score_eachother_checking_tip);
                }
            } else {
                if (submitAfterDeadlineFlag) {
                    return ResourcesUtils.getString(R.string.quiz_exercise_submt_later_tip);
                } else if (judgeType != null && judgeType == EvaluateType.TEACHER) {
                    return ResourcesUtils.getString(R.string.subject_score_teacher_checking_tip);
                } else if (judgeType != null && judgeType == EvaluateType.STUDENT) {
                    return ResourcesUtils.getString(R.string.subject_score_eachother_checking_tip);
                }
            }
        }
        return null;
    }

    /**
     * Converts questionType, not the paperType that getQuizType returns, so the two getters can
     * disagree.
     */
    @Override
    public PaperType getPaperType() {
        return PaperType.fromInt(this.questionType);
    }

    /**
     * Only called when reviewMode is set. Unlike the effective branch of getTips, a tryTime of
     * 0 or less counts as attempts left only when timesZeroResetCode is 0. The else branch also
     * never shows a deadline tip.
     */
    private List<String> buildStatusTips() {
        List<String> tips = new ArrayList<String>();

        if (reviewMode) {
            // With surplusTimes 0, tryTime 0 and reset code 2, this test is false and only one
            // result tip is added.
            if (surplusTimes > 0 || (tryTime <= 0 && timesZeroResetCode == 0)) {
                if (allCorrect) {
                    tips.add(ResourcesUtils.getString(R.string.quiz_get_full_point_can_do_something));
                    tips.add(ResourcesUtils.getString(R.string.quiz_see_answer));
                    tips.add(ResourcesUtils.getString(R.string.quiz_see_answer_not_effective_tips));
                } else {
                    tips.add(ResourcesUtils.getString(R.string.quiz_get_full_point_also_can_do_something));
                    tips.add(ResourcesUtils.getString(R.string.quiz_see_answer));
                    tips.add(ResourcesUtils.getString(R.string.quiz_see_answer_not_effective_tips));
                }
            } else {
                if (allCorrect) {
                    tips.add(ResourcesUtils.getString(R.string.quiz_get_full_point));
                } else {
                    tips.add(ResourcesUtils.getString(R.string.quiz_make_persistent_efforts_with_exercise_tip));
                }
            }
        }

        return tips;
    }
}
