/*
 * Shows a course's exam tab as an expandable list whose list view, header view and adapter all
 * come from the quiz provider held by CourseDetailInstance. onCreateView fetches that page info
 * for the current term, adds its header to the inflated layout and registers the observer.
 * onViewCreated then attaches the adapter and resize listeners. onReload asks the provider for
 * exam data, and the observer's exam callback expands groups or shows the empty or error state.
 * getContentHeight measures the rows still below the view, using countFlatRows and
 * isHeaderPosition to tell group headers from child rows in the flattened list.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

public class FragmentExamPage extends FragmentCourseTabBase {
    private IQuizProvider.Observer observer = new IQuizProvider.Observer() {
        @Override
        public void onExerciseHomeDataLoaded(boolean successedFlag, int count) {
        }

        // Only onExamHomeDataLoaded drives this page; onExerciseHomeDataLoaded is left empty. A failure with a non-zero
        // count leaves the current views in place, so the error view only shows when nothing was
        // loaded.
        @Override
        public void onExamHomeDataLoaded(boolean successedFlag, int count) {
            NTLog.debug("FragmentExamPage", "loadComplete sucessedFlag = " + successedFlag);
            if (successedFlag) {
                if (count > 0) {
                    // count is used as the number of groups to open, so a count of 3 expands
                    // groups 0, 1 and 2 before loading is hidden.
                    expandGroups(count);
                    hideLoading();
                    requestResize();
                }else{
                    showNoContentText(ResourcesUtils.getString(R.string.coursedetail_wait_exam_tips));
                    requestResize();
                }
            } else if(count == 0){
                showErrorView();
            }
        }
    };
    private IQuizProvider.ExamHomePageInfo examHomePageInfo;
    private  ICourseExtraInfoLogic courseExtraInfoLogic;

    /**
     * Keys are flat row indexes where a group header sits, filled by countFlatRows. The map
     * is cleared and refilled on each call.
     */
    Map<Integer,Boolean> groupPositions = new HashMap<>();

    /**
     * Expands groups 0 through count-1 one by one. It does nothing while listView is null, that
     * is, before attachContent has taken the provider's list view.
     */
    private void expandGroups(int count) {
        if(listView == null){
            return;
        }
        for (int i = 0; i < count; i++) {
            ((ExpandableListView)listView).expandGroup(i);
        }

    }

    /**
     * Returns null when no quiz provider is configured. Callers must check, since onCreateView and
     * onDestroyView() use the provider without a null check.
     */
    public static FragmentExamPage newInstance() {
        if (null == CourseDetailInstance.getInstance().getQuizProvider()) {
            NTLog.error("FragmentExamPage", "QuizProvider 未配置");
            return null;
        }
        return new FragmentExamPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        attachContent((ViewGroup) view);
        // Registered here and unregistered in onDestroyView(). The observer is a field, so the same instance
        // goes to both calls.
        CourseDetailInstance.getInstance().getQuizProvider().registerObserver(observer);
        return view;

    }

    @Override
    public void onDestroyView() {
        // Teardown runs in this order: the page info is dropped, the observer is removed,
        // releaseExam is called on the provider, and then the superclass runs. No exam callback is
        // registered once releaseExam runs.
        examHomePageInfo = null;
        CourseDetailInstance.getInstance().getQuizProvider().unregisterObserver(observer);
        CourseDetailInstance.getInstance().getQuizProvider().releaseExam();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and listeners are set only when the provider's list view is an
        // ExpandableListView. Expanding or collapsing a group changes the content height, so both
        // listeners call requestResize.
        if (listView != null && listView instanceof ExpandableListView) {
            ((ExpandableListView) listView).setAdapter(examHomePageInfo.adapter);
            ((ExpandableListView) listView).setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    requestResize();
                }
            });
            ((ExpandableListView) listView).setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    requestResize();
                }
            });
        }

    }

    private void attachContent(ViewGroup container) {
        // The term id is 0L when initLogic found no ActivityCourseDetail or when the logic has no
        // term yet.
        long termId = courseExtraInfoLogic != null && courseExtraInfoLogic.getTerm() != null ? courseExtraInfoLogic.getTerm().getIdLong() : 0L;
        examHomePageInfo = CourseDetailInstance.getInstance().getQuizProvider().getExamHomePageInfo(getContext(), termId, true);
        // listView is the provider's own view rather than one found in the inflated layout. Only
        // the provider's header view is added to the container here.
        listView = examHomePageInfo.expandableListView;
        container.addView(examHomePageInfo.headerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initLogic() {
        if (getActivity() instanceof ActivityCourseDetail) {
            courseExtraInfoLogic = ((ActivityCourseDetail) getActivity()).getCourseExtraInfoLogic();
        }
    }

    /**
     * Height of the content below getView()'s measured height, capped at
     * FragmentCourseHeaderView.playerHeight. Example: getView() is 200 high, the last visible row spans
     * 150 to 250, and the measured rows total 300. The row is shorter than 300, so the result is
     * 300 - (200 - 150) = 250, plus |lastHeaderTop|.
     */
    @Override
    protected int getContentHeight() {
        int childContentHeight = 0;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerViewsCount = listView.getHeaderViewsCount();
        // The height stays 0 until the last visible row lies past the list's header views.
        if (lastVisiblePosition - headerViewsCount >= 0) {
            // With no adapter or no groups, the height is the bottom of headerView, or 0 if it is
            // absent, minus the view's measured height.
            if (null == examHomePageInfo.adapter || examHomePageInfo.adapter.getGroupCount() == 0) {
                childContentHeight = headerView != null ? headerView.getBottom() : 0;
                childContentHeight = childContentHeight - getView().getMeasuredHeight();
            } else {
                // The bound uses flattened rows, meaning group headers plus children of expanded
                // groups, instead of the group count.
                int adapterViewCount = countFlatRows();
                if (lastVisiblePosition < headerViewsCount + adapterViewCount) {
                    int totalHeight = 0;
                    // The loop measures each flattened row from the last visible one to the end.
                    // It stops early at playerHeight, so long lists are not measured fully.
                    for (int i = lastVisiblePosition - headerViewsCount; i < adapterViewCount; i++) {
                        if(totalHeight >= FragmentCourseHeaderView.playerHeight){
                            return FragmentCourseHeaderView.playerHeight;
                        }
                        View childView = null;
                        // The flat index is turned into a packed position to find the group.
                        // isHeaderPosition then decides whether to inflate a group view or a child
                        // view for measuring.
                        long packedPosition = ((ExpandableListView) listView).getExpandableListPosition(i + headerViewsCount);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                        if(isHeaderPosition(i)){
                            childView = examHomePageInfo.adapter.getGroupView(groupPosition,true,null,listView);
                        }else{
                            childView = examHomePageInfo.adapter.getChildView(groupPosition,ExpandableListView.getPackedPositionChild(packedPosition),false,null,listView);
                        }
                        if (childView != null) {
                            measureView(childView);
                            totalHeight += childView.getMeasuredHeight();
                        }
                    }
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    int top = lastVisibleView.getTop();
                    int bottom = lastVisibleView.getBottom();
                    // If the last visible row alone is at least as tall as everything measured,
                    // the overflow is that row's bottom below the view. Otherwise it is the
                    // measured total less the part already on screen.
                    if (bottom - top >= totalHeight) {
                        childContentHeight = bottom - getView().getMeasuredHeight();
                    } else {
                        int coveredHeight = getView().getMeasuredHeight() - top;
                        int leftlHeight = totalHeight - coveredHeight;  //减去header盖住的高度
                        childContentHeight = leftlHeight;
                    }
                } else {
                    // Here the last visible position is beyond the adapter rows, so it is taken to
                    // be a footer, and the row just before it is used instead.
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - 1 - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    childContentHeight = lastVisibleView.getBottom() - getView().getMeasuredHeight();
                }
            }
            // The absolute value of lastHeaderTop is added back to whichever height was found
            // above.
            childContentHeight += Math.abs(lastHeaderTop);
        }
        return childContentHeight;
    }

    /**
     * Example: group 0 is expanded with 3 children and group 1 is collapsed. After group 0, count
     * becomes 4 and key 4 is stored. After group 1, count becomes 5 and key 5 is stored. The keys
     * are {0, 4, 5} and the method returns 5. If the list is not an ExpandableListView, it returns
     * 0 and leaves the map untouched.
     */
    private int countFlatRows() {
        int count = 0;
        if (listView != null && listView instanceof ExpandableListView) {
            groupPositions.clear();
            groupPositions.put(0,true);
            ExpandableListView expandableListView = (ExpandableListView) listView;
            ExpandableListAdapter expandableListAdapter = expandableListView.getExpandableListAdapter();
            for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                count += expandableListView.isGroupExpanded(i) ? expandableListAdapter.getChildrenCount(i) : 0;
                count += 1;//header
                groupPositions.put(count,true);
            }
        }
        return count;
    }
    /**
     * Only indexes recorded by countFlatRows return true; every other index returns false.
     */
    private boolean isHeaderPosition(int i) {
        // get is reached only after contains has confirmed the key, so the Boolean is never
        // unboxed from a missing entry.
        return groupPositions != null && groupPositions.size() != 0 && groupPositions.keySet().contains(i) ? groupPositions.get(i) : false;
    }

    @Override
    protected int computeLoadingHeight() {
        // Inside ActivityCourseDetail, the loading area fills the screen height minus
        // FragmentCourseDetail.headerHeight. Any other host falls back to the base height.
        return getActivity() != null && getActivity() instanceof ActivityCourseDetail ?
                PlatformUtil.getScreenSize(BaseApplication.getInstance())[1] - FragmentCourseDetail.headerHeight : super.computeLoadingHeight();
    }

    @Override
    public void onReload() {
        NTLog.debug("FragmentExamPage", "loadStart");
        // The result arrives asynchronously through the observer's onExamHomeDataLoaded, not as a
        // return value.
        CourseDetailInstance.getInstance().getQuizProvider().requestExamHomeData();
    }


    @Override
    public void lazyLoad() {
        // isDataLoaded makes the loading state show only on the first visible call. Later calls do
        // nothing, even after the view is rebuilt.
        if (!isDataLoaded) {
            showLoading();
            isDataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug("FragmentExamPage", "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);
        // Hiding the tab does nothing; only becoming visible triggers lazyLoad.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
