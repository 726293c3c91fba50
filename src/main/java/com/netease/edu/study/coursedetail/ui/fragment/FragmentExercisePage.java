/*
 * Shows a course's exercise tab as a plain list supplied by the quiz provider in
 * CourseDetailInstance. The page info is fetched for the current term in onCreateView and the
 * observer is registered there; onViewCreated attaches the provider's adapter. onReload requests
 * exercise data, and the observer's exercise callback fills, empties or errors the page. A handler
 * message can ask for a given item to be selected; the id is held in pendingSelectId until
 * onListFilled finds rows to match it. getContentHeight measures the remaining rows with the same
 * overflow rule as the other tabs.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;

public class FragmentExercisePage extends FragmentCourseTabBase {
    private IQuizProvider.Observer observer = new IQuizProvider.Observer() {

        // Unlike the exam tab, onExerciseHomeDataLoaded drives this page and onExamHomeDataLoaded is ignored. loaded is
        // set on any success so a pending selection can be cleared after it is applied.
        @Override
        public void onExerciseHomeDataLoaded(boolean successedFlag, int count) {
            NTLog.debug("FragmentExercisePage", "loadComplete sucessedFlag = " + successedFlag);
            if (successedFlag) {
                loaded = true;
                if (count > 0) {
                    onListFilled();
                    hideLoading();
                    requestResize();
                }else{
                    showNoContentText(ResourcesUtils.getString(R.string.coursedetail_prepare_exercises_tips));
                    requestResize();
                }
            } else if(count == 0){
                showErrorView();
            }
        }
        @Override
        public void onExamHomeDataLoaded(boolean successedFlag, int count) {
        }
    };
    private IQuizProvider.ExerciseHomePageInfo exerciseHomePageInfo;
    /**
     * The id of the item to select once the list has rows; 0 means no selection is pending.
     */
    private long pendingSelectId;
    private  ICourseExtraInfoLogic courseExtraInfoLogic;
    /**
     * Set to true on the first successful load. After that, a pending selection is cleared as soon
     * as it has been applied.
     */
    private boolean loaded = false;

    /**
     * Returns null when no quiz provider is configured. onCreateView and onDestroyView call the
     * provider without checking it.
     */
    public static FragmentExercisePage newInstance() {
        if (null == CourseDetailInstance.getInstance().getQuizProvider()) {
            NTLog.error("FragmentExercisePage", "QuizProvider 未配置");
            return null;
        }
        return new FragmentExercisePage();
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
        // The same observer field is passed to unregisterObserver in onDestroyView.
        CourseDetailInstance.getInstance().getQuizProvider().registerObserver(observer);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Teardown order: drop the page info, unregister the observer, call releaseExercise, then the
        // superclass.
        exerciseHomePageInfo = null;
        CourseDetailInstance.getInstance().getQuizProvider().unregisterObserver(observer);
        CourseDetailInstance.getInstance().getQuizProvider().releaseExercise();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // exerciseHomePageInfo was set by attachContent in onCreateView, so its adapter is
        // available here.
        if (listView != null) {
            listView.setAdapter(exerciseHomePageInfo.adapter);
        }
    }

    private void attachContent(ViewGroup container) {
        // The term id is 0L when initLogic found no ActivityCourseDetail or the logic has no term.
        long termId = courseExtraInfoLogic != null && courseExtraInfoLogic.getTerm() != null ? courseExtraInfoLogic.getTerm().getIdLong() : 0L;
        exerciseHomePageInfo = CourseDetailInstance.getInstance().getQuizProvider().getExerciseHomePageInfo(getContext(), termId, true);
        // listView is the provider's own list view. Only the provider's header view is added to
        // the inflated container.
        listView = exerciseHomePageInfo.listView;
        container.addView(exerciseHomePageInfo.headerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void readArguments(Bundle arguments) {
    }

    @Override
    public void initLogic() {
        if (getActivity() instanceof ActivityCourseDetail) {
            courseExtraInfoLogic = ((ActivityCourseDetail) getActivity()).getCourseExtraInfoLogic();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = true;
        if (getActivity() == null || getActivity().isFinishing()) {
            ret = false;
        } else if (msg.what == 518 && msg.obj != null && msg.obj instanceof Long) {
            pendingSelectId = (Long) msg.obj;
            onListFilled();
        }
        return ret;
    }

    @Override
    protected void onListFilled() {
        super.onListFilled();
        // Example: message 518 with id 42 arrives before any data. The adapter is empty, so
        // nothing is done and 42 stays pending. When the load succeeds with rows, the observer's
        // onListFilled selects 42's position and clears the id, because loaded is now true.
        if (pendingSelectId != 0 && exerciseHomePageInfo != null && exerciseHomePageInfo.adapter != null && exerciseHomePageInfo.adapter.getCount() > 0) {
            // The provider maps the id to a list position, which is handed to setPendingSelection.
            int seletedPosition = exerciseHomePageInfo.getPositionById(pendingSelectId);
            setPendingSelection(seletedPosition);
            NTLog.debug("FragmentExercisePage", "seletedPosition = " + seletedPosition);
            if (loaded) {
                pendingSelectId = 0;
            }
        }
    }

    /**
     * Height of the content below getView()'s measured height, capped at playerHeight. Example: getView() is
     * 200 high, the last visible row spans 150 to 250, and the measured rows total 300. The result
     * is 300 - 50 = 250, plus |lastHeaderTop|.
     */
    @Override
    protected int getContentHeight() {
        int childContentHeight = 0;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerViewsCount = listView.getHeaderViewsCount();
        // The height stays 0 until the last visible row lies past the list's header views.
        if(lastVisiblePosition - headerViewsCount >= 0){
            // With no adapter or no rows, the height is the bottom of headerView, or 0, minus the
            // view's measured height.
            if(null == exerciseHomePageInfo.adapter || exerciseHomePageInfo.adapter.getCount() == 0){
                childContentHeight = headerView != null ? headerView.getBottom() : 0;
                childContentHeight = childContentHeight - getView().getMeasuredHeight();
            }else{
                if (lastVisiblePosition < headerViewsCount + exerciseHomePageInfo.adapter.getCount()) {
                    int totalHeight = 0;
                    // Each row from the last visible one onward is inflated with no recycled view
                    // and measured. The loop stops at playerHeight.
                    for (int i = lastVisiblePosition - headerViewsCount; i < exerciseHomePageInfo.adapter.getCount(); i++) {
                        if(totalHeight >= FragmentCourseHeaderView.playerHeight){
                            return FragmentCourseHeaderView.playerHeight;
                        }
                        View childView = exerciseHomePageInfo.adapter.getView(i, null, listView);
                        measureView(childView);
                        totalHeight += childView.getMeasuredHeight();
                    }
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    int top = lastVisibleView.getTop();
                    int bottom = lastVisibleView.getBottom();
                    // If the last visible row alone covers the measured total, the overflow is its
                    // bottom below the view. Otherwise it is the total less the visible part,
                    // measured height minus top.
                    if (bottom - top >= totalHeight) {
                        childContentHeight = bottom - getView().getMeasuredHeight();
                    } else {
                        int coveredHeight = getView().getMeasuredHeight() - top;
                        int leftlHeight = totalHeight - coveredHeight;  //减去header盖住的高度
                        childContentHeight = leftlHeight;
                    }
                } else {
                    // The last visible position is beyond the adapter rows, so it is taken as a
                    // footer and the row before it is used.
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - 1 - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    childContentHeight = lastVisibleView.getBottom() - getView().getMeasuredHeight();
                }
            }
            // The absolute value of lastHeaderTop is added to the height found above.
            childContentHeight += Math.abs(lastHeaderTop);
        }
        return childContentHeight;
    }

    @Override
    protected int computeLoadingHeight() {
        // Inside ActivityCourseDetail, the loading area is the screen height minus
        // FragmentCourseDetail.headerHeight. Any other host uses the base value.
        return getActivity() != null && getActivity() instanceof ActivityCourseDetail ?
                PlatformUtil.getScreenSize(BaseApplication.getInstance())[1] - FragmentCourseDetail.headerHeight : super.computeLoadingHeight();
    }

    @Override
    public void onReload() {
        NTLog.debug("FragmentExercisePage", "loadStart");
        // Results come back through the observer's onExerciseHomeDataLoaded.
        CourseDetailInstance.getInstance().getQuizProvider().requestExerciseHomeData();
    }


    @Override
    public void lazyLoad() {
        // isDataLoaded makes the loading state show only the first time the tab becomes visible.
        if (!isDataLoaded) {
            showLoading();
            isDataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug("FragmentExercisePage", "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
