/*
 * Holds one exam unit's ids, timing, status and learn progress as plain fields, filled through the
 * nested CREATOR builder. Each with* call writes straight into the single instance the builder
 * creates, and build() hands back that same instance, so the builder and the built exam share
 * state. Lock state and lock text are not stored here; they are read through the attached
 * UnitLearnProgressInfo when one is present.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.unit.Exam;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.framework.util.StringUtil;

public class BaseExamImpl implements Exam {
    protected String mName;
    protected long mId;
    protected long mSessionId;
    protected long mContentId;
    protected long mStartTime;
    protected long mEndTime;
    protected long mParentUnitId;
    protected boolean mHasParent;
    protected Unit.TakenType mTakenType;
    protected UnitLearnProgressInfo mUnitLearnProgressInfo;
    protected int mExamStatus;
    protected String mUnitTimeProgressDes;
    protected int mUnitType;
    /**
     * Starts as EXAM. withUnitType replaces it with the type mapped from the integer code, so this
     * field and mUnitType only match when they are set through that method.
     */
    protected Unit.UnitType mType = Unit.UnitType.EXAM;
    protected int mExamLearnStatus;

    public BaseExamImpl() {
    }

    @Override
    public int getExamLearnStatus() {
        return mExamLearnStatus;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Reports the end time as the submission deadline. Only withEndTime sets it, and it stays 0 if
     * that method is never called.
     */
    @Override
    public long getSubmitDeadLine() {
        return mEndTime;
    }

    @Override
    public void setExamLearnStatus(int examLearnStatus) {
        this.mExamLearnStatus = examLearnStatus;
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

    @Override
    public long getParentUnitId() {
        return mParentUnitId;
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

    /**
     * With no progress info attached, the exam counts as unlocked, and getLockContent below
     * likewise falls back to an empty string.
     */
    @Override
    public boolean isLocked() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.isLocked() : false;
    }

    @Override
    public String getLockContent() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.getLockContent() : "";
    }

    @Override
    public int getExamStatus() {
        return mExamStatus;
    }

    public static class CREATOR {
        /**
         * Created once per builder, and every with* method changes this object rather than a copy.
         */
        protected BaseExamImpl mExam = new BaseExamImpl();

        public CREATOR withId(long id) {
            mExam.mId = id;
            return this;
        }

        public CREATOR withSessionId(long sessionId) {
            mExam.mSessionId = sessionId;
            return this;
        }

        public CREATOR withName(String name) {
            mExam.mName = name;
            return this;
        }

        /**
         * Only positive ids mark a parent, and zero or negative input is ignored. For example,
         * withParentUnitId(42) followed by withParentUnitId(0) still leaves parent 42 with
         * hasParent true.
         */
        public CREATOR withParentUnitId(long parentUnitId) {
            if (parentUnitId > 0) {
                mExam.mHasParent = true;
                mExam.mParentUnitId = parentUnitId;
            }

            return this;
        }

        public CREATOR withExamStatus(int examStatus) {
            mExam.mExamStatus = examStatus;
            return this;
        }

        public CREATOR withTakenType(Unit.TakenType takenType) {
            mExam.mTakenType = takenType;
            return this;
        }

        public CREATOR withLearnProgressInfo(UnitLearnProgressInfo learnProgressInfo) {
            mExam.mUnitLearnProgressInfo = learnProgressInfo;
            return this;
        }

        public CREATOR withUnitTimeProgressDes(String mUnitTimeProgressDes) {
            mExam.mUnitTimeProgressDes = mUnitTimeProgressDes;
            return this;
        }

        public CREATOR withContentId(long contentId) {
            mExam.mContentId = contentId;
            return this;
        }

        public CREATOR withExamLearnStatus(int examLearnStatus) {
            mExam.mExamLearnStatus = examLearnStatus;
            return this;
        }

        public CREATOR withStartTime(long startTime) {
            mExam.mStartTime = startTime;
            return this;
        }

        public CREATOR withEndTime(long endTime) {
            mExam.mEndTime = endTime;
            return this;
        }

        /**
         * Keeps the raw code for getContentType and its Unit.UnitType mapping for getType.
         */
        public CREATOR withUnitType(int unitType) {
            mExam.mUnitType = unitType;
            mExam.mType = Unit.UnitType.fromInt(unitType);
            return this;
        }

        /**
         * Returns the builder's own instance. Later with* calls on this builder still change the
         * exam already handed out, and calling build twice gives the same object.
         */
        public Exam build() {
            return mExam;
        }

    }

    /**
     * Adds nothing to CREATOR and exposes the same setters under another name.
     */
    public static class MODIFIER extends CREATOR {

    }
}
