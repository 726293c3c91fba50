/*
 * Shows an assembled session's catalog as a list on the course detail screen, reading its view
 * model from a container logic that the host ActivityCourseDetail supplies. initLogic fetches the
 * container and courseware logics, onViewCreated builds the adapter and binds it to the
 * CoursewareBox, and later handleMessage codes, global events and paper-submit callbacks redraw or
 * rebuild that catalog. The box also serves as the base class's listView, so the two height
 * methods measure it to size the footer and the content under the collapsing header. needsRefresh
 * and resumedOnce carry state between callbacks, and listeners registered in onCreate,
 * onViewCreated and onResume are removed in onDestroyView, onPause and onDestroy.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.coursedetail.logic.IAssembledSessionContainerLogic;
import com.netease.edu.study.coursedetail.logic.ICoursewareLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.adapter.EnterpriseAssembleSessionCatalogAdapter;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

public class FragmentAssembledSessionContentPage extends FragmentCourseTabBase implements NetworkHelper.NetworkChangeListener {

    private CoursewareBox coursewareBox;
    private IAssembledSessionContainerLogic containerLogic;
    /**
     * Last known connectivity, refreshed on each network change; it is true until the first
     * callback arrives.
     */
    private boolean networkConnected = true;
    /**
     * While true, onListFilled scrolls back to the adapter's selected row; an expand or collapse
     * clears it so the list stays where the user left it, and message 517 sets it again.
     */
    private boolean needsRefresh = true;
    /**
     * Lets onResume skip release on the first resume and call it only when the page comes back
     * later.
     */
    private boolean resumedOnce = false;
    private EnterpriseAssembleSessionCatalogAdapter catalogAdapter;
    private ICoursewareLogic coursewareLogic;
    private LoadingView noContentView;

    public static FragmentAssembledSessionContentPage newInstance() {
        return new FragmentAssembledSessionContentPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        CourseDetailInstance.getInstance().getQuizProvider().registerPaperSubmitObserver(paperSubmitObserver);
        CourseDetailInstance.getInstance().getQuestionnaireProvider().registerItemClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.frame_assemblesession_courseware, container, false);
        // initViews has to run before the view is returned, because it points listView at the box
        // and later list measuring goes through listView.
        initViews((ViewGroup) view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding and the application-wide network listener need initLogic to have found a
        // courseware logic on an ActivityCourseDetail host; otherwise the box stays unbound.
        if (coursewareLogic != null) {
            bindCatalog();
            BaseApplication.getInstance().addNetworkChangeListener(this);
        }
    }

    @Override
    protected int computeFooterHeight(int currentHeaderTop) {
        int h = 0;
        if (getView() == null) {
            return h;
        }
        int headerTop = currentHeaderTop;
        if (headerTop <= 0) {
            h = FragmentCourseHeaderView.playerHeight + Math.abs(headerTop);
        } else if (headerTop < FragmentCourseHeaderView.playerHeight) {
            h = FragmentCourseHeaderView.playerHeight;
        } else {
            h = 1;
        }
        return h;
    }

    @Override
    protected int getContentHeight() {
        int contentHeight = 0;


        int headerCount = listView.getHeaderViewsCount();
        int c = catalogAdapter.getCount();
        // This is the height of the whole fragment view, and the heights below are taken relative
        // to its bottom edge.
        int headerHeight = getView().getMeasuredHeight();
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();

        if (lastVisibleItem - headerCount >= 0) {
            // The last visible row is a catalog item, not a footer.
            if (lastVisibleItem < c + headerCount) {
                int otherHeight = 0;
                // Measures fresh views for the last visible item and every item after it, stopping
                // early once their sum reaches playerHeight, because any larger value is capped at
                // playerHeight anyway.
                for (int i = lastVisibleItem - headerCount; i < c; i++) {
                    if (otherHeight >= FragmentCourseHeaderView.playerHeight) {
                        return FragmentCourseHeaderView.playerHeight;
                    }
                    View convertView = catalogAdapter.getView(i, null, listView);
                    measureView(convertView);
                    otherHeight += convertView.getMeasuredHeight();
                }
                View view = listView.getChildAt(lastVisibleItem - firstVisibleItem);
                if (view == null) {
                    return 0;
                }
                int viewTop = view.getTop();
                int viewBottomHeight = view.getBottom() - viewTop;
                // Worked case: the remaining items measure 100 and 100, so otherHeight is 200; the
                // last visible row spans 900 to 1000 in a 1000-high view, its height of 100 is
                // below 200, so the result is 200 - (1000 - 900) = 100.
                if (viewBottomHeight >= otherHeight) {
                    contentHeight = view.getBottom() - headerHeight;
                } else {
                    contentHeight = otherHeight - (headerHeight - viewTop);
                }
            } else {
                // The last visible row is a footer, so the row just before it is used.
                View lastView = listView.getChildAt(lastVisibleItem - 1 - firstVisibleItem);
                if (lastView == null) {
                    return 0;
                }
                contentHeight = lastView.getBottom() - headerHeight;
            }
            // Adds the header's scrolled distance so the value is measured from the header's
            // unscrolled position.
            contentHeight += Math.abs(headerView.getTop());
        }
        return contentHeight;
    }


    private void showCatalog() {
        if (coursewareLogic == null) {
            return;
        }
        // true requests a fresh view model; with no model or no items, the box is hidden and the
        // no-content message is shown instead.
        CoursewareBox.ViewModel viewModel = containerLogic.getViewModel(true);
        if (viewModel == null || viewModel.getItems().isEmpty() ) {
            coursewareBox.setVisibility(View.GONE);
            noContentView.showNoContent(ResourcesUtils.getString(R.string.coursedetail_no_content));
        } else {
            noContentView.hideLoading();
            //设置附加数据
            containerLogic.applyAttribute(CommDataModel.Attribute.SELECTED);
            coursewareBox.setVisibility(View.VISIBLE);
            coursewareBox.update();
            containerLogic.release();
        }
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo currentNetworkInfo) {
        networkConnected = NetworkHelper.getInstance().isNetworkConnected();
        if (coursewareLogic == null) {
            return;
        }
        if (!networkConnected) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(ViewGroup view) {
        coursewareBox = (CoursewareBox) view.findViewById(R.id.courseware_box);
        // The box doubles as the base class's listView, so list measuring and scrolling in the
        // base class act on it.
        listView = coursewareBox;
        noContentView = (LoadingView) view.findViewById(R.id.courseware_no_content);
    }

    private void bindCatalog() {
        // The adapter and the box share the container's current view model, so changes to that
        // model appear after an update or a notify.
        catalogAdapter = new EnterpriseAssembleSessionCatalogAdapter(getActivity(), containerLogic.getCurrentViewModel());
        coursewareBox.setOnClickListener(coursewareClickListener);
        coursewareBox.setViewModelAndAdapter(containerLogic.getCurrentViewModel(), catalogAdapter);
        coursewareBox.update();
    }

    private CoursewareBox.OnClickListener coursewareClickListener = new CoursewareBox.OnClickListener() {
        @Override
        public void onItemClick(ItemData selected) {
        }

        @Override
        public void onContentItemClick(ItemData itemData) {
            // Item clicks do nothing; only a content-item click with data starts learning that
            // unit by its id.
            if (itemData != null) {
                containerLogic.learnUnit(itemData.getItemId());
            }
        }

        @Override
        public void onExpandChanged(boolean collapsed) {
            // Clears needsRefresh so the resize triggered here does not jump the list back to the
            // selected row in onListFilled.
            needsRefresh = false;
            requestResize();
        }

        @Override
        public void onContentClick(ContentItemData selected) {

        }
    };

    @Override
    public void initLogic() {
        // Both logics stay null when the host is not ActivityCourseDetail, which turns off
        // binding, showCatalog and the release on resume.
        if (getActivity() instanceof ActivityCourseDetail) {
            ActivityCourseDetail activity = (ActivityCourseDetail) getActivity();
            containerLogic = activity.getAssembledSessionLogic();
            coursewareLogic = activity.getPlayerCoursewareLogic();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // A message that arrives after the activity is finishing or the fragment is detached
        // returns false and touches no view.
        if (getActivity() != null && !getActivity().isFinishing() && this.isAdded()) {
        } else {
            return false;
        }

        // 261 rebuilds the catalog from a fresh model; 517 resizes and re-arms the scroll to the
        // selection before marking and redrawing; 1028 forces the adapter to redraw; 516 only
        // marks and redraws. Any message that passes the guard returns true, even one with no
        // case.
        switch (msg.what) {
            case 261:
                showCatalog();
                break;
            case 517:
                requestResize();
                needsRefresh = true;
                containerLogic.applyAttribute(CommDataModel.Attribute.SELECTED);
                updateBox();
                break;
            case 1028:
                forceRefreshCatalog();
                break;
            case 516:
                containerLogic.applyAttribute(CommDataModel.Attribute.SELECTED);
                updateBox();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onReload() {
    }

    @Override
    protected void onListFilled() {
        super.onListFilled();
        boolean hasData = coursewareBox.getAdapter() != null;

        // The adapter exists only after bindCatalog, so the selected row is restored only then and
        // only while needsRefresh holds.
        if (hasData && needsRefresh) {
            setPendingSelection(catalogAdapter.getSelectedPosition());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets resumedOnce; later resumes with a courseware logic call
        // release.
        if (coursewareLogic != null && resumedOnce) {
            containerLogic.release();
            NTLog.debug("FragmentAssembledSessionContentPage", "updataSusessionDownloadStatus");
        }
        resumedOnce = true;
        // This registration with the config is renewed on each resume and removed in onPause,
        // apart from the application-wide listener added in onViewCreated.
        CourseDetailInstance.getInstance().getConfig().addNetworkChangeListener(this);
        if (containerLogic != null) {
            containerLogic.applyAttribute(CommDataModel.Attribute.SELECTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CourseDetailInstance.getInstance().getConfig().removeNetworkChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (containerLogic != null) {
            containerLogic.clear();
        }
        BaseApplication.getInstance().removeNetworkChangeListener(this);
        CourseDetailInstance.getInstance().getQuizProvider().unregisterPaperSubmitObserver();
        CourseDetailInstance.getInstance().getQuestionnaireProvider().unregisterItemClickListener();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(FragmentAssembledSessionContentPage.this);
        super.onDestroy();
    }

    public void onEventMainThread(GlobalEvent event) {
        // 1285 resumes the courseware logic, 514 redraws the box once the view is built, and other
        // types are ignored.
        if (event.type == 1285) {
            if (coursewareLogic != null) {
                coursewareLogic.resume();
            }
        } else if (event.type == 514 && coursewareBox != null) {
            coursewareBox.update();
        }
    }

    private void updateBox() {
        if (coursewareBox != null) {
            coursewareBox.update();
        }
    }

    /**
     * Does nothing before bindCatalog; otherwise it asks for the model with false and forces the
     * adapter to redraw.
     */
    private void forceRefreshCatalog() {
        if (catalogAdapter != null) {
            containerLogic.getViewModel(false);
            catalogAdapter.forceNotifyDataSetChanged();
        }
    }

    /**
     * Refreshes the container, reloads the model with true and notifies the adapter; does nothing
     * until bindCatalog has created the adapter.
     */
    public void refreshCatalog() {
        if (catalogAdapter != null) {
            containerLogic.refresh();
            containerLogic.getViewModel(true);
            catalogAdapter.notifyDataSetChanged();
        }
    }

    private IQuizProvider.OnPaperSubmitSuccessObserver paperSubmitObserver = new IQuizProvider.OnPaperSubmitSuccessObserver() {

        @Override
        public void onPaperSubmitSuccess(long paperId) {
            // The submitted paper's id is stored as the session id before the catalog is
            // refreshed.
            CourseDetailInstance.getInstance().setSessionId(paperId);
            refreshCatalog();

        }
    };
}
