/*
 * Holds a true/false question's standard answer and a display style code, both read-only; an unset
 * instance reads as false with style 0, and check always passes.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * describe:
 * 判断题答案
 */
public class JudgementAnswerDto implements LegalModel {

    // 是否正确
    private boolean stdAnswer;
    // 显示形式
    private int style;

    public boolean isStdAnswer() {
        return stdAnswer;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public boolean check() {
        return true;
    }
}
