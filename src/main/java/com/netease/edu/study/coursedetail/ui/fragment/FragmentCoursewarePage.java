/*
 * Shows a course's table of contents as a list, with a download summary header, and takes its
 * state from two logic objects supplied by the hosting course-detail activity. initData reads
 * those objects in onCreate, onCreateView inflates the layout and finds the list and loading
 * views, and onViewCreated wires the adapter and header only when the player-side logic was found.
 * After that, handler message codes, global events, forum and PDF finish observers and network
 * changes set item attributes on the frame logic and redraw the box. Row clicks first check the
 * learn restriction, then pass download or play requests to the frame logic depending on network
 * state. getContentHeight and computeFooterHeight measure the list content left below the visible
 * area so the base class can size a footer.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.DownloadBroadcastBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IForumProvider;
import com.netease.edu.study.coursedetail.dependency.IPlayerProvider;
import com.netease.edu.study.coursedetail.logic.ICoursewareLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.adapter.EnterpriseCoursewareAdapter;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CourseItemData;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;

/**
 * 目录
 *
 */
public class FragmentCoursewarePage extends FragmentCourseTabBase implements NetworkHelper.NetworkChangeListener {

    /**
     * The list widget; initViews also stores it in the base class's listView, so the base scroll
     * and height code works on it.
     */
    private CoursewareBox coursewareBox;
    private EnterpriseCoursewareAdapter adapter;
    private DownloadBroadcastBox downloadBox;
    /**
     * Starts true and is refreshed in onNetworkChanged; onCoursewareUpdated reads it to decide
     * whether to gray items.
     */
    private boolean networkAvailable = true;
    /**
     * While true, onListFilledAction restores the selected row after the list fills.
     * onExpandChanged clears it so a chapter toggle does not jump back, and message 517 sets it
     * again.
     */
    private boolean scrollPending = true;
    private LoadingView loadingView;
    /**
     * The single header view model, created in initData, filled by updateDownloadBox and shared
     * with downloadBox.
     */
    private DownloadBroadcastBox.ViewModel viewModel;
    /**
     * Player-side logic from the activity. Its being non-null gates setup, lifecycle calls and
     * most frame-logic calls, and it supplies the learn restriction and the term.
     */
    private ICoursewareLogic coursewareLogic;

    /**
     * Frame-side logic that provides the box view model, download statistics, item attributes and
     * the play and download actions.
     */
    private com.netease.edu.coursedetail.frame.courseware.ICoursewareLogic coursewareFrameLogic;

    /**
     * Takes no arguments, because all data comes from the hosting activity in initData.
     */
    public static FragmentCoursewarePage newInstance() {
        FragmentCoursewarePage fragment = new FragmentCoursewarePage();
        return fragment;
    }

    /**
     * Redraws the adapter when the forum reports a finished lesson, so learned marks update.
     */
    private IForumProvider.ForumFinishLearnedObserver forumObserver = new IForumProvider.ForumFinishLearnedObserver() {
        @Override
        public void onFinishLearned() {
            refreshAdapter();
        }
    };

    /**
     * Redraws the adapter when the player reports a PDF as finished.
     */
    private IPlayerProvider.PdfFinishLearnedObserver pdfObserver = new IPlayerProvider.PdfFinishLearnedObserver() {
        @Override
        public void onPdfFinishLearned() {
            refreshAdapter();
        }
    };

    /**
     * initData runs here, before onCreateView, so viewModel exists by the time setupCoursewareBox
     * attaches it to the header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.frame_courseware, container, false);
        initViews((ViewGroup) view);
        // Registration lets onEventMainThread receive GlobalEvent; onDestroyView unregisters it.
        eventBus.register(this);
        CourseDetailInstance.getInstance().getForumProvider().registerFinishLearnedObserver(forumObserver);
        CourseDetailInstance.getInstance().getPlayerProvider().registerPdfFinishLearnedObserver(pdfObserver);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without player logic, the box gets no adapter or header and no application network
        // listener is added.
        if (coursewareLogic != null) {
            setupCoursewareBox();
            BaseApplication.getInstance().addNetworkChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frame logic is resumed and paused along with the fragment, and the config network
        // listener is held only between onResume and onPause.
        if (coursewareLogic != null) {
            coursewareFrameLogic.resume2();
        }
        CourseDetailInstance.getInstance().getConfig().addNetworkChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (coursewareLogic != null) {
            coursewareFrameLogic.pause2();
        }
        CourseDetailInstance.getInstance().getConfig().removeNetworkChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors onViewCreated by pausing the frame logic and dropping the application network
        // listener when setup ran.
        if (coursewareLogic != null) {
            coursewareFrameLogic.pause2();
            BaseApplication.getInstance().removeNetworkChangeListener(this);
        }
        eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Releases the observers registered in onCreateView.
        CourseDetailInstance.getInstance().getForumProvider().unregisterFinishLearnedObserver();
        CourseDetailInstance.getInstance().getPlayerProvider().unregisterPdfFinishLearnedObserver();
        super.onDestroy();
    }

    /**
     * Event type 1285 resumes the player logic, and type 514 only redraws the box; all other types
     * are ignored.
     */
    public void onEventMainThread(GlobalEvent globalEvent) {
        if (globalEvent.type == 1285) {
            if (coursewareLogic != null) {
                coursewareLogic.resume();
            }
        } else if (globalEvent.type == 514 && coursewareBox != null) {
            coursewareBox.update();
        }
    }

