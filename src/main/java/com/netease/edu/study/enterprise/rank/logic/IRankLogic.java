/*
 * Defines what the rank screen needs from its logic. refresh starts a load, after which getItems
 * returns the rows to show and getRankInfo the last response. getDataProvider returns the object
 * the list adapter calls back into.
 */
package com.netease.edu.study.enterprise.rank.logic;

import com.netease.edu.study.enterprise.rank.box.RankListAdapter;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.edu.study.enterprise.rank.model.AbstractRankViewModel;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IRankLogic extends ILogic
{
    /**
     * 刷新首页排行榜
     */
    public void refresh();

    public RankInfoDto getRankInfo();

    public RankListAdapter.IDataProvider getDataProvider();

    /**
     * 排行榜UI展示的内容集合
     */
    public List<AbstractRankViewModel> getItems();
}
