/*
 * Represents a label unit whose identity, parent link and learn progress are read from private
 * fields. The lock answer is passed on to the attached progress info. CREATOR holds a single
 * freshly allocated instance in a protected field, and MODIFIER inherits it.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.unit.Label;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.framework.util.StringUtil;

public class BaseLabelImpl implements Label {
    private String mName;
    private long mId;
    private long mCourseId;
    private long mContentId;
    private long mParentUnitId;
    private boolean mHasParent;
    private Unit.TakenType mTakenType;
    protected int mUnitType;
    private UnitLearnProgressInfo mUnitLearnProgressInfo;
    protected String mUnitTimeProgressDes;


    public BaseLabelImpl() {
    }

    @Override
    public long getId() {
        return mId;
    }

    /**
     * The session id is kept in a field named mCourseId, and this getter is the only accessor that
     * reads it.
     */
    @Override
    public long getSessionId() {
        return mCourseId;
    }

    @Override
    public long getContentId() {
        return mContentId;
    }

    @Override
    public String getName() {
        return StringUtil.nullToEmpty(mName);
    }

    /**
     * Returns UNKNOWN for every label, whatever mUnitType holds; mUnitType only feeds
     * getContentType.
     */
    @Override
    public Unit.UnitType getType() {
        return Unit.UnitType.UNKNOWN;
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
    public int getContentType() {
        return mUnitType;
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
     * Missing progress info means unlocked, and getLockContent then returns an empty string.
     */
    @Override
    public boolean isLocked() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.isLocked() : false;
    }

    @Override
    public String getLockContent() {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.getLockContent() : "";
    }

    public static class CREATOR {
        protected BaseLabelImpl mLabel = new BaseLabelImpl();
    }

    public static class MODIFIER extends CREATOR {

    }
}
