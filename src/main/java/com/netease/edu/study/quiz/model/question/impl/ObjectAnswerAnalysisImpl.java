/*
 * Objective-question analysis that takes its text from the question DTO and holds a standard
 * answer set after construction.
 */
package com.netease.edu.study.quiz.model.question.impl;

import android.text.TextUtils;

import com.netease.edu.study.quiz.model.dto.QuestionDto;
import com.netease.edu.study.quiz.model.question.ObjectAnswer;
import com.netease.edu.study.quiz.model.question.ObjectAnswerAnalysis;

/**
 * 客观题答案解析实现
 *
 */

public class ObjectAnswerAnalysisImpl implements ObjectAnswerAnalysis {


    private ObjectAnswer answer;

    private QuestionDto dto;

    public ObjectAnswerAnalysisImpl(QuestionDto dto) {
        this.dto = dto;
    }


    @Override
    public ObjectAnswer getAnswer() {
        return answer;
    }

    @Override
    public void setAnswer(ObjectAnswer answer) {
        this.answer = answer;
    }

    @Override
    public String getAnalysisText() {
        // Returns an empty string, never null, when there is no DTO or its analysis text is null
        // or empty.
        String result = "";
        if (dto != null && !TextUtils.isEmpty(dto.getAnalyse())) {
            result += dto.getAnalyse();
        }
        return result;
    }
}
