/*
 * Builds one PaperCard from a QuizDto, converting raw int codes into EvaluateType, PaperType and
 * NoLeftTimesType and deriving some values along the way. The time limit is divided by 60, the
 * left count is recomputed for subjective papers, and a true exam-level lock passed to the
 * constructor overrides the quiz's own lock. After construction, the setters overwrite copied
 * values without recomputation. For example, setSubmitTimes changes hasSubmitted but does not
 * update leftTimes.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.QuizDto;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.util.StringUtil;

public class PaperCardImpl implements PaperCard {

    /** 是否加锁 */
    private boolean        lock = false;

    private long           testId;
    private String         title;
    private String         description;
    private long           timeLimit;
    private long           startTime;
    private double         userScore;
    private double         totalScore;
    private long           deadline;
    private EvaluateType   evaluateType;
    private PaperType      paperType;
    private double         finalScore;
    private NoLeftTimesType noLeftTimesType;
    private int            submitTimes;
    private int            leftTimes;
    private int            totalTimes;
    private long           answerId;
    private boolean        submitAfterDeadline;
    private String         lockContent;
    private int            jumpType;

    public PaperCardImpl(QuizDto dto, boolean isLock, String lockContent) {
        super();

        // A null DTO skips the whole block, leaving paperType and the other enum fields null,
        // numbers at zero, lock false and lockContent null.
        if (dto != null) {
            this.testId = dto.getTestId();
            this.title = dto.getTitle();
            this.description = dto.getDescription();
            // Integer division drops the remainder: a DTO value of 1800 gives 30, and 90 gives 1.
            this.timeLimit = dto.getTimeLimit() / 60;
            this.startTime = dto.getStartTime();
            // A value of -1 passes through when the DTO never set a user score.
            this.userScore = dto.getUserScore();
            this.totalScore = dto.getTotalScore();
            this.deadline = dto.getDeadline();
            this.evaluateType = EvaluateType.fromInt(dto.getEvaluateType());
            this.paperType = PaperType.fromInt(dto.getPaperType());
            this.finalScore = dto.getFinalScore();
            this.noLeftTimesType = NoLeftTimesType.fromInt(dto.getNoLeftTimesResult());
            this.submitTimes = dto.getSubmitTimes();
            // Depends on paperType from the lines above. For a subjective paper, the count is 1
            // minus submitTimes, floored at 0, so 0 submits gives 1 and 3 submits gives 0. Other
            // papers take the DTO count as is, which may be its -1 default.
            this.leftTimes = paperType.isSubjectType() ? Math.max(1 - submitTimes, 0) : dto.getLeftTimes();
            this.totalTimes = dto.getTotalTimes();
            this.answerId = dto.getAnswerId();
            this.submitAfterDeadline = dto.isSubmitAfterDeadline();

            // A true exam lock wins and brings the exam's lock text. A false one defers to the
            // quiz's own lock and text, so passing false never unlocks a quiz that is locked
            // itself.
            if (isLock) {
                this.lock = isLock;
                this.lockContent = lockContent;
            } else {
                this.lock = dto.isLock();
                this.lockContent = dto.getLockContent();
            }

            this.jumpType = dto.getJumpType();
        }
    }

    @Override
    public long getTestId() {
        return testId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getTimeLimit() {
        // This value was already divided by 60 in the constructor.
        return timeLimit;
    }

    @Override
    public double getUserScore() {
        return userScore;
    }

    @Override
    public double getTotalScore() {
        return totalScore;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getDeadline() {
        return deadline;
    }

    @Override
    public EvaluateType getEvaluateType() {
        return evaluateType;
    }

    @Override
    public PaperType getPaperType() {
        return paperType;
    }

    @Override
    public double getFinalScore() {
        return finalScore;
    }

    @Override
    public boolean hasSubmitted() {
        // Returns true from the first submit onward, and also follows later calls to
        // setSubmitTimes.
        return submitTimes >= 1;
    }

    @Override
    public int getLeftTimes() {
        return leftTimes;
    }

    @Override
    public void setNoLeftTimesResult(NoLeftTimesType type) {
        this.noLeftTimesType = type;
    }

    @Override
    public long getAnswerId() {
        return answerId;
    }

    @Override
    public int getSubmitTimes() {
        return submitTimes;
    }

    @Override
    public void setFinalScore(double score) {
        this.finalScore = score;
    }

    @Override
    public void setUserScore(double score) {
        this.userScore = score;
    }

    @Override
    public void setTotalScore(double score) {
        this.totalScore = score;
    }

    @Override
    public void setLeftTimes(int times) {
        // Replaces the derived count, including the value computed for subjective papers.
        this.leftTimes = times;
    }

    @Override
    public void setSubmitTimes(int times) {
        this.submitTimes = times;
    }

    @Override
    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    @Override
    public boolean isLock() {
        return lock;
    }

    @Override
    public String getLockContent() {
        // Returns empty text instead of null when no lock content was set.
        return StringUtil.nullToEmpty(lockContent);
    }

    @Override
    public boolean isRedirect() {
        // Only jump type 1 redirects; a null DTO leaves the type at 0, so the card does not
        // redirect.
        return jumpType == 1;
    }

}
