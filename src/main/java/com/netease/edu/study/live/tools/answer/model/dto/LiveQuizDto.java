/*
 * Carries one live quiz as received from the backend: quiz id, live session id, an int status code
 * and the question list. Every field has only a getter.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * 直播测验：状态 1 作答中、2 查看报告，其余为无答题
 */
public class LiveQuizDto implements LegalModel {

    private long id;

    private long liveId;

    private int status;

    private List<LiveQuestionDto> questionList;

    public long getId() {
        return id;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getStatus() {
        return status;
    }

    public List<LiveQuestionDto> getQuestionList() {
        return questionList;
    }

    @Override
    public boolean check() {
        return true;
    }
}
