/*
 * Holds a student's submitted answer strings and the matching integer judge results. Both lists
 * start empty. Getters hand out the stored lists, so any section built from this object shares
 * them.
 */
package com.netease.edu.study.live.tools.answer.model.impl;

import com.netease.edu.study.live.tools.answer.model.IStudentAnswer;

import java.util.ArrayList;
import java.util.List;

public class StudentAnswer implements IStudentAnswer {

    /**
     * 提交的答案
     */
    @SuppressWarnings("all")
    private List<String> submitAnswers = new ArrayList<String>();

    /**
     * 批改结果
     */
    @SuppressWarnings("all")
    private List<Integer> judgeResults = new ArrayList<Integer>();

    public List<String> getSubmitAnswers() {
        return submitAnswers;
    }

    public void setSubmitAnswers(final List<String> submitAnswers) {
        this.submitAnswers = submitAnswers;
    }

    /**
     * Returns the stored list itself, which LiveAnswerSheetDto passes on unchanged into its
     * student detail.
     */
    public List<Integer> getJudgeResults() {
        return judgeResults;
    }

    public void setJudgeResults(final List<Integer> judgeResults) {
        this.judgeResults = judgeResults;
    }

}
