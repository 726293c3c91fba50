/*
 * Value holder for a paper list entry, filled through the nested CREATOR builder, whose setters
 * write straight into one private instance. After build, the earned score is the only value the
 * PaperCard interface lets callers change.
 */
package com.netease.edu.model.question.paper.impl;

import com.netease.edu.model.question.paper.PaperCard;

public class PaperCardImpl implements PaperCard {

    private long paperId;
    private String name;
    private long startTime;
    private long deadlineTime;
    private double paperTotalScore;
    /**
     * Negative until the paper is answered, per the PaperCard contract; setEffectiveScorePlusExtra
     * overwrites it in place.
     */
    private double effectiveScorePlusExtra;
    private int creditScore;
    private int creditHours;

    @Override
    public long getPaperId() {
        return paperId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getDeadlineTime() {
        return deadlineTime;
    }

    @Override
    public double getPaperTotalScore() {
        return paperTotalScore;
    }

    @Override
    public double getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }

    @Override
    public void setEffectiveScorePlusExtra(double score) {
        this.effectiveScorePlusExtra = score;
    }

    @Override
    public int getCreditScore() {
        return creditScore;
    }

    @Override
    public int getCreditHours() {
        return creditHours;
    }

    /**
     * Creates its single card eagerly, and every setter returns the builder so calls can be
     * chained.
     */
    public static class CREATOR {
        private PaperCardImpl card = new PaperCardImpl();

        public CREATOR setPaperId(long paperId) {
            card.paperId = paperId;
            return this;
        }

        public CREATOR setName(String name) {
            card.name = name;
            return this;
        }

        public CREATOR setStartTime(long startTime) {
            card.startTime = startTime;
            return this;
        }

        public CREATOR setDeadlineTime(long deadlineTime) {
            card.deadlineTime = deadlineTime;
            return this;
        }

        public CREATOR setPaperTotalScore(double paperTotalScore) {
            card.paperTotalScore = paperTotalScore;
            return this;
        }

        public CREATOR setEffectiveScorePlusExtra(double effectiveScorePlusExtra) {
            card.effectiveScorePlusExtra = effectiveScorePlusExtra;
            return this;
        }

        public CREATOR setCreditScore(int creditScore) {
            card.creditScore = creditScore;
            return this;
        }

        public CREATOR setCreditHours(int creditHours) {
            card.creditHours = creditHours;
            return this;
        }

        /**
         * Returns the same instance every time, not a copy. A setter called after build still
         * changes the card already handed out, and reusing one CREATOR for two cards gives one
         * shared object.
         */
        public PaperCard build() {
            return card;
        }
    }
}
