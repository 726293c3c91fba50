package com.netease.edu.study.quiz.model.question;

/**
 * 客观题：连连看匹配题
 */
public interface MatchesQuestion extends ObjectQuestion {


    /**
     * 获取连连看题目类型
     */
    public int getMatchType();
}
