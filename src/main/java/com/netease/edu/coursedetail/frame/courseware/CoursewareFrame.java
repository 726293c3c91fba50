/*
 * Shows the course's courseware list as a tab with a download header on top, and routes taps to a
 * shared ICoursewareLogic taken from the host activity or parent fragment. initLogic must find
 * that logic before the view is created, because onViewCreated binds listeners, the header and the
 * list view model only when logic is set. After that, the logic drives the screen through
 * handleMessage, where three message codes trigger a header refresh, a plain list redraw or a
 * forced rebuild of content. Resume and network changes update a networkAvailable flag, which
 * decides whether items are grayed when the download state is refreshed.
 */
package com.netease.edu.coursedetail.frame.courseware;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.DownloadBroadcastBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.coursedetail.frame.common.AbstractTabFrame;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;

import java.util.Collection;

public class CoursewareFrame extends AbstractTabFrame implements IFrame,
        NetworkHelper.NetworkChangeListener {

    private CoursewareBox box;

    private DownloadBroadcastBox downloadBox;

    private LoadingView loadingView;

    private ICoursewareLogic logic;

    private DownloadBroadcastBox.ViewModel downloadViewModel;

    /**
     * Starts true and is re-read on each resume and network change. refreshDownloadState reads it
     * to gray items while offline.
     */
    private boolean networkAvailable = true;

    public static CoursewareFrame newInstance() {
        CoursewareFrame frame = new CoursewareFrame();
        return frame;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is the layout root itself. bindViews
        // casts it to ViewGroup, so that root must be one.
        View contentView = inflater.inflate(R.layout.frame_courseware, null);
        bindViews((ViewGroup)contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // logic is null when neither the activity nor the parent fragment provides one. In that
        // case no listeners, header or view model are bound, and the network listener is not
        // registered.
        if (logic != null) {
            bindListeners();
            BaseApplication.getInstance().addNetworkChangeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed on every teardown, even when onViewCreated never added it.
        BaseApplication.getInstance().removeNetworkChangeListener(this);
    }

    @Override
    public void onResume() {
        NTLog.debug("CoursewareFrame", "onResume");
        super.onResume();
        if (logic != null) {
            logic.resume2();
        }
        // Re-read here so the flag matches the network when the tab is shown, not only after the
        // next change event.
        networkAvailable = NetworkHelper.getInstance().isNetworkAvailable();
    }

    @Override
    public void onPause() {
        NTLog.debug("CoursewareFrame", "onPause");
        super.onPause();
        if (logic != null) {
            logic.pause2();
        }
    }

    @Override
    public void initLogic() {
        // The activity is checked first, and the parent fragment is asked only when the activity
        // is not a provider. The header's view model is created either way, so it exists before
        // bindListeners attaches it.
        if (getActivity() != null && getActivity() instanceof ICoursewareLogicProvider) {
            logic = ((ICoursewareLogicProvider) getActivity()).getCoursewareLogic();
        } else if (getParentFragment() instanceof ICoursewareLogicProvider) {
            logic = ((ICoursewareLogicProvider) getParentFragment()).getCoursewareLogic();
        }
        downloadViewModel = new DownloadBroadcastBox.ViewModel();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 771 refreshes the header and grays items when offline, 770 only redraws the list, and
        // 769 rebuilds the content.
        switch (msg.what) {
            case 771:
                NTLog.debug("CoursewareFrame", "MSG_QUERY_DOWNLOAD_FINISHED");
                refreshDownloadState();
                break;
            case 770:
                NTLog.debug("CoursewareFrame", "MSG_CONTENT_ITEM_STATUS_UPDATED");
                refreshBox();
                break;
            case 769:
                refreshContent();
                break;
        }
        // Every message, known or not, is reported as handled.
        return true;
    }

    private void refreshBox() {
        if (box != null) {
            box.update();
        }
    }

    private void refreshDownloadState() {
        refreshDownloadHeader();
        // Offline, items are marked GRAYED before the redraw so the update shows them grayed.
        // logic is used here without a null check.
        if (!networkAvailable) {
            logic.setItemAttribute(ContentItemData.Attribute.GRAYED);
        }
        if (box != null) {
            box.update();
        }
    }

    private void refreshContent() {
        if (logic != null) {
            // force=true asks the logic to rebuild the list model. A null or empty result hides
            // the list and shows the no-content view instead.
            CoursewareBox.ViewModel viewModel = logic.buildViewModel(true);

            if (viewModel != null && !viewModel.getItems().isEmpty()) {
                loadingView.hideLoading();
                box.setVisibility(View.VISIBLE);
                box.update();
            } else {
                box.setVisibility(View.GONE);
                loadingView.showNoContent(getString(R.string.no_content));
            }
            // Runs in both branches, so the header's visibility, space text and count follow the
            // new content.
            refreshDownloadHeader();
        }
    }

    private void bindViews(ViewGroup v) {
        box = (CoursewareBox) v.findViewById(R.id.courseware_box);
        // The download header is built in code rather than found in the layout. bindListeners adds
        // it to the list later.
        downloadBox = new DownloadBroadcastBox(getContext());
        // The inherited listView is the courseware box itself, so the scroll listener bound
        // through listView follows this list.
        listView = box;
        loadingView = (LoadingView) v.findViewById(R.id.courseware_no_content);
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo info) {
        networkAvailable = NetworkHelper.getInstance().isNetworkAvailable();
        if (logic != null) {
            // GRAYED is applied on every change, whether the network came up or went down, and the
            // list is then redrawn.
            logic.setItemAttribute(ContentItemData.Attribute.GRAYED);
            box.update();
        }
    }

    private void bindListeners() {
        listView.setOnScrollListener(scrollListener);

        box.setOnClickListener(boxClickListener);
        // The header is added before the view model is set and the first update runs. After that,
        // refreshDownloadHeader fills it and scrollToFirstUnselected positions the list over the
        // loaded items.
        box.addHeaderView(downloadBox);
        downloadBox.setOnClickListener(headerClickListener);
        downloadBox.setViewModel(downloadViewModel);
        box.setViewModel(logic.getBoxViewModel());
        box.update();

        refreshDownloadHeader();

        scrollToFirstUnselected();
    }


    /**
     * onItemClick starts a download, onContentItemClick plays a unit, and onExpandChanged forwards
     * chapter collapse to the logic. onContentClick is ignored on this tab.
     */
    private CoursewareBox.OnClickListener boxClickListener = new CoursewareBox.OnClickListener() {

        @Override
        public void onItemClick(ItemData item) {
            NTLog.debug("CoursewareFrame", "download " + item.getText());
            logic.downloadItem(item);
        }

        @Override
        public void onContentItemClick(ItemData item) {
            NTLog.debug("CoursewareFrame", "play " + item.getText());
            if (item instanceof ContentItemData) {
                ContentItemData contentItem = (ContentItemData) item;

                // Online, a unit plays only if it supports learning. Offline, any downloaded unit
                // plays, even without that check. Otherwise the toast says the unit is unavailable
                // offline, or unsupported if it cannot be learned. Example: offline, not
                // downloaded and learnable gives the no-network toast.
                if(NetworkHelper.getInstance().isNetworkAvailable()){
                    if (!contentItem.isSupportLearn()) {
                        ToastUtil.showToast(R.string.toast_not_support);
                    } else {
                        logic.playItem(item);
                    }
                }else{
                    if (contentItem.isDownloaded()) {
                        logic.playItem(item);
                    } else {
                        if (contentItem.isSupportLearn()) {
                            ToastUtil.showToast(R.string.toast_no_network_unit_unavailable);
                        }else{
                            ToastUtil.showToast(R.string.toast_not_support);
                        }
                    }
                }
            }
        }

        @Override
        public void onContentClick(ContentItemData item) {
        }

        @Override
        public void onExpandChanged(boolean collapsed) {
            logic.onChapterToggle(collapsed);
        }
    };

    /**
     * Header visibility follows isDownloadEnabled, and the space text and downloaded count are
     * copied straight from the logic before the header redraws.
     */
    private void refreshDownloadHeader() {
        downloadViewModel.setVisible(logic.isDownloadEnabled());
        downloadViewModel.setText(logic.getAvailableSpaceText());
        downloadViewModel.setCount(logic.getDownloadedCount());
        downloadBox.update();
    }

    /**
     * Finds the first highlighted content item and moves the list to it. Item indexes count from
     * 0, and the download header takes list position 0, so setSelection(i) lands one row above the
     * highlighted item.
     */
    private void scrollToFirstUnselected() {
        if (logic != null && logic.getBoxViewModel() != null) {
            Collection<ItemData> items = logic.getBoxViewModel().getItems();
            if (items != null && items.size() > 0) {
                int i = 0;
                for (ItemData item : items) {
                    if (item instanceof ContentItemData
                            && ((ContentItemData) item).isHighlighted()) {
                        // The position is clamped near the end. With 5 items, a match at index 4
                        // gives 6 > 5, so position 5 is used. A match at index 1 gives position 1.
                        listView.setSelection(i + 2 > items.size() ? items.size() : i);
                        break;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * A header tap only asks the logic to open the download page. Its boolean result is not used
     * here.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(logic != null) {
                logic.openDownloadPage(getContext());
            }
        }
    };

}
