/*
 * Pairs one question with the user's reply, score, flag, attachments and modification details.
 * baseQuestion, reply, replyScore and flag have setters and the rest are read-only. check always
 * passes.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

import java.util.List;

/**
 * 用于包裹每道题的基本信息
 */
public class QuestionAnswerWrapperDto implements LegalModel {

    private QuestionDto baseQuestion;
    // 回答
    private String reply;

    private int flag;
    // 修改时间
    private long modifyTime;
    // 判题的分数
    private float replyScore;

    private List<AttachmentDto> userAnswerAttachments;
    // 判断当前的题目是否允许修改答案
    private boolean canModify;
    // 修改答案的平台
    private int modifyPlatForm;

    /**
     * Maps a null reply to "", so callers never get null here, even before setReply is called.
     */
    public String getReply() {
        return StringUtil.nullToEmpty(reply);
    }

    /**
     * Defaults to 0 when no score was supplied, so a missing score and a zero score look the same.
     */
    public float getReplyScore() {
        return replyScore;
    }


    public QuestionDto getBaseQuestion() {
        return baseQuestion;
    }

    public void setBaseQuestion(QuestionDto baseQuestion) {
        this.baseQuestion = baseQuestion;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyScore(float replyScore) {
        this.replyScore = replyScore;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Returned as stored, which is null when no attachments were supplied.
     */
    public List<AttachmentDto> getUserAnswerAttachments() {
        return userAnswerAttachments;
    }

    public int getModifyPlatForm() {
        return modifyPlatForm;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public boolean isCanModify() {
        return canModify;
    }

    @Override
    public boolean check() {
        return true;
    }
}
