/*
 * Carries one choice option as received from the backend: id, shown text and whether it is the
 * right option. Id and content can be set and read, while correct can only be read.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 选择题的选项：id、内容及是否为正确选项
 */
public class ChoiceOptionDto implements LegalModel {

    private long id;

    private String content;

    private boolean correct;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getCorrect() {
        return correct;
    }

    @Override
    public boolean check() {
        return true;
    }
}
