/*
 * Builds an Exam from an ExamDto by copying its scalar fields and turning each QuizDto in the
 * paper list into a PaperCardImpl. Every card shares the exam's lock flag and lock text. The card
 * list is created empty and getPaperCards returns it directly, so a caller's additions or removals
 * change this exam. The score setters overwrite values copied from the DTO and nothing is
 * recomputed.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.ExamDto;
import com.netease.edu.study.quiz.model.dto.QuizDto;
import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.edu.study.quiz.model.paper.PaperCard;

import java.util.ArrayList;
import java.util.List;

public class ExamImpl implements Exam {

    private long            id;
    private int             jumpType;
    private String          name;
    private String          description;
    private double          finalScore;
    private double          examPaperScore;
    private double          subjectiveScore;
    private double          objectiveScore;
    private double          percentScore;
    private long            deadline;
    private long            publishTime;
    /**
     * Starts as an empty list, so a null DTO or a null paper list gives no cards rather than null.
     */
    private List<PaperCard> paperCards = new ArrayList<PaperCard>();

    public ExamImpl(ExamDto dto) {
        super();
        // A null DTO leaves every field at its Java default: zero ids, scores and times, and a
        // null name and description.
        if (dto != null) {
            this.id = dto.getId();
            this.jumpType = dto.getJumpType();
            this.name = dto.getName();
            this.description = dto.getDescription();
            this.finalScore = dto.getFinalScore();
            this.examPaperScore = dto.getExamPaperScore();
            this.subjectiveScore = dto.getSubjectiveScore();
            this.objectiveScore = dto.getObjectiveScore();
            this.percentScore = dto.getPercentScore();
            this.deadline = dto.getDeadline();
            this.publishTime = dto.getPublishTime();

            // A null paper list is skipped, and the card list stays empty.
            if (dto.getPaperList() != null) {
                for (QuizDto quizDto : dto.getPaperList()) {
                    // Passes the exam's lock to every card, but PaperCardImpl uses it only when it
                    // is true; otherwise each card keeps its own quiz lock. For example, an
                    // unlocked exam containing a locked quiz still yields a locked card.
                    paperCards.add(new PaperCardImpl(quizDto, dto.isLock(), dto.getLockContent()));
                }
            }
        }
    }

    @Override
    public List<PaperCard> getPaperCards() {
        // Returns the live list, not a copy.
        return paperCards;
    }

    @Override
    public long getDeadline() {
        return deadline;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getJumpType() {
        return jumpType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public double getFinalScore() {
        return finalScore;
    }

    @Override
    public double getExamPaperScore() {
        return examPaperScore;
    }

    @Override
    public double getSubjectiveScore() {
        return subjectiveScore;
    }

    @Override
    public double getObjectiveScore() {
        return objectiveScore;
    }

    @Override
    public double getPercentScore() {
        return percentScore;
    }

    @Override
    public void setExamPaperScore(double examPaperScore) {
        this.examPaperScore = examPaperScore;
    }

    @Override
    public void setSubjectiveScore(double subjectiveScore) {
        this.subjectiveScore = subjectiveScore;
    }

    @Override
    public void setObjectiveScore(double objectiveScore) {
        this.objectiveScore = objectiveScore;
    }

    @Override
    public void setPercentScore(double percentScore) {
        this.percentScore = percentScore;
    }

    /**
     * Overwrites the score copied from the DTO; the other scores are not consulted or changed.
     */
    @Override
    public void setFinalScore(double finalScore) {
        this.finalScore = finalScore;
    }

}