    private void initViews(ViewGroup rootView) {
        coursewareBox = (CoursewareBox) rootView.findViewById(R.id.courseware_box);
        // The header is built in code, not taken from the layout, and setupCoursewareBox adds it
        // to the list.
        downloadBox = new DownloadBroadcastBox(getContext());
        listView = coursewareBox;
        loadingView = (LoadingView) rootView.findViewById(R.id.courseware_no_content);
    }


    /**
     * The header is added and given its view model before the list receives its view model,
     * adapter and first update; the download summary is then filled from the frame logic.
     */
    private void setupCoursewareBox() {
        adapter = new EnterpriseCoursewareAdapter(getActivity(), coursewareFrameLogic.getBoxViewModel());
        coursewareBox.setOnClickListener(clickListener);

        coursewareBox.addHeaderView(downloadBox);
        downloadBox.setOnClickListener(headerClickListener);
        downloadBox.setViewModel(viewModel);

        coursewareBox.setViewModelAndAdapter(coursewareFrameLogic.getBoxViewModel(), adapter);
        coursewareBox.update();
        updateDownloadBox();
    }

    /**
     * Copies visibility, free-space text and downloaded count from the frame logic into the shared
     * view model, then redraws the header. Called at setup, after refreshContent and on message
     * 771.
     */
    private void updateDownloadBox() {
        viewModel.setVisible(coursewareFrameLogic.isDownloadEnabled());
        viewModel.setText(coursewareFrameLogic.getAvailableSpaceText());
        viewModel.setCount(coursewareFrameLogic.getDownloadedCount());
        downloadBox.update();
    }

    @Override
    public void onListFilled() {
        super.onListFilled();
    }

    @Override
    public void handleEvent(Bundle bundle) {

    }

    @Override
    public void initData() {
        if (getActivity() instanceof ActivityCourseDetail) {
            ActivityCourseDetail activity = (ActivityCourseDetail) getActivity();
            coursewareFrameLogic = activity.getCoursewareLogic();
            coursewareLogic = activity.getPlayerCoursewareLogic();
        }
        viewModel = new DownloadBroadcastBox.ViewModel();
    }

    @Override
    public void onReload() {

    }

