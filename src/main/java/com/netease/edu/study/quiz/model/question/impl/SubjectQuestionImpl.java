/*
 * A subjective question assembled from a QuestionAnswerWrapperDto. The constructor copies the
 * identity fields from the DTO's base question, then builds three parts in turn. These are the
 * question's own attachments, a SubjectAnswerImpl holding the user's reply and uploads, and the
 * question and reply scores. Visibility and platform can change after construction. Analysis is
 * always absent, and the draft flag passed in is what isRequired reports.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.AttachmentDto;
import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.question.AnswerAnalysis;
import com.netease.edu.study.quiz.model.question.Attachment;
import com.netease.edu.study.quiz.model.question.Score;
import com.netease.edu.study.quiz.model.question.SubjectAnswer;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.util.PlatFormType;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectQuestionImpl implements SubjectQuestion {

    private int               type;
    private long              id;
    private String            title;
    /**
     * Visibility starts true and changes only through setVisible.
     */
    private boolean           enabled = true; //可见性
    private Score             questionScore;
    private Score             replyScore;
    private SubjectAnswer     answer;
    private PlatFormType      platForm;

    private QuestionAnswerWrapperDto dto;

    private boolean draft;
    private boolean canModify;
    /**
     * These are the question's own attachments from the base question, separate from the user's
     * attachments held by the answer.
     */
    private List<Attachment>  attachments;

    /**
     * Both dto and dto.getBaseQuestion() must be non-null, because the first lines dereference
     * them before any null check in the build helpers.
     */
    public SubjectQuestionImpl(QuestionAnswerWrapperDto dto, boolean draft) {
        this.dto = dto;
        this.id = this.dto.getBaseQuestion().getId();
        this.title  = this.dto.getBaseQuestion().getTitle();
        this.type = this.dto.getBaseQuestion().getType();
        this.platForm = PlatFormType.fromInt(this.dto.getModifyPlatForm());
        this.canModify = this.dto.isCanModify();
        this.draft = draft;

        buildAttachments();
        buildAnswer();
        buildScores();
    }

    @Override
    public SubjectAnswer getAnswer() {
        return this.answer;
    }

    @Override
    public boolean isRequired() {
        return this.draft;
    }

    @Override
    public List<Attachment> getAttachments() {
        return this.attachments;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getTitle() {
        // A null title is returned as an empty string, so callers never receive null here.
        return StringUtil.nullToEmpty(this.title);
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public AnswerAnalysis getAnalysis() {
        // Subjective questions carry no analysis, so this always returns null; callers casting to
        // an objective analysis must check first.
        return null;
    }

    @Override
    public int getFlag() {
        // Without a DTO the flag is -1, the same value that marks an unanswered question
        // elsewhere.
        return dto != null ? dto.getFlag() : -1;
    }

    @Override
    public boolean hasUserAnswer() {
        // A question counts as answered if the answer has either a non-empty attachment list or
        // non-empty text, and one alone is enough.
        if (null != answer){
            List<Attachment> attachments = answer.getAttachments();
            String content = answer.getContent();
            if ((null != attachments && !attachments.isEmpty())
                    || !StringUtil.isEmpty(content)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        return this.enabled;
    }

    @Override
    public void setVisible(boolean visible) {
        this.enabled = visible;
    }

    @Override
    public Score getScore() {
        return this.questionScore;
    }

    @Override
    public Score getReplyScore() {
        return this.replyScore;
    }

    @Override
    public PlatFormType getPlatForm() {
        return this.platForm;
    }

    @Override
    public void setPlatForm(PlatFormType platForm) {
        this.platForm = platForm;
    }

    @Override
    public boolean isEditable() {
        return this.canModify;
    }

    /**
     * The list is always replaced with a fresh one, so attachments is non-null after construction,
     * and it is empty when the base question has none.
     */
    private void buildAttachments() {
        attachments = new ArrayList<Attachment>();
        AttachmentDto attachmentDto;
        if (null != dto) {
            List<AttachmentDto> attachmentDtos =dto.getBaseQuestion().getAttachments();

            if (null != attachmentDtos && !attachmentDtos.isEmpty()) {
                for (int i = 0; i < attachmentDtos.size(); i++) {
                    attachmentDto = attachmentDtos.get(i);
                    attachments.add(new AttachmentImpl(attachmentDto));
                }
            }
        }
    }

    private void buildAnswer() {
        if (null != dto) {
            answer = new SubjectAnswerImpl(dto);
        }
    }

    /**
     * The reply score comes from the wrapper DTO and the full score from its base question; each
     * is wrapped in its own ScoreImpl.
     */
    private void buildScores() {
        if (null != dto) {
            this.replyScore = new ScoreImpl(dto.getReplyScore());
            if (null != dto.getBaseQuestion()) {
                this.questionScore = new ScoreImpl(dto.getBaseQuestion().getScore());
            }
        }
    }
}
