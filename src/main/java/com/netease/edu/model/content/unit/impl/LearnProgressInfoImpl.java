/*
 * Carries a unit's lock and graduation state, together with the text shown for a lock. It is
 * filled through the nested CREATOR, which writes into one instance and returns it from build.
 */
package com.netease.edu.model.content.unit.impl;

import com.netease.edu.model.content.unit.UnitLearnProgressInfo;

public class LearnProgressInfoImpl implements UnitLearnProgressInfo
{

    private boolean locked;

    private boolean graduate;

    private String lockContent;

    private String unlockTip;

    private long time;

    @Override
    public boolean isLocked()
    {
        return locked;
    }

    @Override
    public boolean isGraduate()
    {
        return graduate;
    }

    @Override
    public String getLockContent()
    {
        return lockContent;
    }

    @Override
    public String getUnlockTip()
    {
        return unlockTip;
    }

    @Override
    public long getTime()
    {
        return time;
    }

    /**
     * Sets only locked, graduate and lockContent; unlockTip and time have no setter here, so built
     * objects report null and 0 for them.
     */
    public static class CREATOR
    {
        private LearnProgressInfoImpl progressInfo = new LearnProgressInfoImpl();

        public CREATOR setLocked(boolean locked)
        {
            progressInfo.locked = locked;
            return this;
        }

        public CREATOR setGraduate(boolean graduate)
        {
            progressInfo.graduate = graduate;
            return this;
        }

        public CREATOR setLockContent(String lockContent)
        {
            progressInfo.lockContent = lockContent;
            return this;
        }

        public UnitLearnProgressInfo build()
        {
            // Returns the instance the builder has been filling, not a copy.
            return progressInfo;
        }
    }
}
