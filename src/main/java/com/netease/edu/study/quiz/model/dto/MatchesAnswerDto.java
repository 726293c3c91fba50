/*
 * Holds a matching question's display contents and two flags, all read-only.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:
 * 匹配题答案
 */
public class MatchesAnswerDto implements LegalModel {

    private boolean singleAnswer;

    private int matchType;
    // 显示的内容
    private List<String> contents;

    /**
     * Creates and stores an empty list on first access, so the result is never null and a caller's
     * additions stay in this object.
     */
    public List<String> getContents() {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        return contents;
    }

    public int getMatchType() {
        return matchType;
    }

    public boolean isSingleAnswer() {
        return singleAnswer;
    }

    @Override
    public boolean check() {
        // Needs at least one entry; a list that getContents created empty still fails.
        return contents != null && contents.size() > 0;
    }
}
