/*
 * Holds one choice option: its content, whether it is correct, and its analysis text. The
 * constructor sets both strings to "" and correct to false, and the getters map null to "".
 */
package com.netease.edu.study.quiz.model.dto;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

/**
 * describe:
 * 选择题选项
 */
public class ChoicesOptionDto implements LegalModel {
    // 选项内容
    private String content;
    // 是否是正确答案
    private boolean correct;
    // 选项解析
    private String analyse;

    public ChoicesOptionDto() {
        test();
    }

    private void test() {
        this.content = "";
        this.correct = false;
        this.analyse = "";
    }

    public String getContent() {
        return StringUtil.nullToEmpty(content);
    }

    public boolean isCorrect() {
        return correct;
    }

    public String getAnalyse() {
        return StringUtil.nullToEmpty(analyse);
    }

    @Override
    public boolean check() {
        // Reads the field directly, so an option whose content is null or "" fails, even though
        // getContent would return "".
        return !TextUtils.isEmpty(content);
    }
}
