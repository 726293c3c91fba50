/*
 * Mutable IQuestion holding a question's id, type code, submitted flag, title, option list and
 * StudentAnswer. Options start as an empty list and the student answer as a new StudentAnswer.
 * Because of these defaults, LiveAnswerSheetDto can dereference both without null checks unless a
 * setter has been given null. Getters return the stored objects, so changes made through them show
 * in this question.
 */
package com.netease.edu.study.live.tools.answer.model.impl;

import com.netease.edu.study.live.tools.answer.model.IOption;
import com.netease.edu.study.live.tools.answer.model.IQuestion;

import java.util.ArrayList;
import java.util.List;

public class Question implements IQuestion {

    /**
     * 题目id
     */
    private long questionId;

    /**
     * 类型1.单选题、2.多选题、3.填空题、4.判断题
     */
    private int type;

    /**
     * 题目是否提交
     */
    private boolean submitted;

    /**
     * 题目内容
     */
    private String title;

    /**
     * 选项
     */
    @SuppressWarnings("all")
    private List<IOption> options = new ArrayList<IOption>();

    /**
     * 学生提交选项
     */
    private StudentAnswer studentAnswer = new StudentAnswer();

    @Override
    public long getQuestionId() {
        return questionId;
    }

    @Override
    public void setQuestionId(final long questionId) {
        this.questionId = questionId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(final int type) {
        this.type = type;
    }

    /**
     * Defaults to false until setSubmitted is called.
     */
    @Override
    public boolean isSubmitted() {
        return submitted;
    }

    @Override
    public void setSubmitted(final boolean isSubmitted) {
        this.submitted = isSubmitted;
    }

    @Override
    public List<IOption> getOptions() {
        return options;
    }

    /**
     * Stores the given list reference; a null here makes the option conversion in
     * LiveAnswerSheetDto throw NullPointerException.
     */
    @Override
    public void setOptions(final List<IOption> options) {
        this.options = options;
    }

    @Override
    public StudentAnswer getStudentAnswer() {
        return studentAnswer;
    }

    /**
     * Null is accepted, but the conversion in LiveAnswerSheetDto calls
     * getStudentAnswer().getJudgeResults() and would then throw NullPointerException.
     */
    @Override
    public void setStudentAnswer(final StudentAnswer studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

}
