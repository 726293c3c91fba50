/*
 * Carries one questionnaire unit's ids, schedule, status, link and learn progress as plain fields,
 * filled through the CREATOR builder. The builder's with* methods write into one shared instance
 * that build() returns as it is. Lock answers come from the attached UnitLearnProgressInfo and
 * fall back to unlocked with empty text when none is set. The content id also serves as the
 * questionnaire id, so withContentId feeds both getters at once.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.unit.Questionnaire;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.framework.util.StringUtil;

/**
 * Mutable questionnaire unit assembled through CREATOR. setQuestionnaireLearnStatus can still change it
 * after build().
 */
public class BaseQuestionnaireImpl implements Questionnaire {

    private String mName;
    private long mId;
    private long mSessionId;
    protected long mContentId;
    private long mParentUnitId;
    private boolean mHasParent;
    private Unit.TakenType mTakenType;
    private UnitLearnProgressInfo mUnitLearnProgressInfo;
    private int mQuestionnaireStatus;
    protected String mUnitTimeProgressDes;
    protected int mUnitType;
    /**
     * Starts as QUESTIONNAIRE and no builder method reassigns it, so getType does not follow
     * mUnitType.
     */
    protected Unit.UnitType mType = Unit.UnitType.QUESTIONNAIRE;
    protected int mQuestionnaireLearnStatus;
    protected String mQuestionnaireUrl;
    private long mStartTime;
    private long mEndTime;


    @Override
    public int getQuestionnaireLearnStatus() {
        return mQuestionnaireLearnStatus;
    }

    @Override
    public void setQuestionnaireLearnStatus(int questionnaireLearnStatus) {
        this.mQuestionnaireLearnStatus = questionnaireLearnStatus;
    }

    /**
     * A questionnaire built without withQuestionnaireUrl leaves the field null, and this getter
     * passes it through StringUtil.nullToEmpty instead of returning the raw field.
     */
    @Override
    public String getQuestionnaireUrl() {
        return StringUtil.nullToEmpty(mQuestionnaireUrl);
    }

    /**
     * Reads the same mContentId as getContentId, so the two always agree. For example,
     * withContentId(7) makes each of them report 7.
     */
    @Override
    public long getQuestionnaireId() {
        return mContentId;
    }

    @Override
    public int getQuestionnaireStatus() {
        return mQuestionnaireStatus;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }
    /**
     * The deadline comes from mEndTime, which withEndTime sets; it is 0 if that method was never
     * called.
     */
    @Override
    public long getSubmitDeadLine() {
        return mEndTime;
    }

    public BaseQuestionnaireImpl() {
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
    public long getParentUnitId() {
        return mParentUnitId;
    }

    @Override
    public boolean hasParent() {
        return mHasParent;
    }

    @Override
    public int getContentType() {
        return mUnitType;
    }

    @Override
    public boolean isLocked() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.isLocked() : false;
    }

    @Override
    public String getLockContent() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.getLockContent() : "";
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

    public static class CREATOR {
        /**
         * A single instance that every with* call changes; build() returns this object itself, not
         * a copy.
         */
        protected BaseQuestionnaireImpl mQuestionnaire = new BaseQuestionnaireImpl();

        public CREATOR withStartTime(long startTime) {
            mQuestionnaire.mStartTime = startTime;
            return this;
        }

        public CREATOR withEndTime(long endTime) {
            mQuestionnaire.mEndTime = endTime;
            return this;
        }

        public CREATOR withId(long id) {
            mQuestionnaire.mId = id;
            return this;
        }

        public CREATOR withSessionId(long sessionId) {
            mQuestionnaire.mSessionId = sessionId;
            return this;
        }

        public CREATOR withName(String name) {
            mQuestionnaire.mName = name;
            return this;
        }

        /**
         * Ids of zero or below are ignored, so a non-positive id neither clears nor sets a parent.
         * For example, withParentUnitId(5) then withParentUnitId(-1) keeps parent 5.
         */
        public CREATOR withParentUnitId(long parentUnitId) {
            if (parentUnitId > 0) {
                mQuestionnaire.mHasParent = true;
                mQuestionnaire.mParentUnitId = parentUnitId;
            }

            return this;
        }

        public CREATOR withTakenType(Unit.TakenType takenType) {
            mQuestionnaire.mTakenType = takenType;
            return this;
        }

        public CREATOR withLearnProgressInfo(UnitLearnProgressInfo learnProgressInfo) {
            mQuestionnaire.mUnitLearnProgressInfo = learnProgressInfo;
            return this;
        }

        public CREATOR withQuestionnaireStatus(int questionnaireStatus) {
            mQuestionnaire.mQuestionnaireStatus = questionnaireStatus;
            return this;
        }

        public CREATOR withUnitTimeProgressDes(String mUnitTimeProgressDes) {
            mQuestionnaire.mUnitTimeProgressDes = mUnitTimeProgressDes;
            return this;
        }

        public CREATOR withContentId(long contentId) {
            mQuestionnaire.mContentId = contentId;
            return this;
        }

        public CREATOR withQuestionnaireLearnStatus(int questionnaireLearnStatus) {
            mQuestionnaire.mQuestionnaireLearnStatus = questionnaireLearnStatus;
            return this;
        }

        public CREATOR withQuestionnaireUrl(String questionnaireUrl) {
            mQuestionnaire.mQuestionnaireUrl = questionnaireUrl;
            return this;
        }

        /**
         * Stores only the raw code that getContentType reads, and getType keeps returning
         * QUESTIONNAIRE.
         */
        public CREATOR withUnitType(int unitType) {
            mQuestionnaire.mUnitType = unitType;
            return this;
        }

        /**
         * Calling build again, or calling setters after it, changes the questionnaire that was
         * already returned.
         */
        public Questionnaire build() {
            return mQuestionnaire;
        }

    }

    /**
     * Inherits every CREATOR setter without adding or overriding any.
     */
    public static class MODIFIER extends CREATOR {

    }
}
