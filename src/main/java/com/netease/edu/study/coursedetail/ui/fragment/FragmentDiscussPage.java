/*
 * Hosts the course discussion tab by embedding a list, adapter, header and empty view supplied by
 * the forum provider. newInstance returns null when no forum provider is configured, so callers
 * must handle a missing page. onCreate reads the extra-info logic from the activity, and initViews
 * passes its term id to the provider and adopts the provider's list as the base listView. Data
 * arrives through requestHomeData with homeDataCallback, called from onReload and when scrolling
 * reaches the list end; the callback chooses between the list, no-content text and the error view.
 * getContentHeight estimates content below the visible area for footer sizing.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IForumProvider;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;

/**
 * 讨论区
 *
 */
public class FragmentDiscussPage extends FragmentCourseTabBase {

    /**
     * Comes from the provider's home-page info and may be null, so the code checks it before use.
     */
    private BaseAdapter adapter;

    private ICourseExtraInfoLogic extraInfoLogic;
    /**
     * Held from initViews until onDestroy clears it.
     */
    private IForumProvider.ForumHomePageInfo homePageInfo;

    public static FragmentDiscussPage newInstance() {
        // Logs an error and returns null when no forum provider is configured.
        if (CourseDetailInstance.getInstance().getForumProvider() != null) {
            return new FragmentDiscussPage();
        } else {
            NTLog.error("FragmentDiscussPage", "ForumProvider 未配置");
            return null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        initViews((ViewGroup) view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider's adapter is attached only once the view exists and both the list and
        // adapter are present.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the home-page info, then asks the provider to refresh.
        homePageInfo = null;
        CourseDetailInstance.getInstance().getForumProvider().refresh();
        super.onDestroy();
    }

    private void initViews(ViewGroup rootView) {
        // Term id stays 0 when there is no extra-info logic or no term.
        long termId = 0;
        if (extraInfoLogic != null && extraInfoLogic.getTerm() != null) {
            termId = extraInfoLogic.getTerm().getIdLong();
        }
        homePageInfo = CourseDetailInstance.getInstance().getForumProvider().getHomePageInfo(getContext(), termId, false);
        listView = homePageInfo.listView;
        adapter = homePageInfo.adapter;
        rootView.addView(homePageInfo.headerView);
        // The empty view is pinned to the bottom at wrap-content height and brought to the front
        // so it draws above the list.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(homePageInfo.emptyView,layoutParams);
        homePageInfo.emptyView.bringToFront();
        // Inside ActivityCourseDetail the listener goes through the base setOnScrollListener;
        // elsewhere it is set directly on the list.
        if (getActivity() instanceof ActivityCourseDetail) {
            setOnScrollListener(scrollListener);
        } else {
            listView.setOnScrollListener(scrollListener);
        }
    }

    @Override
    public void setFooterExpanded(boolean expanded) {
        super.setFooterExpanded(expanded);
    }

    @Override
    public void handleEvent(Bundle bundle) {

    }

    @Override
    public void initData() {
        if (getActivity() instanceof ActivityCourseDetail) {
            ActivityCourseDetail activity = (ActivityCourseDetail) getActivity();
            extraInfoLogic = activity.getCourseExtraInfoLogic();
        }
    }

    /**
     * Consumes every message without acting on it.
     */
    @Override
    public boolean handleMessage(Message message) {
        return true;
    }

    /**
     * Same measurement as the courseware tab, but offset by lastHeaderTop, and with an empty-list
     * case.
     */
    @Override
    protected int getContentHeight() {
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();
        int listViewCount = adapter != null ? adapter.getCount() : 0;

        if (lastVisiblePosition - headerCount >= 0) {
            // With no rows, height is header bottom minus fragment height plus the offset: header
            // bottom 400, fragment 1000 and lastHeaderTop -150 give -450.
            if (adapter == null || listViewCount == 0) {
                // 没有数据时按头部底部位置计算
                int height = 0;
                if (headerView != null) {
                    height = headerView.getBottom();
                }
                return height + -getView().getMeasuredHeight() + Math.abs(lastHeaderTop);
            }
            if (lastVisiblePosition < listViewCount + headerCount) {
                int actualHeight = 0;
                // Rows are built and measured off-screen until their sum reaches playerHeight,
                // which is then returned.
                for (int index = lastVisiblePosition - headerCount; index < listViewCount; index++) {
                    if (actualHeight >= FragmentCourseHeaderView.playerHeight) {
                        return FragmentCourseHeaderView.playerHeight;
                    }
                    View view = adapter.getView(index, null, listView);
                    measureView(view);
                    actualHeight += view.getMeasuredHeight();
                }
                View view = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());

                if (view == null) {
                    return 0;
                }

                int viewTop = view.getTop();
                int viewBottom = view.getBottom();
                int height;
                // Compares the last visible row's bottom, or the rows' overflow, with the
                // fragment's bottom edge.
                if (viewBottom - viewTop >= actualHeight) {
                    height = viewBottom - getView().getMeasuredHeight();
                } else {
                    height = actualHeight - (getView().getMeasuredHeight() - viewTop);
                }
                return height + Math.abs(lastHeaderTop);
            } else {
                // Past the adapter rows, the child before the last visible position gives the
                // bottom.
                View view = listView.getChildAt(listView.getLastVisiblePosition() - 1 - listView.getFirstVisiblePosition());
                if (view == null) {
                    return 0;
                }
                int viewBottom = view.getBottom();
                int height = viewBottom + -getView().getMeasuredHeight();
                return height + Math.abs(lastHeaderTop);
            }

        } else {
            return 0;
        }
    }

    /**
     * Inside ActivityCourseDetail, the loading area is the screen size's second value minus
     * FragmentCourseDetail.headerHeight.
     */
    @Override
    protected int computeLoadingHeight() {
        if (getActivity() != null && getActivity() instanceof ActivityCourseDetail) {
            return PlatformUtil.getScreenSize(BaseApplication.getInstance())[1] - FragmentCourseDetail.headerHeight;
        }
        return super.computeLoadingHeight();
    }

    @Override
    public void onReload() {
        // onReload passes true to requestHomeData, while the scroll listener passes false.
        CourseDetailInstance.getInstance().getForumProvider().requestHomeData(homeDataCallback, true);
    }

    @Override
    public void lazyLoad() {
        // Requests no data itself. It only shows loading and marks the page loaded, and requests
        // come from onReload, which showing loading runs, and the scroll listener.
        if (!isDataLoaded) {
            showLoading();
            isDataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug("FragmentDiscussPage", "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);
        // Becoming visible triggers lazyLoad, which acts only the first time.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private IForumProvider.OnRequestHomeDataCallback homeDataCallback = new IForumProvider.OnRequestHomeDataCallback() {
        @Override
        public void onResult(boolean success, int num) {
            // On success, a positive count hides loading and an empty result shows the no-content
            // text; both cases then request a resize.
            if (success) {
                if (num > 0) {
                    hideLoading();
                    requestResize();
                } else {
                    showNoContentText(ResourcesUtils.getString(R.string.coursedetail_no_evaluate_tips));
                    requestResize();
                }
            } else {
                // A failure shows the error view only when the count is 0, so a failed request
                // with items leaves the list as it is.
                if (num == 0) {
                    showErrorView();
                }
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires whenever the last item is visible, including when every item fits on screen,
            // so it can run on each scroll callback at the end.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                CourseDetailInstance.getInstance().getForumProvider().requestHomeData(homeDataCallback, false);
            }
        }
    };
}
