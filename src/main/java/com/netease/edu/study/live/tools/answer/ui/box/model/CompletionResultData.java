/*
 * Wraps a fill-in question's report data and formats its submitted blank texts for display.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

import android.text.TextUtils;

/**
 * 填空题的报告行：各空所填内容
 */
public class CompletionResultData {

    private final QuestionResultData data;

    public CompletionResultData(QuestionResultData data) {
        this.data = data;
    }

    public QuestionResultData getData() {
        return data;
    }

    /**
     * 各空内容以 "；" 连接
     */
    public String getAnswerText() {
        // E.g. answers [a, b] give "a；b", and no answers give an empty string.
        return TextUtils.join("；", data.getAnswers());
    }
}
