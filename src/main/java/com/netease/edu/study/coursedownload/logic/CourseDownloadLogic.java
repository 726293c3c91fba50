/*
 * Page logic for the download screens. It wraps a DownloadListImpl for list and selection data,
 * and drives pause, resume, delete and open actions on the items held by
 * CourseDownloadManagerImpl. It registers with the manager when constructed and unregisters in
 * release; every manager change reloads the list and posts 1034 to the handler. Pausing sets
 * status 4 with paused reason 100. Resuming sets status 32 with reason 0, after storage and
 * network checks that show a toast on failure. When the config needs a pre-download check, video
 * resumes wait for its asynchronous answer and report it through messages 1036 to 1039.
 */
package com.netease.edu.study.coursedownload.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.TermDownloadDeletableMobVo;
import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.fragment.OnListItemSelectStateChangeListener;
import com.netease.edu.study.coursedownload.manager.CourseDownloadManagerImpl;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.coursedownload.request.CourseDownloadRequestManager;
import com.netease.edu.study.coursedownload.request.result.TermDownloadDeletableCheckResult;
import com.netease.edu.study.coursedownload.statistics.CourseDownloadStatistics;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.StudyPrefHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 课程下载界面逻辑
 * 处理界面所有的一些逻辑
 */
public class CourseDownloadLogic extends LogicBase implements ICourseDownloadManager.Listener , IDownloadList {

    /**
     * Only ever assigned a DownloadListImpl, in the constructor; resetDownloadList relies on this
     * for its cast.
     */
    private IDownloadList downloadList;
    /**
     * Set from the return value of checkTermDownloadDeletable and set to 0 when either callback
     * runs.
     */
    private int pendingRequestCount;

    public CourseDownloadLogic( Context context, Handler handle) {
        super(context, handle);
        downloadList = new DownloadListImpl();
        // The key TAG plus hashCode must match the one release removes, so each instance registers
        // separately.
        CourseDownloadManagerImpl.getInstance().addListener(TAG+hashCode(), this);
        NTLog.debug(TAG, "CourseDownloadLogic handle hashCode = "+handle.hashCode());
    }

    /**
     * Offline, it only reloads the list, posts 1034 and returns false. Online, it reloads the
     * list, asks the server which terms may be deleted and returns true at once; the reply then
     * deletes those terms and posts 1034.
     */
    public boolean checkDownloadDeletable() {
        NTLog.debug(TAG, "checkDownloadDeletable");

        boolean checkResult = false;
        if (!NetworkHelper.getInstance().isNetworkConnected()) {
            refreshDownloadList();
        } else {
            resetDownloadList();

            final ArrayList<Long> termIds = getTermIds();
            if (!termIds.isEmpty()) {
                pendingRequestCount = CourseDownloadRequestManager.getInstance().checkTermDownloadDeletable(
                    termIds,
                    new Response.Listener<TermDownloadDeletableCheckResult>() {
                        @Override
                        public void onResponse(TermDownloadDeletableCheckResult result) {
                            pendingRequestCount = 0;
                            onCheckDeletableResult(result);
                        }
                    },
                    new StudyErrorListenerImp(TAG) {
                        @Override
                        public void onError(int errorType, String errorMsg, VolleyError error, boolean firstNotify) {
                            // The error path ends like the success path but with a null result, so
                            // the list is still redrawn and no terms are deleted.
                            super.onError(errorType, errorMsg, error, false);

                            NTLog.error(TAG, "checkDownloadDeletable onErrorResponse msg = " + error.getMessage());

                            pendingRequestCount = 0;

                            onCheckDeletableResult((TermDownloadDeletableCheckResult) null);
                        }
                    }
                );
            }

            // 若校验请求没有开始，通知刷新列表
            if (pendingRequestCount <= 0) {
                onCheckDeletableResult((TermDownloadDeletableCheckResult) null);
            }
            checkResult = true;
        }

        return checkResult;
    }

