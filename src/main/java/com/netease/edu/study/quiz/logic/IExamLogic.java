package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * Exams for one term: loadExams fills the list that getExams returns.
 */
public interface IExamLogic extends ILogic
{
    List<Exam> getExams();

    void loadExams(long termId);
}
