/*
 * Builds a questionnaire tab for the course detail screen, taking its list, adapter and header
 * from the questionnaire provider held by CourseDetailInstance. onCreateView calls setupView,
 * which tells the provider the enrollment state, asks it for a HomePageInfo and adopts that page's
 * list view and adapter. It then registers an observer whose callback switches the page between
 * loading, empty text and error. Work is driven by messages: one code loads questionnaires for the
 * current term, another stores an id that onListFilled turns into a list selection once items
 * exist. onDestroyView refreshes and drops the page, unregisters the observer and releases the
 * provider's home page.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IQuestionnaireProvider;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;

public class FragmentQuestionnairePage extends FragmentCourseTabBase {

    /**
     * Taken from homePageInfo in setupView; onViewCreated sets it on the list and getContentHeight
     * measures its rows.
     */
    private BaseAdapter adapter;
    /**
     * Set by setupView and cleared in onDestroyView; while it is null onListFilled keeps any
     * pending id instead of scrolling.
     */
    private IQuestionnaireProvider.HomePageInfo homePageInfo;
    private ICourseExtraInfoLogic courseExtraInfoLogic;
    /**
     * Questionnaire id waiting to be selected; 0 means nothing is pending, so an id of 0 can never
     * be requested.
     */
    private long pendingId;

    /**
     * If the tab state is to be shown, a positive count hides loading and an empty one shows the
     * no-questionnaire text; both then resize. Otherwise only a zero count shows the error view,
     * and a positive count changes nothing.
     */
    private IQuestionnaireProvider.Observer observer = new IQuestionnaireProvider.Observer() {

        @Override
        public void onResult(boolean needShowTabState, int questionnaireCount) {
            if (needShowTabState) {
                if (questionnaireCount > 0) {
                    hideLoading();
                    requestResize();
                } else {
                    showNoContentText(ResourcesUtils.getString(R.string.coursedetail_no_questionnaire));
                    requestResize();
                }
            } else {
                if (questionnaireCount == 0) {
                    showErrorView();
                }
            }
        }
    };

    /**
     * Returns null when no provider is configured, so callers must check; the lifecycle methods
     * below use the provider without a null check.
     */
    public static FragmentQuestionnairePage newInstance() {
        if (CourseDetailInstance.getInstance().getQuestionnaireProvider() == null) {
            NTLog.error("FragmentQuestionnairePage", "QuestionnaireProvider 还未配置");
            return null;
        } else {
            return new FragmentQuestionnairePage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        View ret = inflater.inflate(R.layout.fragment_page, container, false);
        setupView(ret);
        // Registered here and unregistered in onDestroyView(). Each created view adds one registration.
        CourseDetailInstance.getInstance().getQuestionnaireProvider().registerObserver(observer);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both come from setupView, which onCreateView has just run; the check covers a provider
        // page that lacks either.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // refresh() is called on the page before it is dropped; nulling it makes later
        // onListFilled calls return early.
        if (homePageInfo != null) {
            homePageInfo.refresh();
            homePageInfo = null;
        }
        // The observer is removed before the provider releases the home page, so any callback
        // fired by that release does not reach this fragment.
        CourseDetailInstance.getInstance().getQuestionnaireProvider().unregisterObserver(observer);
        CourseDetailInstance.getInstance().getQuestionnaireProvider().releaseHomePage();
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the host activity is gone or finishing are still reported
        // handled, with no action.
        if (getActivity() == null || getActivity().isFinishing()) return true;

        switch (msg.what) {
            // Code 777 asks the provider to load for the current term; the outcome comes back
            // through observer rather than here.
            case 777:
                loadQuestionnaire();
                break;
            case 1026:
                // scroll to the questionnaire with the given id
                if (msg.obj != null && msg.obj instanceof Long) {
                    // If the list is not ready yet, onListFilled returns early and pendingId stays
                    // set for its next call.
                    pendingId = (Long) msg.obj;
                    onListFilled();
                }
        }

        return true;
    }

    @Override
    protected void onListFilled() {
        super.onListFilled();
        // Any missing piece defers the selection, and pendingId is kept for a later fill.
        if (pendingId == 0 || homePageInfo == null || homePageInfo.adapter == null
                || homePageInfo.adapter.getCount() <= 0) {
            return;
        }

        // The page maps the id to a list position; pendingId is reset afterwards so one request
        // selects once.
        int position = homePageInfo.getPositionById(pendingId);
        setPendingSelection(position);
        pendingId = 0;
    }

    @Override
    public void initLogic() {
        if (getActivity() instanceof ActivityCourseDetail) {
            courseExtraInfoLogic = ((ActivityCourseDetail) getActivity()).getCourseExtraInfoLogic();
        }
    }

    @Override
    public void lazyLoad() {
        // isDataLoaded makes the loading view appear only on the first call; this does not start a
        // load itself.
        if (!isDataLoaded) {
            showLoading();
            isDataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug("FragmentQuestionnairePage", "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    protected int getContentHeight() {
        int scrollContentHeight = 0;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();
        // Gives 0 when the last visible position is still inside the header rows.
        if (lastVisiblePosition - headerCount >= 0) {
            // With no rows the extent is the header's bottom minus this view's height, which can
            // be negative.
            if (adapter == null || adapter.getCount() == 0) {
                scrollContentHeight = headerView == null ? 0 : headerView.getBottom();
                scrollContentHeight -= getView()
                        .getMeasuredHeight();
            } else if (lastVisiblePosition < (adapter.getCount() + headerCount)) {
                // Sums the measured heights from the last visible row to the end, so the last
                // visible row itself is included; it returns playerHeight as soon as the sum
                // reaches it.
                int lastChildHeight = 0;
                for (int i = lastVisiblePosition - headerCount; i < adapter.getCount(); i++) {
                    if (lastChildHeight >= FragmentCourseHeaderView.playerHeight){
                        return FragmentCourseHeaderView.playerHeight;
                    }

                    View childView = adapter.getView(i, null, listView);
                    measureView(childView);
                    lastChildHeight += childView.getMeasuredHeight();
                }

                View lastVisibleChild = listView.getChildAt(listView.getLastVisiblePosition()
                        - listView.getFirstVisiblePosition());
                if (lastVisibleChild == null) {
                    return scrollContentHeight;
                } else {
                    int visibleHeight = lastVisibleChild.getBottom() - lastVisibleChild.getTop();
                    // Example: view height 1000, last child top 900 and bottom 1100, rows summed
                    // to 300; 200 < 300 gives 300 - (1000 - 900) = 200.
                    if (visibleHeight >= lastChildHeight) {
                        scrollContentHeight = lastVisibleChild.getBottom()
                                - getView().getMeasuredHeight();
                    } else {
                        scrollContentHeight = lastChildHeight - (getView().getMeasuredHeight() - lastVisibleChild.getTop());
                    }
                }
            } else {
                // Here the last visible position is past the adapter rows, so the child one before
                // it is used instead.
                View lastVisibleChild = listView.getChildAt(listView.getLastVisiblePosition() - 1
                        - listView.getFirstVisiblePosition());
                if (lastVisibleChild == null) {
                    return scrollContentHeight;
                }
                scrollContentHeight = lastVisibleChild.getBottom() - getView().getMeasuredHeight();
            }

            // The header's offset is added as a positive amount whatever its sign.
            scrollContentHeight += Math.abs(lastHeaderTop);
        }
        return scrollContentHeight;
    }

    @Override
    protected int computeLoadingHeight() {
        if (getActivity() != null && (getActivity() instanceof ActivityCourseDetail)) {
            // The second value of getScreenSize minus the course detail header height; hosts of
            // other types use the base height.
            return PlatformUtil.getScreenSize(BaseApplication.getInstance())[1]
                    - FragmentCourseDetail.headerHeight;
        } else {
            return super.computeLoadingHeight();
        }
    }

    @Override
    public void onReload() {
        loadQuestionnaire();
    }

    private void loadQuestionnaire() {
        // Stays 0 when there is no extra-info logic or no term, and 0 is still passed to the
        // provider.
        long termId = 0;
        if (courseExtraInfoLogic != null && courseExtraInfoLogic.getTerm() != null) {
            termId = courseExtraInfoLogic.getTerm().getIdLong();
        }
        CourseDetailInstance.getInstance().getQuestionnaireProvider().loadQuestionnaire(termId);
    }

    private void setupView(View view) {
        // courseExtraInfoLogic must already be set by initLogic(), which does so only for an
        // ActivityCourseDetail host.
        if (courseExtraInfoLogic.getCourseDetailLogic().isEnrolled()) {
            // The provider learns the enrollment state before the page is created below.
            CourseDetailInstance.getInstance().getQuestionnaireProvider()
                    .notifyUpdate(true);
        } else {
            CourseDetailInstance.getInstance().getQuestionnaireProvider()
                    .notifyUpdate(false);
        }
        // Each onCreateView asks for a new page; the one dropped in onDestroyView is not reused.
        homePageInfo = CourseDetailInstance.getInstance().getQuestionnaireProvider().createHomePageInfo(getContext());
        listView = homePageInfo.listView;
        adapter = homePageInfo.adapter;
        ((ViewGroup) view).addView(homePageInfo.headerView);
    }

}
