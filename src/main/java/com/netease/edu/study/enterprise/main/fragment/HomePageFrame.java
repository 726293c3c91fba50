/*
 * Shows the home page as a pull-to-refresh, two-column grid, with a title bar and a loading view.
 * initLogic creates the logic with this fragment's handler, and the logic reports back through
 * handleMessage. Code 2305 runs populate, which builds the adapter and title bar on its first run
 * and only refreshes the adapter after that. Other codes refresh the adapter, scroll to the top,
 * or reload unread messages and recent courses. onCreateView binds the views and onViewCreated
 * sets up the grid and starts the first load. The layout manager reads canScroll, and the scroll
 * listener adds up scrollOffset to drive the tab status in ActivityMain.
 */
package com.netease.edu.study.enterprise.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.box.GridRecyclerViewItemDecoration;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.enterprise.main.adapter.listadapter.HomePageListAdapter;
import com.netease.edu.study.enterprise.main.box.homepage.HomeCommandContainerImpl;
import com.netease.edu.study.enterprise.main.box.homepage.HomeTitleBar;
import com.netease.edu.study.enterprise.main.logic.IHomePageLogic;
import com.netease.edu.study.enterprise.main.logic.impl.home.HomePageLogicImpl;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomGridLayoutManager;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.DensityUtils;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseRecyclerView;

public class HomePageFrame extends FragmentBase implements IFrame
{
    /**
     * Read by canScrollVertically in setupRecyclerView. populate sets it to false only for the
     * title-bar display delay.
     */
    private boolean                   canScroll     = true;
    /**
     * Running sum of every dy passed to onScrolled, and never reset here. For example, scrolls of
     * +300 and then -100 leave 200.
     */
    private int                       scrollOffset  = 0;

    private HomeTitleBar              titleBar;
    private HTRefreshRecyclerView     recyclerView;
    private LoadingView               loadingView;

    /**
     * Null until initLogic runs. handleMessage checks it, while onReload and the refresh listener
     * use it directly.
     */
    private IHomePageLogic            logic;
    /**
     * Created on the first populate call that has all views bound. Before that, notifyAdapter and
     * onDestroy skip it.
     */
    private HomePageListAdapter adapter;

    public static HomePageFrame createInstance()
    {
        Bundle bundle = new Bundle();
        HomePageFrame homePageFrame = new HomePageFrame();
        // Always given an empty Bundle through setArguments.
        homePageFrame.setArguments(bundle);
        return homePageFrame;
    }

