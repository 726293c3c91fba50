/*
 * Exercise paper cards for one term, with the counts of answered and total questions that
 * loadExercise fills in.
 */
package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IExerciseLogic extends ILogic
{
    List<PaperCard> getCards();

    void setAnsweredCount(int answeredCount);

    int getAnsweredCount();

    int getQuestionCount();

    void loadExercise(long termId);

}
