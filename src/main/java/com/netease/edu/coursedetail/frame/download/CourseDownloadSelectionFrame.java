/*
 * Full-screen picker where the user chooses courseware units to download, sharing the course's
 * ICoursewareLogic with the activity. The list uses a download-specific adapter over the logic's
 * box view model. Each tapped unit goes to logic.selectItem, and the submit bar and title bar are
 * redrawn from the logic's selection, space and downloaded counts. A lesson id passed in the
 * arguments is preselected and scrolled to once the view is bound. Messages from the logic redraw
 * the list or rebuild content, while network changes only update a flag that is read when the
 * download state is refreshed.
 */
package com.netease.edu.coursedetail.frame.download;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.netease.edu.box.TitleBarBox;
import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.DownloadCoursewareAdapter;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.coursedetail.box.footer.DownloadSelectionSubmitBox;
import com.netease.edu.coursedetail.box.title.DownloadSelectionTitleBarBox;
import com.netease.edu.coursedetail.box.title.IBtnOnClickListener;
import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogic;
import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogicProvider;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.fragment.IFragment;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

import java.util.Collection;

public class CourseDownloadSelectionFrame extends FragmentBase implements IFragment, NetworkHelper.NetworkChangeListener {

    private CoursewareBox courseWareBox;
    private LoadingView loadingView;

    private DownloadSelectionTitleBarBox titleBar;
    private DownloadSelectionTitleBarBox.ViewModel titleViewModel;

    private ICoursewareLogic logic;
    private DownloadSelectionSubmitBox submitBox;
    private DownloadSelectionSubmitBox.ViewModel submitViewModel;

    protected AbsListView.OnScrollListener scrollListener;

    /**
     * Starts true and is re-read on resume and on each network change. refreshDownloadState reads
     * it to gray items while offline.
     */
    private boolean networkAvailable = true;