    @Override
    public void initLogic()
    {
        // Because the logic gets this fragment's handler, its results arrive as messages in
        // handleMessage.
        logic = new HomePageLogicImpl(getContext(), handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        NTLog.debug("HomePageFrame", "onCreateView");
        // attachToRoot is false because the fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.frame_home_page, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Needs the views bound in onCreateView, since setupRecyclerView and setRefreshEnabled use
        // recyclerView and loadingView without null checks.
        setupRecyclerView();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Until initLogic sets logic, messages are reported as unhandled. After that every code returns
        // true, including unknown ones.
        if (logic == null)
        {
            return false;
        }
        switch (msg.what)
        {
        case 2305:
            // 2305 is the only code that can create the adapter. 2306, 2307 and 2308 just refresh
            // it once it exists.
            populate();
            break;
        case 2306:
            notifyAdapter();
            break;
        case 2307:
            notifyAdapter();
            break;
        case 2308:
            notifyAdapter();
            break;
        case 2309:
            // recyclerView is null before onCreateView, so a scroll request that arrives early is
            // dropped.
            if (recyclerView != null) {
                recyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
            break;
        case 2310:
            // 2310 calls both loadUnreadMessages(true) and loadRecentCourses(true) on the logic.
            logic.loadUnreadMessages(true);
            logic.loadRecentCourses(true);
            break;
        default:
            break;
        }
        return true;
    }

    private void notifyAdapter()
    {
        if (adapter != null)
        {
            adapter.requestRefresh();
        }
    }

    private void populate()
    {
        // If any view is still unbound, it returns before hideLoading, so the loading view stays
        // visible.
        if (recyclerView == null || loadingView == null || titleBar == null)
        {
            return;
        }
        // The first successful call wires the adapter and the title bar. Later calls only ask the
        // existing adapter to refresh.
        if (adapter == null)
        {
            // The adapter and the title bar get the same command container, so both send their
            // commands through one logic instance.
            HomeCommandContainerImpl homeCommandContainer = new HomeCommandContainerImpl(getContext(), logic);
            adapter = new HomePageListAdapter(getContext(), logic.getDataProvider(), homeCommandContainer);
            recyclerView.setAdapter(adapter);

            HomeTitleBar.ViewModel viewModel = new HomeTitleBar.ViewModel(logic.getTitle(), logic.getLogoUrl());
            // When viewModel.isImageLoadable(getContext()) is true, scrolling and pull-to-refresh are off for
            // viewModel.getDisplayDuration() milliseconds. The posted Runnable turns them back on; for example, 800
            // means 0.8 s.
            if (viewModel.isImageLoadable(getContext()))
            {
                // 暂时禁止滚动和下拉刷新，延时后恢复
                canScroll = false;
                setRefreshEnabled(false);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        canScroll = true;
                        setRefreshEnabled(true);
                    }
                }, viewModel.getDisplayDuration());
            }

            // The command container and view model are bound first, and update() then draws the
            // title bar from them.
            titleBar.bindCommandContainer(homeCommandContainer);
            titleBar.bindViewModel(viewModel);
            titleBar.update();
        }
        else
        {
            adapter.requestRefresh();
        }
        // Both branches end here, hiding the loading view and ending any pull-to-refresh still
        // running.
        loadingView.hideLoading();
        recyclerView.setRefreshCompleted(true);
    }

    private void bindViews(View rootView)
    {
        titleBar = (HomeTitleBar) rootView.findViewById(R.id.home_titlebar);
        recyclerView = (HTRefreshRecyclerView) rootView.findViewById(R.id.list_home_page);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
    }

    private void setupRecyclerView()
    {
        // Two spans per row. Scrolling is blocked only by returning canScroll, so while it is
        // false the list stays put.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
        // With two spans, a span size of 2 fills a whole row and 1 takes half of it. The adapter
        // decides this per position.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });

        GridRecyclerViewItemDecoration decoration = new GridRecyclerViewItemDecoration();
        // Only positions the adapter marks as grid items get decorated. The column index and the
        // border both come from the adapter.
        decoration.setConditions(new GridRecyclerViewItemDecoration.DecorationConditions()
        {
            @Override
            public boolean shouldDecorate(int channelIndex, int recyclerViewPosition)
            {
                return adapter.isGridItem(recyclerViewPosition);
            }

            @Override
            public int getPosition(int channelIndex, int recyclerViewPosition)
            {
                return adapter.getColumnPosition(channelIndex);
            }

            @Override
            public GridRecyclerViewItemDecoration.DecorationBorder getBorder(int channelIndex, int recyclerViewPosition)
            {
                return adapter.getDecorationBorder(recyclerViewPosition);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setEnableScrollOnRefresh(false);

        // Registers the pull-to-refresh listener from the start. populate may take it away for a
        // while and put it back.
        setRefreshEnabled(true);

        recyclerView.addOnScrollListener(new HTBaseRecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is added before the activity check, so scroll events while detached
                // still count toward the total.
                scrollOffset += dy;
                if (getActivity() == null) {
                    return;
                }
                // The home tab shows status 2 while the offset is above DensityUtils.getScreenHeight(), and 1 at
                // or below it. The status is sent on every scroll event, not only when the
                // threshold is crossed.
                if (scrollOffset > DensityUtils.getScreenHeight()) {
                    if (getActivity() instanceof ActivityMain) {
                        ((ActivityMain) getActivity()).updateHomeTabStatus(2);
                    }
                } else {
                    if (getActivity() instanceof ActivityMain) {
                        ((ActivityMain) getActivity()).updateHomeTabStatus(1);
                    }
                }
            }
        });

        // Registered before reload() below so that the first reload reaches logic.loadData.
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener()
        {
            @Override
            public void onReload()
            {
                // Reload and pull-to-refresh both call logic.loadData().
                logic.loadData();
            }
        });
        // Started here, which also fires the first load; populate calls hideLoading() when data arrives.
        loadingView.reload();
    }

    @Override
    public void onDestroy()
    {
        // The logic and the adapter holders are released before super.onDestroy().
        if (logic != null)
        {
            logic.release();
        }
        if (adapter != null)
        {
            adapter.recycleHolders();
        }
        super.onDestroy();
    }

    private void setRefreshEnabled(boolean enabled)
    {
        // Each enable installs a new listener. Passing null turns pull-to-refresh off until the
        // next enable.
        if (enabled)
        {
            recyclerView.setOnRefreshListener(new HTRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    logic.loadData();
                }
            });
        }
        else
        {
            recyclerView.setOnRefreshListener(null);
        }
    }
}
