/*
 * Loads the rank data for one rank type and turns it into view-model rows. refresh requests with
 * cycle 0, and onCycleChanged requests with the chosen cycle. An open rank becomes a title row
 * followed by one row per member, or by a single no-content row. A closed rank empties the list.
 * Every response and every error ends by sending message 770 with the rank type in arg1. A failed
 * cycle switch replaces the rows with a title and a no-content row, while a failed first load
 * leaves the rows unchanged. One title view model is reused across loads.
 */
package com.netease.edu.study.enterprise.rank.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.rank.box.RankListAdapter;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.edu.study.enterprise.rank.dto.RankItem;
import com.netease.edu.study.enterprise.rank.model.AbstractRankViewModel;
import com.netease.edu.study.enterprise.rank.model.RankContentViewModel;
import com.netease.edu.study.enterprise.rank.model.RankNoContentViewModel;
import com.netease.edu.study.enterprise.rank.model.RankTitleViewModel;
import com.netease.edu.study.enterprise.rank.request.GetRankListResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class RankLogic extends LogicBase implements RankListAdapter.IDataProvider, IRankLogic
{
    /**
     * Sent with every request, used to choose the displayed score, and put in arg1 of each
     * data-changed message.
     */
    private int rankType;

    /**
     * rank 榜单信息
     */
    private RankInfoDto rankInfo = null;

    /**
     * getItems returns this same list, which is cleared and refilled in place, so holders of it
     * see each reload.
     */
    private List<AbstractRankViewModel> viewModels;

    private RankTitleViewModel titleViewModel;

    public RankLogic(Context context, Handler observerHandler, int rankType)
    {
        super(context, observerHandler);
        this.viewModels = new ArrayList<AbstractRankViewModel>();
        this.rankType = rankType;
        this.titleViewModel = new RankTitleViewModel();
    }

    /**
     * 重新请求首页排行榜数据
     */
    @Override
    public void refresh()
    {
        // Cycle 0 marks a first load; the cycle to show then comes from currentCycle in the
        // response.
        requestRankList(0);
    }

    /**
     * 请求排行榜数据
     * @param cycle
     *              0 为第一次请求
     *              否则为用户选择的周期
     */
    private void requestRankList(final int cycle)
    {
        addRequest(MainRequestManager.getInstance().requestRankList(cycle, rankType,
                new Response.Listener<GetRankListResult>()
                {
                    @Override
                    public void onResponse(GetRankListResult response)
                    {
                        // Replaced on every successful response, even when the rank turns out to
                        // be closed.
                        rankInfo = response.getHomeRankInfo();

                        if (rankInfo.getRankFlag() == RankInfoDto.RANK_FLAG_OPEN)
                        {
                            // 设置需要显示的周期
                            titleViewModel.setSelectedCycle(rankInfo.getCurrentCycle());

                            buildOpenList();
                        }
                        // rankFlag关闭时隐藏榜单条目
                        else
                        {
                            viewModels.clear();
                        }

                        notifyDataChanged();
                    }
                }, new StudyErrorListenerImp("RankLogic")
        {
            /**
             * 请求失败，切换周期时显示无内容
             */
            @Override
            public void onError(int errcode, String msg, VolleyError volleyError, boolean needToast)
            {
                // Always passes true for needToast, so every failure shows a toast whatever the
                // caller asked.
                super.onError(errcode, msg, volleyError, true);

                // On a first load (cycle 0) the rows are left as they were.
                if (cycle != 0)
                {
                    buildNoRankList();
                }

                notifyDataChanged();
            }
        }));
    }

    private void notifyDataChanged()
    {
        Message msg = Message.obtain();
        msg.arg1 = rankType;
        // arg1 lets an observer that serves several rank types tell which one changed.
        msg.what = 770;
        sendMessage(msg);
    }

    @Override
    public RankListAdapter.IDataProvider getDataProvider()
    {
        return this;
    }

    @Override
    public List<AbstractRankViewModel> getItems()
    {
        return viewModels;
    }

    @Override
    public RankInfoDto getRankInfo()
    {
        return rankInfo;
    }

    /**
     * 周期切换，重新请求数据
     */
    @Override
    public void onCycleChanged(int cycle)
    {
        // Message 769 goes out before the request starts, so the observer hears of the switch
        // before the 770 that follows the result.
        sendMessage(769);
        requestRankList(cycle);
    }

    /**
     * RankFlag打开的item构造
     */
    private void buildOpenList()
    {
        viewModels.clear();

        if (rankInfo.getRankFlag() != RankInfoDto.RANK_FLAG_CLOSE)
        {
            // 第一条记录 标题
            titleViewModel.bindData(ServiceFactory.getInstance().getAccountService().getLoginAccountData(), rankType, rankInfo);
            viewModels.add(titleViewModel);

            // 榜单内容
            RankItem[] items = rankInfo.getRankListInfo();
            appendRankItems(rankType, items, viewModels);
        }
    }

    /**
     * 请求失败情况下的item构造
     */
    private void buildNoRankList()
    {
        viewModels.clear();

        // 第一条记录 标题
        titleViewModel.bindData(ServiceFactory.getInstance().getAccountService().getLoginAccountData(), rankType, rankInfo);
        viewModels.add(titleViewModel);

        // 第二条记录 无内容
        viewModels.add(new RankNoContentViewModel());
    }

    private void appendRankItems(int rankType, RankItem[] rankItems, List<AbstractRankViewModel> viewModels)
    {
        // An empty array gives a single no-content row after the title.
        if (rankItems.length == 0)
        {
            viewModels.add(new RankNoContentViewModel());
        }
        else
        {
            for (int i = 0; i < rankItems.length; i++)
            {
                RankItem rankItem = rankItems[i];
                // The rank number is i + 1. The score is credit when rankType is 1, otherwise
                // creditHours. For 3 entries, the ranks are 1, 2, 3.
                RankContentViewModel viewModel = new RankContentViewModel(
                        1, rankType, i + 1, rankItem.getPhoto(),
                        rankItem.getName(), rankItem.getDepartment(), rankType == 1 ? rankItem.getCredit() : rankItem.getCreditHours());
                // Only the last row is marked selected; with 3 entries that is rank 3.
                viewModel.setSelected((i == rankItems.length - 1));
                viewModels.add(viewModel);
            }
        }
    }

    @Override
    protected Cancelable getCancelable()
    {
        // Returns the request manager as the cancelable for requests added with addRequest.
        return MainRequestManager.getInstance();
    }
}
