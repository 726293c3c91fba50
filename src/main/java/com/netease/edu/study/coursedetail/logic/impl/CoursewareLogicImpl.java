/*
 * Drives the courseware list of a course detail screen. It builds list items from
 * CoursewareDataSource, turns taps into playing, downloading or opening units, and keeps download
 * state in step with the download provider. Chapter loading fills the data source, then getItems
 * builds the cached item list, and the refresh methods update flags on those same item objects.
 * Video, record and scorm units that are not downloaded first pass checkConcurrencyLimit, whose
 * callback resumes the action by an action code. learnLesson then applies login, enrollment and
 * term-state rules before openUnit launches the unit, and results reach the screen as numbered
 * handler messages.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogic;
import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.CaptionMobVo;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.UnitVideoResourceMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.logic.IPlayer;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedetail.request.result.CheckCurrentAccessLimitResult;
import com.netease.edu.study.coursedetail.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.coursedetail.request.result.TermGetChaptersResult;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CourseItemData;
import com.netease.edu.study.coursedetail.util.DownloadResourceUtil;
import com.netease.edu.study.database.model.CourseDownloadItemImpl;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.exception.EduAndroidException;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the box view model and as both courseware logic interfaces, and listens to the
 * download provider. It shares its course, term and current-unit state with the owning
 * CourseDetailLogicImpl, and its messages go out through the handler that LogicBase holds.
 */
public class CoursewareLogicImpl extends LogicBase implements CoursewareBox.ViewModel, ICoursewareLogic, ICourseDownloadProvider.Listener, com.netease.edu.study.coursedetail.logic.ICoursewareLogic {

    private static final String TAG = "CoursewareLogicImpl";
    /**
     * Built in the constructor with this object and never replaced. Every unit, lesson and
     * term-index lookup goes through it, so lookups only succeed after chapter data has been set
     * or loaded.
     */
    private CoursewareDataSource dataSource;
    /**
     * Cached list items handed to the view. Loading and download flags are set directly on these
     * objects, so a rebuild through buildViewModel(true) or clearItems followed by getItems drops
     * any flag set earlier.
     */
    private ArrayList<ItemData> items = new ArrayList<ItemData>();
    private CourseDetailLogicImpl courseDetail;
    /**
     * Download items keyed by unit id. A unit id appears at most once: reloadDownloadItems,
     * onItemUpdated and downloadUnit all overwrite by key, and onItemsChanged removes by key.
     */
    private Map<Long, CourseDownloadItem> downloadItems = new HashMap<>();
    /**
     * True between resume2 and pause2. onItemsLoaded and onItemsChanged refresh the list only
     * while it is set. onItemUpdated does not check it.
     */
    private boolean listening = false;
    /**
     * Copy of the data source index, taken whenever the item list is rebuilt. getCurrentIndex
     * reads the data source directly instead of this field.
     */
    private int currentIndex = -1;
    /**
     * Last heartbeat flag from a passing concurrency check. It stays false until the first check
     * passes.
     */
    private boolean needHeartBeat;
    /**
     * Holds the most recent task started by learnUnitDelayed. A new call replaces the reference.
     */
    private AsyncTask learnDelayedTask;

    @Override
    public ICourseDetailLogic getCourseDetailLogic() {
        return getCourseDetail();
    }

    /**
     * Pairs a unit with the lesson that contains it. getUnitPackage only builds one when both
     * lookups succeed, so neither field is null in a returned package.
     */
    private static class UnitMobPackage {
        LessonMobVo lesson;
        LessonUnitMobVo unit;

        UnitMobPackage(LessonMobVo lesson, LessonUnitMobVo unit) {
            this.lesson = lesson;
            this.unit = unit;
        }

    }

    /**
     * The data source receives this object at construction, so it can reach the course detail and
     * the download map through it.
     */
    public CoursewareLogicImpl(Context context, Handler handler, CourseDetailLogicImpl courseDetail) {
        super(context, handler);
        this.courseDetail = courseDetail;
        this.dataSource = new CoursewareDataSource(this);
    }

    public CourseDetailLogicImpl getCourseDetail() {
        return courseDetail;
    }

    /**
     * Returns the live map, not a copy. Changes made by the caller show up in openUnit file paths
     * and in refreshDownloadStatus.
     */
    public Map<Long, CourseDownloadItem> getDownloadItems() {
        return downloadItems;
    }

    /**
     * Requests the term chapters and stores the request id on the course detail. Every outcome,
     * including a null response, ends with restoreLastUnit followed by onChaptersLoaded(true), so
     * the caller gets the same signal on success and on failure.
     */
    public void loadChapters() {
        int chaptersRequestId = CourseRequestManager.getInstance().getTermChapters(courseDetail.getTermId(), new Response.Listener<TermGetChaptersResult>() {
            @Override
            public void onResponse(TermGetChaptersResult response) {
                // A null response and a request error both fall back to loadData by term id.
                // Either way the last unit is restored and then onChaptersLoaded(true) is called.
                if (response != null) {
                    dataSource.setData(response.getChapterList(), response.getTermIndexVoList());
                } else {
                    dataSource.loadData(courseDetail.getTermId());
                }
                restoreLastUnit();
                courseDetail.onChaptersLoaded(true);
            }
        }, new StudyErrorListenerImp("CoursewareLogicImpl") {
            @Override
            public void onError(int stateCode, String stateMsg, VolleyError error, boolean shouldToast) {
                super.onError(stateCode, stateMsg, error, shouldToast);
                dataSource.loadData(courseDetail.getTermId());
                restoreLastUnit();
                courseDetail.onChaptersLoaded(true);
            }
        });
        // The id is recorded right after the request is queued, before any callback can run on a
        // later turn of the main loop.
        courseDetail.setChaptersRequestId(chaptersRequestId);
    }

    @Override
    public CoursewareBox.ViewModel getBoxViewModel() {
        return this;
    }

    /**
     * With force false, the cached items and index stay as they are. With force true, the list is
     * rebuilt from the course now held by the course detail.
     */
    @Override
    public CoursewareBox.ViewModel buildViewModel(boolean force) {
        if (force) {
            items.clear();
            items.addAll(dataSource.buildItems(courseDetail.getCourse()));
            currentIndex = dataSource.getCurrentIndex();
        }
        return this;
    }

    /**
     * Reads the data source on each call rather than the cached currentIndex, so it reflects the
     * source even before the list is rebuilt.
     */
    @Override
    public int getCurrentIndex() {
        return dataSource.getCurrentIndex();
    }

    @Override
    public void onChapterToggle(boolean collapsed) {
        reportChapterToggle(collapsed);
    }

    /**
     * After this call the next getItems or refreshDownloadStatus rebuilds the list, because both
     * treat an empty list as not built.
     */
    public void clearItems() {
        if (null != items) {
            items.clear();
        }
    }

    /**
     * Builds the list lazily. An empty list is rebuilt on every call, so if the data source also
     * yields nothing, each call repeats the build.
     */
    @Override
    public Collection<ItemData> getItems() {
        if (items.isEmpty()) {
            items.addAll(dataSource.buildItems(courseDetail.getCourse()));
            currentIndex = dataSource.getCurrentIndex();
        }

        return items;
    }

    @Override
    public void setSelectAll(boolean isAllSelected) {

    }

