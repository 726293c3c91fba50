/*
 * Represents a stage unit that groups child units and is built through CREATOR. The builder's
 * setters fill one shared instance that build() returns directly. Unlike the other unit kinds, it
 * never reports itself locked and ignores its progress info when answering about locks. Children
 * are kept as the list reference passed in, so later changes to that list show up in getChildren.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.unit.Stage;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseStageImpl implements Stage {

    protected long mId;
    protected long mSessionId;
    protected long mContentId;
    protected String mName;
    protected Unit.UnitType mType = Unit.UnitType.STAGE;
    protected long mParentUnitId;
    protected boolean mHasParent = false;
    protected Unit.TakenType mTakenType;
    protected int mUnitType;
    protected UnitLearnProgressInfo mUnitLearnProgressInfo;
    /**
     * Null until withChildren is called, and getChildren returns it as stored, null included.
     */
    protected List<Unit> mChildren;
    protected String mUnitTimeProgressDes;
    protected int mStateIndex;


    public BaseStageImpl() {

    }

    @Override
    public List<Unit> getChildren() {
        return mChildren;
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

    /**
     * Always returns false, even when progress info is attached, and getLockContent below is
     * likewise always empty.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getLockContent() {
        return "";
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
    public int getStateIndex() {
        return mStateIndex;
    }

    public static class CREATOR {
        /**
         * The stage that every setter writes into; build() returns this object itself.
         */
        protected BaseStageImpl mStage = new BaseStageImpl();

        /**
         * Stores the caller's ArrayList reference without copying it, so the caller and the stage
         * share one list.
         */
        public CREATOR withChildren(ArrayList<Unit> children) {
            mStage.mChildren = children;
            return this;
        }

        public CREATOR withId(long id) {
            mStage.mId = id;
            return this;
        }

        public CREATOR withSessionId(long sessionId) {
            mStage.mSessionId = sessionId;
            return this;
        }

        public CREATOR withName(String name) {
            mStage.mName = name;
            return this;
        }

        /**
         * Only ids above zero set the parent, so withParentUnitId(0) leaves hasParent false.
         */
        public CREATOR withParentUnitId(long parentUnitId) {
            if (parentUnitId > 0) {
                mStage.mHasParent = true;
                mStage.mParentUnitId = parentUnitId;
            }

            return this;
        }

        public Stage build() {
            return mStage;
        }

    }

    /**
     * Inherits CREATOR's setters and build unchanged.
     */
    public static class MODIFIER extends CREATOR {

    }
}