    /**
     * 0 means there is no lesson to preselect, and selectLessonItem skips its search then.
     */
    private long lessonId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is the layout root, which bindViews
        // casts to ViewGroup.
        View contentView = inflater.inflate(R.layout.frame_courseware_download_selection, null);
        bindViews((ViewGroup) contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the activity can provide the logic here. Without it nothing is bound and the
        // network listener is not added.
        if (logic != null) {
            bindBox();
            BaseApplication.getInstance().addNetworkChangeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseApplication.getInstance().removeNetworkChangeListener(this);
    }

    @Override
    public void onResume() {
        NTLog.debug("CourseDownloadSelectionFrame", "onResume");
        super.onResume();
        if (logic != null) {
            logic.resume2();
        }
        networkAvailable = NetworkHelper.getInstance().isNetworkAvailable();
    }

    @Override
    public void onPause() {
        NTLog.debug("CourseDownloadSelectionFrame", "onPause");
        super.onPause();
        if (logic != null) {
            logic.pause2();
        }
    }

    @Override
    public void initLogic() {
        // Unlike the courseware tab, no parent fragment is asked. The submit bar model is created
        // regardless, so refreshSubmitBar has it once logic exists.
        if (getActivity() != null && getActivity() instanceof ICoursewareLogicProvider) {
            logic = ((ICoursewareLogicProvider) getActivity()).getCoursewareLogic();
        }
        submitViewModel = new DownloadSelectionSubmitBox.ViewModel();

    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            // getLong gives 0 when the key is absent, which selectLessonItem treats as no lesson.
            lessonId = args.getLong("key_lesson_id");
            NTLog.debug("CourseDownloadSelectionFrame", "LessonIdToSelect = " + lessonId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Same codes as the courseware tab: 771 refreshes the bars and grays items when offline,
        // 770 redraws the list, and 769 rebuilds content. Every message returns true.
        switch (msg.what) {
            case 771:
                NTLog.debug("CourseDownloadSelectionFrame", "MSG_QUERY_DOWNLOAD_FINISHED");
                refreshDownloadState();
                break;
            case 770:
                NTLog.debug("CourseDownloadSelectionFrame", "MSG_CONTENT_ITEM_STATUS_UPDATED");
                refreshBox();
                break;
            case 769:
                refreshContent();
                break;
        }
        return true;
    }

    private void refreshBox() {
        if (courseWareBox != null) {
            courseWareBox.update();
        }
    }

    private void refreshDownloadState() {
        refreshSubmitBar();
        if (!networkAvailable && logic != null) {
            logic.setItemAttribute(ContentItemData.Attribute.GRAYED);
        }
        if (courseWareBox != null) {
            courseWareBox.update();
        }
    }

    private void refreshContent() {
        if (logic != null) {
            // A forced rebuild. A null or empty result switches to the no-content view, and the
            // bars are refreshed either way.
            CoursewareBox.ViewModel viewModel = logic.buildViewModel(true);

            if (viewModel != null && !viewModel.getItems().isEmpty()) {
                loadingView.hideLoading();
                courseWareBox.setVisibility(View.VISIBLE);
                courseWareBox.update();
            } else {
                courseWareBox.setVisibility(View.GONE);
                loadingView.showNoContent(getString(R.string.no_content));
            }
            refreshSubmitBar();
        }
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo info) {
        // Only the flag changes here. Items are grayed on the next refreshDownloadState, not at
        // once.
        networkAvailable = NetworkHelper.getInstance().isNetworkAvailable();
    }

    private void bindViews(ViewGroup contentView) {
        // All four views come from the layout, including the title bar and the submit bar.
        titleBar = (DownloadSelectionTitleBarBox) contentView.findViewById(R.id.frame_course_download_selection_titlebar);
        courseWareBox = (CoursewareBox) contentView.findViewById(R.id.courseware_box);
        submitBox = (DownloadSelectionSubmitBox) contentView.findViewById(R.id.frame_course_download_submit);
        loadingView = (LoadingView) contentView.findViewById(R.id.courseware_no_content);
    }

    private void bindBox() {
        // bindTitleBar runs first because it creates titleViewModel, and refreshSubmitBar at the
        // end writes to it.
        bindTitleBar();
        courseWareBox.setOnScrollListener(scrollListener);
        courseWareBox.setOnClickListener(boxClickListener);
        // The box gets the logic's view model together with a DownloadCoursewareAdapter built on
        // that same model, so rows render through the download adapter.
        courseWareBox.setViewModelAndAdapter(logic.getBoxViewModel(),
                new DownloadCoursewareAdapter(getContext(), logic.getBoxViewModel()));
        courseWareBox.update();

        submitBox.setViewModel(submitViewModel);
        submitBox.setOnBoxClickListener(submitClickListener);

        // Preselection comes before refreshSubmitBar, so the selected count and select-all state
        // already include the argument's lesson.
        selectLessonItem();
        refreshSubmitBar();
    }

    /**
     * Only onContentClick acts here: it passes the tapped unit to logic.selectItem and refreshes
     * both bars. The item, unit and chapter-toggle callbacks do nothing.
     */
    private CoursewareBox.OnClickListener boxClickListener = new CoursewareBox.OnClickListener() {

        @Override
        public void onItemClick(ItemData item) {
        }

        @Override
        public void onContentItemClick(ItemData item) {
        }

        @Override
        public void onExpandChanged(boolean collapsed) {

        }

        @Override
        public void onContentClick(ContentItemData item) {
            logic.selectItem(item);
            refreshSubmitBar();
        }

    };

    private void bindTitleBar() {
        // A fresh title model is built on each bind, starting with the downloaded count. The back
        // button forwards to the activity's back handling.
        titleViewModel = new DownloadSelectionTitleBarBox.ViewModel();
        titleViewModel.setTitle(ResourcesUtils.getString(R.string.coursedetail_box_download_selection));
        titleViewModel.setDownloadCount(logic.getDownloadedCount());
        titleBar.setOnDownloadManageClickListener(downloadClickListener);
        titleBar.setOnBoxClickListener(new TitleBarBox.OnBoxClickListener() {
            @Override
            public void onBackClicked() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        titleBar.setViewModel(titleViewModel);
        titleBar.update();
    }

    /**
     * Also updates the title bar's downloaded count. The submit bar's space field is filled from
     * getAvailableSpaceText.
     */
    private void refreshSubmitBar() {
        if (logic != null) {
            submitViewModel.setSelectAll(logic.isAllSelected());
            submitViewModel.setAvailableSpace(logic.getAvailableSpaceText());
            submitViewModel.setSelectedCount(logic.getSelectedCount());
            submitBox.update();
            titleViewModel.setDownloadCount(logic.getDownloadedCount());
            titleBar.update();
        }
    }

    private DownloadSelectionSubmitBox.OnBoxClickListener submitClickListener = new DownloadSelectionSubmitBox.OnBoxClickListener() {
        @Override
        public void onSelectAllChanged(boolean isSelectAll) {
            // The logic changes the selection first, then the list redraws to show the new checks,
            // and then the bars recount.
            logic.setSelectAll(isSelectAll);
            courseWareBox.update();
            refreshSubmitBar();
        }

        @Override
        public void onSubmitClick() {
            // Submitting is left to the logic; this screen is neither refreshed nor closed here.
            logic.submitSelection();
        }
    };

    private IBtnOnClickListener downloadClickListener = new IBtnOnClickListener() {

        @Override
        public void onClick() {
            if(logic != null) {
                logic.openDownloadPage(getContext());
            }
        }
    };


    // Preselects the lesson passed in the arguments and scrolls to it.
    private void selectLessonItem() {
        // Only the first matching item is used: it must match lessonId, be downloadable and not
        // yet be checked. It is checked and selected.
        if (lessonId != 0 && logic != null && logic.getBoxViewModel() != null) {
            Collection<ItemData> items = logic.getBoxViewModel().getItems();
            if (items != null && items.size() > 0) {
                int i = 0;
                for (ItemData item : items) {
                    if (item instanceof ContentItemData
                            && item.getItemId() == lessonId
                            && ((ContentItemData) item).canDownload()
                            && !((ContentItemData) item).isChecked()) {
                        ((ContentItemData) item).setChecked(true);
                        logic.selectItem((ContentItemData) item);
                        // No header is added on this screen, so position i is the matched item
                        // itself. The clamp works as on the tab: with 4 items, a match at index 3
                        // gives 5 > 4, so position 4 is used.
                        courseWareBox.setSelection(i + 2 > items.size() ? items.size() : i);
                        break;
                    }
                    i++;
                }
            }
        }
    }
}
