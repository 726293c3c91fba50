/*
 * Shows a personal course list as a pull-to-refresh list, with sort and filter popups under a
 * title bar. initTitleBar builds the views and calls reload on the loading view. onReload asks
 * logic to load courses and sync learn records. Logic's handler messages reach handleMessage,
 * which builds the adapter on the first reply and calls updateView on later ones. The sort and
 * filter popups hand a new filter to logic and hide the list until the next reply. The network
 * listener is added in onCreate and removed in onDestroy, which also releases logic and drops
 * pending handler messages.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.content.Intent;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.main.widget.PullToRefreshMyCourseListView;
import com.netease.edu.study.enterprise.personal.box.course.PersonalCourseListAdapter;
import com.netease.edu.study.enterprise.personal.box.filter.CourseFilterBox;
import com.netease.edu.study.enterprise.personal.box.filter.CourseSortAndFilterTitleBox;
import com.netease.edu.study.enterprise.personal.box.filter.CourseSortBox;
import com.netease.edu.study.enterprise.personal.logic.IPersonalCourseLogic;
import com.netease.edu.study.enterprise.personal.logic.impl.PersonalCourseLogicImpl;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

public class PersonalCourseFrame extends AbstractPersonalFrameBase implements LoadingView.OnLoadingListener {

    private PullToRefreshMyCourseListView courseListView;
    private PersonalCourseListAdapter adapter;
    private IPersonalCourseLogic logic;
    /**
     * True until the first 1537 or 1538 message arrives; it decides whether handleMessage builds
     * the adapter or only refreshes the view.
     */
    private boolean isFirstLoad = true;

    private CourseSortAndFilterTitleBox sortFilterTitleBox;
    /**
     * Shared with sortFilterTitleBox; the popups' dismiss listeners change it and then call update
     * on the title box so the change shows.
     */
    private CourseSortAndFilterTitleBox.ViewModel titleViewModel;
    private CourseSortBox sortBox;
    private CourseFilterBox filterBox;

    public static PersonalCourseFrame newInstance() {
        return new PersonalCourseFrame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getActivity().getLayoutInflater();
        // Added here and removed in onDestroy, so the listener lasts for the whole fragment,
        // across any recreation of its view.
        BaseApplication.getInstance().addNetworkChangeListener(networkChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mycourse_enrolled, container, false);
        initTitleBar(rootView);
        // The skin key must match the one removed in onDestroy.
        SkinManager.getInstance().applySkin("PersonalCourseFrame", rootView);
        return rootView;
    }

    @Override
    protected void initTitleBar(View rootView) {
        super.initTitleBar(rootView);
        // Runs before the list is set up and reads logic.getFilter(), so initLogic must already
        // have run when onCreateView is called.
        initSortAndFilter(rootView);
        loadingView = (LoadingView) rootView.findViewById(R.id.mycourse_loading_view);

        titleBar.setTitle(ResourcesUtils.getString(R.string.enterprise_title_personal_course));

        courseListView = (PullToRefreshMyCourseListView) rootView.findViewById(R.id.mycourse_listview);

        // A NotFoundException for the -1 resource ids is only logged, and setup continues.
        try {
            courseListView.setLoadingLayoutResources(-1, -1);
        } catch (Resources.NotFoundException e) {
            NTLog.warn("PersonalCourseFrame", e.getMessage());
        }

        courseListView.setFooterLoadingViewBackground(R.color.color_f5f5f5);

        // On first creation the adapter is still null, so this call returns early and the list is
        // shown only after the first logic reply.
        updateView();
        setListeners();
        loadingView.setOnLoadingListener(this);
        // The listener is set before reload so the loading view can call back into onReload.
        loadingView.reload();

    }

    private void initSortAndFilter(View rootview) {
        titleViewModel = new CourseSortAndFilterTitleBox.ViewModel();
        titleViewModel.setSortVisible(true);

        sortFilterTitleBox = (CourseSortAndFilterTitleBox)rootview.findViewById(R.id.mycourse_filter);
        sortFilterTitleBox.setSortTypeText(logic.getFilter().getSortType());
        sortFilterTitleBox.setViewModel(titleViewModel);
        sortFilterTitleBox.update();
        sortFilterTitleBox.setOnSortAndFilterTitleClickListener(new CourseSortAndFilterTitleBox.OnSortAndFilterTitleClickListener() {
            @Override
            public void onSortClick(View anchorView) {
                // Each popup is filled from getFilterCopy before it opens; logic's filter changes
                // only when a submit listener calls setFilter.
                sortBox.setFilter(logic.getFilterCopy());
                sortBox.update();
                sortBox.showAtAnchor(anchorView);
            }

            @Override
            public void onFilterClick(View anchorView) {
                filterBox.setFilter(logic.getFilterCopy());
                filterBox.update();
                filterBox.showAtAnchor(anchorView);
            }
        });

        // 配置排序view
        sortBox = new CourseSortBox(getContext());
        sortBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether or not a sort was submitted, resetting the
                // title's sort state and redrawing the title box.
                titleViewModel.setSortAscending(false);
                sortFilterTitleBox.update();
            }
        });
        sortBox.setOnSortSubmitListener(new CourseSortBox.OnSortSubmitListener() {
            @Override
            public void onSubmit(FilterOfCoursesAndProjects newFilter) {
                // Only sort submissions are saved to preferences; the filter submit below only
                // updates logic.
                EnterprisePrefHelper.setMyCourseSortType(newFilter.getSortType());

                sortFilterTitleBox.setSortTypeText(newFilter.getSortType());

                // The list stays hidden while the new filter loads. updateView shows it again only
                // once logic holds courses.
                courseListView.setVisibility(View.GONE);
                logic.setFilter(newFilter);
                loadingView.reload();
            }
        });

        // 筛选view
        filterBox = new CourseFilterBox(getContext());
        filterBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleViewModel.setFilterActive(false);
                sortFilterTitleBox.update();
            }
        });
        filterBox.setOnFilterSubmitListener(new CourseFilterBox.OnFilterSubmitListener() {
            @Override
            public void onSubmit(FilterOfCoursesAndProjects newFilter) {
                // Same hide-then-reload order as the sort submit, but the sort text and the saved
                // preference are left as they were.
                courseListView.setVisibility(View.GONE);
                logic.setFilter(newFilter);
                loadingView.reload();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling logic makes the null checks in onRefresh, onReload and updateView skip any call
        // that comes in late.
        if (logic != null) {
            logic.release();
            logic = null;
        }
        SkinManager.getInstance().removeSkinView("PersonalCourseFrame");
        BaseApplication.getInstance().removeNetworkChangeListener(networkChangeListener);
        // Drops every pending message on the handler, so handleMessage is not run for them after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initLogic() {
        // Logic is given the shared handler, and its messages come back through handleMessage.
        logic = new PersonalCourseLogicImpl(getActivity(), handler);
    }

    /**
     * Needs the activity, logic, list view and adapter; until all exist it does nothing. There are
     * three states. An empty list while online shows the empty hint with the list hidden. A
     * non-empty list is shown and redrawn. An empty list while offline shows the error view.
     */
    public void updateView() {
        if (null == getActivity() || null == logic || null == courseListView || null == adapter) {
            return;
        }

        // The empty check is paired with the network state. With zero courses while offline,
        // neither of the first two branches matches and the error view shows. With two courses
        // while offline, the middle branch still shows the list.
        if (logic.isEmpty() && NetworkHelper.getInstance().isNetworkConnected()) {
            setTitleCount(logic.getCount());

            if (courseListView != null) {
                courseListView.setVisibility(View.GONE);
            }
            showEmptyHint();
        } else if (!logic.isEmpty()) {
            // Ends both the full-page loading and the pull-to-refresh spinner before the list is
            // shown.
            resetLoadingState();

            if (courseListView != null) {
                courseListView.setVisibility(View.VISIBLE);
            }
            setTitleCount(logic.getCount());
            adapter.notifyDataSetChanged();
        } else {
            // 离线, 显示错误提示!
            showError();
        }
    }

    private void setListeners() {
        courseListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // 点击item事件
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A null item ends the click with no toast.
                TermIndexMobVo courseObj = (TermIndexMobVo) adapter.getItem(position);
                if (null == courseObj) {
                    return;
                }

                // canOpenCourse shows any toast itself, so a refusal here only returns.
                if (!canOpenCourse(view, courseObj)) {
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("courseId", "" + courseObj.getCourseIdLong());
                params.put("termId", "" + courseObj.getIdLong());
                // The statistics label is position minus one, so a tap at position 3 is logged as
                // "2", with the course and term ids as parameters.
                EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(704, (position - 1) + "", params);

                // Opens course detail with the course id and the term id taken from the same item.
                MainInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(getActivity(), courseObj.getCourseIdLong(), courseObj.getIdLong());
            }
        });

        // 下拉下刷新
        courseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (logic != null) {
                    // Pulling reloads the whole course list.
                    logic.loadCourses();
                }
            }
        });
    }

    /**
     * The checks run in a fixed order and the first match decides: deleted, then expired, then
     * unshelved, each with its own toast. Next, a download-status tag of 62467 or 62468 on the row
     * allows opening even offline. Otherwise opening needs a network connection. Example: a course
     * both deleted and expired shows only the delete toast, and a row tagged 62468 opens offline
     * without the no-connection toast.
     */
    private boolean canOpenCourse(View view, TermIndexMobVo course) {
        boolean canOpen = false;
        if (null == course) {
            canOpen = false;
        } else {
            TermScheduleUtil.ScheduleType scheduleStatus = TermScheduleUtil.getInstance().getScheduleType(course);
            if (course.isDelete()) {
                ToastUtil.showToast(R.string.enterprise_course_delete);
                canOpen = false;
            } else if (TermScheduleUtil.ScheduleType.EXPIRED == scheduleStatus) {
                ToastUtil.showToast(R.string.enterprise_course_valid_expire);
                canOpen = false;
            } else if (TermScheduleUtil.ScheduleType.UNSHELVE == scheduleStatus) {
                ToastUtil.showToast(R.string.enterprise_course_offline);
                canOpen = false;
            } else {
                if (view != null && view.getTag(R.id.tag_mycourse_download_status) != null) {
                    // The tag is unboxed to int, so whatever sets it must store an Integer.
                    int downloadStatus = (int) view.getTag(R.id.tag_mycourse_download_status);

                    if ((downloadStatus == 62467)
                            || (downloadStatus == 62468)) { // 可以离线看
                        return true;
                    }
                }

                if (!NetworkHelper.getInstance().isNetworkConnected()) { // 未联网
                    ToastUtil.showToast(R.string.course_toast_no_connect);
                    canOpen = false;
                } else { // 正常可播放
                    canOpen = true;
                }
            }
        }

        return canOpen;
    }

    /**
     * Loads courses before syncing learn records; both are skipped once onDestroy has nulled
     * logic.
     */
    @Override
    public void onReload() {
        if (logic != null) {
            logic.loadCourses();
            logic.syncLearnRecords();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After the activity is gone, messages are consumed without touching any view.
        if (null == getActivity()) {
            return true;
        }

        switch (msg.what) {
            // Both message codes are handled the same way.
            case 1537:
            case 1538:
                // 首次返回时创建adapter
                if (isFirstLoad) {
                    // The adapter is built from logic's data provider before updateView runs, so
                    // updateView passes its adapter null check on this first reply.
                    adapter = new PersonalCourseListAdapter(getActivity(), logic.getDataProvider());
                    courseListView.setAdapter(adapter);
                    finishRefresh();
                    updateView();
                    // Cleared only after the adapter is attached, so later replies reuse it.
                    isFirstLoad = false;
                } else {
                    finishRefresh();
                    updateView();
                }
                break;

            case 1540:
                // This code only redraws; it neither ends a pull refresh nor hides the loading
                // view.
                updateView();
                break;

            default:
                break;
        }
        // Every message returns true, unknown codes included.
        return true;
    }

    private void finishRefresh() {
        courseListView.onRefreshComplete();
        loadingView.hideLoading();
    }

    public void setTitleCount(int courseCount) {
        // A count of 12 is formatted into enterprise_title_personal_course_count, replacing the
        // plain title set in initTitleBar.
        titleBar.setTitle(ResourcesUtils.getFormattedString(R.string.enterprise_title_personal_course_count,
                new Object[]{courseCount}));
    }

    /**
     * Created with the fragment. It passes the connection state only to an adapter that already
     * exists, so a change before the first reply is never applied later.
     */
    private NetworkHelper.NetworkChangeListener networkChangeListener = new NetworkHelper.NetworkChangeListener() {

        @Override
        public void onNetworkChanged(Intent intent, NetworkInfo info) {
            if (info != null && info.isConnected()) {
                // 在线
                NTLog.debug("PersonalCourseFrame", "进入在线状态");
                if (null != adapter) {
                    adapter.setOnline(true);
                }
            } else {
                // 离线
                NTLog.error("PersonalCourseFrame", "进入离线状态");
                if (null != adapter) {
                    adapter.setOnline(false);
                }
            }
        }
    };

    private void showEmptyHint() {
        if (loadingView != null) {
            loadingView.showNoContent(ResourcesUtils.getString(R.string.enterprise_hint_personal_course_no_content));
        }
    }

    private void resetLoadingState() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }

        if (courseListView != null) {
            courseListView.onRefreshComplete();
        }
    }

    private void showError() {
        if (loadingView != null) {
            loadingView.showError();
        }
    }

}
