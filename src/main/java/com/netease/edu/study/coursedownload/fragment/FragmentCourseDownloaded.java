/*
 * Shows the downloaded items of one term and lets the user select and delete them in edit mode.
 * The term id is passed through newInstance's arguments, and the adapter is built for that id and
 * registered as an edit-state listener so it redraws for selection. When logic has no items left
 * for the term, onResume and refreshList pop this fragment off the back stack. Select-bar actions
 * map to logic's select-all, deselect-all and delete calls, leaving edit mode clears every
 * selection, and item clicks and mode changes record statistics events.
 */
package com.netease.edu.study.coursedownload.fragment;

import android.os.Bundle;
import android.view.View;

import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.adapter.DownloadedListAdapter;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.edu.study.coursedownload.statistics.CourseDownloadStatistics;
import com.netease.framework.log.NTLog;

import java.util.HashMap;

public class FragmentCourseDownloaded extends FragmentCourseDownloadEditable
        implements DownloadedListAdapter.OnItemClick{

    private static final String KEY_TERM_ID = "key_term_id";

    private long termId = 0;
    private DownloadedListAdapter adapter;

    public static FragmentCourseDownloaded newInstance(long termId) {
        FragmentCourseDownloaded fragment = new FragmentCourseDownloaded();
        Bundle args = new Bundle();
        // Stored under KEY_TERM_ID, the same key readArguments looks up.
        args.putLong(KEY_TERM_ID, termId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // termId stays 0 when the bundle is null or lacks the key.
        if (savedInstanceState != null) {
            termId = savedInstanceState.getLong(KEY_TERM_ID, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DownloadedListAdapter(getActivity(), logic, termId);
        // Registered so the adapter receives every edit-mode change. It is removed in onDestroyView().
        addEditStateListener(adapter);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        CourseDownloadStatistics.getInstance()
                .recordStatistics(813);
        if (getActivity() != null) {
            // An empty term pops this fragment each time onResume() runs.
            if (logic.getListItemsForTerm(termId).isEmpty()) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView() unregisters the select bar. It also clears the selections held in
        // logic.
        exitEditMode();
        super.onDestroyView();
        removeEditStateListener(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_downloaded;
    }

    @Override
    protected String getTitle() {
        return getActivity().getResources().getString(R.string.course_downloaded_title);
    }

    @Override
    protected int getSelectBarId() {
        return R.id.bottom_select_bar;
    }

    @Override
    protected void refreshList() {
        // The adapter is refreshed before the empty check, so it reflects the latest items even
        // when the pop follows.
        adapter.notifyDataSetChanged();
        if (logic.getListItemsForTerm(termId).isEmpty()) {

            NTLog.debug("FragmentCourseDownloaded", "onListItemChanged hashCode = " + hashCode());
            // isAdded guards getActivity(), which returns null once the fragment is detached.
            if (isAdded()) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }

    }

    @Override
    public void enterEditMode() {
        super.enterEditMode();
        CourseDownloadStatistics.getInstance()
                .recordStatistics(817);
    }

    @Override
    public void exitEditMode() {
        // Event 819 is recorded only on a real transition out of edit mode; selections in logic
        // are cleared on every call.
        if (isEditing()) {
            CourseDownloadStatistics.getInstance()
                    .recordStatistics(819);
        }
        super.exitEditMode();
        logic.deselectAllListItems();
    }

    @Override
    public void onTermItemClick(DownloadItem.TermItem item) {
        // Term clicks are ignored while editing; outside edit mode the course and term ids are
        // sent as string extras.
        if(!isEditing()) {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("courseId", "" + item.getCourseId());
            extra.put("termId", "" + item.getTermId());
            CourseDownloadStatistics.getInstance()
                    .recordStatisticsWithParam(815, null, extra);
            logic.handleTermItem(item);
        }
    }

    @Override
    public void onUnitItemClick(DownloadItem.UnitItem item) {
        // In edit mode a unit click toggles its selection instead of opening it, and the forced
        // adapter refresh shows the change.
        if (isEditing()) {
            logic.toggleUnitSelected(item);
            adapter.forceNotifyDataSetChanged();
        } else {
            logUnitStatistics(item);
            logic.canHandleUnit(item);
        }
    }

    @Override
    public void onSelectAll() {
        logic.selectAllListItems();
        adapter.forceNotifyDataSetChanged();
    }

    @Override
    public void onDeselectAll() {
        logic.deselectAllListItems();
        adapter.forceNotifyDataSetChanged();
    }

    @Override
    public void onDelete() {
        // Only asks logic to delete; leaving edit mode happens through showDeleteSucceedToast when
        // message 1035 arrives.
        logic.deleteSelectedListItems();
    }

    @Override
    public void onItemsChanged() {
        CourseDownloadStatistics.getInstance()
                .recordStatistics(814);
    }

    private void logUnitStatistics(DownloadItem.UnitItem item) {
        String extra = "";
        // The label is "PDF" or "视频" from the item's download type, and stays empty when the item
        // or its download item is null.
        if (null != item && null != item.getCourseDownloadItem()) {
            extra = item.getCourseDownloadItem().isPdf() ? "PDF" : "视频";
        }
        CourseDownloadStatistics.getInstance()
                .recordStatisticsWithParam(816, extra, null);
    }


}
