/*
 * Models a quiz unit as plain fields written by the nested CREATOR builder and read back through
 * the Quiz getters. Every with* method edits the one instance the builder owns, and build()
 * returns that instance, so the builder and the result share state. setQuizLearnStatus can still
 * change the learn status afterwards. Start time, end time and submit deadline are three separate
 * fields, and locking is answered by the attached UnitLearnProgressInfo when one is present.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.unit.Quiz;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.framework.util.StringUtil;

/**
 * Mutable quiz unit assembled through CREATOR.
 */
public class BaseQuizImpl implements Quiz{
    private long mId;
    private long mSessionId;
    protected long mContentId;
    /**
     * Kept apart from mEndTime. No CREATOR method writes it, so a quiz assembled only through
     * CREATOR reports a deadline of 0.
     */
    private long mSubmitDeadLine;
    private long mUnitParentId;
    private String mName;
    private int mQuizStatus;
    /**
     * Becomes true only through withParentUnitId with a positive id.
     */
    private boolean mHasParent = false;
    private Unit.TakenType mTakenType;
    private UnitLearnProgressInfo mUnitLearnProgressInfo;
    /**
     * Starts as QUIZ and is replaced by the mapped value whenever withUnitType runs.
     */
    protected Unit.UnitType mType = Unit.UnitType.QUIZ;
    protected String mUnitTimeProgressDes;
    protected int mUnitType;
    protected int mQuizLearnStatus;
    protected long mStartTime;
    protected long mEndTime;

    @Override
    public int getQuizLearnStatus() {
        return mQuizLearnStatus;
    }
    @Override
    public long getStartTime(){
        return mStartTime;
    }
    @Override
    public long getEndTime(){
        return mEndTime;
    }

    @Override
    public void setQuizLearnStatus(int quizLearnStatus) {
        this.mQuizLearnStatus = quizLearnStatus;
    }

    @Override
    public long getSubmitDeadLine() {
        return mSubmitDeadLine;
    }

    /**
     * Null progress info reads as unlocked, and getLockContent below then gives an empty string.
     */
    @Override
    public boolean isLocked() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.isLocked() : false;
    }

    @Override
    public String getLockContent() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.getLockContent() : "";
    }

    public BaseQuizImpl() {
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public long getSessionId() {
        return mSessionId;
    }

    @Override
    public long getContentId() {
        return mContentId;
    }

    @Override
    public String getName() {
        return StringUtil.nullToEmpty(mName);
    }

    @Override
    public Unit.UnitType getType() {
        return mType;
    }

    @Override
    public int getContentType() {
        return mUnitType;
    }

    /**
     * Backed by mUnitParentId, which stays 0 unless a positive parent id was supplied.
     */
    @Override
    public long getParentUnitId() {
        return mUnitParentId;
    }

    @Override
    public boolean hasParent() {
        return mHasParent;
    }

    @Override
    public Unit.TakenType getTakenType() {
        return mTakenType;
    }

    @Override
    public UnitLearnProgressInfo getLearnProgressInfo() {
        return mUnitLearnProgressInfo;
    }

    @Override
    public String getUnitTimeProgressDes() {
        return mUnitTimeProgressDes;
    }

    @Override
    public int getQuizStatus() {
        return mQuizStatus;
    }

    public static class CREATOR {
        protected BaseQuizImpl mQuiz = new BaseQuizImpl();

        public CREATOR withId(long id) {
            mQuiz.mId = id;
            return this;
        }

        public CREATOR withSessionId(long sessionId) {
            mQuiz.mSessionId = sessionId;
            return this;
        }

        public CREATOR withName(String name) {
            mQuiz.mName = name;
            return this;
        }

        /**
         * Non-positive ids are skipped entirely. For example, withParentUnitId(0) on a fresh
         * builder leaves hasParent false and the parent id 0.
         */
        public CREATOR withParentUnitId(long parentUnitId) {
            if (parentUnitId > 0) {
                mQuiz.mHasParent = true;
                mQuiz.mUnitParentId = parentUnitId;
            }

            return this;
        }

        public CREATOR withTakenType(Unit.TakenType takenType) {
            mQuiz.mTakenType = takenType;
            return this;
        }

        public CREATOR withLearnProgressInfo(UnitLearnProgressInfo learnProgressInfo) {
            mQuiz.mUnitLearnProgressInfo = learnProgressInfo;
            return this;
        }

        public CREATOR withQuizStatus(int quizStatus) {
            mQuiz.mQuizStatus = quizStatus;
            return this;
        }

        public CREATOR withUnitTimeProgressDes(String mUnitTimeProgressDes) {
            mQuiz.mUnitTimeProgressDes = mUnitTimeProgressDes;
            return this;
        }

        public CREATOR withContentId(long contentId) {
            mQuiz.mContentId = contentId;
            return this;
        }

        public CREATOR withQuizLearnStatus(int quizLearnStatus) {
            mQuiz.mQuizLearnStatus = quizLearnStatus;
            return this;
        }

        public CREATOR withStartTime(long startTime) {
            mQuiz.mStartTime = startTime;
            return this;
        }
        public CREATOR withEndTime(long endTime) {
            mQuiz.mEndTime = endTime;
            return this;
        }

        /**
         * Updates both the raw code used by getContentType and the enum from Unit.UnitType.fromInt
         * used by getType, so the two stay in step.
         */
        public CREATOR withUnitType(int unitType) {
            mQuiz.mUnitType = unitType;
            mQuiz.mType = Unit.UnitType.fromInt(unitType);
            return this;
        }

        /**
         * Returns the builder's live instance, so calling setters afterwards still changes this
         * quiz.
         */
        public Quiz build() {
          return mQuiz;
        }

    }

    /**
     * Offers the same setters as CREATOR under a different name.
     */
    public static class MODIFIER extends CREATOR {

    }

}
