/*
 * Wraps a PaperDetails instance and passes each PaperDetails getter straight through to it. It
 * adds three pieces of local state (reviewed, finished and quiz type), which the
 * PaperDetailView.ViewModel methods combine with the wrapped values to build display strings from
 * string resources. Callers set these through the setters before the view reads the model. Until
 * then quizType is null, so isExercise and isExamOnlyOneChance return false, and both flags
 * default to false. Most string methods return "" when a field should be hidden.
 */
package com.netease.edu.study.quiz.util;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.ui.widget.PaperDetailView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

public class PaperDetailsDecorator implements PaperDetails, PaperDetailView.ViewModel {
    /**
     * Stored as given with no null check; a null argument makes every delegating getter throw
     * NullPointerException.
     */
    private PaperDetails paperDetails;

    /**
     * Reported by hasHistory and changed only through setReviewed.
     */
    private boolean reviewed = false;

    /**
     * When true, hides the submit deadline, and hides the correction type for papers that are not
     * subjective.
     */
    private boolean finished = false;

    /**
     * Null until setQuizType is called; getLimitTime, isExercise, isExamOnlyOneChance and, through
     * the latter, getSurplusPostTime all read it.
     */
    private QuizType quizType;

    public PaperDetailsDecorator(PaperDetails details) {
        paperDetails = details;
    }

    @Override
    public PaperType getPaperType() {
        return paperDetails.getPaperType();
    }

    @Override
    public JudgeType getJudgeType() {
        return paperDetails.getJudgeType();
    }

    @Override
    public String getTitle() {
        return paperDetails.getTitle();
    }

    @Override
    public String getDescription() {
        return paperDetails.getDescription();
    }

    @Override
    public long getDeadline() {
        return paperDetails.getDeadline();
    }

    @Override
    public long getEvaluateDeadline() {
        return paperDetails.getEvaluateDeadline();
    }

    @Override
    public long getTimeLimit() {
        return paperDetails.getTimeLimit();
    }

    @Override
    public int getLeftTimes() {
        return paperDetails.getLeftTimes();
    }

    @Override
    public int getTotalTimes() {
        return paperDetails.getTotalTimes();
    }

    @Override
    public double getTotalScore2() {
        return paperDetails.getTotalScore2();
    }

    @Override
    public int getQuestionCount() {
        return paperDetails.getQuestionCount();
    }

    @Override
    public EvaluateType getEvaluateType() {
        return paperDetails.getEvaluateType();
    }

    @Override
    public boolean hasDraft() {
        return paperDetails.hasDraft();
    }

    @Override
    public NoLeftTimesType getNoLeftTimesResult() {
        return paperDetails.getNoLeftTimesResult();
    }

    @Override
    public boolean isSubmitAfterDeadline() {
        return paperDetails.isSubmitAfterDeadline();
    }

    @Override
    public boolean isCorrecting() {
        // Decided by the paper type alone; the evaluate type and the finished flag play no part.
        return this.getPaperType() == PaperType.SUBJECTIVE;
    }

    @Override
    public boolean hasHistory() {
        return reviewed;
    }

    @Override
    public String getSubmitDeadline() {
        // A deadline of zero or less, or a finished paper, yields ""; otherwise the deadline is
        // formatted with the date-format resource.
        return getDeadline() > 0 && !isFinished() ? TimeUtil.formatTime(getDeadline(), ResourcesUtils
                .getString(R.string.quiz_date_format)) : "";
    }

    @Override
    public String getQuestionType() {
        // EDUOS, or any type other than the two checked, yields "".
        return getPaperType() == PaperType.OBJECTIVE ? ResourcesUtils
                .getString(R.string.quiz_objective_question) : getPaperType() == PaperType.SUBJECTIVE ?
                ResourcesUtils.getString(R.string.quiz_subjective_question) : "";
    }

    @Override
    public String getQuestionNum() {
        return String.valueOf(getQuestionCount());
    }


    @Override
    public String getLimitTime() {

        // Subjective papers in an exercise show no limit at all. Otherwise a limit of zero or less
        // shows the no-limit text, and a positive limit is divided by 60 with truncation before
        // filling the minute string, so 150 gives 2 and 59 gives 0.
        return quizType == QuizType.EXERCISE && getPaperType() == PaperType.SUBJECTIVE ? "" :
                getTimeLimit() <= 0 ? ResourcesUtils.getString(R.string.quiz_no_limit_time) : ResourcesUtils
                        .getFormattedString(R.string.quiz_time_minute, getTimeLimit() / 60);
    }

