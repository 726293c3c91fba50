/*
 * One question of a sheet: its id, type code, title, options or blanks, whether it was submitted,
 * and the student's answer, typed as the concrete StudentAnswer class.
 */
package com.netease.edu.study.live.tools.answer.model;

import com.netease.edu.study.live.tools.answer.model.impl.StudentAnswer;

import java.util.List;

/**
 * 答题卡中的一道题：类型 1 选择题、2 判断题、3 填空题
 */
public interface IQuestion {

    long getQuestionId();

    void setQuestionId(long questionId);

    int getType();

    void setType(int type);

    boolean isSubmitted();

    void setSubmitted(boolean isSubmitted);

    List<IOption> getOptions();

    void setOptions(List<IOption> options);

    StudentAnswer getStudentAnswer();

    void setStudentAnswer(StudentAnswer studentAnswer);

    String getTitle();

    void setTitle(String title);
}
