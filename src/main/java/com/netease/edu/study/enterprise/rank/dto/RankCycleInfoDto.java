/*
 * Holds four open or closed flags for the week, month, season and year cycles, using
 * CYCLE_RANK_FLAG_OPEN (1) and CYCLE_RANK_FLAG_CLOSE (0). check accepts the data only if the flags
 * add up to more than zero.
 */
package com.netease.edu.study.enterprise.rank.dto;

import com.netease.framework.model.LegalModel;

public class RankCycleInfoDto implements LegalModel
{
    private int weekRankFlag;

    private int monthRankFlag;

    private int seasonRankFlag;

    private int yearRankFlag;

    public static final int CYCLE_RANK_FLAG_OPEN = 1;
    public static final int CYCLE_RANK_FLAG_CLOSE = 0;

    public int getWeekRankFlag()
    {
        return weekRankFlag;
    }

    public int getMonthRankFlag()
    {
        return monthRankFlag;
    }

    public int getSeasonRankFlag()
    {
        return seasonRankFlag;
    }

    public int getYearRankFlag()
    {
        return yearRankFlag;
    }

    @Override
    public boolean check()
    {
        // Week 1 with the others 0 gives 1 > 0 and is accepted. All four at 0 gives 0 and is
        // rejected.
        return weekRankFlag + monthRankFlag + seasonRankFlag + yearRankFlag > 0;
    }
}
