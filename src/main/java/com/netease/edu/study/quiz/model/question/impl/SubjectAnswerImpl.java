/*
 * Holds a subjective question's user answer: the text reply and the user's uploaded attachments,
 * both copied from the wrapper DTO when the object is built. The reply text can be replaced later
 * through setContent. getAttachments hands out the internal list itself.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.AttachmentDto;
import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.question.Attachment;
import com.netease.edu.study.quiz.model.question.SubjectAnswer;

import java.util.ArrayList;
import java.util.List;

public class SubjectAnswerImpl implements SubjectAnswer {

    private String reply;
    private float replyScore;
    /**
     * Starts as an empty list, so getAttachments never returns null and an answer without uploads
     * yields an empty list.
     */
    private List<Attachment> attachments = new ArrayList<Attachment>();

    /**
     * wrapperDto must be non-null: its getters are called before loadAttachments runs its own null
     * check.
     */
    public SubjectAnswerImpl(QuestionAnswerWrapperDto wrapperDto) {
        this.reply = wrapperDto.getReply();
        this.replyScore = wrapperDto.getReplyScore();
        loadAttachments(wrapperDto);
    }

    @Override
    public String getContent() {
        return this.reply;
    }

    @Override
    public void setContent(String content) {
        this.reply = content;
    }

    @Override
    public List<Attachment> getAttachments() {
        return this.attachments;
    }

    /**
     * Wraps each user-answer attachment DTO in an AttachmentImpl and appends it in order; a null
     * or empty DTO list adds nothing.
     */
    private void loadAttachments(QuestionAnswerWrapperDto wrapperDto) {
        if (null == wrapperDto) {
            return;
        }
        if (null == attachments) {
            attachments = new ArrayList<Attachment>();
        }
        List<AttachmentDto> dtos = wrapperDto.getUserAnswerAttachments();
        if (null != dtos && !dtos.isEmpty()) {
            for (int i = 0; i < dtos.size(); i++) {
                attachments.add(new AttachmentImpl(dtos.get(i)));
            }
        }
    }
}
