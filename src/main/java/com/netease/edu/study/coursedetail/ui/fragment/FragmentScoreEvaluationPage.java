/*
 * Builds a score evaluation tab whose ScoreEvaluationAdapter is built from the extra-info logic of
 * an ActivityCourseDetail host. initLogic fetches that logic; onCreateView builds the adapter and
 * finds the list, and onViewCreated attaches the adapter and shows loading once. Results arrive as
 * messages: 778 hides loading, resizes and redraws the list, and 779 shows the error view.
 * onReload asks the logic to refresh the score, while getContentHeight and computeFooterHeight
 * size the page against the shared header.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.adapter.ScoreEvaluationAdapter;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;

public class FragmentScoreEvaluationPage extends FragmentCourseTabBase {
    private ScoreEvaluationAdapter adapter;
    private ICourseExtraInfoLogic courseExtraInfoLogic;

    public static FragmentScoreEvaluationPage newInstance() {
        FragmentScoreEvaluationPage fragment = new FragmentScoreEvaluationPage();

        return fragment;
    }

    @Override
    public void onReload() {
        // Does nothing when initLogic found no extra-info logic.
        if (courseExtraInfoLogic != null) {
            courseExtraInfoLogic.refreshScore();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        View ret = inflater.inflate(R.layout.fragment_score_page, container, false);
        // The adapter is built with whatever courseExtraInfoLogic initLogic() set, which may be
        // null.
        adapter = new ScoreEvaluationAdapter(getActivity(), courseExtraInfoLogic);
        initListView(ret);
        return ret;

    }

    private void initListView(View ret) {
        // getContentHeight reads this base-class field, so it must be set here during
        // onCreateView.
        listView = (ListView) ret.findViewById(R.id.score_evaluation_listview);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without extra-info logic the list gets no adapter and loading is never shown here.
        if (courseExtraInfoLogic != null) {
            listView.setAdapter(adapter);
            // Shares isDataLoaded with lazyLoad, so whichever runs first shows loading and the
            // other does nothing.
            if (!isDataLoaded) {
                showLoading();
                isDataLoaded = true;
            }
        }
    }

    @Override
    public void initLogic() {
        if (getActivity() instanceof ActivityCourseDetail) {
            courseExtraInfoLogic = ((ActivityCourseDetail) getActivity()).getCourseExtraInfoLogic();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Hides loading, then resizes and redraws the list only if the adapter exists.
            case 778:
                super.hideLoading();
                if (adapter != null) {
                    requestResize();
                    adapter.notifyDataSetChanged();
                }

                break;

            // Shows the base error view; every other code is ignored but still reported handled.
            case 779:
                super.showErrorView();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public void lazyLoad() {
        // Only the first call shows loading; lazyLoad does not ask the logic for data.
        if (!isDataLoaded) {
            showLoading();
            isDataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same measurement as the questionnaire tab: 0 while only headers are visible, header bottom
     * minus view height with no rows, otherwise the rows from the last visible one to the end,
     * capped at playerHeight, plus the header offset.
     */
    @Override
    protected int getContentHeight() {
        int scrollContentHeight = 0;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();
        if (lastVisiblePosition - headerCount >= 0) {
            if (adapter == null || adapter.getCount() == 0) {
                scrollContentHeight = headerView == null ? 0 : headerView.getBottom();
                scrollContentHeight -= getView()
                        .getMeasuredHeight();
            } else if (lastVisiblePosition < (adapter.getCount() + headerCount)) {
                int lastChildHeight = 0;
                // The loop starts at the last visible row, so that row's height is in the sum.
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
                    if (visibleHeight >= lastChildHeight) {
                        scrollContentHeight = lastVisibleChild.getBottom()
                                - getView().getMeasuredHeight();
                    } else {
                        scrollContentHeight = lastChildHeight - (getView().getMeasuredHeight() - lastVisibleChild.getTop());
                    }
                }
            } else {
                // When the last visible position lies past the adapter rows, the child before it
                // is used.
                View lastVisibleChild = listView.getChildAt(listView.getLastVisiblePosition() - 1
                        - listView.getFirstVisiblePosition());
                if (lastVisibleChild == null) {
                    return scrollContentHeight;
                }
                scrollContentHeight = lastVisibleChild.getBottom() - getView().getMeasuredHeight();
            }

            scrollContentHeight += Math.abs(lastHeaderTop);
        }
        return scrollContentHeight;
    }

    @Override
    protected int computeLoadingHeight() {
        // The second value of getScreenSize minus the course detail header height, for
        // ActivityCourseDetail hosts only.
        if (getActivity() != null && (getActivity() instanceof ActivityCourseDetail)) {
            return PlatformUtil.getScreenSize(BaseApplication.getInstance())[1]
                    - FragmentCourseDetail.headerHeight;
        } else {
            return super.computeLoadingHeight();
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug("FragmentScoreEvaluationPage", "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
    
    @Override
    protected int computeFooterHeight(int scrollY) {
        // With no view there is nothing to pad, so the footer is 0.
        if (getView() == null) {
            return 0;
        }

        // Example with playerHeight 600: scrollY -50 gives 650, scrollY 300 gives 600, and scrollY
        // 700 gives 1.
        if (scrollY <= 0) {
            return FragmentCourseHeaderView.playerHeight + Math.abs(scrollY);
        } else if (scrollY < FragmentCourseHeaderView.playerHeight) {
            return FragmentCourseHeaderView.playerHeight;
        } else {
            return 1;
        }
    }
}
