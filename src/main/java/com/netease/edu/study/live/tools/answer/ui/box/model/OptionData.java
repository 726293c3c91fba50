/*
 * Holds the screen state of one option or blank, copied from an IOption. Id and standard answer
 * stay fixed, while content, selected and error change as the student answers.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

import com.netease.edu.study.live.tools.answer.model.IOption;

/**
 * 答题板上的一个选项：选择题为选项字母，填空题为所填内容
 */
public class OptionData {

    private final long optionId;
    private final String standardAnswer;
    private String content;
    private boolean selected;
    private boolean error;

    public OptionData(IOption option) {
        this.optionId = option.getOptionId();
        this.standardAnswer = option.getStandardAnswer();
        this.content = option.getContent();
    }

    public long getOptionId() {
        return optionId;
    }

    /**
     * 选择、判断题中此项为正确答案
     */
    public boolean isCorrect() {
        // Only the exact string "true" counts; a null or any other standard answer is not correct.
        return "true".equals(standardAnswer);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 填空内容不合格式
     */
    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
