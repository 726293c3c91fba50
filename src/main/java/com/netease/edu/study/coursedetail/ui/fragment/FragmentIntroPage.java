/*
 * Shows a course's introduction as a list, with a pull prompt row added as a footer. Pulling at
 * the bottom opens the full course info in ActivityCourseDetail. The course extra-info logic from
 * initLogic also acts as the adapter's data provider, and handler message 261 resizes and
 * refreshes that adapter. A scroll listener allows pulling only when the list rests with the
 * prompt just above the footer. getContentHeight follows the other tabs' rule but skips the prompt
 * and footer rows and adds the prompt's height.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.adapter.CourseIntroAdapter;
import com.netease.edu.widgets.PullViewLayout;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;

public class FragmentIntroPage extends FragmentCourseTabBase {
    private ICourseExtraInfoLogic courseExtraInfoLogic;
    private PullViewLayout pullViewLayout;
    private int pullPromptHeight;
    private View pullPromptView;
    private AdapterBase<CourseIntroAdapter.CouserIntroDataProvider> introAdapter;


    public static FragmentIntroPage newInstance() {
        FragmentIntroPage fragment = new FragmentIntroPage();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built only when the logic also implements the intro data provider.
        // Otherwise no adapter, scroll listener or pull prompt is added.
        if (courseExtraInfoLogic != null && courseExtraInfoLogic instanceof CourseIntroAdapter.CouserIntroDataProvider) {
            introAdapter = new CourseIntroAdapter(getActivity(), (CourseIntroAdapter.CouserIntroDataProvider) courseExtraInfoLogic);
            listView.setAdapter(introAdapter);

            setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (getFooterView() != null) {
                        int listViewHeight = FragmentIntroPage.this.listView.getMeasuredHeight();
                        int pullPromptViewTop = pullPromptView.getBottom();
                        int footHeight = getFooterView().getMeasuredHeight();
                        // Pulling is allowed only when scrolling is idle and the prompt's bottom
                        // sits right on the footer's top. Example: list 1000 high, footer 100,
                        // prompt bottom 900 allows pulling, while any other value blocks it.
                        if (scrollState == SCROLL_STATE_IDLE && pullPromptViewTop == listViewHeight - footHeight) {
                            pullViewLayout.setCanPull(true);
                        } else {
                            pullViewLayout.setCanPull(false);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            addPullPromptFooter();
        }
    }

    @Override
    public void reportTabShown(int position) {
        super.reportTabShown(position);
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
            // 261 resizes first and then tells the adapter its data changed. Every other message
            // is only logged, yet still returns true.
            case 261:
                if (introAdapter != null) {
                    requestResize();
                    introAdapter.notifyDataSetChanged();
                }
                break;
            default:
                NTLog.error("FragmentIntroPage", "handleMessage 不支持的 msg = " + msg.what);
        }
        return true;
    }

    @Override
    protected int getContentHeight() {
        int childContentHeight = 0;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerViewsCount = listView.getHeaderViewsCount();
        int i = 0;
        View view = null;
        // The height stays 0 until the last visible row lies past the list's header views.
        if (lastVisiblePosition - headerViewsCount >= 0) {
            if (null == introAdapter || introAdapter.getCount() == 0) {
                childContentHeight = headerView != null ? headerView.getBottom() : 0;
                childContentHeight = childContentHeight - getView().getMeasuredHeight();
            } else {
                if (lastVisiblePosition < headerViewsCount + introAdapter.getCount()) {
                    int totalHeight = 0;
                    // Rows from the last visible one onward are inflated and measured, stopping
                    // once the total reaches playerHeight.
                    for (i = lastVisiblePosition - headerViewsCount; i < introAdapter.getCount(); i++) {
                        if (totalHeight >= FragmentCourseHeaderView.playerHeight) {
                            return FragmentCourseHeaderView.playerHeight;
                        }
                        view = introAdapter.getView(i, null, listView);
                        measureView(view);
                        totalHeight += view.getMeasuredHeight();
                    }
                    View lastVisibleView = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    int top = lastVisibleView.getTop();
                    int bottom = lastVisibleView.getBottom();
                    // If the last visible row alone covers the measured total, the overflow is its
                    // bottom below the view. Otherwise it is the total less the visible part.
                    if (bottom - top >= totalHeight) {
                        childContentHeight = bottom - getView().getMeasuredHeight();
                    } else {
                        int coveredHeight = getView().getMeasuredHeight() - top;
                        int leftlHeight = totalHeight - coveredHeight;  //减去header盖住的高度
                        childContentHeight = leftlHeight;
                    }
                } else {
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    // If the last row is the pull prompt, the row before it is used. If it is the
                    // footer, the row two back is used, which assumes the footer directly follows
                    // the prompt.
                    if (lastVisibleView.equals(pullPromptView)) {
                        lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() - 1);
                    } else if (getFooterView() != null && lastVisibleView.equals(getFooterView())) {
                        lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() - 2);
                    }
                    childContentHeight = lastVisibleView.getBottom() - getView().getMeasuredHeight();
                }
            }
            // The prompt's height is added back because the branches above measure to just above
            // the prompt.
            childContentHeight += pullPromptHeight;
            childContentHeight += Math.abs(lastHeaderTop);
        }
        return childContentHeight;
    }

    /**
     * Empty because the content arrives from the shared logic through message 261.
     */
    @Override
    public void onReload() {
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.intro_listview);
        pullViewLayout = (PullViewLayout) view.findViewById(R.id.intro_pullview);
        pullViewLayout.setPullFrom(2);
        // onRefresh acts only inside ActivityCourseDetail when the detail logic exists. It turns
        // pulling off before opening the course info, and onReset also turns it off.
        pullViewLayout.setCallBack(new PullViewLayout.CallBack() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && getActivity() instanceof ActivityCourseDetail && courseExtraInfoLogic.getCourseDetailLogic() != null) {
                    pullViewLayout.setCanPull(false);
                    // The statistics record is written before the course info is shown.
                    logViewMoreIntro();
                    ((ActivityCourseDetail) getActivity()).showCourseInfo(courseExtraInfoLogic.getCourseDetailLogic().getCourseId(), courseExtraInfoLogic.getCourseDetailLogic().getTermId(), courseExtraInfoLogic.getCourseDetailLogic().isEnrolled(), courseExtraInfoLogic.getCourseDetailLogic().isBindWithAssembledSession());
                }
            }

            @Override
            public void onPulling() {

            }

            @Override
            public void onReset() {
                pullViewLayout.setCanPull(false);
            }
        });
    }

    private void addPullPromptFooter() {
        // Measured before it is added, so pullPromptHeight is known before layout for
        // getContentHeight.
        pullPromptView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_pull_prompt_view, null);
        measureView(pullPromptView);
        pullPromptHeight = pullPromptView.getMeasuredHeight();
        addFooterView(pullPromptView);
    }

    private void logViewMoreIntro() {
        if (courseExtraInfoLogic != null && courseExtraInfoLogic.getCourseDetailLogic() != null) {
            // Enrolled and unenrolled users are recorded under different statistics ids.
            if (courseExtraInfoLogic.getCourseDetailLogic().isEnrolled()) {
                CourseDetailStatistics.getInstance().record(1109, 1310, "查看更多介绍");
            } else {
                CourseDetailStatistics.getInstance().record(1006, 1206, "查看更多介绍");
            }
        }

    }

}
