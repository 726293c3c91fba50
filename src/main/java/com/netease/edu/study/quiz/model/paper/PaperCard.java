/*
 * Defines one paper entry in an exam or exercise list: ids, title, time limit, start time and
 * deadline, scores, attempt counts, lock state and whether it redirects. Scores, counts and the
 * answer id have setters, and setNoLeftTimesResult stores a result that has no matching getter.
 */
package com.netease.edu.study.quiz.model.paper;

import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperType;

public interface PaperCard {

    long getTestId();

    String getTitle();

    long getTimeLimit();

    double getUserScore();

    double getTotalScore();

    long getStartTime();

    long getDeadline();

    EvaluateType getEvaluateType();

    PaperType getPaperType();

    double getFinalScore();

    boolean hasSubmitted();

    int getLeftTimes();

    void setNoLeftTimesResult(NoLeftTimesType type);

    long getAnswerId();

    int getSubmitTimes();

    void setFinalScore(double score);

    void setUserScore(double score);

    void setTotalScore(double score);

    void setLeftTimes(int times);

    void setSubmitTimes(int times);

    void setAnswerId(long answerId);

    boolean isLock();

    String getLockContent();

    boolean isRedirect();
}
