/*
 * Builds the request body for saving or submitting a paper's answers from a Paper. The constructor
 * copies the paper's ids and type and turns its questions into ReplyListDto entries. check()
 * accepts the params only when answerFormId is positive and the reply list passes
 * LegalModelImpl.checkList. autoSubmit starts false and changes only through its setter, and any
 * field can be overwritten by a setter after construction.
 */
package com.netease.edu.study.quiz.request.params;

import com.netease.edu.study.quiz.model.dto.ReplyListDto;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelImpl;

import java.util.ArrayList;
import java.util.List;

public class ReplyAnswerListParams implements LegalModel {
    private long answerFormId;

    private List<ReplyListDto> replyList;

    private boolean autoSubmit = false;

    private long examId;

    private long termId;

    private long testId;

    private int type;

    public ReplyAnswerListParams(Paper paper, boolean isReplyHasVisibleQuestion) {
        // With a null paper, or one with neither object nor subject questions, replyList stays null
        // and answerFormId stays 0. check() then fails.
        if (paper == null || (!paper.hasObjectQuestions() && !paper.hasSubjectQuestions())) {
            return;
        }
        // Created new and then filled, so a paper that passes the early return always yields a
        // non-null list. The list can still be empty, for example when every question is visible
        // and isReplyHasVisibleQuestion is false.
        replyList = new ArrayList<ReplyListDto>();
        replyList.addAll(getReplyLists(paper, isReplyHasVisibleQuestion));
        this.answerFormId = paper.getAnswerFormId();
        examId = paper.getExamId();
        termId = paper.getTermId();
        testId = paper.getTestId();
        type = paper.getType();
    }

    /**
     * A paper with objective questions contributes those, otherwise its subjective questions.
     * Objective wins if both are set. Invisible questions are always included; visible ones
     * only when isReplyHasVisibleQuestion is true.
     */
    private List<ReplyListDto> getReplyLists(Paper paper, boolean isReplyHasVisibleQuestion) {
        List<ReplyListDto> replyQuestions = new ArrayList<ReplyListDto>();

        if (paper != null && paper.hasObjectQuestions()) {
            // The index loop keeps questions in the order the paper returns them, so reply entries
            // follow question order.
            for (int i = 0; i < paper.getObjectQuestions(Paper.PaperFilterType.ALL).size(); i++) {
                Question objectqQuestion = paper.getObjectQuestions(Paper.PaperFilterType.ALL).get(i);
                if (!objectqQuestion.isVisible() || isReplyHasVisibleQuestion) {
                    replyQuestions.add(new ReplyListDto(objectqQuestion));
                }
            }
        } else if (paper != null && paper.hasSubjectQuestions()) {
            for (int i = 0; i < paper.getSubjectQuestions(Paper.PaperFilterType.ALL).size(); i++) {
                Question objectqQuestion = paper.getSubjectQuestions(Paper.PaperFilterType.ALL).get(i);
                if (!objectqQuestion.isVisible() || isReplyHasVisibleQuestion) {
                    replyQuestions.add(new ReplyListDto(objectqQuestion));
                }
            }
        }

        return replyQuestions;
    }

    public long getAnswerFormId() {
        return answerFormId;
    }

    /**
     * Takes an int, so values above 2147483647 cannot be set here even though the field and getter
     * are long.
     */
    public void setAnswerFormId(int answerFormId) {
        this.answerFormId = answerFormId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public List<ReplyListDto> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyListDto> replyList) {
        this.replyList = replyList;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public long getTermId() {
        return termId;
    }

    /**
     * Also takes an int while the field is long, so only the int range can be set through this
     * setter.
     */
    public void setTermId(int termId) {
        this.termId = termId;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean check() {
        // Both parts must hold. For example, a paper with answerFormId 0 fails even when every
        // reply entry is legal.
        return answerFormId > 0 && LegalModelImpl.checkList(replyList);
    }
}