    /**
     * Returns false and does nothing when the fragment is detached or the activity is finishing;
     * otherwise returns true, even for unknown codes.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return false;
        }
        switch (message.what) {
            case 261:
                refreshContent();
                break;
            case 266:
                updateCourseware();
                break;
            case 516:
                // SELECTED is recomputed before LEARNED, then the box redraws.
                coursewareFrameLogic.setItemAttribute(ContentItemData.Attribute.SELECTED);
                coursewareFrameLogic.setItemAttribute(ContentItemData.Attribute.LEARNED);
                updateCourseware();
                break;
            case 517:
                // Besides redrawing, 517 asks for a new size and re-arms scrollPending, so the
                // next list fill restores the selected row.
                requestResize();
                scrollPending = true;
                coursewareFrameLogic.setItemAttribute(ContentItemData.Attribute.SELECTED);
                coursewareFrameLogic.setItemAttribute(ContentItemData.Attribute.LEARNED);
                updateCourseware();
                break;
            case 519:
                updateCourseware();
                break;
            case 520:
                updateCourseware();
                break;
            case 521:
                updateCourseware();
                // Codes 521 and 523 redraw first, then tell the user that too many devices are
                // online.
                showTooManyOnlineDialog();
                break;
            case 523:
                updateCourseware();
                showTooManyOnlineDialog();
                break;
            case 528:
                refreshAdapter();
                break;
            case 771:
                onCoursewareUpdated();
                break;
            default:
                break;
        }
        return true;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh(true);
        }
    }

    /**
     * Builds an AlertDialog around a DialogCommonView; its single button only dismisses it.
     */
    private void showTooManyOnlineDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogCommonView dialogView = new DialogCommonView(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.setTitle(R.string.coursedetail_can_not_watch_or_download);
        dialogView.setMessage(R.string.coursedetail_too_much_online_tips);
        dialogView.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateCourseware() {
        if (coursewareBox != null) {
            coursewareBox.update();
        }
    }

    /**
     * Items are grayed only when offline; the header and box are refreshed either way.
     */
    private void onCoursewareUpdated() {
        updateDownloadBox();
        if (!networkAvailable) {
            coursewareFrameLogic.setItemAttribute(ContentItemData.Attribute.GRAYED);
        }

        if (coursewareBox != null) {
            coursewareBox.update();
        }
    }

    /**
     * Does nothing without player logic. buildViewModel(true) decides between the empty state and
     * the list.
     */
    private void refreshContent() {
        if (coursewareLogic != null) {
            CoursewareBox.ViewModel viewModel = coursewareFrameLogic.buildViewModel(true);
            if (viewModel == null || viewModel.getItems().isEmpty()) {
                // For a null or empty model the list is hidden, and the no-content text is shifted
                // 151 dp down and shown.
                coursewareBox.setVisibility(View.GONE);
                loadingView.setTranslationY(Util.dpToPx(BaseApplication.getInstance(), 151.0f));
                loadingView.showNoContent(ResourcesUtils.getString(R.string.coursedetail_no_content));
            } else {
                loadingView.hideLoading();
                coursewareBox.setVisibility(View.VISIBLE);
                coursewareBox.update();
                // A negative current index means no scroll. Otherwise the position is offset by 2,
                // so current index 3 scrolls to list position 5.
                if (coursewareFrameLogic.getCurrentIndex() >= 0) {
                    coursewareBox.smoothScrollToPosition(coursewareFrameLogic.getCurrentIndex() + 2);
                }
            }
            updateDownloadBox();
        }

    }

    /**
     * Both row callbacks check the learn restriction first and show its dialog instead of acting.
     */
    private CoursewareBox.OnClickListener clickListener = new CoursewareBox.OnClickListener() {
        @Override
        public void onItemClick(ItemData itemData) {
            NTLog.debug("FragmentCoursewarePage", "download " + itemData.getText());
            if (coursewareLogic.getCourseDetailLogic().isLearnRestricted()) {
                showOnlineLimitDialog();
            } else {
                // 下载点击事件
                if (NetworkHelper.getInstance().isNetworkAvailable()) {
                    // Downloads start only when the network is available; otherwise a
                    // network-error toast is shown.
                    coursewareFrameLogic.downloadItem(itemData);
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.coursedetail_network_error));
                }
            }
        }

        @Override
        public void onContentItemClick(ItemData itemData) {
            NTLog.debug("FragmentCoursewarePage", "play " + itemData.getText());
            if (coursewareLogic.getCourseDetailLogic().isLearnRestricted()) {
                showOnlineLimitDialog();
            } else {
                // 播放点击事件
                handleItemClick(itemData);
            }
        }

        @Override
        public void onContentClick(ContentItemData contentItemData) {
        }

