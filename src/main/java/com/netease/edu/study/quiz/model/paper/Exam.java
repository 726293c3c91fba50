/*
 * Defines an exam as the app reads it: its name, description, deadline, publish time, jump type
 * and paper cards. It also declares five scores, each with a setter, so callers can overwrite them
 * after construction.
 */
package com.netease.edu.study.quiz.model.paper;

import java.util.List;

public interface Exam {

    String getName();

    String getDescription();

    List<PaperCard> getPaperCards();

    long getDeadline();

    long getPublishTime();

    long getId();

    int getJumpType();

    double getFinalScore();

    void setFinalScore(double score);

    double getExamPaperScore();

    void setExamPaperScore(double score);

    double getSubjectiveScore();

    void setSubjectiveScore(double score);

    double getObjectiveScore();

    void setObjectiveScore(double score);

    double getPercentScore();

    void setPercentScore(double percentScore);

}
