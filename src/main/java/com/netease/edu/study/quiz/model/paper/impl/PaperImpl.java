/*
 * Holds one quiz paper's identifiers, timing and grading settings and its two question lists,
 * filled through setters and read through getters. Both question lists are replaced only by
 * non-null values. The filtered getters split each list by each question's flag: RIGHT keeps flag
 * 0, WRONG keeps every other flag, and any other non-null filter returns the stored list itself.
 * Test time is multiplied by 1000 when set, so getTestTimeMillis never returns the value that was
 * passed in.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.util.EvaluateType;

import java.util.ArrayList;
import java.util.List;

public class PaperImpl implements Paper {
    /**
     * Identifiers read back unchanged by their getters; none are checked or derived here.
     */
    private long termId;
    private long testId;
    private long examId;
    private long answerFormId;
    private int type;

    private boolean locked;
    private boolean testTimeLimit;
    /**
     * Only written by setTestTime, so it is always a multiple of 1000.
     */
    private long durationMillis;
    private int timesZeroResetCode;
    private EvaluateType evaluateType;
    private boolean scoreReleased;
    private boolean submitAfterDeadline;
    /**
     * Null until a non-null list is set, which is why every read below checks for null first.
     */
    private List<ObjectQuestion> objectQuestions;
    private List<SubjectQuestion> subjectQuestions;

    @Override
    public long getTermId() {
        return termId;
    }

    @Override
    public void setTermId(long termId) {
        this.termId = termId;
    }

    @Override
    public long getTestId() {
        return testId;
    }

    @Override
    public void setTestId(long testId) {
        this.testId = testId;
    }

    @Override
    public long getExamId() {
        return examId;
    }

    @Override
    public void setExamId(long examId) {
        this.examId = examId;
    }

    @Override
    public long getAnswerFormId() {
        return answerFormId;
    }

    @Override
    public void setAnswerFormId(long answerFormId) {
        this.answerFormId = answerFormId;
    }

    @Override
    public void setEvaluateType(EvaluateType evaluateType) {
        this.evaluateType = evaluateType;
    }

    @Override
    public EvaluateType getEvaluateType() {
        return evaluateType;
    }

    @Override
    public void setScoreReleased(boolean scoreReleased) {
        this.scoreReleased = scoreReleased;
    }

    @Override
    public boolean isScoreReleased() {
        return scoreReleased;
    }

    /**
     * A missing list and an empty list both give false, so callers need not tell the two apart.
     */
    @Override
    public boolean hasSubjectQuestions() {
        return subjectQuestions != null && !subjectQuestions.isEmpty();
    }

    @Override
    public boolean hasObjectQuestions() {
        return objectQuestions != null && !objectQuestions.isEmpty();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * A value of 90 is kept as 90000 and read back through getTestTimeMillis. The raw argument is
     * not kept anywhere.
     */
    @Override
    public void setTestTime(long testTime) {
        // stored in milliseconds
        this.durationMillis = testTime * 1000;
    }

    @Override
    public long getTestTimeMillis() {
        return durationMillis;
    }

    @Override
    public boolean isTestTimeLimit() {
        return testTimeLimit;
    }

    @Override
    public void setTestTimeLimit(boolean testTimeLimit) {
        this.testTimeLimit = testTimeLimit;
    }

    @Override
    public int getTimesZeroResetCode() {
        return timesZeroResetCode;
    }

    @Override
    public void setTimesZeroResetCode(int timesZeroResetCode) {
        this.timesZeroResetCode = timesZeroResetCode;
    }

    @Override
    public boolean isSubmitAfterDeadline() {
        return submitAfterDeadline;
    }

    @Override
    public void setSubmitAfterDeadline(boolean submitAfterDeadline) {
        this.submitAfterDeadline = submitAfterDeadline;
    }

    @Override
    public void setObjectQuestions(List<ObjectQuestion> objectQuestions) {
        // Passing null is ignored rather than clearing the list, so an earlier list stays in
        // place.
        if (objectQuestions == null) {
            return;
        }

        // The list is kept by reference, so later changes the caller makes to it show up in this
        // paper.
        this.objectQuestions = objectQuestions;
    }

    @Override
    public List<ObjectQuestion> getObjectQuestions(PaperFilterType paperFilterType) {
        // A fresh list, so a null filter or missing questions gives an empty result, never null.
        List<ObjectQuestion> quizs = new ArrayList<ObjectQuestion>();

        if (paperFilterType == null || objectQuestions == null || objectQuestions.size() <= 0) {
            return quizs;
        }

        if (paperFilterType == PaperFilterType.RIGHT) {
            for (int i = 0; i < objectQuestions.size(); i++) {
                ObjectQuestion item = objectQuestions.get(i);
                // Questions whose flag is 0 go into the RIGHT result; the WRONG loop below takes
                // exactly the rest, so the two results never overlap.
                if (item.getFlag() == 0)
                    quizs.add(item);
            }
        } else if (paperFilterType == PaperFilterType.WRONG) {
            for (int i = 0; i < objectQuestions.size(); i++) {
                ObjectQuestion item = objectQuestions.get(i);
                if (item.getFlag() != 0)
                    quizs.add(item);
            }
        } else {
            // Here the stored list itself is returned, not the fresh copy, so changes to the
            // result change this paper's questions.
            quizs = objectQuestions;
        }

        return quizs;
    }

    @Override
    public void setSubjectQuestions(List<SubjectQuestion> subjectQuestions) {
        if (subjectQuestions == null) {
            return;
        }

        this.subjectQuestions = subjectQuestions;
    }

    /**
     * Follows the same rules as getObjectQuestions: empty on a null filter or no questions, flag 0
     * for RIGHT, nonzero for WRONG, the stored list otherwise.
     */
    @Override
    public List<SubjectQuestion> getSubjectQuestions(PaperFilterType paperFilterType) {
        List<SubjectQuestion> quizs = new ArrayList<SubjectQuestion>();

        if (paperFilterType == null || subjectQuestions == null || subjectQuestions.size() <= 0) {
            return quizs;
        }

        if (paperFilterType == PaperFilterType.RIGHT) {
            for (int i = 0; i < subjectQuestions.size(); i++) {
                SubjectQuestion item = subjectQuestions.get(i);
                if (item.getFlag() == 0)
                    quizs.add(item);
            }
        } else if (paperFilterType == PaperFilterType.WRONG) {
            for (int i = 0; i < subjectQuestions.size(); i++) {
                SubjectQuestion item = subjectQuestions.get(i);
                if (item.getFlag() != 0)
                    quizs.add(item);
            }
        } else {
            quizs = subjectQuestions;
        }

        return quizs;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
