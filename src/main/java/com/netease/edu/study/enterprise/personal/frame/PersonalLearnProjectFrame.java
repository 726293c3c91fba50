/*
 * Shows a personal learn-project list with the same layout, pull-to-refresh and sort and filter
 * popups as the course page, but with the sort entry hidden in the title. initTitleBar builds the
 * views and reloads the loading view, while onReload and pull-to-refresh both call logic.refresh.
 * Logic's handler messages reach handleMessage, which builds the adapter on the first reply,
 * updates the view and then calls loadMore. updateView picks its state from logic.hasMore and the
 * network state. The network listener lives from onCreate to onDestroy, and onDestroy releases
 * logic and clears the handler.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.widget.PullToRefreshMyCourseListView;
import com.netease.edu.study.enterprise.personal.box.filter.CourseFilterBox;
import com.netease.edu.study.enterprise.personal.box.filter.CourseSortAndFilterTitleBox;
import com.netease.edu.study.enterprise.personal.box.filter.CourseSortBox;
import com.netease.edu.study.enterprise.personal.box.learnproject.PersonalLearnProjectListAdapter;
import com.netease.edu.study.enterprise.personal.logic.IPersonalLearnProjectLogic;
import com.netease.edu.study.enterprise.personal.logic.impl.PersonalLearnProjectLogicImpl;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class PersonalLearnProjectFrame extends AbstractPersonalFrameBase implements LoadingView.OnLoadingListener {

    private PullToRefreshMyCourseListView courseListView;
    private PersonalLearnProjectListAdapter adapter;
    private IPersonalLearnProjectLogic logic;
    /**
     * True until the first 1543 or 1544 message arrives; it decides whether handleMessage creates
     * the adapter.
     */
    private boolean isFirstLoad = true;

    private CourseSortAndFilterTitleBox sortFilterTitleBox;
    private CourseSortAndFilterTitleBox.ViewModel titleViewModel;
    private CourseSortBox sortBox;
    private CourseFilterBox filterBox;

    public static PersonalLearnProjectFrame newInstance(){
        return new PersonalLearnProjectFrame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getActivity().getLayoutInflater();
        // Added here and removed in onDestroy, so it outlives any recreation of the view.
        BaseApplication.getInstance().addNetworkChangeListener(networkChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mycourse_enrolled, container, false);
        initTitleBar(rootView);
        // The skin key must match the one removed in onDestroy.
        SkinManager.getInstance().applySkin("PersonalLearnProjectFrame", rootView);
        return rootView;
    }

    @Override
    protected void initTitleBar(View rootView) {
        super.initTitleBar(rootView);
        // Reads logic.getFilter(), so initLogic must have run before onCreateView.
        initSortAndFilter(rootView);
        loadingView = (LoadingView) rootView.findViewById(R.id.mycourse_loading_view);

        titleBar.setTitle(ResourcesUtils.getString(R.string.enterprise_title_personal_project));

        courseListView = (PullToRefreshMyCourseListView) rootView.findViewById(R.id.mycourse_listview);

        // A NotFoundException for the -1 ids is only logged, and setup continues.
        try {
            courseListView.setLoadingLayoutResources(-1, -1);
        } catch (Resources.NotFoundException e) {
            NTLog.warn("PersonalLearnProjectFrame", e.getMessage());
        }

        courseListView.setFooterLoadingViewBackground(R.color.color_f5f5f5);

        // Returns early on first creation because the adapter is still null.
        updateView();
        setListeners();
        loadingView.setOnLoadingListener(this);
        loadingView.reload();
    }

    private void initSortAndFilter(View rootview) {
        titleViewModel = new CourseSortAndFilterTitleBox.ViewModel();
        // The sort entry is hidden in the title, yet sortBox is still built and wired below.
        titleViewModel.setSortVisible(false);

        sortFilterTitleBox = (CourseSortAndFilterTitleBox)rootview.findViewById(R.id.mycourse_filter);
        sortFilterTitleBox.setSortTypeText(logic.getFilter().getSortType());
        sortFilterTitleBox.setViewModel(titleViewModel);
        sortFilterTitleBox.update();
        sortFilterTitleBox.setOnSortAndFilterTitleClickListener(new CourseSortAndFilterTitleBox.OnSortAndFilterTitleClickListener() {
            @Override
            public void onSortClick(View anchorView) {
                // Popups are filled from getFilterSnapshot; logic's filter changes only through
                // setFilter in the submit listeners.
                sortBox.setFilter(logic.getFilterSnapshot());
                sortBox.update();
                sortBox.showAtAnchor(anchorView);
            }

            @Override
            public void onFilterClick(View anchorView) {
                filterBox.setFilter(logic.getFilterSnapshot());
                filterBox.update();
                filterBox.showAtAnchor(anchorView);
            }
        });

        // 配置排序view
        sortBox = new CourseSortBox(getContext());
        sortBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether or not a sort was submitted.
                titleViewModel.setSortAscending(false);
                sortFilterTitleBox.update();
            }
        });
        sortBox.setOnSortSubmitListener(new CourseSortBox.OnSortSubmitListener() {
            @Override
            public void onSubmit(FilterOfCoursesAndProjects newFilter) {
                // Saved under the learn-project sort key, separate from the course page's key.
                EnterprisePrefHelper.setMyLearnProjectSortType(newFilter.getSortType());

                sortFilterTitleBox.setSortTypeText(newFilter.getSortType());

                // The list stays hidden until a later reply lets updateView show it again.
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
                // Filter submit neither saves a preference nor changes the sort text.
                courseListView.setVisibility(View.GONE);
                logic.setFilter(newFilter);
                loadingView.reload();
            }
        });
    }

    private void setListeners() {
        // 下拉下刷新
        courseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (logic != null) {
                    // Pull-to-refresh and onReload both go through refresh.
                    logic.refresh();
                }
            }
        });

        // 点击item事件
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A null item ends the click with no toast.
                PersonalLearnProject courseObj = (PersonalLearnProject) adapter.getItem(position);
                if (null == courseObj) {
                    return;
                }

                if (!canOpenProject(courseObj)) {
                    return;
                }

                // Passes the project id and session id to the detail launcher. Unlike the course
                // page, no statistics are recorded.
                MainInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(getActivity(), courseObj.getProjectId(), courseObj.getSessionId());
            }
        });
    }

    /**
     * 判断项目目前的状态, 能否被打开
     */
    private boolean canOpenProject(PersonalLearnProject courseObj) {
        // Online, a project published offline is refused with a toast. Offline, the project opens
        // only if logic.matchesFilter accepts it; otherwise the no-connection toast shows.
        // Example: offline with matchesFilter false shows that toast and returns false. Online
        // with isPublishOffline false returns true.
        if (courseObj.isPublishOffline() && NetworkHelper.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.enterprise_toast_personal_project_offline);
            return false;
        } else if (!NetworkHelper.getInstance().isNetworkConnected() && logic.matchesFilter(courseObj)){
            return true;
        } else if (!NetworkHelper.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.course_toast_no_connect);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 更新页面
     */
    private void updateView() {
        // Does nothing until the activity, logic, list and adapter all exist.
        if (null == getActivity() || null == logic || null == courseListView || null == adapter) {
            return;
        }

        // Branches on hasMore and the network. hasMore while connected hides the list and shows
        // the empty hint. hasMore false shows and redraws the list. hasMore while disconnected
        // shows the error view.
        if (logic.hasMore() && NetworkHelper.getInstance().isNetworkConnected()) {
            setTitleCount(logic.getProjectCount());

            if (courseListView != null) {
                courseListView.setVisibility(View.GONE);
            }
            showEmptyHint();
        } else if (!logic.hasMore()) {
            // Ends both the pull spinner and the loading view before the list is shown.
            resetLoadingState();

            if (courseListView != null) {
                courseListView.setVisibility(View.VISIBLE);
            }
            setTitleCount(logic.getProjectCount());
            adapter.notifyDataSetChanged();
        } else {
            showError();
        }
    }

    @Override
    public void initLogic() {
        // Logic is handed the shared handler, and its replies come back through handleMessage.
        logic = new PersonalLearnProjectLogicImpl(getActivity(), handler);
    }

    @Override
    public void onReload() {
        if (logic != null) {
            // Only refresh is called here, unlike the course page, which calls loadCourses before
            // syncLearnRecords.
            logic.refresh();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the activity is gone are consumed without touching any view.
        if (null == getActivity()) {
            return true;
        }

        switch (msg.what) {
            case 1543:
            case 1544:
                // 首次返回时创建adapter
                if (isFirstLoad) {
                    // Created before updateView so its adapter null check passes on the first
                    // reply.
                    adapter = new PersonalLearnProjectListAdapter(getActivity(), logic.getDataProvider());
                    courseListView.setAdapter(adapter);
                    resetLoadingState();
                    updateView();
                    isFirstLoad = false;
                } else {
                    resetLoadingState();
                    updateView();
                }
                // Runs in both branches, after the view has been updated from the current data.
                logic.loadMore();
                break;

            default:
                break;
        }
        // Every message returns true, unknown codes included.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logic != null) {
            logic.release();
            // Nulling logic makes the null checks in onRefresh, onReload and updateView skip late
            // calls.
            logic = null;
        }
        SkinManager.getInstance().removeSkinView("PersonalLearnProjectFrame");
        BaseApplication.getInstance().removeNetworkChangeListener(networkChangeListener);
        // Drops pending messages so handleMessage is not run for them after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public void setTitleCount(int count) {
        // A count of 4 is formatted into enterprise_title_personal_project_count, replacing the
        // plain title set in initTitleBar.
        titleBar.setTitle(ResourcesUtils.getFormattedString(R.string.enterprise_title_personal_project_count, new Object[]{count}));
    }

    private void showEmptyHint() {
        if (loadingView != null) {
            loadingView.showNoContent(ResourcesUtils.getString(R.string.enterprise_hint_personal_project_no_content));
        }
    }

    private void showError() {
        if (loadingView != null) {
            loadingView.showError();
        }
    }

    /**
     * Passes the connection state only to an adapter that already exists. Connected passes true to
     * setOfflineMode, and disconnected passes false.
     */
    private NetworkHelper.NetworkChangeListener networkChangeListener = new NetworkHelper.NetworkChangeListener() {

        @Override
        public void onNetworkChanged(Intent intent, NetworkInfo info) {
            if (info != null && info.isConnected()) {
                // 在线
                NTLog.debug("PersonalLearnProjectFrame", "进入在线状态");

                if (null != adapter) {
                    adapter.setOfflineMode(true);
                }

            } else {
                // 离线
                NTLog.error("PersonalLearnProjectFrame", "进入离线状态");
                if (null != adapter) {
                    adapter.setOfflineMode(false);
                }
            }
        }
    };

    /**
     * Does the same two steps as finishRefresh on the course page, but checks each view for null
     * first.
     */
    private void resetLoadingState() {
        if (courseListView != null) {
            courseListView.onRefreshComplete();
        }

        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }
}
