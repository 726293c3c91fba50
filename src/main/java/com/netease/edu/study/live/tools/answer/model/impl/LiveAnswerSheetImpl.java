/*
 * Mutable implementation of ILiveAnswerSheet. It stores the sheet and live ids, the presenter and
 * answerer ids, an int status, an AnswerSheetStatus and the list of questions. It starts with
 * status IDLE and an empty question list, so the questions are non-null until setQuestions is
 * given null. Getters return the stored references, so callers share the list with the sheet.
 * LiveAnswerSheetDto reads these fields to build its snapshot.
 */
package com.netease.edu.study.live.tools.answer.model.impl;

import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.IQuestion;

import java.util.ArrayList;
import java.util.List;

public class LiveAnswerSheetImpl implements ILiveAnswerSheet {

    /**
     * id
     */
    private long id;

    /**
     * 直播id
     */
    private long liveId;

    /**
     * 发题人id
     */
    private long presenterId;

    /**
     * 答题人id
     */
    private long answererId;

    /**
     * 状态
     */
    private int status;

    /**
     * 开始结束状态
     */
    private AnswerSheetStatus answerSheetStatus = ILiveAnswerSheet.AnswerSheetStatus.IDLE;

    /**
     * 题目
     */
    @SuppressWarnings("all")
    private List<IQuestion> questions = new ArrayList<IQuestion>();

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(final long id) {
        this.id = id;
    }

    @Override
    public long getLiveId() {
        return liveId;
    }

    @Override
    public void setLiveId(final long liveId) {
        this.liveId = liveId;
    }

    @Override
    public long getPresenterId() {
        return presenterId;
    }

    @Override
    public void setPresenterId(final long presenterId) {
        this.presenterId = presenterId;
    }

    @Override
    public long getAnswererId() {
        return answererId;
    }

    @Override
    public void setAnswererId(final long answererId) {
        this.answererId = answererId;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this sheet.
     */
    @Override
    public List<IQuestion> getQuestions() {
        return questions;
    }

    /**
     * Replaces the list reference without copying it. Null is accepted, and LiveAnswerSheetDto
     * then produces null sections.
     */
    @Override
    public void setQuestions(final List<IQuestion> questions) {
        this.questions = questions;
    }

    /**
     * The int status and answerSheetStatus are stored separately; nothing here keeps the two in
     * step.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * Starts as IDLE and changes only through setAnswerSheetStatus.
     */
    @Override
    public AnswerSheetStatus getAnswerSheetStatus() {
        return answerSheetStatus;
    }

    @Override
    public void setAnswerSheetStatus(final AnswerSheetStatus status) {
        this.answerSheetStatus = status;
    }

}
