/*
 * Shows home page rank lists as pages of a view pager, with a tab strip when there are several
 * lists and a plain title when there is one. The view model maps an int key, used as an index into
 * the page title array, to a list view model that holds a page type, a cycle index into the cycle
 * title array and its rank items. update builds one title and one RecyclerView page per entry in
 * key order, hands both lists to the pager adapter, and switches between title and tab strip. The
 * rank page button reads the entry at the pager's current position and asks the command container
 * to open that entry's page type.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.tab.PagerSlidingTabStrip;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.rank.box.RankListAdapter;
import com.netease.edu.study.enterprise.rank.model.AbstractRankViewModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRankBox extends LinearLayout implements IBox2
{

    public static class ViewModel implements IHomeItemViewModel
    {

        /**
         * SparseArray keeps keys in ascending order, so page positions follow key order and
         * position i matches valueAt(i).
         */
        private SparseArray<HomeRankListViewModel> rankLists = new SparseArray<>();

        @Override
        public boolean equals(Object o)
        {
            return false;
        }

        public void putRankList(int type, HomeRankListViewModel viewModel)
        {
            // A second put with the same type replaces the earlier list instead of adding a page.
            rankLists.put(type, viewModel);
        }

        SparseArray<HomeRankListViewModel> getRankLists()
        {
            return rankLists;
        }
    }

    public static class HomeRankListViewModel
    {
        private int pageType;
        private int cycleIndex;
        private List<AbstractRankViewModel> rankItems;

        public HomeRankListViewModel(int pageType, int cycleIndex, List<AbstractRankViewModel> rankViewModels)
        {
            this.pageType = pageType;
            this.cycleIndex = cycleIndex;
            this.rankItems = rankViewModels;
        }

        int getCycleIndex()
        {
            return cycleIndex;
        }

        List<AbstractRankViewModel> getRankItems()
        {
            return rankItems;
        }
    }


    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerBox viewPager;

    private LayoutInflater inflater;
    private IHomePageCommandContainer commandContainer;
    private ViewModel viewModel;

    /**
     * Both arrays are indexed directly, so a key or cycle index outside their bounds throws in
     * update.
     */
    private final String[] pageTitles = ResourcesUtils.getStringArray(R.array.enterprise_rank_page_title);
    private final String[] cycleTitles = ResourcesUtils.getStringArray(R.array.enterprise_rank_cycle_array);

    /**
     * Field initializers run after the super constructor and before initViews, so the adapter
     * exists when initViews hands it to the pager.
     */
    private HomeRankPagerAdapter pagerAdapter = new HomeRankPagerAdapter();

    @Override
    public void bindCommandContainer(ICommandContainer container)
    {
        setCommandContainer((IHomePageCommandContainer) container);
    }

    @Override
    public void bindViewModel(Object data)
    {
        setViewModel((ViewModel) data);
    }

    public HomeRankBox(Context context)
    {
        this(context, null);
    }

    public HomeRankBox(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HomeRankBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.box_home_rank, this);
        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void update()
    {
        List<String> titles = new ArrayList<>();
        List<View> pages = new ArrayList<>();
        SparseArray<HomeRankListViewModel> rankLists = viewModel.getRankLists();
        for (int i = 0; i < rankLists.size(); i++)
        {
            int key = rankLists.keyAt(i);
            HomeRankListViewModel rankList = rankLists.get(key);
            // The page title and the cycle title are joined into one argument of the format
            // string; for example, key 1 with cycle index 0 gives pageTitles[1] + cycleTitles[0].
            titles.add(ResourcesUtils.getFormattedString(R.string.enterprise_rank_page_format,
                    new Object[]{pageTitles[key] + cycleTitles[rankList.getCycleIndex()]}));
            // Page views are rebuilt on every update, and the adapter's POSITION_NONE makes the
            // pager drop the old ones.
            pages.add(createRankList(rankList.getRankItems()));
        }
        pagerAdapter.setTitles(titles);
        pagerAdapter.setPages(pages);
        pagerAdapter.notifyDataSetChanged();
        if (rankLists.size() == 1)
        {
            int key = rankLists.keyAt(0);
            HomeRankListViewModel rankList = rankLists.get(key);
            titleView.setVisibility(VISIBLE);
            titleView.setText(ResourcesUtils.getFormattedString(R.string.enterprise_rank_page_format,
                    new Object[]{pageTitles[key] + cycleTitles[rankList.getCycleIndex()]}));
            // INVISIBLE rather than GONE keeps the tab strip's space, so the header height stays
            // the same in both cases.
            tabStrip.setVisibility(INVISIBLE);
        }
        else
        {
            titleView.setVisibility(INVISIBLE);
            tabStrip.setVisibility(VISIBLE);
            tabStrip.notifyDataSetChanged();
        }
        // The divider is hidden exactly when the tab strip is hidden.
        findViewById(R.id.divider).setVisibility(rankLists.size() == 1 ? INVISIBLE : VISIBLE);
    }

    private RecyclerView createRankList(final List<AbstractRankViewModel> rankItems)
    {
        RankListAdapter adapter = new RankListAdapter(getContext(), new RankListAdapter.IDataProvider()
        {
            @Override
            public List<AbstractRankViewModel> getItems()
            {
                return rankItems;
            }

            // These lists have no title rows, so no cycle change comes from them.
            @Override
            public void onCycleChanged(int rankCycle)
            {

            }
        });
        // The pager is passed only so the page gets matching layout params; attach is false
        // because instantiateItem adds it.
        View pageView = inflater.inflate(R.layout.item_home_rank_page, viewPager, false);
        RecyclerView rankList = (RecyclerView) pageView.findViewById(R.id.lv_home_rank);
        rankList.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        rankList.setAdapter(adapter);
        // The RecyclerView, not the inflated page root, becomes the pager's page.
        return rankList;
    }

    private class HomeRankPagerAdapter extends PagerAdapter
    {

        private List<String> titles = new ArrayList<>();
        private List<View> pages = new ArrayList<>();

        void setTitles(List<String> titles)
        {
            this.titles = titles;
        }

        void setPages(List<View> pages)
        {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Adds the view built in update instead of creating one, and returns that same object
            // so isViewFromObject can match it by identity.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int pos)
        {
            return titles.get(pos);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every item as gone makes notifyDataSetChanged destroy and re-add all
            // pages, which update needs because it replaces every page view.
            return PagerAdapter.POSITION_NONE;
        }
    }

    private void initViews()
    {
        inflater = LayoutInflater.from(getContext());
        titleView = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPagerBox) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.view_tab);
        // The strip takes its tabs from the pager adapter's page titles.
        tabStrip.setViewPager(viewPager);
        TextView rankPageTextView = (TextView) findViewById(R.id.btn_to_rank_page);
        rankPageTextView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Relies on pager position i being SparseArray index i; the page type is read from
                // the list view model, not from the key.
                HomeRankListViewModel rankList = viewModel.rankLists.valueAt(viewPager.getCurrentItem());
                if (commandContainer != null && rankList != null)
                {
                    commandContainer.openRankPage(rankList.pageType);
                }
            }
        });
    }

    public void setCommandContainer(IHomePageCommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
    }
}