        // A user toggle clears scrollPending so the following fill keeps the user's position, then
        // asks for a resize and passes the collapsed state to the frame logic.
        @Override
        public void onExpandChanged(boolean collapsed) {
            scrollPending = false;
            requestResize();
            coursewareFrameLogic.onChapterToggle(collapsed);
        }
    };

    /**
     * Opens the download page from the header, but only when player logic exists.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (coursewareLogic != null) {
                coursewareFrameLogic.openDownloadPage(getContext());
            }
        }
    };

    /**
     * Same dialog shape as showTooManyOnlineDialog, with the course-detail logic's restriction
     * message and no title.
     */
    private void showOnlineLimitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogCommonView dialogView = new DialogCommonView(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.setMessage(coursewareLogic.getCourseDetailLogic().getRestrictionMessage());
        dialogView.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * CourseItemData plays with no further checks. ContentItemData is unsupported unless it
     * supports learning or is an exercise.
     */
    private void handleItemClick(ItemData itemData) {
        if (itemData instanceof CourseItemData) {
            // 课程内容直接播放
            coursewareFrameLogic.playItem(itemData);
        } else if (itemData instanceof ContentItemData) {
            ContentItemData courseContentItemData = (ContentItemData) itemData;
            // 该类型内容是否不支持播放
            boolean unsupported = !(courseContentItemData.isSupportLearn() || courseContentItemData.getContentType() == ContentItemData.ContentType.EXERCISE);
            // Online, unsupported content gets a toast: the closed-course text when the term is a
            // scheduled online term that has finished, otherwise the not-supported text, including
            // when there is no term.
            if (NetworkHelper.getInstance().isNetworkAvailable()) {
                if (unsupported) {
                    TermMobVo termInfo = coursewareLogic.getCourseDetailLogic().getTerm();
                    if (termInfo != null) {
                        // 课程已关闭并且可展示已结束
                        if (termInfo.isTermScheduleOnlineType() && termInfo.isTermFinish()) {
                            ToastUtil.showToast(R.string.coursedetail_toast_course_closed);
                        } else {
                            // 课程类型无法查看
                            ToastUtil.showToast(R.string.coursedetail_not_support_that_courseware);
                        }
                    } else {
                        // 课程类型无法查看
                        ToastUtil.showToast(R.string.coursedetail_not_support_that_courseware);
                    }
                } else {
                    coursewareFrameLogic.playItem(itemData);
                }
            } else {
                // 没有网络，只播放已下载的内容
                if (courseContentItemData.isDownloaded()) {
                    coursewareFrameLogic.playItem(itemData);
                }
            }
        }
    }


    /**
     * Restores the adapter's selected row once the list is filled, but only after an adapter is
     * set and while scrollPending holds.
     */
    @Override
    protected void onListFilledAction() {
        super.onListFilledAction();
        if (coursewareBox.getAdapter() != null && scrollPending) {
            // 首选选择
            setPendingSelection(adapter.getSelectedPosition());
        }
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo netInfo) {
        // Reads availability from NetworkHelper instead of the passed NetworkInfo, then recomputes
        // GRAYED and redraws.
        networkAvailable = NetworkHelper.getInstance().isNetworkAvailable();
        if (coursewareLogic != null) {
            coursewareFrameLogic.setItemAttribute(ContentItemData.Attribute.GRAYED);
            coursewareBox.update();
        }
    }

    /**
     * Footer height from remaining content, with playerHeight 600: content -100 gives 700, content
     * 0 gives 600, content 250 gives 600, and content 600 or more gives 1. Returns 0 with no view.
     */
    @Override
    protected int computeFooterHeight(int contentHeight) {
        if (getView() == null) {
            return 0;
        } else if (contentHeight <= 0) {
            return FragmentCourseHeaderView.playerHeight + Math.abs(contentHeight);
        } else if (contentHeight < FragmentCourseHeaderView.playerHeight) {
            return FragmentCourseHeaderView.playerHeight;
        } else {
            return 1;
        }
    }

    /**
     * Estimates how far list content reaches below the fragment's bottom edge, plus the header's
     * scroll offset. Returns 0 when no row past the headers is visible or the needed child is
     * missing.
     */
    @Override
    protected int getContentHeight() {
        int headerCount = listView.getHeaderViewsCount();
        int listViewCount = adapter.getCount();
        // This is the fragment view's measured height, which serves as the visible bottom edge.
        int headerHeight = getView().getMeasuredHeight();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition - headerCount >= 0) {
            if (lastVisiblePosition < listViewCount + headerCount) {
                int actualHeight = 0;
                // Rows from the last visible one onward are built fresh and measured off-screen,
                // because they may not be laid out. Summing stops once it reaches playerHeight,
                // and the method then returns playerHeight.
                for (int index = lastVisiblePosition - headerCount; index < listViewCount; index++) {
                    if (actualHeight >= FragmentCourseHeaderView.playerHeight) {
                        return FragmentCourseHeaderView.playerHeight;
                    }
                    View view = adapter.getView(index, null, listView);
                    measureView(view);
                    actualHeight += view.getMeasuredHeight();
                }
                View view = listView.getChildAt(lastVisiblePosition - firstVisiblePosition);

                if (view == null) {
                    return 0;
                }

                int viewTop = view.getTop();
                int viewBottom = view.getBottom();
                int height;
                // If the last visible row alone covers the sum, its bottom is compared with the
                // edge. Otherwise the rest extends past the edge; for example, fragment 1000, row
                // top 900 and sum 300 give 300 - 100 = 200.
                if (viewBottom - viewTop >= actualHeight) {
                    height = viewBottom - headerHeight;
                } else {
                    height = actualHeight - (headerHeight - viewTop);
                }
                return height + Math.abs(headerView.getTop());
            } else {
                // The last visible position lies past the adapter rows, so the child before it
                // supplies the bottom.
                View view = listView.getChildAt(lastVisiblePosition - 1 - firstVisiblePosition);
                if (view == null) {
                    return 0;
                }
                int viewBottom = view.getBottom();
                int height = viewBottom - headerHeight;
                return height + Math.abs(headerView.getTop());
            }
        } else {
            return 0;
        }
    }
}
