/*
 * Shows a course's announcements in a list tab and pages more in as the user scrolls to the end.
 * The list data, paging and reload live in the ICourseExtraInfoLogic that initLogic takes from
 * ActivityCourseDetail. The fragment only asks it to load, then redraws when handleMessage gets a
 * result or failure message. isLoadingMore blocks further scroll-triggered loads until one of
 * those messages arrives, and footerAdded keeps the load-more footer from being added twice.
 * getContentHeight and computeLoadingHeight override base-class sizing with measurements taken
 * from this list and the screen.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityAnnounceDetail;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.adapter.AnnounceListAdapter;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;

import java.util.HashMap;

public class FragmentAnnouncePage extends FragmentCourseTabBase {

    private AnnounceListAdapter adapter;
    private View loadMoreFooter;
    private boolean isLoadingMore = false;
    private boolean dataLoaded = false;
    private ICourseExtraInfoLogic courseLogic;

    public static FragmentAnnouncePage newInstance() {
        FragmentAnnouncePage f = new FragmentAnnouncePage();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initListView runs, because initListView inflates the footer with it.
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_announce, container, false);
        initListView(view);
        // The adapter is created after the list is set up and is attached in onViewCreated; it
        // reads from the same courseLogic as the rest of the fragment.
        adapter = new AnnounceListAdapter(getActivity(), courseLogic);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
    }

    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.announce_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> AdapterView, View contextView, int pos, long id) {
                // Rows carry their AnnouncementMobVo as the view tag; a clicked view whose tag is
                // not one is ignored.
                Object object = contextView.getTag();
                if (null != object && object instanceof AnnouncementMobVo) {
                    final AnnouncementMobVo announcement = (AnnouncementMobVo) object;
                    // 打点
                    trackViewAnnouncement(announcement);

                    // The statistics params may be null when the intro is not playable; the detail
                    // screen receives the title, time and content directly, plus the enrolled
                    // flag.
                    ActivityAnnounceDetail.start(getActivity(), buildStatisticsParams(announcement), announcement.getTitle(), announcement.getPublishTime(), announcement
                            .getContent(), courseLogic.getCourseDetailLogic().isEnrolled());
                }
            }
        });
        loadMoreFooter = layoutInflater.inflate(R.layout.widget_footer_load_more, null);
        // The footer gets list layout params that span the width with a fixed height of 82dp.
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(getActivity(), 82));
        loadMoreFooter.setLayoutParams(footerParams);

        // Paging is wired only inside ActivityCourseDetail, the same host initLogic needs in order
        // to get courseLogic.
        if (getActivity() instanceof ActivityCourseDetail) {
            setOnScrollListener(scrollListener);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last visible position is the last item; for example, first 5, 10
            // visible and 15 in total. The total includes headers and the footer, so showing the
            // footer counts as reaching the end.
            boolean toHead = (firstVisibleItem + visibleItemCount == totalItemCount);
            if (!toHead)
                return;

            {
                // isLoadingMore is reset only in handleMessage, so repeated scroll callbacks at
                // the end send a single load until a result or failure message arrives.
                if (!isLoadingMore && null != courseLogic && courseLogic.hasMoreAnnouncements()) {
                    isLoadingMore = true;
                    courseLogic.loadMoreAnnouncements();
                }
            }
        }
    };

    @Override
    public void setFooterExpanded(boolean isExpanded) {
        // Ignored until the first result or failure message, so the footer is not expanded over a
        // list that has not loaded.
        if (dataLoaded) {
            super.setFooterExpanded(isExpanded);
        }
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {

    }

    @Override
    public void initLogic() {
        if (getActivity() instanceof ActivityCourseDetail) {
            ActivityCourseDetail activity = (ActivityCourseDetail) getActivity();
            courseLogic = activity.getCourseExtraInfoLogic();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // On a load result, an empty list shows the no-announcement text and otherwise the
            // loading view goes away; the resize is requested before the adapter refresh.
            case 773:
                dataLoaded = true;
                if (courseLogic.getAnnouncements() == null || courseLogic.getAnnouncements().isEmpty()) {
                    showNoContentText(ResourcesUtils.getString(R.string.coursedetail_no_announcement));
                } else {
                    hideLoading();
                }
                if (adapter != null) {
                    this.requestResize();
                    adapter.notifyDataSetChanged();
                }
                isLoadingMore = false;
                updateLoadMoreFooter();
                break;
            // On failure, the error view appears only if nothing was loaded before; an existing
            // list stays on screen and the adapter is not refreshed.
            case 774:
                dataLoaded = true;
                if (courseLogic.getAnnouncements() == null || courseLogic.getAnnouncements().isEmpty()) {
                    showErrorView();
                } else {
                    hideLoading();
                }


                isLoadingMore = false;
                updateLoadMoreFooter();
                break;
            default:
                break;
        }
        return true;
    }

    boolean footerAdded = false;

    private void updateLoadMoreFooter() {
        // With no courseLogic, allDataLoaded is false, so the footer is shown.
        boolean allDataLoaded = courseLogic != null && !courseLogic.hasMoreAnnouncements();

        if (allDataLoaded) {
            hideFooter();
        } else {
            showFooter();
        }
    }

    private void hideFooter() {
        footerAdded = false;
        listView.removeFooterView(loadMoreFooter);
    }

    private void showFooter() {
        // Stops a second add of the same footer when result messages repeat.
        if (footerAdded) {
            return;
        }
        footerAdded = true;
        addFooterView(loadMoreFooter);

    }

    private void trackViewAnnouncement(AnnouncementMobVo announcement) {
        // Nothing is recorded unless the course detail logic reports a playable intro, the same
        // condition under which buildStatisticsParams returns a map.
        if (null == courseLogic || null == courseLogic.getCourseDetailLogic() || !courseLogic.getCourseDetailLogic().isIntroPlayable()) {
            return;
        }

        CourseDetailStatistics.getInstance().recordWithParams(1118, 1320,
                                                              "查看公告", buildStatisticsParams(announcement));
    }

    /**
     * Returns null unless the intro is playable; otherwise it returns a map of course id, term id
     * and announcement id, each as a string.
     */
    private HashMap<String, String> buildStatisticsParams(AnnouncementMobVo announcement) {
        HashMap<String, String> params = null;

        if (null != courseLogic && null != courseLogic.getCourseDetailLogic() && courseLogic.getCourseDetailLogic().isIntroPlayable()) {
            params = new HashMap<>();
            params.put("courseId", courseLogic.getCourseDetailLogic().getCourseId() + "");
            params.put("termId", courseLogic.getCourseDetailLogic().getTermId() + "");
            params.put("公告id", announcement.getId() + "");
        }

        return params;
    }

    @Override
    protected int getContentHeight() {
        int ret = 0;
        int lastPos = listView.getLastVisiblePosition();
        int pos = 0;
        int headerViewCount = listView.getHeaderViewsCount();
        // Only header views are visible, so there is no list content to measure.
        if (lastPos - headerViewCount < 0) {
            return 0;
        }
        if (adapter != null && adapter.getCount() != 0) {

            // The last visible position is a data row, not the footer. Measuring sums that row and
            // every later row into y; once y reaches playerHeight, that height is returned as is,
            // capping the result.
            if (lastPos < (pos = headerViewCount + adapter.getCount())) {
                int y = 0;
                pos = lastPos - headerViewCount;
                for (; pos < adapter.getCount(); pos++) {
                    if (y >= FragmentCourseHeaderView.playerHeight) {
                        return FragmentCourseHeaderView.playerHeight;
                    }
                    View view = adapter.getView(pos, null, listView);
                    measureView(view);
                    y += view.getMeasuredHeight();

                }

                View lastView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                if (null == lastView) {
                    return ret;
                }
                int top = lastView.getTop();
                int bottom = lastView.getBottom();

                // If the last visible row alone covers y, its bottom minus the view height is the
                // result. Otherwise the result is y minus the space from that row's top to the
                // view bottom; for example, y 300, top 900 and view height 1000 give 200.
                if (bottom - top >= y) {
                    ret = lastView.getBottom() - getView().getMeasuredHeight();
                } else {
                    ret = y - (getView().getMeasuredHeight() - top);
                }
            } else {
                // The last visible position is the footer or beyond, so the child just before it,
                // the last data row, gives the result.
                View lastView = listView.getChildAt(listView.getLastVisiblePosition() - 1 - listView.getFirstVisiblePosition());
                if (null == lastView) {
                    return ret;
                }
                ret = lastView.getBottom() + -getView().getMeasuredHeight();

            }
        } else {
            // With no rows, only the header's bottom counts against the view height.
            if (null != headerView) {
                ret = headerView.getBottom();
            }
            ret += -getView().getMeasuredHeight();
        }
        // Every path except the early returns adds the absolute header offset.
        ret += Math.abs(lastHeaderTop);
        return ret;
    }

    @Override
    protected int computeLoadingHeight() {
        // Inside ActivityCourseDetail, the loading area is the screen height less the course
        // header; for example, a 1920px screen and a 600px header give 1320.
        if (null != getActivity() && getActivity() instanceof ActivityCourseDetail) {
            int[] screenSize = PlatformUtil.getScreenSize(BaseApplication.getInstance());
            return (screenSize[1] - FragmentCourseDetail.headerHeight);

        } else {
            return super.computeLoadingHeight();
        }
    }

    @Override
    public void onReload() {
        if (null != courseLogic) {
            courseLogic.reloadAnnouncements();
        }
    }

    @Override
    public void lazyLoad() {
        // isDataLoaded is separate from dataLoaded and makes the loading view show only the first
        // time the tab becomes visible; the data itself arrives through courseLogic's messages.
        if (!isDataLoaded) {
            showLoading();
            isDataLoaded = true;

        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug(FragmentAnnouncePage.class.getSimpleName(), "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);

        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