    @Override
    public String getCorrectionType() {
        // A finished subjective paper still shows its correction type; only finished
        // non-subjective papers hide it. An evaluate type other than the three checked gives "".
        return isFinished() && getPaperType() != PaperType.SUBJECTIVE ? "" : getEvaluateType() ==
                EvaluateType.SYSTEM ? ResourcesUtils.getString(R.string.quiz_system_corrections) :
                        getEvaluateType() == EvaluateType.STUDENT ? ResourcesUtils.getString(R.string
                                .quiz_student_corrections) : getEvaluateType() == EvaluateType
                                .TEACHER ? ResourcesUtils.getString(R.string.quiz_teacher_corrections) : "";
    }


    @Override
    public String getScoreRule() {
        // Hidden for subjective papers and for papers allowing exactly one attempt; a total of
        // zero or less still shows the rule.
        return (getPaperType() == PaperType.SUBJECTIVE || getTotalTimes() == 1) ? "" :
                getJudgeType() == JudgeType.HIGHEST ? ResourcesUtils.getString(R.string
                        .quiz_highest_as_last_score) : getJudgeType() == JudgeType.AVG ?
                        ResourcesUtils.getString(R.string.quiz_average_as_last_score) :
                        getJudgeType() == JudgeType.LAST ?
                                ResourcesUtils.getString(R.string.quiz_final_as_last_score) : "";
    }

    @Override
    public String getSurplusPostTime() {
        // Example: with total 3, left 0 and EXCEED_TIME, the result is the formatted 0/3 text
        // followed by the cleared-to-zero suffix. With total 0 and left 0, it becomes "0/" plus
        // the infinity text plus any suffix.
        String surplusPostTime = "";
        if (getPaperType() == PaperType.SUBJECTIVE || isExamOnlyOneChance()){
            // 主观题时、考试时不显示提交次数
        }else {
            // 提交次数描述
            if (getTotalTimes() <= 0) {
                // A total of zero or less is shown as unlimited attempts.
                surplusPostTime = ResourcesUtils.getString(R.string.quiz_infinity_times);
            } else {
                surplusPostTime = ResourcesUtils.getFormattedString(R.string.left_time_with_total_time,
                        getLeftTimes(), getTotalTimes());
            }
            // 追加剩余次数为0的描述
            if (getLeftTimes() == 0) {
                // Only these two NoLeftTimesType values add a suffix; any other value leaves the
                // text unchanged.
                if (getNoLeftTimesResult() == NoLeftTimesType.EXCEED_TIME) {
                    surplusPostTime = surplusPostTime + ResourcesUtils
                            .getString(R.string.quiz_cut_off_time_clear_zero);
                } else if (getNoLeftTimesResult() == NoLeftTimesType.VIEW_ANSWER) {
                    surplusPostTime = surplusPostTime + ResourcesUtils
                            .getString(R.string.quiz_watch_answer_time_clear_zero);
                }
            }
            // 计算到无限制情况下的次数清0，则显示0/无限次
            if(getTotalTimes() <= 0 && getLeftTimes() == 0){
                // Applied last, so the prefix precedes both the infinity text and any suffix
                // appended above.
                surplusPostTime = "0/"+surplusPostTime;
            }
        }
        return surplusPostTime;
    }

    @Override
    public String getTotalScore() {
        // A negative total score shows the "- -" placeholder instead of a number.
        return getTotalScore2() < 0 ? "- -" : ResourcesUtils.getFormattedString(R.string.quiz_score_style4,
                ScoreFormatUtil.formatScore(getTotalScore2()));
    }

    @Override
    public String getEachCorrectionDeadline() {
        // Returns a date only for subjective papers that have a positive evaluate deadline and
        // student correction; every other case gives "".
        return getPaperType() == PaperType.SUBJECTIVE && getEvaluateDeadline() > 0 ?
                getPaperType() == PaperType.SUBJECTIVE && getEvaluateType() == EvaluateType
                        .STUDENT ? TimeUtil.formatTime(getEvaluateDeadline(), ResourcesUtils
                        .getString(R.string.quiz_date_format)) : "" : "";
    }

    public void setQuizType(QuizType quizType) {
        this.quizType = quizType;
    }

    @Override
    public boolean isExercise() {
        return this.quizType == QuizType.EXERCISE;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isExamOnlyOneChance() {
        // Exams count as single-chance, which makes getSurplusPostTime hide the attempt count.
        return this.quizType == QuizType.EXAM;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
