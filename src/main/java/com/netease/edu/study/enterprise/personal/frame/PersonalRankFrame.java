/*
 * Shows two leaderboards in a pager with a tab strip, and waits until the logic has reported both
 * before choosing a layout. handleMessage marks each rank's arrival from arg1 and hands off to
 * updateRank, which reads each rank's open flag. When the pair of flags changes, updateRank
 * rebuilds the adapter titles and picks tabs, a single titled page or the no-data state. When the
 * pair is unchanged it only forwards the message to the adapter. The position given to newInstance
 * picks the selected tab when both ranks are open, and the loading view's reload refreshes both
 * rank logics.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.tab.PagerSlidingTabStrip;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.logic.IPersonalRankLogic;
import com.netease.edu.study.enterprise.personal.logic.impl.PersonalRankLogic;
import com.netease.edu.study.enterprise.rank.RankPageAdapter;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalRankFrame extends AbstractPersonalFrameBase {

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerBox viewPager;
    private RankPageAdapter pagerAdapter;
    private LoadingView loadingView;

    /**
     * Indexed with rank positions 1 and 2, so the array needs at least three entries.
     */
    private String[] pageTitles = ResourcesUtils.getStringArray(R.array.enterprise_rank_page_title);
    private int currentPosition = 0;
    /**
     * Set when the matching rank's message arrives. Nothing here resets them, so once both have
     * arrived every later rank message goes straight through updateRank.
     */
    private boolean firstFlagReceived = false;
    private boolean secondFlagReceived = false;
    /**
     * Open flags from the last layout rebuild. Both start false, so a first result with both ranks
     * closed counts as unchanged and only shows no data.
     */
    private boolean lastFirstRankFlag = false;
    private boolean lastSecondRankFlag = false;
    private IPersonalRankLogic logic;

    public static PersonalRankFrame newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type_position", position);
        PersonalRankFrame frame = new PersonalRankFrame();
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Bundle.getInt returns 0 when the key is missing.
        currentPosition = bundle.getInt("rank_type_position");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_container, null);
        initTitleBar(rootView);
        return rootView;
    }

    @Override
    protected void initTitleBar(View rootView) {
        super.initTitleBar(rootView);
        titleBar.setTitle(ResourcesUtils.getString(R.string.enterprise_rank_title));

        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {

            @Override
            public void onReload() {
                // Both ranks are refreshed because updateRank acts only on results from both.
                logic.getFirstRankLogic().refresh();
                logic.getSecondRankLogic().refresh();
            }
        });

        pagerAdapter = new RankPageAdapter(getChildFragmentManager());
        viewPager = (ViewPagerBox) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.view_tab);
        tabStrip.setViewPager(viewPager);
        showLoading();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 770:
                // arg1 tells which rank reported: 1 for the first, 2 for the second. Any other
                // value sets neither flag but still reaches updateRank.
                if (msg.arg1 == 1) {
                    firstFlagReceived = true;
                }
                if (msg.arg1 == 2) {
                    secondFlagReceived = true;
                }
                updateRank(msg);
                break;
        }
        // Every message, rank ones included, is also passed to the base handler, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    private void updateRank(Message msg) {
        // 等判断完两个 rank 都完成时，再分发逻辑
        if (firstFlagReceived && secondFlagReceived) {
            RankInfoDto firstItem = logic.getFirstRankLogic().getRankInfo();
            RankInfoDto secondItem = logic.getSecondRankLogic().getRankInfo();
            boolean curFirstRankFlag = firstItem != null && firstItem.getRankFlag() == RankInfoDto.RANK_FLAG_OPEN;
            boolean curSecondRankFlag = secondItem != null && secondItem.getRankFlag() == RankInfoDto.RANK_FLAG_OPEN;
            // 返回的数据标识不变
            if (!lastFirstRankFlag ^ curFirstRankFlag && !lastSecondRankFlag ^ curSecondRankFlag) {
                pagerAdapter.dispatchMessage(msg);
                // 如果两个 rank 都无数据，则走无数据逻辑
                if (!curFirstRankFlag && !curSecondRankFlag) {
                    showNoData();
                }
                // 数据返回变动了，更新页面 indicator
            } else {
                // Remembered so that the next message with the same flags takes the dispatch-only
                // path.
                lastFirstRankFlag = curFirstRankFlag;
                lastSecondRankFlag = curSecondRankFlag;
                // Holds the open rank positions in order, with 1 before 2.
                List<Integer> positions = new ArrayList<Integer>();
                if (curFirstRankFlag) {
                    positions.add(1);
                }
                if (curSecondRankFlag) {
                    positions.add(2);
                }
                // 两个都为空
                if (positions.size() == 0) {
                    tabStrip.setVisibility(View.GONE);
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setTitleVisible(View.VISIBLE);
                    titleBar.setTitle(ResourcesUtils.getString(R.string.enterprise_rank_title));
                    showNoData();
                    // 只显示一个
                } else if (positions.size() == 1) {
                    // Example: with only the second rank open, positions is [2]. The title then
                    // uses pageTitles[2], and the adapter gets one title under key 2.
                    int position = positions.get(0);
                    String title = ResourcesUtils.getFormattedString(R.string.enterprise_rank_page_format, new Object[]{pageTitles[position]});
                    titleBar.setTitle(title);
                    SparseArray<String> titles = new SparseArray<String>();
                    titles.put(position, title);
                    pagerAdapter.setTitles(titles);
                    pagerAdapter.notifyDataSetChanged();
                    pagerAdapter.dispatchMessage(msg);
                    tabStrip.setVisibility(View.GONE);
                    tabStrip.notifyDataSetChanged();
                    titleBar.setTitleVisible(View.VISIBLE);
                    showContent();
                    // 都显示
                } else {
                    SparseArray<String> titles = new SparseArray<String>();
                    for (int position : positions) {
                        String title = ResourcesUtils.getFormattedString(R.string.enterprise_rank_page_format, new Object[]{pageTitles[position]});
                        titles.put(position, title);
                    }
                    pagerAdapter.setTitles(titles);
                    pagerAdapter.notifyDataSetChanged();
                    pagerAdapter.dispatchMessage(msg);
                    // Titles are keyed by rank position, so the key's index is the tab order:
                    // currentPosition 1 gives 0 and 2 gives 1.
                    int index = titles.indexOfKey(currentPosition);
                    viewPager.setCurrentItem(index);
                    tabStrip.setVisibility(View.VISIBLE);
                    tabStrip.notifyDataSetChanged();
                    titleBar.setTitleVisible(View.GONE);
                    showContent();
                }
            }
        }
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // The logic posts rank results to this frame's handler. updateRank calls it directly, so
        // it must exist before those messages arrive.
        logic = new PersonalRankLogic(getContext(), handler);
    }

    public IPersonalRankLogic getLogic() {
        return logic;
    }

    private void showLoading() {
        // The pager stays hidden until showContent or showNoData decides what replaces the loading
        // state.
        setViewPagerVisibility(View.GONE);
        loadingView.reload();
    }

    private void showContent() {
        setViewPagerVisibility(View.VISIBLE);
        loadingView.hideLoading();
    }

    private void showNoData() {
        setViewPagerVisibility(View.GONE);
        loadingView.showNoContent(ResourcesUtils.getString(R.string.enterprise_rank_no_data));
    }

    private void setViewPagerVisibility(int visibility) {
        viewPager.setVisibility(visibility);
    }
}