    @Override
    public int selectItem(ContentItemData item) {
        return 0;
    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public boolean isAllSelected() {
        return false;
    }

    @Override
    public void submitSelection() {

    }

    /**
     * Downloads are offered only when a course detail exists and the user is enrolled.
     */
    @Override
    public boolean isDownloadEnabled() {
        return null != getCourseDetail() && getCourseDetail().isEnrolled();
    }


    /**
     * Falls back to the unavailable-storage string. The available-space string replaces it only if
     * StatFs succeeds on the storage root path.
     */
    @Override
    public String getAvailableSpaceText() {
        String hint = ResourcesUtils.getString(R.string.coursedetail_sdcard_pull_out);

        String basePath = StudyPrefHelper.getStorageRootPath();
        try {
            StatFs statFs = new StatFs(basePath);
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // Both operands are long, so the product cannot overflow int. For example, 4096-byte
            // blocks times 1,000,000 free blocks gives 4,096,000,000 bytes before formatting.
            long freeMemory = blockSize * availableBlocks;
            hint = ResourcesUtils.getString(R.string.coursedetail_available_space) + FileUtils.formatFileSize(freeMemory);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        return hint;
    }

    @Override
    public int getDownloadedCount() {
        // Course type 2 here matches the type used when download items are built in downloadUnit
        // and fetched in fetchDownloadItems. A null or empty list both give 0.
        List<CourseDownloadItem> availableItems = CourseDetailInstance.getInstance().getCourseDownloadProvider().getCompletedDownloadItems(2, getCourseDetail().getCourseId(), getCourseDetail().getTermId());
        if (null == availableItems || availableItems.size() <= 0) {
            return 0;
        } else {
            return availableItems.size();
        }
    }

    /**
     * Returns true only when a non-streaming unit was queued right away. Streaming units return
     * false even though their download may start later in the access-check callback. An unknown
     * item id also returns false.
     */
    @Override
    public boolean downloadItem(ItemData data) {

        LessonUnitMobVo unit = dataSource.findUnitById(data.getItemId());
        if (null != unit) {
            // Video, scorm and record units first need the concurrency check, so the item is
            // marked as download-loading and message 519 is sent while the request is pending.
            if (unit.isVideo() || unit.isScorm() || unit.isRecord()) {
                setItemDownloadLoading(data.getItemId(), true);
                sendMessage(519);
                checkAccessAndLearn(1, data.getItemId());
                return false;
            }

            // The download statistic for streaming units is recorded later, in the passing branch
            // of checkAccessAndLearn, so each path records it once.
            reportDownloadStat(unit);

            return downloadUnit(unit, true);
        }
        return false;
    }

    /**
     * Returns false only for a sub-course item whose term index cannot be found. Every other path
     * returns true, even when nothing is opened, for example because no activity or unit is found.
     */
    @Override
    public boolean playItem(ItemData data) {

        // CourseItemData entries stand for sub-courses and open a secondary course detail. All
        // other items are treated as ContentItemData.
        if (data instanceof CourseItemData) {
            TermIndexMobVo index = dataSource.findTermIndexById(data.getItemId());
            if (index != null) {
                openSubCourse(index.getCourseIdLong(), index.getIdLong());
            } else {
                return false;
            }
        } else {

            // This cast holds only if every non-course item in the list is ContentItemData.
            ContentItemData contentItemData = (ContentItemData) data;
            switch (contentItemData.getContentType()) {
                case EXERCISE:
                    if (getCourseDetail().isEnrolled()) {
                        sendLearnMessage(contentItemData.getItemId());
                    } else {
                        ToastUtil.showToast(R.string.coursedetail_learn_after_enroll);
                    }
                    break;
                default:

                    // The context is cast to ActivityCourseDetail, and the detail is checked for
                    // null in case the weak reference has been cleared.
                    ActivityCourseDetail detail = (ActivityCourseDetail) contextRef.get();
                    LessonUnitMobVo currentUnit = dataSource.findUnitById(data.getItemId());
                    boolean downloaded = ((ContentItemData) data).isDownloaded();
                    if (null != detail && null != currentUnit) {

                        // A streaming unit that is already downloaded skips the concurrency check
                        // and plays straight from learnLesson.
                        if (!downloaded && (currentUnit.isRecord() || currentUnit.isScorm() || currentUnit.isVideo())) {
                            setItemViewLoading(data.getItemId(), true);
                            sendMessage(519);
                            checkAccessAndLearn(0, data.getItemId());
                        } else {
                            // checkEnroll true lets learnLesson show the login dialog and the
                            // unsupported toast. isIgnore false makes it skip a video or record
                            // unit that is already current.
                            learnLesson(dataSource.findLessonByUnitId(data.getItemId()), dataSource.findUnitById(data.getItemId()), detail, true, false);
                        }

                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Action codes by caller: 0 from playItem, 1 from downloadItem, 2 from startLearn, 3 from
     * replay, 4 from continueLearn. For action 0, when the unit is already the current video (not
     * record) unit, the server check is skipped and the item flag set by playItem is cleared at
     * once.
     */
    private void checkAccessAndLearn(final int action, final long unitItemId) {
        if (action == 0
                && getCourseDetail().getLessonUnit() != null
                && !getCourseDetail().getLessonUnit().isRecord()
                && getCourseDetail().getLessonUnit().isVideo()
                && getCourseDetail().getLessonUnit().getId() == dataSource.findUnitById(unitItemId).getId()) {
            setItemViewLoading(unitItemId, false);
            sendMessage(520);
        } else {
            // Only a response with isPass continues to play or download. Any other response clears
            // the flag the caller set (setItemViewLoading or setItemDownloadLoading) and sends the
            // matching failure messages.
            CourseRequestManager.getInstance().checkConcurrencyLimit(new Response.Listener<CheckCurrentAccessLimitResult>() {
                @Override
                public void onResponse(CheckCurrentAccessLimitResult response) {
                    if (response != null && response.isPass()) {
                        // Stored both here and on the shared instance, so isNeedHeartBeat and
                        // other readers of that instance agree after each passing check.
                        needHeartBeat = response.getIsNeedHeartBeat();
                        CourseDetailInstance.getInstance().setNeedHeartBeatFlag(response.getIsNeedHeartBeat());
                        switch (action) {
                            // 点击播放
                            case 0:
                                setItemViewLoading(unitItemId, false);
                                sendMessage(520);

                                ActivityCourseDetail detail = (ActivityCourseDetail) contextRef.get();
                                if (null != detail) {
                                    LessonUnitMobVo unit = dataSource.findUnitById(unitItemId);
                                    learnLesson(dataSource.findLessonByUnitId(unitItemId), unit, detail, true, false);
                                }
                                break;
                            // 点击下载
                            case 1:
                                setItemDownloadLoading(unitItemId, false);
                                sendMessage(266);
                                LessonUnitMobVo unitItem = dataSource.findUnitById(unitItemId);
                                if (null != unitItem) {
                                    reportDownloadStat(unitItem);
                                    downloadUnit(unitItem, true);
                                }
                                break;
                            // startLearn passes 0 as the unit id, so this branch opens the first
                            // unit again from the data source instead of using the argument.
                            case 2:
                                sendMessage(525);
                                LessonUnitMobVo firstUnit = dataSource.getFirstUnit();
                                if (null != firstUnit && null != contextRef.get() && contextRef.get() instanceof IPlayer) {
                                    CoursewareLogicImpl.this.openUnit(firstUnit, (IPlayer) contextRef.get(), true);
                                }
                                break;
                            case 3:
                                sendMessage(526);
                                break;
                            // continueLearn also passes 0, so the last learned unit is looked up
                            // again here. If that id has become 0 in the meantime, nothing opens
                            // after message 525.
                            case 4:
                                sendMessage(525);
                                if (null != contextRef.get() && contextRef.get() instanceof IPlayer
                                        && getCourseDetail().getLastLearnedUnitId() != 0) {
                                    UnitMobPackage unitPackage = getUnitPackage(getCourseDetail().getLastLearnedUnitId());
                                    if (null != unitPackage) {
                                        LessonUnitMobVo currentUnit = unitPackage.unit;
                                        CoursewareLogicImpl.this.openUnit(currentUnit, (IPlayer) contextRef.get(), true);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                    } else {
                        switch (action) {
                            case 0:
                                setItemViewLoading(unitItemId, false);
                                sendMessage(521);
                                break;
                            case 1:
                                setItemDownloadLoading(unitItemId, false);
                                sendMessage(523);
                                break;
                            case 2:
                                sendMessage(527);
                                sendMessage(521);
                                break;
                            case 3:
                                sendMessage(527);
                                sendMessage(521);
                                break;
                            case 4:
                                sendMessage(527);
                                sendMessage(521);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, new StudyErrorListenerImp("CoursewareLogicImpl") {
                @Override
                public void onError(int stateCode, String stateMsg, VolleyError error, boolean shouldToast) {
                    super.onError(stateCode, stateMsg, error, shouldToast);
                    // The error is already toasted, so the too-many-online messages 521 and 523
                    // are not sent; 519 only refreshes the list.
                    switch (action) {
                        case 0:
                            setItemViewLoading(unitItemId, false);
                            CoursewareLogicImpl.this.sendMessage(519);
                            break;
                        case 1:
                            setItemDownloadLoading(unitItemId, false);
                            CoursewareLogicImpl.this.sendMessage(519);
                            break;
                        case 2:
                        case 3:
                        case 4:
                            CoursewareLogicImpl.this.sendMessage(527);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * Sends one heartbeat. The response is ignored, and errors are passed on with shouldToast
     * forced to false so failures are never toasted. Scheduling the calls is left to callers, for
     * example by reading isNeedHeartBeat.
     */
    public void sendHeartBeat() {
        CourseRequestManager.getInstance().sendConcurrencyHeartbeat(new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {

            }
        }, new StudyErrorListenerImp("CoursewareLogicImpl") {
            @Override
            public void onError(int stateCode, String stateMsg, VolleyError error, boolean shouldToast) {
                super.onError(stateCode, stateMsg, error, false);
            }
        });
    }

    /**
     * Order matters here. The listener is registered under TAG, the map is reloaded from the
     * provider, and then the list status is refreshed, so the first refresh sees the current
     * download state.
     */
    @Override
    public void resume2() {

        listening = true;
        CourseDetailInstance.getInstance().getCourseDownloadProvider().registerListener(TAG, this);
        reloadDownloadItems();

        refreshDownloadStatus();
    }

    /**
     * Clearing listening and unregistering together stop list refreshes from provider callbacks
     * while paused.
     */
    @Override
    public void pause2() {

        listening = false;
        CourseDetailInstance.getInstance().getCourseDownloadProvider().unregisterListener(TAG, this);
    }

    @Override
    public boolean openDownloadPage(Context context) {

        // Always returns true. The call records a statistic and has the download provider open
        // the download page.
        CourseDetailStatistics.getInstance().record(1117, 1319, ResourcesUtils.getString(R.string.coursedetail_download_manager));
        CourseDetailInstance.getInstance().getCourseDownloadProvider().openDownloadPage(contextRef.get());

        return true;
    }

    /**
     * A null attribute and any attribute other than the three handled ones are ignored.
     */
    @Override
    public void setItemAttribute(ContentItemData.Attribute attribute) {
        if (attribute != null) {
            if (attribute == ContentItemData.Attribute.LEARNED) {
                refreshLearnedItems();
            } else if (attribute == ContentItemData.Attribute.GRAYED) {
                refreshNetworkItems();
            } else if (attribute == ContentItemData.Attribute.SELECTED) {
                refreshSelectedItems();
            }
        }
    }

    /**
     * Marks only the first item whose id matches. Items are expected to be unique by unit id.
     */
    private void setItemDownloadLoading(long unitId, boolean loading) {
        if (null != items) {
            for (ItemData data : items) {
                if (null != data && data instanceof ContentItemData) {
                    ContentItemData contentItemData = (ContentItemData) data;
                    if (contentItemData.getItemId() == unitId) {
                        contentItemData.setDownloadLoading(loading);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same search as setItemDownloadLoading, but it sets the view-loading flag that playItem and
     * checkAccessAndLearn use for the play action.
     */
    private void setItemViewLoading(long unitId, boolean loading) {
        if (null != items) {
            for (ItemData data : items) {
                if (null != data && data instanceof ContentItemData) {
                    ContentItemData contentItemData = (ContentItemData) data;
                    if (contentItemData.getItemId() == unitId) {
                        contentItemData.setViewLoading(loading);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two callbacks, this one neither filters on courseType nor checks listening.
     * It also assumes item is non-null.
     */
    @Override
    public void onItemUpdated(String courseType, CourseDownloadItem item) {
        // Every update is stored by unit id, replacing any earlier item, and no course-type or
        // listening check is done here.
        downloadItems.put(item.getUnitIdLong(), item);
        refreshDownloadStatus();
    }

    @Override
    public void onItemsLoaded(String courseType, Collection<CourseDownloadItem> items) {
        // Only callbacks tagged with the key used when registering in resume2 are handled. The
        // items argument is not used, because the refresh reads downloadItems.
        if (courseType.equals(TAG)) {
            if (listening) {
                refreshDownloadStatus();
            }
        }
    }

    @Override
    public void onItemsChanged(String courseType, Collection<CourseDownloadItem> items) {
        if (courseType.equals(TAG)) {
            // Removes each changed item from the map by unit id, so applyDownloadStatus then
            // receives null for those units. A null or empty collection removes nothing but still
            // refreshes while listening.
            if (null != items && !items.isEmpty()) {
                for (CourseDownloadItem item : items) {
                    downloadItems.remove(item.getUnitIdLong());
                }
            }
            if (listening) {
                refreshDownloadStatus();
            }
        }
    }

    /**
     * Marks each content item as learned when the data source reports its unit as started. Items
     * with no matching unit keep their old flag.
     */
    private void refreshLearnedItems() {
        if (null != items) {
            for (ItemData data : items) {
                if (null != data && data instanceof ContentItemData) {
                    ContentItemData contentItemData = (ContentItemData) data;
                    LessonUnitMobVo unit = dataSource.findUnitById(contentItemData.getItemId());
                    if (null != unit) {
                        contentItemData.setLearned(dataSource.isUnitStarted(unit));
                    }
                }
            }
        }
    }

    private void refreshNetworkItems() {
        if (null != items) {
            // Network availability is read once before the loop, so every item is judged against
            // the same value.
            boolean isNetWorkOk = NetworkHelper.getInstance().isNetworkAvailable();
            for (ItemData data : items) {
                if (null != data && data instanceof ContentItemData) {
                    ContentItemData contentItemData = (ContentItemData) data;
                    LessonUnitMobVo unit = dataSource.findUnitById(contentItemData.getItemId());
                    if (null != unit) {
                        contentItemData.setLocked(dataSource.isLocked(unit, isNetWorkOk));
                    }
                }
            }
        }
    }

    /**
     * Highlights the item whose unit the data source reports as current. It clears the highlight
     * on all others that have a unit.
     */
    private void refreshSelectedItems() {
        if (null != items) {
            for (ItemData data : items) {
                if (null != data && data instanceof ContentItemData) {
                    ContentItemData contentItemData = (ContentItemData) data;
                    LessonUnitMobVo unit = dataSource.findUnitById(contentItemData.getItemId());
                    if (null != unit) {
                        contentItemData.setHighlighted(dataSource.isCurrentUnit(unit));
                    }
                }
            }
        }
    }

    /**
     * Sends message 518 with the unit id boxed as a Long in obj, so the handler has to read obj as
     * Long.
     */
    private void sendLearnMessage(long itemUnitId) {
        Message msg = Message.obtain();
        msg.what = 518;
        msg.obj = itemUnitId;
        sendMessage(msg);
    }

    /**
     * Plays the first unit of the data source. With no first unit and at least one term, it starts
     * the course detail for the data source's own course and term. Otherwise it does nothing.
     */
    @Override
    public void startLearn() {
        LessonUnitMobVo unit = dataSource.getFirstUnit();
        TermMobVo term = courseDetail.getTerm();
        // Every branch under this check needs a live IPlayer context. Without one the call does
        // nothing, and no toast is shown.
        if (unit != null) {
            if (contextRef.get() != null && contextRef.get() instanceof IPlayer) {
                if (!unit.isSupportLearn()) {
                    if (term != null) {
                        if ((term.isTermScheduleOnlineType() || term
                                .isTermScheduleOfflineType())
                                && (term.getEnrollStatusEnum() == EnrollStatus.WAITING_LEARN || term
                                .getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY)) {
                            ToastUtil.showToast(R.string.coursedetail_learn_after_start);
                        } else if (term.isTermScheduleOnlineType() && term.isTermFinish()) {
                            ToastUtil.showToast(R.string.coursedetail_toast_course_closed);
                        } else {
                            ToastUtil.showToast(R.string.coursedetail_not_support_courseware_learn);
                        }

                    } else {
                        ToastUtil.showToast(R.string.coursedetail_not_support_courseware_learn);
                    }
                } else if (NetworkHelper.getInstance().isNetworkAvailable() || dataSource.isDownloaded(unit.getId())) {

                    // A streaming unit that is not downloaded goes through the concurrency check.
                    // Message 524 is sent first, and the check's callback opens the first unit on
                    // a pass.
                    if (!dataSource.isDownloaded(unit.getId()) && (unit.isRecord() || unit.isScorm() || unit.isVideo())) {
                        sendMessage(524);
                        // The unit id 0 is only a placeholder, because action 2 finds the first
                        // unit again in the callback.
                        checkAccessAndLearn(2, 0L);
                    } else {
                        openUnit(unit, (IPlayer) contextRef.get(), true);
                    }
                } else {
                    ToastUtil.showToast(R.string.coursedetail_network_error);
                }

            }
        } else {
            // Reached only when the data source has no first unit, for example when the course
            // holds sub-course terms instead of units.
            if (dataSource.getTermCount() > 0 && contextRef.get() != null) {
                ActivityCourseDetail.startCourse(contextRef.get(),
                        dataSource.getCourseId(), dataSource.getTermId());
            }
        }
    }

    @Override
    public boolean isPlayable() {
        // && binds tighter than ||: true when there is a first unit, or when there are terms and
        // the context is alive. This mirrors the two branches of startLearn.
        if (dataSource.getFirstUnit() != null || dataSource.getTermCount() > 0 && contextRef.get() != null) {
            return true;
        }
        return false;
    }

    /**
     * Continues from the course detail's last learned unit id. It works only when the context is
     * an IPlayer, and otherwise does nothing.
     */
    @Override
    public void continueLearn() {
        if (contextRef.get() != null && contextRef.get() instanceof IPlayer) {
            // A non-zero unit id means continue the last unit. Otherwise the last learned
            // sub-course is launched, but only when getLastLearnedSubTermId is non-zero.
            if (getCourseDetail().getLastLearnedUnitId() != 0) {
                UnitMobPackage unitPackage = getUnitPackage(getCourseDetail().getLastLearnedUnitId());
                if (null != unitPackage) {
                    LessonUnitMobVo unit = unitPackage.unit;
                    TermMobVo term = courseDetail.getTerm();
                    if (unit != null) {
                        if (!unit.isSupportLearn()) {
                            if (term != null) {
                                if (term.isTermScheduleOnlineType() && term.isTermFinish()) {
                                    ToastUtil.showToast(R.string.coursedetail_toast_course_closed);
                                } else {
                                    ToastUtil.showToast(R.string.coursedetail_not_support_courseware_learn);
                                }

                            } else {
                                ToastUtil.showToast(R.string.coursedetail_not_support_courseware_learn);
                            }
                        } else if (NetworkHelper.getInstance().isNetworkAvailable() || dataSource.isDownloaded(unit.getId())) {

                            // The statistic is recorded before the access check, so it is counted
                            // even when the check later fails.
                            reportContinueLearn(unit);

                            if (!dataSource.isDownloaded(unit.getId()) && (unit.isRecord() || unit.isScorm() || unit.isVideo())) {
                                sendMessage(524);
                                // Action 4 with unit id 0 makes the callback look up the last
                                // learned unit again rather than use this unit object.
                                checkAccessAndLearn(4, 0L);
                            } else {
                                openUnit(unit, (IPlayer) contextRef.get(), true);
                            }
                        } else {
                            ToastUtil.showToast(R.string.coursedetail_network_error);
                        }

                    }
                }
            } else {
                // Message 517 and the statistic are sent before the sub-course is started. When
                // both ids are 0, nothing happens.
                if (getCourseDetail().getLastLearnedSubTermId() != 0) {
                    sendMessage(517);

                    Map<String, String> params = new HashMap<>();
                    params.put("courseId", courseDetail.getCourseId() + "");
                    params.put("termId", courseDetail.getTermId() + "");
                    params.put("subCourseId", getCourseDetail().getLastLearnCourseId() + "");
                    params.put("subTermId", getCourseDetail().getLastLearnedSubTermId() + "");

                    String name = ResourcesUtils.getString(R.string.coursedetail_continue_learn);
                    CourseDetailStatistics.getInstance().recordWithParams(0,
                            1306, name , params);
                    // Starts the sub-course's own detail with the last learned sub-course id and
                    // sub-term id, not the ids of the current course.
                    ActivityCourseDetail.startCourse(contextRef.get(), getCourseDetail().getLastLearnCourseId(), getCourseDetail().getLastLearnedSubTermId());
                }
            }
        }
    }

    /**
     * Goes through learnLesson with isIgnore true, so the unit opens even if it is already the
     * current video. The autoStart argument is not read.
     */
    @Override
    public void playCoursewareAt(long unitId, IPlayer player, boolean autoStart) {
        UnitMobPackage unitPackage = getUnitPackage(unitId);
        if (null != unitPackage) {
            learnLesson(unitPackage.lesson, unitPackage.unit, player, true, true);
        }

    }

    /**
     * Makes the unit current and launches it by type. isClick only chooses between message 517
     * (true) and 516 (false) after launch. learnLesson passes false, while the start, continue and
     * playCourseware paths pass true.
     */
    public void openUnit(LessonUnitMobVo unit, IPlayer player, boolean isClick) {
        if (unit != null) {
            // Reopening the current video is a no-op. The check uses isVideo only, so a record
            // unit that is already current still opens again.
            if (getCourseDetail().getLessonUnit() != null && getCourseDetail().getLessonUnit().isVideo()
                    && getCourseDetail().getLessonUnit().getId() == unit.getId()) {
                return;
            }
            // The unit becomes current before any launch, so it stays current even if its type
            // matches no branch below. In that case nothing is launched and no message is sent.
            getCourseDetail().setCurrentUnit(unit);
            Bundle data = new Bundle();
            data.putInt("key_course_type", 2);
            data.putLong("key_course_id", courseDetail.getCourseId());
            data.putString("key_lesson_name", unit.getName());
            data.putLong("key_term_id", unit.getTermId());
            data.putLong("key_unit_id", unit.getId());
            data.putLong("key_lession_id", unit.getLessonId());
            data.putLong("key_content_id", unit.getContentId());
            data.putBoolean("key_bind_with_assemble_session", getCourseDetail().isBindWithAssembledSession());
            // With no download item for the unit, get returns null, and the call on it throws. The
            // catch only logs, so the bundle carries no file path and the unit is played online.
            if (null != downloadItems) {
                try {
                    data.putString("key_file_path", downloadItems.get(unit.getId()).getAbsoluteFilePath());
                } catch (Exception e) {
                    NTLog.error(TAG, e.getMessage());
                }
            }

            // Video and record units are handed to the player in the current screen through
            // handleEvent. The other types launch separate screens through providers.
            if (unit.isVideo() || unit.isRecord()) {
                data.putInt("key_resource_type", 1);

                player.handleEvent(data);

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }

            } else if (unit.isPdf()) {
                // Each of the branches below reads getTerm() without a null check, so the term
                // must already be loaded before openUnit is called for these types.
                data.putInt("key_resource_type", 3);
                CourseDetailInstance.getInstance().getPlayerProvider().launchPlayer(contextRef.get(), data);
                EventBus.getDefault().post(new GlobalEvent(1283));
                // View status is written only for enrolled users. This PDF branch passes false as
                // the last updateLessonUnit argument, while the discuss, paper, live, scorm,
                // external and text branches pass true.
                if (getCourseDetail().getTerm().isEnroll()) {
                    unit.setViewStatus(CourseConst.VIEW_STATUS_VIEWED);
                    CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(),
                            unit, false);
                }

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }
            } else if (unit.isDiscuss()) {
                data.putInt("key_resource_type", 6);
                data.putBoolean("key_player_isenroll", getCourseDetail().getTerm().isEnroll());
                CourseDetailInstance.getInstance().getPlayerProvider().launchPlayer(contextRef.get(), data);
                EventBus.getDefault().post(new GlobalEvent(1283));
                if (getCourseDetail().getTerm().isEnroll()) {
                    unit.setViewStatus(CourseConst.VIEW_STATUS_VIEWED);
                    CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(),
                            unit, true);
                }

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }
            } else if (unit.isPaper()) {
                // The quiz opens only while the context is alive. The view status is still updated
                // after it, even when no quiz was launched.
                if (contextRef != null && contextRef.get() != null) {
                    EventBus.getDefault().post(new GlobalEvent(1283));
                    Bundle quizData = new Bundle();
                    quizData.putBoolean("key_isenroll", getCourseDetail().getTerm().isEnroll());
                    quizData.putInt("key_quiz_type", 6);
                    quizData.putLong("key_term_id", unit.getTermId());
                    quizData.putLong("key_paper_id", unit.getContentId());
                    CourseDetailInstance.getInstance().getQuizProvider().launchQuiz(contextRef.get(), quizData);

                }
                if (getCourseDetail().getTerm().isEnroll()) {
                    unit.setViewStatus(CourseConst.VIEW_STATUS_VIEWED);
                    CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(),
                            unit, true);
                }

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }
            } else if (unit.isLive()) {
                if (contextRef != null && contextRef.get() != null) {
                    EventBus.getDefault().post(new GlobalEvent(1283));
                    CourseDetailInstance.getInstance().getLiveProvider().enterLiveRoom(contextRef.get(),
                            unit.getContentId(), unit.getName());
                }
                // A live unit counts as learned, not just viewed, and message 528 is sent, but
                // only for enrolled users with content status 0.
                if (getCourseDetail().getTerm().isEnroll() && unit.getContentStatus() == 0) {
                    sendMessage(528);
                    unit.setViewStatus(CourseConst.VIEW_STATUS_LEARNED);
                    CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(), unit, true);
                }

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }

            } else if (unit.isScorm()) {
                if (contextRef != null && contextRef.get() != null) {
                    EventBus.getDefault().post(new GlobalEvent(1283));
                    // The scorm address is built from the enterprise site domain of the logged-in
                    // account, so this branch needs login data to be present.
                    String scormUrl = unit.getScormUrl(CourseDetailInstance.getInstance().getAccountProvider().getLoginAccountData().getProviderMobVo().getEnterpriseSiteDomain());
                    CourseDetailInstance.getInstance().getBrowserProvider().openUrl(contextRef.get(), scormUrl, IBrowserProvider.UrlType.Scorm);
                }
                if (getCourseDetail().getTerm().isEnroll()) {
                    unit.setViewStatus(CourseConst.VIEW_STATUS_VIEWED);
                    CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(),
                            unit, true);
                }

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }

            } else if (unit.isExternal()) {
                if (contextRef != null && contextRef.get() != null) {
                    EventBus.getDefault().post(new GlobalEvent(1283));
                    String url = unit.getExternalUrl();
                    CourseDetailInstance.getInstance().getBrowserProvider().openUrlWithFlag(contextRef.get(), url, IBrowserProvider.UrlType.DEFAULT, true);
                }
                if (getCourseDetail().getTerm().isEnroll()) {
                    unit.setViewStatus(CourseConst.VIEW_STATUS_VIEWED);
                    CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(), unit, true);
                }

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }

            } else if (unit.isText()) {
                // Rich text is always marked learned and recorded, with no enrollment check,
                // unlike the other non-video types.
                CourseDetailInstance.getInstance().getBrowserProvider().openUrlWithOrder(contextRef.get(), unit.getTargetUrl(), true, IBrowserProvider.UrlType.RichText);
                unit.setViewStatus(CourseConst.VIEW_STATUS_LEARNED);
                CourseDetailInstance.getInstance().getLearnRecordProvider().updateLessonUnit(getCourseDetail().getCourseId(),
                        unit, true);

                if (isClick) {
                    sendMessage(517);
                } else {
                    sendMessage(516);
                }

                // Sent after the 517 or 516 message. This and the enrolled live case are the only
                // places openUnit sends 528.
                sendMessage(528);
            }

        }
    }

    /**
     * Records a statistic with the parent and sub ids, using a different event id for enrolled and
     * not-enrolled users. It then opens the sub-course in a secondary detail screen.
     */
    private void openSubCourse(long courseId, long termId) {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseDetail.getCourseId() + "");
        params.put("termId", courseDetail.getTermId() + "");
        params.put("subCourseId", courseId + "");
        params.put("subTermId", termId + "");
        if (courseDetail.isEnrolled()) {
            CourseDetailStatistics.getInstance().recordWithParams(0,
                    1314, "\u67e5\u770b\u5b50\u73ed\u6b21", params);
        } else {
            CourseDetailStatistics.getInstance().recordWithParams(0,
                    1209, "\u67e5\u770b\u5b50\u73ed\u6b21", params);
        }

        CourseDetailInstance.getInstance().launchCourseDetailSecondary(contextRef.get(), courseId, termId);
    }

    /**
     * Copies download state from downloadItems onto every downloadable content item, then sends
     * message 771. It sends nothing when the list is still empty after getItems has tried to build
     * it.
     */
    protected void refreshDownloadStatus() {
        // Calling getItems through the view model builds the list lazily first, so the loop below
        // over the items field sees the built list.
        if (!(getBoxViewModel().getItems() == null || getBoxViewModel().getItems().isEmpty())) {
            for (ItemData data : this.items) {
                if ((data instanceof ContentItemData) && ((ContentItemData) data).isDownloadable()) {
                    ContentItemData item = (ContentItemData) data;
                    CoursewareDataSource.applyDownloadStatus(getDownloadItem(item.getItemId()), item);
                }
            }
            // Only one message is sent per refresh, however many items changed.
            sendMessage(771);
        }
    }

    /**
     * Queues one unit for download and returns true once it has been saved and handed to the
     * provider. Returns false when the download folder is unusable or the item cannot be built.
     * isReminder controls the network dialog and the queued toast.
     */
    public boolean downloadUnit(LessonUnitMobVo unit, boolean isReminder) {
        String videoPath = null;
        try {
            videoPath = StudyPrefHelper.getDownloadPath();
        } catch (EduAndroidException e) {
            e.printStackTrace();
            NTLog.error(TAG, e.getMessage());
        }
        // Parsed as empty || (!exists && !mkdirs). A path that already exists is accepted, and a
        // missing one is accepted only if it can be created.
        if (TextUtils.isEmpty(videoPath) || !FileUtils.isFileExists(videoPath) && !(new File(videoPath)).mkdirs()) {
            ToastUtil.showToast(R.string.coursedetail_err_download_path);
            return false;
        }

        // Course type 2 and the same course and term ids are used in fetchDownloadItems and
        // getDownloadedCount, so this item is found by those queries.
        CourseDownloadItem item = new CourseDownloadItemImpl.Builder()
                .setCourseType(2).setCourseId(courseDetail.getCourseId())
                .setTermId(courseDetail.getTermId()).setChapterId(unit.getChapterId())
                .setLessonId(unit.getLessonId()).setUnitId(unit.getId())
                .setContentId(unit.getContentId())
                .setFileType(DownloadResourceUtil.getLessonDownloadFlag(unit))
                .setFileName(DownloadResourceUtil.buildDownloadKey(unit))
                .setTitle(unit.getName()).setOrderInLesson(unit.getPosition()).build();

        if (item == null) {
            NTLog.error(TAG, "toHandleDownload buildItem ERROR");
            return false;
        }


        // Captions are requested for video only. They are fetched separately and do not hold up
        // queueing the video.
        if (unit.isVideo()) {
            requestCaptions(unit);
        }

        // The item is saved before it is handed to the provider and put into the local map under
        // its unit id, replacing any earlier item for that unit.
        item.save();

        CourseDetailInstance.getInstance().getCourseDownloadProvider().addDownloadItem(item);
        downloadItems.put(item.getUnitIdLong(), item);

        // The dialog comes after the item is queued, so it only informs the user and does not stop
        // the download.
        if (isReminder) {
            showDownloadNetworkDialog();
            ToastUtil.showToast(R.string.coursedetail_put_into_download_list);
        }

        return true;
    }

    /**
     * Asks for the unit's video learn data and downloads each caption listed in it. A null result,
     * missing resource or empty caption list downloads nothing, and errors go only to the shared
     * error listener.
     */
    private void requestCaptions(final LessonUnitMobVo unit) {

        CourseGetLearnParams reqParams = new CourseGetLearnParams();
        reqParams.setTermId(unit.getTermId());
        reqParams.setLessonId(unit.getLessonId());
        reqParams.setUnitId(unit.getId());
        reqParams.setContentId(unit.getContentId());
        reqParams.setChapterId(unit.getChapterId());
        CourseRequestManager.getInstance().getCourseVideoLearn(reqParams, new Response.Listener<CourseGetVideoLearnResult>() {
            @Override
            public void onResponse(final CourseGetVideoLearnResult result) {
                if (result != null) {
                    UnitVideoResourceMobVo unitVideoResourceVo = result.getUnitResourceVo();
                    if (unitVideoResourceVo != null && unitVideoResourceVo.getFlvCaption() != null
                            && unitVideoResourceVo.getFlvCaption().size() > 0) {
                        List<CaptionMobVo> list = unitVideoResourceVo.getFlvCaption();
                        for (int i = 0; i < list.size(); i++) {
                            downloadSubtitle(list.get(i).getUrl(), list.get(i).getLang(), unit.getId());
                        }
                    }
                }
            }

        }, new StudyErrorListenerImp("CoursewareLogicImpl"));
    }

    /**
     * Saves one caption file to the path the config gives for this unit, course type 2 and
     * language. Success and failure are only logged, and the video download does not depend on
     * them.
     */
    private void downloadSubtitle(String subtitleUrl, int language, long unitId) {
        RequestManager.getInstance().downloadFile(subtitleUrl, CourseDetailInstance.getInstance().getConfig().getSubtitleAbsolutePath(unitId, 2, language), new Response.Listener<File>() {
            @Override
            public void onResponse(File response) {
                NTLog.info("CoursewareLogicImpl", "字幕下载成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                NTLog.info("CoursewareLogicImpl", "字幕下载失败");
            }
        });
    }

    /**
     * Without a network it shows the network error toast and stops. On mobile data it either shows
     * a dialog with a single dismiss button, when mobile download is not allowed, or a toast, when
     * it is. On other connections it shows nothing.
     */
    private void showDownloadNetworkDialog() {

        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            ToastUtil.showToast(R.string.coursedetail_network_error);
            return;
        }

        // The dialog needs a live context. If the reference has been cleared, no warning is shown
        // at all.
        if (!StudyPrefHelper.isAllowMobileDownload() && NetworkHelper.getInstance().isMobileConnected()) {
            if (contextRef.get() != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
                DialogCommonView view = new DialogCommonView(contextRef.get());
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                view.setTitle(R.string.coursedetail_network_reminder);

                view.setMessage(R.string.coursedetail_custom_network);
                view.setPositiveButton(R.string.coursedetail_get_it,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                dialog.show();
            }

        }
        // The two conditions exclude each other through isAllowMobileDownload, so the dialog and
        // this toast never appear together.
        if (StudyPrefHelper.isAllowMobileDownload() && NetworkHelper.getInstance().isMobileConnected()) {
            ToastUtil.showToast(R.string.coursedetail_use_custom_network_current);
        }
    }

    /**
     * Opens the unit directly through openUnit as a click. Unlike playCoursewareAt, it skips
     * learnLesson's login, enrollment and term checks.
     */
    @Override
    public void playCourseware(long unitId, IPlayer player) {
        UnitMobPackage unitPackage = getUnitPackage(unitId);
        if (null != unitPackage) {
            openUnit(unitPackage.unit, player, true);
        }
    }

    /**
     * Both lookups run on the background thread. On success, the learnLesson call is posted to the
     * handler at once and message 517 one second later. An unknown unit id posts nothing.
     */
    public void learnUnitDelayed(final long unitId) {
        learnDelayedTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                if (dataSource.findLessonByUnitId(unitId) != null
                        && dataSource.findUnitById(unitId) != null) {
                    // Assumes the handler reference is still set when the task runs.
                    handlerRef.get().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(517);
                        }
                    }, 1000);
                    // This post runs before the delayed 517. learnLesson itself sends 516 if it
                    // opens the unit, so 517 always comes after it.
                    handlerRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the activity has gone or is finishing by the time the
                            // handler runs.
                            if (contextRef != null && contextRef.get() != null
                                    && contextRef.get() instanceof ActivityCourseDetail
                                    && !((ActivityCourseDetail) contextRef.get()).isFinishing()) {
                                learnLesson(
                                        dataSource.findLessonByUnitId(unitId)
                                        , dataSource.findUnitById(unitId)
                                        , (ActivityCourseDetail) contextRef.get(), true, false);
                            }
                        }
                    });
                }
                return null;
            }
        };
        learnDelayedTask.execute();
    }

    /**
     * Single gate for opening a unit through the enrollment and term rules. checkEnroll adds the
     * login dialog and the generic unsupported toast. isIgnore true allows reopening the current
     * video or record unit. Whenever the unit opens, openUnit is passed isClick false.
     */
    public void learnLesson(LessonMobVo lesson, LessonUnitMobVo unit, IPlayer player,
                            boolean checkEnroll, boolean isIgnore) {
        // Without a lesson, a unit or a loaded term, nothing happens, not even a statistic.
        if (lesson == null || unit == null || courseDetail.getTerm() == null) {
            return;
        }
        //非强制学习
        if (!isIgnore) {

            if (courseDetail.getLessonUnit() != null) {
                if ((unit.isVideo() || unit.isRecord())
                        && courseDetail.getLessonUnit().getId() == unit.getId()) {
                    return;
                }
            }
        }

        // A user who is not logged in sees nothing unless checkEnroll is true, and the view
        // statistic is recorded only for logged-in users.
        if (!CourseDetailInstance.getInstance().getConfig().isLogin()) {
            if (checkEnroll) {
                showLoginDialog();
            }
        } else {
            reportViewCourseware(unit);
            TermMobVo term = courseDetail.getTerm();
            if (term != null) {
                if (!unit.isSupportLearn()) {
                    // 立即学习和开课前提醒
                    if (!courseDetail.isEnrolled()) {
                        ToastUtil.showToast(R.string.coursedetail_learn_after_enroll);

                    } else if (term.isTermScheduleOnlineType() && (term.getEnrollStatusEnum() == EnrollStatus.WAITING_LEARN || term
                            .getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY)) {
                        //学习前提醒
                        ToastUtil.showToast(R.string.coursedetail_learn_after_start);

                    } else if (term.isTermScheduleOnlineType() && term.isTermFinish()) {
                        ToastUtil.showToast(R.string.coursedetail_toast_course_closed);
                    } else if (checkEnroll) {
                        ToastUtil.showToast(R.string.coursedetail_not_support_courseware_learn);
                    }

                } else if (NetworkHelper.getInstance().isNetworkAvailable() || dataSource.isDownloaded(unit.getId())) {
                    if (term.isTermScheduleOnlineType() && (term.getEnrollStatusEnum() == EnrollStatus.WAITING_LEARN || term
                            .getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY)) {
                        //学习前提醒
                        ToastUtil.showToast(R.string.coursedetail_learn_after_start);

                    } else if (!courseDetail.isEnrolled()) {
                        // Not enrolled: the unit opens if the lesson allows preview or the term
                        // status is LEARNING or CLOSED. For example, a scheduled online term that
                        // is finished with close visibility 1 is blocked here, while an enrolled
                        // user in the same term can still open it.
                        EnrollStatus status = null;
                        if (courseDetail.getTerm() != null) {
                            status = courseDetail.getTerm().getEnrollStatusEnum();
                        }
                        if (!dataSource.canPreviewLesson(lesson)
                                && status != EnrollStatus.LEARNING
                                && status != EnrollStatus.CLOSED) {
                            ToastUtil.showToast(R.string.coursedetail_learn_after_enroll);

                        } else {
                            // Terms that are neither scheduled online nor on demand open nothing
                            // and show no toast on this not-enrolled path.
                            if (term.isTermScheduleOnlineType()) {
                                if (term.isTermFinish() && (term.getCloseVisableStatus() == 1 || term.getCloseVisableStatus() == 2)) {
                                    ToastUtil.showToast(R.string.coursedetail_toast_course_closed);
                                } else {
                                    openUnit(unit, player, false);
                                }
                            } else if (term.isTermOndemandType()) {
                                openUnit(unit, player, false);
                            }
                        }
                    } else if (term.isTermScheduleOnlineType() || term
                            .isTermScheduleOfflineType()) {
                        // For enrolled users, only close visibility 2 blocks a finished scheduled
                        // term, so value 1 still opens the unit.
                        if (term.isTermFinish() && term.getCloseVisableStatus() == 2) {
                            ToastUtil.showToast(R.string.coursedetail_toast_course_closed);
                        } else {
                            openUnit(unit, player, false);
                        }
                    } else if (term.isTermOndemandType()) {
                        openUnit(unit, player, false);
                    }
                } else {
                    ToastUtil.showToast(R.string.coursedetail_network_error);
                }
            }
        }
    }

    /**
     * Offers two buttons: one only dismisses, the other opens the login screen from the bottom and
     * then dismisses. The message is set after the buttons, and nothing is shown if the context
     * has gone.
     */
    private void showLoginDialog() {
        if (contextRef.get() != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(contextRef
                    .get());
            DialogCommonView view = new DialogCommonView(contextRef.get());
            builder.setView(view);
            final AlertDialog dialog = builder.create();

            view.setNegativeButton(R.string.coursedetail_continue_browser,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

            view.setPositiveButton(R.string.coursedetail_login_immediately,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CourseDetailInstance.getInstance().getConfig().launchLoginActivityFromBottom(contextRef.get());
                            dialog.dismiss();
                        }
                    });

            view.setMessage(R.string.coursedetail_watch_need_login);
            dialog.show();
        }
    }

    /**
     * Clears the course detail's current unit whenever this runs, so the same-unit checks in
     * openUnit and learnLesson no longer block the previous unit.
     */
    @Override
    public void resume() {
        courseDetail.setCurrentUnit((LessonUnitMobVo) null);
    }

    /**
     * Returns null for units with no download item. applyDownloadStatus receives that null for
     * such units.
     */
    private CourseDownloadItem getDownloadItem(long unitId) {
        return downloadItems.get(unitId);
    }

    /**
     * 将启动时指定的课件单元设为当前课件单元
     */
    private void restoreLastUnit() {
        if (contextRef.get() instanceof ActivityCourseDetail) {
            ActivityCourseDetail detail = (ActivityCourseDetail) contextRef.get();
            // Runs only while the activity's launch is pending and getLaunchUnitId is non-zero.
            // That value is looked up through getUnitPackage, and the match becomes current
            // without being opened.
            if (detail.isLaunchPending() && detail.getLaunchUnitId() != 0) {
                UnitMobPackage unitPackage = getUnitPackage(detail.getLaunchUnitId());
                if (null != unitPackage) {
                    getCourseDetail().setCurrentUnit(unitPackage.unit);
                }
            }
        }
    }

    /**
     * Looks up the lesson and the unit twice, once to check and once to build. Returns null if
     * either is missing, so callers only need to check the package.
     */
    private UnitMobPackage getUnitPackage(long unitId) {
        if (dataSource.findLessonByUnitId(unitId) != null
                && dataSource.findUnitById(unitId) != null) {
            return new UnitMobPackage(dataSource.findLessonByUnitId(unitId)
                    , dataSource.findUnitById(unitId));

        }
        return null;
    }

    /**
     * Returns the shared course request manager as this logic's Cancelable.
     */
    @Override
    protected Cancelable getCancelable() {
        return CourseRequestManager.getInstance();
    }

    /**
     * Replaces the whole map with the provider's current list. If two items share a unit id, the
     * later one in the list wins.
     */
    private void reloadDownloadItems() {
        downloadItems.clear();
        for (CourseDownloadItem item : fetchDownloadItems()) {

            downloadItems.put(item.getUnitIdLong(), item);
        }
    }

    /**
     * Uses course type 2 and the course detail's course and term ids, the same key used when items
     * are built in downloadUnit.
     */
    private List<CourseDownloadItem> fetchDownloadItems() {
        return CourseDetailInstance.getInstance().getCourseDownloadProvider().getDownloadItems(2, courseDetail.getCourseId(), courseDetail.getTermId());
    }


    /**
     * Records the toggle with one event pair for enrolled users and another for everyone else.
     * Nothing is recorded when there is no course detail.
     */
    private void reportChapterToggle(boolean collapsed) {
        if (null != courseDetail) {
            String operation = collapsed ? "章节展开" : "章节收起";
            if (courseDetail.isEnrolled()) {
                CourseDetailStatistics.getInstance().record(1112,
                        1313, operation);
            } else {
                CourseDetailStatistics.getInstance().record(1011,
                        1212, operation);
            }
        }
    }

    /**
     * Records a continue-learn statistic with the course, term, lesson and unit ids.
     */
    private void reportContinueLearn(LessonUnitMobVo unit) {
        if (null != courseDetail && null != unit) {
            Map<String, String> params = new HashMap<>();
            params.put("courseId", courseDetail.getCourseId() + "");
            params.put("termId", courseDetail.getTermId() + "");
            params.put("lessonId", unit.getLessonId() + "");
            params.put("unitId", unit.getId() + "");

            String unitName = "";
            // Only content types 1, 6, 3 and 4 get a label. Any other type is still recorded, with
            // an empty label.
            switch (unit.getContentType()) {
                case 1:
                    unitName = "继续学习课件-视频";
                    break;
                case 6:
                    unitName = "继续学习课件-讨论";
                    break;
                case 3:
                    unitName = "继续学习课件-PDF";
                    break;
                case 4:
                    unitName = "继续学习课件-富文本";
                    break;
                default:
                    break;
            }

            // Unlike reportViewCourseware, this uses the same event ids whether or not the user is
            // enrolled.
            CourseDetailStatistics.getInstance().recordWithParams(1105,
                    1305,
                    unitName, params);
        }
    }

    /**
     * Called by learnLesson for each logged-in attempt, before any enrollment or term check, so it
     * also counts attempts that end in a toast.
     */
    private void reportViewCourseware(LessonUnitMobVo unit) {
        if (null != courseDetail && null != unit) {
            Map<String, String> params = new HashMap<>();
            params.put("courseId", courseDetail.getCourseId() + "");
            params.put("termId", courseDetail.getTermId() + "");
            params.put("lessonId", unit.getLessonId() + "");
            params.put("unitId", unit.getId() + "");

            String unitName = "";
            switch (unit.getContentType()) {
                case 1:
                    unitName = "查看课件-视频";
                    break;
                case 6:
                    unitName = "查看课件-讨论";
                    break;
                case 3:
                    unitName = "查看课件-PDF";
                    break;
                case 4:
                    unitName = "查看课件-富文本";
                    break;
                default:
                    break;
            }
            // Enrolled users and others are counted under different event id pairs.
            if (courseDetail.isEnrolled()) {
                CourseDetailStatistics.getInstance().recordWithParams(1114,
                        1316, unitName, params);
            } else {
                CourseDetailStatistics.getInstance().recordWithParams(1010,
                        1211, unitName, params);
            }
        }
    }

    /**
     * Records only for enrolled users. PDF and video units get a label, and other types are
     * recorded with an empty label.
     */
    private void reportDownloadStat(LessonUnitMobVo unit) {
        if (null != getCourseDetail() && getCourseDetail().isEnrolled()) {
            Map<String, String> params = new HashMap<>();
            params.put("courseId", getCourseDetail().getCourseId() + "");
            params.put("termId", getCourseDetail().getTermId() + "");
            params.put("lessonId", unit.getLessonId() + "");
            params.put("unitId", unit.getId() + "");

            String unitName = "";
            if (unit.isPdf()) {
                unitName = "下载课件-PDF";
            } else if (unit.isVideo()) {
                unitName = "下载课件-视频";
            }
            CourseDetailStatistics.getInstance().recordWithParams(1116,
                    1318, unitName, params);
        }
    }

    /**
     * Asks the data source directly, not the downloadItems map.
     */
    @Override
    public boolean isUnitDownloaded(long unitId) {
        return dataSource.isDownloaded(unitId);
    }

    /**
     * Message 526 is the go-ahead in both paths. A downloaded unit gets it at once, and otherwise
     * the action 3 check sends it after a pass, or 527 and 521 after a refusal.
     */
    @Override
    public void replay(long unitId) {
        if (!dataSource.isDownloaded(unitId)) {
            sendMessage(524);
            checkAccessAndLearn(3, 0);
        } else {
            sendMessage(526);
        }

    }

    /**
     * Returns an empty string when there is no data source or no first unit.
     */
    @Override
    public String getFirstUnitName() {
        if (dataSource == null || dataSource.getFirstUnit() == null) {
            return "";
        }

        return dataSource.getFirstUnit().getName();
    }

    /**
     * Reflects only the latest passing concurrency check. Refused or failed checks leave the last
     * value in place.
     */
    public boolean isNeedHeartBeat() {
        return needHeartBeat;
    }
}
