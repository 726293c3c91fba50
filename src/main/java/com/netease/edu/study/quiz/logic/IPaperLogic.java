/*
 * Defines the logic for taking or reviewing one paper: loading its questions, details and results,
 * moving a current position through the questions, answering, saving and submitting, and reporting
 * time limits and whether answers may be edited.
 */
package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.model.question.impl.QuestionWrapper;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IPaperLogic extends ILogic
{
    Paper getPaper();

    PaperDetails getPaperDetails();

    void loadPaperResult();

    Paper.PaperStyle getPaperStyle();

    QuestionWrapper.SubjectStatus getSubjectStatus();

    int getQuestionCount();

    /**
     * Returns a raw List, unlike getAnsweredQuestions, so callers must cast the elements
     * themselves.
     */
    List getQuestions();

    Question getQuestion(int index);

    SubjectQuestion getSubjectQuestion(int index);

    void loadQuestions();

    void loadPaperDetails();

    void showScoreSummary();

    /**
     * The position setter, the move methods and hasPrevious or hasNext all work on one current
     * question index.
     */
    void setQuestionPosition(int index);

    int getQuestionPosition();

    boolean moveToPrevious();

    boolean moveToNext();

    boolean hasPrevious();

    boolean hasNext();

    long getRemainingTime();

    boolean canSubmit();

    boolean isTimeLimited();

    void submitPaper();

    void answerQuestion(String answerStr);

    List<Question> getAnsweredQuestions();

    void savePaper();

    int getQuizType();

    boolean isQuestionEditable();
}
