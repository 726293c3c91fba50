/*
 * Shows the units being downloaded, with pause-all and resume-all buttons and an edit mode in
 * which units are selected and deleted. bindViews looks up the buttons and the loading spinner.
 * onViewCreated builds the adapter on the logic object from the base class, then hooks up the
 * click listeners and skinning. Taps go to CourseDownloadLogic and are followed by an adapter
 * redraw. When the config asks for a pre-download check on videos, resumes wait for an
 * asynchronous answer that comes back through handleMessage as 1036 to 1039.
 */
package com.netease.edu.study.coursedownload.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.adapter.DownloadingListAdapter;
import com.netease.edu.study.coursedownload.box.DotSpinProgressBar;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.edu.study.coursedownload.manager.CourseDownloadManagerImpl;
import com.netease.edu.study.coursedownload.statistics.CourseDownloadStatistics;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.ui.view.ISkinViewListOperator;
import com.netease.skinswitch.SkinManager;

import java.util.List;

/**
 * 下载中页面
 */
public class FragmentCourseDownloading extends FragmentCourseDownloadEditable implements DownloadingListAdapter.OnItemClick,
        ISkinViewListOperator{

    /**
     * Created in onViewCreated; the edit-mode base class gets it through addEditStateListener and
     * loses it in onDestroyView.
     */
    private DownloadingListAdapter adapter;
    /**
     * Both buttons share clickListener, which tells them apart by view id.
     */
    private View pauseAllButton;
    private View resumeAllButton;
    /**
     * Shown in place of resumeAllButton while a resume-all pre-check is pending; only
     * setResumeLoading shows or hides it.
     */
    private DotSpinProgressBar preDownloadLoading;

    public static FragmentCourseDownloading newInstance() {
        return new FragmentCourseDownloading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new DownloadingListAdapter(getActivity(), logic);
        addEditStateListener(adapter);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pauseAllButton.setOnClickListener(clickListener);
        resumeAllButton.setOnClickListener(clickListener);
        // The adapter calls back applySkin on this fragment for views it creates, so those views
        // get the same skin key.
        adapter.setSkinOperator(this);
        // The skin key must match the one removed in onDestroyView and used in applySkin.
        SkinManager.getInstance().applySkin("FragmentCourseDownloading", view);
    }

    @Override
    public void onDestroyView() {
        // Leaving edit mode first records 812 if editing was on and clears any selection in the
        // logic.
        exitEditMode();
        SkinManager.getInstance().removeSkinView("FragmentCourseDownloading");
        super.onDestroyView();
        removeEditStateListener(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, so coming back to this page counts again.
        CourseDownloadStatistics.getInstance().recordStatistics(806);
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        pauseAllButton = root.findViewById(R.id.pause_all);
        resumeAllButton = root.findViewById(R.id.resume_all);
        preDownloadLoading = (DotSpinProgressBar) root.findViewById(R.id.pre_download_check_loading_right);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_downloading;
    }

    @Override
    protected String getTitle() {
        return getActivity().getResources().getString(R.string.course_downloading_title);
    }

    @Override
    protected int getSelectBarId() {
        return R.id.bottom_select_bar;
    }

    @Override
    public void onSelectAll() {
        // onSelectAll, onDeselectAll and onDelete have the same names as the callbacks in
        // SelectBar.OnClickListener. Each changes the logic's selection and then forces a redraw.
        logic.selectAllUnits();
        adapter.forceNotifyDataSetChanged();
    }

    @Override
    public void onDeselectAll() {
        logic.deselectAllUnits();
        adapter.forceNotifyDataSetChanged();
    }

    /**
     * Opens the delete confirmation dialog for the selected units.
     */
    @Override
    public void onDelete() {
        logic.deleteSelectedUnits();
    }

    @Override
    protected void refreshList() {
        adapter.notifyDataSetChanged();
        // When the last unit is gone, the fragment pops itself off the back stack, which closes
        // the page.
        if (logic.getUnitItems().isEmpty()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void enterEditMode() {
        super.enterEditMode();
        CourseDownloadStatistics.getInstance().recordStatistics(810);
    }

    @Override
    public void exitEditMode() {
        // 812 is recorded only when edit mode was actually on, so a call from onDestroyView
        // outside edit mode records nothing.
        if (isEditing()) {
            CourseDownloadStatistics.getInstance().recordStatistics(812);
        }
        super.exitEditMode();
        // The selection is cleared on every exit, so the next edit session starts with nothing
        // selected.
        logic.deselectAllUnits();
    }

    @Override
    public void onUnitItemClick( DownloadItem.UnitItem item) {
        // In edit mode a tap only toggles the unit's selection; outside edit mode it pauses or
        // resumes the unit through handleTask.
        if (isEditing()) {
            logic.toggleUnitSelected(item);
            adapter.forceNotifyDataSetChanged();
        } else {
            int status = item.getStatus();
            // Where the config asks, tapping a video in status 16 or 4 goes through the asynchronous
            // pre-download check. The item is marked checked before handleTask starts that check.
            // handleUnitWithPreCheck clears the mark and posts 1036 or 1037.
            if ( CourseDownloadInstance.getInstance().getConfig().needPreDownloadCheck() &&
                    item.isVideo() && (status == 16 ||
                     status == 4 )) {
                item.setChecked(true);
                adapter.forceNotifyDataSetChanged();

                logic.handleTask(item);
            } else {
                // Without the pre-check, handleTask acts at once and the list redraws right after.
                logic.handleTask(item);
                adapter.forceNotifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemsChanged() {
        CourseDownloadStatistics.getInstance().recordStatistics(807);
    }

    @Override
    public void applySkin(View view) {
        SkinManager.getInstance().applySkin("FragmentCourseDownloading", view);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1036 and 1037 end a single-unit pre-check, and 1038 and 1039 end a resume-all pre-check.
        // The second code of each pair also shows the concurrent dialog. Every message, handled
        // here or not, is still passed to the base class.
        switch (msg.what) {
            case 1036:
                adapter.forceNotifyDataSetChanged();
                break;
            case 1037:
                adapter.forceNotifyDataSetChanged();
                showConcurrentDialog();
                break;
            case 1038:
                setResumeLoading(false);
                break;
            case 1039:
                setResumeLoading(false);
                showConcurrentDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    private void showConcurrentDialog() {
        // A dialog with one button that only dismisses it. The dialog is created before the button
        // is set, so the click handler can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DialogCommonView commonView = new DialogCommonView(getActivity());
        builder.setView(commonView);
        final AlertDialog dialog = builder.create();
        commonView.setTitle(R.string.course_download_concurrent_dialog_title);
        commonView.setMessage(R.string.course_download_concurrent_dialog_message);
        commonView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pause_all) {
                    CourseDownloadStatistics.getInstance().recordStatistics(809);
                    logic.pauseAll();
                } else if (v.getId() == R.id.resume_all) {
                    // With the pre-check on and at least one unfinished video, the button is
                    // swapped for the spinner and the check runs as action 1 with no unit. In that
                    // case 808 is recorded by the logic only after a positive answer; otherwise it
                    // is recorded here.
                    if (CourseDownloadInstance.getInstance().getConfig().needPreDownloadCheck() && hasVideoTask()) {
                        setResumeLoading(true);
                        logic.handleUnitWithPreCheck(null, 1);
                    } else {
                        CourseDownloadStatistics.getInstance().recordStatistics(808);
                        logic.resumeAll();
                    }
                }
            }
    };

    /**
     * True as soon as one unfinished item is a video; a null or empty list gives false.
     */
    private boolean hasVideoTask() {
        List<CourseDownloadItem> items = CourseDownloadManagerImpl.getInstance().getUnfinishedItems();
        if (items != null) {
            for(CourseDownloadItem item : items) {
                if (item.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setResumeLoading(boolean loadingEnable) {
        // Does nothing unless bindViews found both views.
        if (resumeAllButton != null && preDownloadLoading != null) {
            if (loadingEnable) {
                resumeAllButton.setVisibility(View.GONE);
                resumeAllButton.setEnabled(false);
                preDownloadLoading.setVisibility(View.VISIBLE);
                // Eight dots are set each time loading starts.
                preDownloadLoading.setDotCount(8);
                preDownloadLoading.startAnimation();
            } else {
                resumeAllButton.setEnabled(true);
                resumeAllButton.setVisibility(View.VISIBLE);
                preDownloadLoading.setVisibility(View.GONE);
                preDownloadLoading.stopAnimation();
            }
        }
    }
}