    public String getDiskInfo() {
        // Falls back to the no-disk string if StatFs or the formatting throws. Remaining space is
        // block size times available blocks, for example 4096 × 262144 = 1073741824 bytes; used
        // space comes from the manager.
        String res = contextRef.get().getString(R.string.course_download_no_disk);
        final String path = StudyPrefHelper.getStorageRootPath();
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();

            String used = FileUtils.formatFileSize(CourseDownloadManagerImpl.getInstance().getUsedSpace());
            String remain = FileUtils.formatFileSize(blockSize * availableBlocks);

            // BLUE style uses the enterprise format string; both format strings take the used size
            // first, then the remaining size.
            if (CourseDownloadInstance.getInstance().getConfig().getStyle() == ICourseDownloadConfig.Style.BLUE) {
                res = String.format(contextRef.get().getString(R.string.course_download_enterprise_disk_info), used, remain);
            } else {
                res = String.format(contextRef.get().getString(R.string.course_download_disk_info), used, remain);
            }
        } catch (Exception e) {
            NTLog.error(TAG, "获取磁盘信息失败 path = "+path+", msg = "+e.getMessage());
        }
        return res;
    }

    public boolean canHandleUnit(DownloadItem.UnitItem item) {
        // A null item gives false without opening anything.
        return item != null ? openResource(item.getCourseDownloadItem()) : false;
    }

    /**
     * Returns true for any non-null item; launchCourseDetail gives no result to check.
     */
    public boolean handleTermItem(DownloadItem.TermItem item) {
        boolean result = false;
        if (item != null) {
            CourseDownloadInstance.getInstance().getConfig().launchCourseDetail(contextRef.get(), item.getCourseId(), item.getTermId());
            result = true;
        }
        return result;
    }

    /**
     * Only statuses 1, 2 and 32 are paused; other items are left as they are. Status and reason
     * are set on the items before 1034 is posted and before the manager pauses them all in one
     * call.
     */
    public void pauseAll() {
        NTLog.debug(TAG, "pauseAll");
        List<CourseDownloadItem> items = CourseDownloadManagerImpl.getInstance().getUnfinishedItems();
        ArrayList<CourseDownloadItem> pausedList = new ArrayList<CourseDownloadItem>();
        for(CourseDownloadItem item : items) {
            XTask task = (XTask)item.getTask();

            switch (item.getStatusInt()) {
                case 1:
                case 2:
                case 32:
                    item.setStatus(4);
                    task.mPausedReason = 100;
                    pausedList.add(item);
                    break;
                default:
                    NTLog.debug(TAG, "NOT NEED PAUSED");
                    break;
            }
        }
        sendMessage(1034);

        CourseDownloadManagerImpl.getInstance().pauseItems(pausedList);
    }

    public void resumeAll() {
        NTLog.debug(TAG, "resumeAll");

        // Storage and network are checked once here, so each resumeTask call below skips its own
        // checks. A failed check shows one toast and resumes nothing.
        if (!checkStorageAvailable()) {
            return;
        }

        if (!checkNetworkAllowed()) {
            return;
        }

        List<CourseDownloadItem> items = CourseDownloadManagerImpl.getInstance().getUnfinishedItems();
        for(CourseDownloadItem item : items) {
            switch (item.getStatusInt()) {
                case 4:
                case 16:
                    resumeTask(item, false, false);
                    break;
                default:
                    NTLog.debug(TAG, "CAN NOT RESUME");
                    break;
            }
        }
    }

    public boolean hasDownloadingTasks() {
        // Counts every item the manager holds, finished or not.
        return !CourseDownloadManagerImpl.getInstance().getAllItems().isEmpty();
    }

    /**
     * Acts as a pause/resume toggle: statuses 1, 2 and 32 pause, and 4 and 16 resume. Offline,
     * only status 8 gets past the first check, and 8 matches no case below, so offline a tap ends
     * either in the toast or in doing nothing. Returns false on the pre-check path, because that
     * result only arrives later.
     */
    public boolean handleTask(DownloadItem.UnitItem item) {
        boolean result = false;
        if (item != null) {
            NTLog.debug(TAG, "toHandleTask ResourceItem");
            if (!NetworkHelper.getInstance().isNetworkConnected() &&
                    item.getStatus() != 8) {
                ToastUtil.showToast(R.string.course_download_network_error);
                return result;
            }

            int status = item.getStatus();
            switch (status) {
                case 1:
                case 2:
                case 32:
                    pauseTask(item.getCourseDownloadItem());
                    result = true;
                    break;
                case 4:
                case 16:
                    if (CourseDownloadInstance.getInstance().getConfig().needPreDownloadCheck() && item.isVideo()) {
                        // Action 0 marks a single-unit check.
                        handleUnitWithPreCheck(item, 0);
                    } else {
                        resumeTask(item.getCourseDownloadItem(), true, true);
                        result = true;
                    }
                    break;
                default:
                    NTLog.debug(TAG, "can to handle task status=" + status);
                    break;
            }
        }
        return result;
    }

    /**
     * Action 0 is a single unit coming from handleTask and needs unitItem; action 1 is resume all,
     * coming from the fragment with a null unit. On success, action 0 resumes the unit, clears its
     * checked mark and posts 1036, while action 1 posts 1038, records 808 and runs resumeAll. On
     * refusal, action 0 clears the mark and posts 1037, while action 1 posts 1039. Any other
     * action does nothing.
     */
    public void handleUnitWithPreCheck(final DownloadItem.UnitItem unitItem,final int action) {
        CourseDownloadInstance.getInstance().getConfig().getPreDownloadCheckRequest().check(
                new ICourseDownloadConfig.PreDownloadCheckRequest.Callback() {
            @Override
            public void onResult(boolean canHandle) {
                if (canHandle) {
                    switch (action) {
                        case 0:
                            if (unitItem != null) {
                                // resumeTask can still stop on its storage or network check; the
                                // mark is cleared and 1036 is posted either way.
                                resumeTask(unitItem.getCourseDownloadItem(), true, true);
                                unitItem.setChecked(false);
                                sendMessage(1036);
                            }
                            break;
                        case 1:
                            sendMessage(1038);
                            CourseDownloadStatistics.getInstance().recordStatistics(808);
                            resumeAll();
                            break;
                        default:
                            return;
                    }
                } else {
                    switch (action) {
                        case 0:
                            if (unitItem != null) {
                                unitItem.setChecked(false);
                            }
                            sendMessage(1037);
                            break;
                        case 1:
                            sendMessage(1039);
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * These IDownloadList methods pass straight through to downloadList.
     */
    @Override
    public List<DownloadItem.TermItem> getTermItems() {
        return downloadList.getTermItems();
    }

    @Override
    public DownloadItem.DownloadingSummaryItem getDownloadingSummary() {
        return downloadList.getDownloadingSummary();
    }

    @Override
    public List<DownloadItem.ListItem> getListItemsForTerm(long termId) {
        return downloadList.getListItemsForTerm(termId);
    }

    @Override
    public List<DownloadItem.UnitItem> getUnitItems() {
        return downloadList.getUnitItems();
    }

    @Override
    public boolean toggleUnitSelected(DownloadItem.UnitItem unit) {
        return downloadList.toggleUnitSelected(unit);
    }

    @Override
    public boolean selectAllUnits() {
        return downloadList.selectAllUnits();
    }

    @Override
    public boolean deselectAllUnits() {
        return downloadList.deselectAllUnits();
    }

    @Override
    public boolean selectAllListItems() {
        return downloadList.selectAllListItems();
    }

    @Override
    public boolean deselectAllListItems() {
        return downloadList.deselectAllListItems();
    }

    @Override
    public void addSelectStateListener(OnListItemSelectStateChangeListener listener) {
        downloadList.addSelectStateListener(listener);
    }

    @Override
    public void removeSelectStateListener(OnListItemSelectStateChangeListener listener) {
        downloadList.removeSelectStateListener(listener);
    }

    @Override
    public Collection<DownloadItem.UnitItem> getSelectedUnits() {
        return downloadList.getSelectedUnits();
    }

    @Override
    public Collection<DownloadItem.UnitItem> getSelectedListUnits() {
        return downloadList.getSelectedListUnits();
    }

    /**
     * Opens the delete confirmation for the selected units and returns at once, before the user
     * answers. Deletions from here are recorded as 811.
     */
    public Collection<DownloadItem.UnitItem> deleteSelectedUnits() {
        Collection<DownloadItem.UnitItem> units = downloadList.getSelectedUnits();
        deleteTasks(DownloadItem.getCourseDownloadItems(units), true);
        return units;
    }

    /**
     * Same as deleteSelectedUnits for the units selected in a term list; records the deletion as 818.
     */
    public Collection<DownloadItem.UnitItem> deleteSelectedListItems() {
        Collection<DownloadItem.UnitItem> units = downloadList.getSelectedListUnits();
        deleteTasks(DownloadItem.getCourseDownloadItems(units), false);
        return units;
    }

    @Override
    public ArrayList<Long> getTermIds() {
        return downloadList.getTermIds();
    }

    @Override
    public void onItemChanged(String id, CourseDownloadItem item) {
        // All three manager callbacks ignore their arguments and rebuild the whole list.
        refreshDownloadList();
    }

    @Override
    public void onItemsRemoved(String id, Collection<CourseDownloadItem> items) {
        refreshDownloadList();
    }

    @Override
    public void onItemsChanged(String id, Collection<CourseDownloadItem> items) {
        refreshDownloadList();
    }

    @Override
    public void release() {
        super.release();
        // Uses the same key as the constructor, so this instance stops receiving manager
        // callbacks.
        CourseDownloadManagerImpl.getInstance().removeListener(TAG+hashCode(), this);
        NTLog.debug(TAG, "release");
    }

    private void resetDownloadList() {
        ((DownloadListImpl)downloadList).reloadTermItems();
    }

    /**
     * Reloads the list and posts 1034; used by the offline path of checkDownloadDeletable and by
     * every manager callback.
     */
    private void refreshDownloadList() {
        resetDownloadList();
        sendMessage(1034);
    }

    @Override
    public void sendMessage(int what) {
        super.sendMessage(what);
    }

    @Override
    protected Cancelable getCancelable() {
        return CourseDownloadRequestManager.getInstance();
    }

    private final static String TAG = "CourseDownloadLogic";

    private void onCheckDeletableResult(TermDownloadDeletableCheckResult result) {
        // Each term the server flags with needDelete is deleted by term id; a null result deletes
        // nothing. 1034 is posted in both cases.
        NTLog.debug(TAG, "onCheckDownloadDeletableCompelete result is " + (result == null ? "NULL" : "NOT NULL"));

        if (result != null) {
            for (TermDownloadDeletableMobVo mobVo : result.getTermDownloadDeletable()) {
                if (mobVo.needDelete()) {
                    CourseDownloadManagerImpl.getInstance().deleteItem(mobVo.getTermId());
                }
            }
        }
        sendMessage(1034);
    }

    /**
     * No dialog appears if the context is gone or there is nothing to delete. On confirm, the
     * files go first, then the manager deletes the items, then 1035 is posted. The item count is
     * recorded as a string.
     */
    private void deleteTasks(final Collection<CourseDownloadItem> items, final boolean downloading) {
        NTLog.debug(TAG, "deleteTasks");
        Context context = contextRef.get();
        if (context == null || items == null || items.isEmpty()) {
            return;
        }
        // The dialog is created before its buttons are set, so both click handlers can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DialogCommonView commonView = new DialogCommonView(context);
        builder.setView(commonView);
        final AlertDialog dialog = builder.create();
        commonView.setTitle(R.string.course_download_delete_dialog_title);
        commonView.setMessage(R.string.course_download_delete_dialog_content);

        commonView.setNegativeButton(R.string.alert_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commonView.setPositiveButton(R.string.alert_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CourseDownloadItem item : items) {
                    FileUtils.deleteFile(((XTask) item.getTask()).mCustomFileName);
                }
                CourseDownloadManagerImpl.getInstance().deleteItems(items);
                dialog.dismiss();
                sendMessage(1035);
                if (downloading) {
                    CourseDownloadStatistics.getInstance().recordStatisticsWithParam(811, "" + items.size(), null);
                } else {
                    CourseDownloadStatistics.getInstance().recordStatisticsWithParam(818, "" + items.size(), null);
                }
            }
        });
        dialog.show();
    }

    private boolean checkNetworkAllowed() {
        // Needs a connection, and when not on Wi-Fi also needs the allow-mobile-download
        // preference; each failure shows its own toast.
        boolean result = false;
        if (!NetworkHelper.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.course_download_network_error);
        } else if (!NetworkHelper.getInstance().isWifiConnected() &&
                !StudyPrefHelper.isAllowMobileDownload()) {
            ToastUtil.showToast(R.string.course_download_mobile_network_tips);
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkStorageAvailable() {
        boolean result = false;
        // A total size of 0 or less gives the no-disk toast; available space of 0 or less, such as
        // 4096-byte blocks with 0 available, gives the no-space toast. A StatFs exception is only
        // logged and returns false, with no toast.
        final String path = StudyPrefHelper.getStorageRootPath();

        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            if (blockSize * blockCount <= 0) {
                ToastUtil.showToast(R.string.course_download_no_disk);
            } else if (blockSize * availableBlocks <= 0) {
                ToastUtil.showToast(R.string.course_download_no_space);
            } else {
                result = true;
            }
        } catch (Exception e) {
            NTLog.error(TAG, "获取磁盘信息失败");
        }
        return result;
    }

    private void pauseTask(CourseDownloadItem item) {
        // Status becomes 4 and 1034 is posted before the manager pauses the item; reason 100
        // matches what pauseAll sets.
        NTLog.debug(TAG, "pauseTask ResourceItem");

        XTask task = (XTask)item.getTask();
        item.setStatus(4);
        sendMessage(1034);
        task.mPausedReason = 100;
        CourseDownloadManagerImpl.getInstance().pauseItem(item);
    }

    private void resumeTask(CourseDownloadItem item, boolean checkNetwork, boolean checkStorage) {
        NTLog.debug(TAG, "resumeTask ResourceItem");

        // Storage is checked before network, and each check can be skipped through its flag.
        if (checkStorage && !checkStorageAvailable()) {
            return;
        }

        if (checkNetwork && !checkNetworkAllowed()) {
            return;
        }

        XTask task = (XTask)item.getTask();
        // The paused reason is cleared before the status check, so it is reset even when the item
        // is not in a resumable state.
        task.mPausedReason = 0;
        switch (item.getStatusInt()) {
            case 4:
            case 16:
                // Only statuses 4 and 16 move to 32 and are handed to the manager.
                item.setStatus(32);
                CourseDownloadManagerImpl.getInstance().resumeItem(item);
                break;
            default:
                NTLog.debug(TAG, "CAN NOT RESUME");
                break;
        }
    }

    private boolean openResource(CourseDownloadItem item) {
        // Returns false for a null item, a throwing getAbsoluteFilePath or a lost context. PDFs
        // open through launchCourseDetailWithBundle and videos through launchPlayer; any other
        // type launches nothing but still returns true.
        boolean result = true;
        if (item == null) {
            result = false;
        } else {
            String path;
            try {
                path = item.getAbsoluteFilePath();
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
                return false;
            }

            Bundle bundle = new Bundle();
            bundle.putLong("key_course_id", item.getCourseIdLong());
            bundle.putString("key_lesson_name", item.getTitle());
            bundle.putString("key_file_path", path);
            bundle.putInt("key_course_type", item.getCourseTypeInt());
            bundle.putLong("key_content_id", item.getContentIdLong());
            bundle.putLong("key_term_id", item.getTermIdLong());
            bundle.putLong("key_unit_id", item.getResourseId());
            bundle.putLong("key_lession_id", item.getLessonIdLong());
            bundle.putInt("key_resource_type", item.isPdf() ? 3 : 1);

            if (contextRef == null || contextRef.get() == null) {
                result = false;
            } else {
                if (item.isPdf()) {
                    CourseDownloadInstance.getInstance().getPlayerProvider().launchCourseDetailWithBundle(contextRef.get(), bundle);
                } else if (item.isVideo()) {
                    CourseDownloadInstance.getInstance().getPlayerProvider().launchPlayer(contextRef.get(), bundle);
                }
            }
        }
        return result;
    }
}
