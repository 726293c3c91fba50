/*
 * Holds one sub-session unit and exposes it through SubSession, with every value filled in by the
 * nested CREATOR builder. The builder writes straight into the private fields of a single instance
 * it creates up front, and build hands that same instance back. Lock and graduation answers come
 * from the attached UnitLearnProgressInfo when one was set, and fall back to false or an empty
 * string when it was not.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.session.Session;
import com.netease.edu.model.content.unit.SubSession;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.framework.util.StringUtil;

public class BaseSubSessionImpl implements SubSession
{

    /**
     * Starts at SUB_SESSION and no builder setter changes it; being protected, only subclasses or
     * code in this package can assign another value.
     */
    protected Unit.UnitType mType = Unit.UnitType.SUB_SESSION;

    private Unit.TakenType mTakenType;

    private long mParentUnitId;
    private boolean mHasParent;

    private UnitLearnProgressInfo mUnitLearnProgressInfo;

    protected String mUnitTimeProgressDes;

    private long mId;

    private String mName;

    private String mDescription;

    private long mSessionId;

    protected long mContentId;

    protected int mUnitType;

    private boolean mIsEnroll;

    private int mTermType;

    private int mOnlineFlag;

    private Session mSession;

    private int mGraduateStatus;

    protected String mUnitScheduleTypeDes;

    @Override
    public long getId()
    {
        return mId;
    }

    @Override
    public long getSessionId()
    {
        return mSessionId;
    }
    
    @Override
    public long getContentId()
    {
        return mContentId;
    }

    @Override
    public String getName()
    {
        // A name never set, or set to null, comes back as an empty string.
        return StringUtil.nullToEmpty(mName);
    }

    @Override
    public Unit.UnitType getType()
    {
        return mType;
    }

    @Override
    public long getParentUnitId()
    {
        return mParentUnitId;
    }

    @Override
    public boolean hasParent()
    {
        return mHasParent;
    }

    @Override
    public Unit.TakenType getTakenType()
    {
        return mTakenType;
    }
    
    @Override
    public UnitLearnProgressInfo getLearnProgressInfo()
    {
        return mUnitLearnProgressInfo;
    }

    @Override
    public String getUnitTimeProgressDes()
    {
        return mUnitTimeProgressDes;
    }

    @Override
    public Session getSession()
    {
        return mSession;
    }

    @Override
    public boolean isGraduate()
    {
        // Without progress info the unit counts as not graduated; otherwise the progress info
        // decides.
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.isGraduate() : false;
    }

    @Override
    public int getGraduateStatus() {
        return mGraduateStatus;
    }

    @Override
    public boolean isLocked()
    {
        return mUnitLearnProgressInfo != null ? mUnitLearnProgressInfo.isLocked() : false;
    }

    @Override
    public String getLockContent()
    {
        // A missing progress info and a null lock text from it both come back as an empty string.
        return mUnitLearnProgressInfo != null ? StringUtil.nullToEmpty(mUnitLearnProgressInfo.getLockContent()) : "";
    }

    @Override
    public boolean isEnroll()
    {
        return mIsEnroll;
    }
    
    @Override
    public String getDescription()
    {
        // Unlike getName, the description is returned as stored and can be null.
        return mDescription;
    }

    @Override
    public int getTermType() {
        return mTermType;
    }

    @Override
    public int getOnlineFlag() {
        return mOnlineFlag;
    }

    @Override
    public int getContentType()
    {
        // Returns the integer stored by setUnitType, which is separate from the enum returned by
        // getType.
        return mUnitType;
    }

    @Override
    public String getUnitScheduleTypeDes() {
        return mUnitScheduleTypeDes;
    }

    /**
     * Declares no members of its own, so it offers exactly the CREATOR setters and build.
     */
    public static class MODIFIER extends CREATOR
    {
    }

    /**
     * Each setter returns the builder for chaining; a setter that is never called leaves its field
     * at the Java default of 0, false or null.
     */
    public static class CREATOR
    {
        /**
         * Created with the builder, so one builder fills exactly one instance; setters called
         * after build still change the object already handed out.
         */
        protected BaseSubSessionImpl subSession = new BaseSubSessionImpl();

        public CREATOR setId(long id)
        {
            subSession.mId = id;
            return this;
        }

        public CREATOR setSessionId(long sessionId)
        {
            subSession.mSessionId = sessionId;
            return this;
        }

        public CREATOR setName(String name)
        {
            subSession.mName = name;
            return this;
        }

        public CREATOR setParentUnitId(long parentUnitId)
        {
            // Only a positive id marks a parent: setParentUnitId(42) sets hasParent true and
            // stores 42, while 0 or -1 changes nothing and leaves any earlier parent in place.
            if (parentUnitId > 0)
            {
                subSession.mHasParent = true;
                subSession.mParentUnitId = parentUnitId;
            }

            return this;
        }

        public CREATOR setTakenType(Unit.TakenType type)
        {
            subSession.mTakenType = type;
            return this;
        }

        public CREATOR setLearnProgressInfo(UnitLearnProgressInfo info)
        {
            subSession.mUnitLearnProgressInfo = info;
            return this;
        }

        public CREATOR setSession(Session session)
        {
            subSession.mSession = session;
            return this;
        }

        public CREATOR setEnroll(boolean isEnroll)
        {
            subSession.mIsEnroll = isEnroll;
            return this;
        }
        
        public CREATOR setDescription(String description)
        {
            subSession.mDescription = description;
            return this;
        }

        public CREATOR setTermType(int term_type)
        {
            subSession.mTermType = term_type;
            return this;
        }

        public CREATOR setOnlineFlag(int onlineFlag)
        {
            subSession.mOnlineFlag = onlineFlag;
            return this;
        }

        public CREATOR setGraduateStatus(int graduateStatus)
        {
            subSession.mGraduateStatus = graduateStatus;
            return this;
        }
        
        public CREATOR setUnitTimeProgressDes(String unitTimeProgressDes)
        {
            subSession.mUnitTimeProgressDes = unitTimeProgressDes;
            return this;
        }
        
        public CREATOR setContentId(long contentId)
        {
            subSession.mContentId = contentId;
            return this;
        }
        
        public CREATOR setUnitType(int unitType)
        {
            subSession.mUnitType = unitType;
            return this;
        }

        public CREATOR setUnitScheduleTypeDes(String unitScheduleTypeDes)
        {
            subSession.mUnitScheduleTypeDes = unitScheduleTypeDes;
            return this;
        }

        public SubSession build()
        {
            // Returns the builder's own instance rather than a copy, so calling build twice yields
            // the same object.
            return subSession;
        }
    }

}
