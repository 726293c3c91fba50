/*
 * Stores a paper's details and derives two facts from them. getSubmitCount counts submissions from
 * the quota, or from the score when the quota is unlimited. isInProgress checks the clock against
 * the open window and the remaining quota. All values are written by the nested Creator. Both
 * derived methods read the fields on every call, so they follow any later change made through a
 * retained Creator.
 */
package com.netease.edu.model.question.paper.impl;

import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.framework.util.TimeUtil;

public class PaperDetailImpl implements PaperDetails {

    private long paperId;
    private String name;
    private String description;
    private int paperQuestionCount;
    private double paperTotalScore;
    private String judgeTypeStr;
    private int judgeSysEffectiveScoreWay;
    /**
     * Compared with TimeUtil.getCurrentTime() in isInProgress, so it must use the same unit as
     * that clock.
     */
    private long startTime;
    /**
     * A value of 0 or less means no deadline in isInProgress.
     */
    private long deadlineTime;
    private boolean hasTimeLimit;
    private long answerLimitTime;
    /**
     * A value of 0 or less means unlimited submits, and both derived methods then ignore
     * surplusTimes.
     */
    private int totalSubmitTimes;
    private int surplusTimes;
    private int allowSupplementarySubmitTimes;
    private boolean allowUneffectiveViewSubmit;
    /**
     * Besides being returned, it drives getSubmitCount when submits are unlimited: any value of 0
     * or more counts as one submission.
     */
    private double effectiveScorePlusExtra;

    @Override
    public long getPaperId() {
        return paperId;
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
    public int getPaperQuestionCount() {
        return paperQuestionCount;
    }

    @Override
    public double getPaperTotalScore() {
        return paperTotalScore;
    }

    @Override
    public String getJudgeTypeStr() {
        return judgeTypeStr;
    }

    @Override
    public int getJudgeSysEffectiveScoreWay() {
        return judgeSysEffectiveScoreWay;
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
    public boolean hasTimeLimit() {
        return hasTimeLimit;
    }

    @Override
    public long getAnswerLimitTime() {
        return answerLimitTime;
    }

    @Override
    public int getTotalSubmitTimes() {
        return totalSubmitTimes;
    }

    @Override
    public int getSurplusTimes() {
        return surplusTimes;
    }

    @Override
    public int getAllowSupplementarySubmitTimes() {
        return allowSupplementarySubmitTimes;
    }

    @Override
    public boolean isAllowUneffectiveViewSubmit() {
        return allowUneffectiveViewSubmit;
    }

    @Override
    public double getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }

    /**
     * 限次时为可提交次数减剩余次数；不限次时无法计数，有成绩算 1 次
     */
    @Override
    public int getSubmitCount() {
        // Limited case. Total 3 with 1 left gives 2. If the server reports 5 left against a total
        // of 3, the difference is -2, and max keeps the count at 0 instead of going negative.
        if (totalSubmitTimes > 0) {
            return Math.max(0, totalSubmitTimes - surplusTimes);
        }
        // Unlimited case: a score of 80 gives 1 and -1 gives 0. A score of exactly 0 also counts
        // as 1, because the check is >= 0.
        return effectiveScorePlusExtra >= 0 ? 1 : 0;
    }

    /**
     * 已开始、未截止且还有提交次数
     */
    @Override
    public boolean isInProgress() {
        // The time is read fresh on each call, so the result can change between two calls on the
        // same object.
        long now = TimeUtil.getCurrentTime();
        // The window includes its start and excludes its end. With start 100, deadline 200 and a
        // quota of 3: now 150 with 1 left is true; now 200 is false; now 150 with 0 left is false.
        // With deadline 0 and quota 0, only now >= start is checked.
        return now >= startTime && (deadlineTime <= 0 || now < deadlineTime)
                && (totalSubmitTimes <= 0 || surplusTimes > 0);
    }

    /**
     * Creates one PaperDetailImpl eagerly, and every setter writes into that object and returns
     * the builder for chaining.
     */
    public static class Creator {
        private PaperDetailImpl details = new PaperDetailImpl();

        public Creator setPaperId(long paperId) {
            details.paperId = paperId;
            return this;
        }

        public Creator setName(String name) {
            details.name = name;
            return this;
        }

        public Creator setDescription(String description) {
            details.description = description;
            return this;
        }

        public Creator setPaperQuestionCount(int paperQuestionCount) {
            details.paperQuestionCount = paperQuestionCount;
            return this;
        }

        public Creator setPaperTotalScore(double paperTotalScore) {
            details.paperTotalScore = paperTotalScore;
            return this;
        }

        public Creator setJudgeTypeStr(String judgeTypeStr) {
            details.judgeTypeStr = judgeTypeStr;
            return this;
        }

        public Creator setJudgeSysEffectiveScoreWay(int judgeSysEffectiveScoreWay) {
            details.judgeSysEffectiveScoreWay = judgeSysEffectiveScoreWay;
            return this;
        }

        public Creator setStartTime(long startTime) {
            details.startTime = startTime;
            return this;
        }

        public Creator setDeadlineTime(long deadlineTime) {
            details.deadlineTime = deadlineTime;
            return this;
        }

        public Creator setHasTimeLimit(boolean hasTimeLimit) {
            details.hasTimeLimit = hasTimeLimit;
            return this;
        }

        public Creator setAnswerLimitTime(long answerLimitTime) {
            details.answerLimitTime = answerLimitTime;
            return this;
        }

        public Creator setTotalSubmitTimes(int totalSubmitTimes) {
            details.totalSubmitTimes = totalSubmitTimes;
            return this;
        }

        public Creator setSurplusTimes(int surplusTimes) {
            details.surplusTimes = surplusTimes;
            return this;
        }

        public Creator setAllowSupplementarySubmitTimes(int allowSupplementarySubmitTimes) {
            details.allowSupplementarySubmitTimes = allowSupplementarySubmitTimes;
            return this;
        }

        public Creator setAllowUneffectiveViewSubmit(boolean allowUneffectiveViewSubmit) {
            details.allowUneffectiveViewSubmit = allowUneffectiveViewSubmit;
            return this;
        }

        public Creator setEffectiveScorePlusExtra(double effectiveScorePlusExtra) {
            details.effectiveScorePlusExtra = effectiveScorePlusExtra;
            return this;
        }

        /**
         * Returns the same object on every call, as the concrete type rather than the interface,
         * so later setter calls still change it.
         */
        public PaperDetailImpl build() {
            return details;
        }
    }
}
