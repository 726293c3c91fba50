/*
 * Answer that stores the caller's list itself rather than a copy, so later changes to that list
 * show through getOptions.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.question.ObjectAnswer;
import com.netease.edu.study.quiz.model.question.Option;

import java.util.List;

/**
 * 客观题答案实现
 *
 */

public class ObjectAnswerImpl implements ObjectAnswer {

    private List<Option> options;

    public ObjectAnswerImpl(List<Option> options) {

        this.options = options;

    }

    @Override
    public List<Option> getOptions() {
        return options;
    }
}
