/*
 * Holds an item id and score with no accessors, and check always passes.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * describe:
 * 客观题答题项
 */
public class JugeItemDto implements LegalModel {

    // 题目id
    private int jid;
    // 题目得分
    private int jscore;

    @Override
    public boolean check() {
        return true;
    }
}
