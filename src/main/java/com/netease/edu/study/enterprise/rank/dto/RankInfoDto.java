/*
 * Holds the rank payload: the rank on/off flag, cycle flags, the ranked entries and the user's own
 * cycle, ranking and credit count. RankLogic compares rankFlag with RANK_FLAG_OPEN and uses
 * currentCycle to set the title's selected cycle.
 */
package com.netease.edu.study.enterprise.rank.dto;

import com.netease.framework.model.LegalModel;

public class RankInfoDto implements LegalModel
{
    /**
     * 首页排行榜开关
     */
    private int rankFlag;

    /**
     * 周期榜单信息
     */
    private RankCycleInfoDto rankCycleInfo;

    /**
     * 排行列表
     */
    private RankItem[] rankListInfo;

    /**
     * 用户当前所在的周期类型
     */
    private int currentCycle;

    /**
     * 用户所在的周期的排名
     */
    private int ranking;

    /**
     * 用户当前周期获得的学分
     */
    private int currentCreditCount;

    public static final int RANK_FLAG_OPEN = 1;
    public static final int RANK_FLAG_CLOSE = 0;

    public int getRankFlag()
    {
        return rankFlag;
    }

    public RankCycleInfoDto getRankCycleInfo()
    {
        return rankCycleInfo;
    }

    public RankItem[] getRankListInfo()
    {
        return rankListInfo;
    }

    public int getCurrentCycle()
    {
        return currentCycle;
    }

    public int getRanking()
    {
        return ranking;
    }

    public int getCurrentCreditCount()
    {
        return currentCreditCount;
    }

    @Override
    public boolean check()
    {
        // Only requires cycle info and the entry array to be present. rankFlag and the numbers are
        // not checked, and an empty array passes; RankLogic then shows a no-content row.
        return rankCycleInfo != null && rankListInfo != null;
    }
}
