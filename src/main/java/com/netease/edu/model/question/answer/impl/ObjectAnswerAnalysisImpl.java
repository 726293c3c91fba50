/*
 * Holds one analysis string, which is set through the nested CREATOR builder. build returns the
 * builder's single instance, so a later setAnalysis call changes the object already built.
 */
package com.netease.edu.model.question.answer.impl;

/**
 * 客观题的答案解析
 */
public class ObjectAnswerAnalysisImpl {

    private String analysis;

    public String getAnalysis() {
        return analysis;
    }

    public static class CREATOR {
        private ObjectAnswerAnalysisImpl answerAnalysis = new ObjectAnswerAnalysisImpl();

        public CREATOR setAnalysis(String analysis) {
            answerAnalysis.analysis = analysis;
            return this;
        }

        public ObjectAnswerAnalysisImpl build() {
            return answerAnalysis;
        }
    }
}
