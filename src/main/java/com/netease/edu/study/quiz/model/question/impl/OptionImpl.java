/*
 * One option in one of three forms, chosen by the constructor: a choice DTO with its position, a
 * judgement side with an explicit correct flag, or free text. getContent checks the forms in that
 * order.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.ChoicesOptionDto;
import com.netease.edu.study.quiz.model.question.JudgementQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.framework.util.StringUtil;

/**
 * 题目选项
 */
public class OptionImpl implements Option {

    private ChoicesOptionDto choice;

    private int index;

    private boolean correct;

    private JudgementQuestion.JudgementType judgementType;

    private String text;


    public OptionImpl(ChoicesOptionDto choicesOptionDto, int index) {
        this.choice = choicesOptionDto;
        this.index = index;
        // Correctness is read once from the DTO, which must not be null.
        correct = this.choice.isCorrect();
    }

    public OptionImpl(JudgementQuestion.JudgementType judgementType, boolean correct) {
        this.judgementType = judgementType;
        // The index is the judgement tag, so right is 0 and wrong is 1 whatever the correct flag
        // says.
        this.index = this.judgementType.getTag();
        this.correct = correct;
    }

    /**
     * Text options keep the default index 0 and correct false.
     */
    public OptionImpl(String str) {
        text = str;
    }

    @Override
    public String getContent() {


        String result = "";
        if (choice != null) {
            return StringUtil.nullToEmpty(choice.getContent());
        } else if (judgementType != null) {
            // Appending the boolean gives "true" or "false".
            result += judgementType.getJudgementContent();
        } else if (text != null) {
            result += text;
        }
        return result;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }

    @Override
    public String getAnalysis() {
        // Only choice options carry an analysis; the other forms return an empty string.
        return choice != null ? StringUtil.nullToEmpty(choice.getAnalyse()) : "";
    }
}
