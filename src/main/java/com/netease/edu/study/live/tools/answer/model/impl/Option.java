/*
 * Plain IOption holder for one option's content, standard answer string and id.
 */
package com.netease.edu.study.live.tools.answer.model.impl;

import com.netease.edu.study.live.tools.answer.model.IOption;

public class Option implements IOption {

    /**
     * 选项内容
     */
    private String content;

    /**
     * 选项标准答案
     */
    private String standardAnswer;

    /**
     * 选项id
     */
    private long   optionId;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(final String content) {
        this.content = content;
    }

    @Override
    public String getStandardAnswer() {
        return standardAnswer;
    }

    @Override
    public void setStandardAnswer(final String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    @Override
    public long getOptionId() {
        return optionId;
    }

    @Override
    public void setOptionId(final long optionId) {
        this.optionId = optionId;
    }

    /**
     * Prints only content and standard answer, separated by a tab, and leaves out the option id.
     * For example, content "A" with standard answer "1" prints Content:A, a tab, then
     * StandardAnswer:1. A null field prints as "null".
     */
    @Override
    public String toString() {
        return "Content:" + content + "\t" + "StandardAnswer:" + standardAnswer;
    }

}
