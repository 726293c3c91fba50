package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.model.question.impl.QuestionWrapper;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * Drives answering a paper: the current question index, draft save and load, the countdown timer,
 * and submission.
 */
public interface IPaperLogic extends ILogic
{
    Paper getPaper();

    Question getQuestion(int index);

    List getAnswers();

    PaperDetails getPaperDetails();

    SubjectQuestion getSubjectQuestion(int index);

    void setCurrentIndex(int index);

    void loadPaper();

    void loadDraft();

    int getQuestionCount();

    Paper.PaperStyle getPaperStyle();

    QuestionWrapper.SubjectStatus getSubjectStatus();

    int getCurrentIndex();

    void saveAnswers();

    void commitPaper();

    boolean hasDraft();

    boolean isFirstQuestion();

    boolean isLastQuestion();

    boolean canSubmit();

    boolean isAnswering();

    long getRemainingTime();

    boolean isTimeUp();

    boolean isLoaded();

    void startTimer();

    void stopTimer();

    List<Question> getQuestions();

    int getTotalCount();

    void setAnswer(String answerStr);
}
