/*
 * Adapts a QuestionResultData to the view model of ChoiceResultItemBox by passing each getter
 * through. The int sequence is widened to long, and the options are the list held by the wrapped
 * data.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

import com.netease.edu.study.live.tools.answer.ui.box.ChoiceResultItemBox;

import java.util.List;

/**
 * 选择题的报告行
 */
public class ChoiceResultData implements ChoiceResultItemBox.ViewModel {

    private final QuestionResultData data;

    public ChoiceResultData(QuestionResultData data) {
        this.data = data;
    }

    @Override
    public long getSequence() {
        return data.getSequence();
    }

    @Override
    public String getContent() {
        return data.getContent();
    }

    @Override
    public int getResult() {
        return data.getResult();
    }

    @Override
    public List<OptionData> getOptions() {
        return data.getOptions();
    }
}
