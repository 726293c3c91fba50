/*
 * Immutable score value: the constructor stores the float and getValue returns it unchanged.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.question.Score;

/**
 * 分数实体
 */
public class ScoreImpl implements Score {
    private float value;

    public ScoreImpl(float value) {
        this.value = value;
    }

    @Override
    public float getValue() {
        return this.value;
    }
}
