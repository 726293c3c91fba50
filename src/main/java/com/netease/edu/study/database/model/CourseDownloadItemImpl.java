/*
 * Wraps one stored download row for a course file, keeping the row's columns in the inherited
 * fields and two JSON columns parsed into an XTask and an ExtraInfo. Items come either from
 * Builder.build, which fills the ids, the storage root and a task whose target path is computed
 * here, or from the static queries, which wrap each stored row through the private copy
 * constructor. The in-memory task and extraInfo are the working state. save serializes them back
 * into the JSON columns before it updates or inserts the row, so changes made through setters
 * reach the database only when save runs. Course type 0 keys items by lesson id, and other types
 * also by term and unit id.
 */
package com.netease.edu.study.database.model;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.text.TextUtils;

import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDDownloadItem;
import com.netease.edu.study.database.greendao.GDDownloadItemDao;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.SDCardUtil;
import com.netease.framework.util.StudyPrefHelper;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public class CourseDownloadItemImpl extends GDDownloadItem implements CourseDownloadItem, LegalModel {
    private static final String TAG                     = "CourseDownloadItemImpl";

    /**
     * Download state parsed from the JsonForTask column or bound by the Builder. It is null when
     * parsing failed or no task was bound, and then the size, progress, path and id getters return
     * their defaults.
     */
    private XTask               task;
    /**
     * Extra metadata parsed from the GDEXTRA column. When it is null, getters fall back to 0,
     * empty strings or null, and the setters for its fields do nothing.
     */
    private ExtraInfo           extraInfo;
    /**
     * Snapshot of the Builder taken in build, kept so initTask can bind a task for another file
     * type. It is null for items loaded from the database, so initTask returns false for them.
     */
    private Builder             mBuilderData;

    private CourseDownloadItemImpl() {
    }

    /**
     * Copies every column from a stored row, then parses the two JSON columns. A parse error is
     * logged and leaves the field not yet parsed as null, so a bad GDEXTRA still keeps a task that
     * parsed before it.
     */
    private CourseDownloadItemImpl(GDDownloadItem item) {
        setId(item.getId());
        setCourseId(item.getCourseId());
        setTermId(item.getTermId());
        setLessonId(item.getLessonId());
        setUnitId(item.getUnitId());
        setContentId(item.getContentId());
        setCreatedTime(item.getCreatedTime());
        setUrl(item.getUrl());
        setStatus(item.getStatus());
        setCourseType(item.getCourseType());
        setFileType(item.getFileType());
        setFileName(item.getFileName());
        setSdcard(item.getSdcard());
        setJsonForTask(item.getJsonForTask());
        setGDEXTRA(item.getGDEXTRA());
        try {
            LegalModelParser parser = new LegalModelParser();
            task = parser.fromJson(item.getJsonForTask(), XTask.class);
            extraInfo = parser.fromJson(item.getGDEXTRA(), ExtraInfo.class);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        // 解析出task后再设置一次，使task的地址同步
        setUrl(item.getUrl());
    }

    @Override
    public Long getId() {
        return super.getId();
    }

    @Override
    public int getCourseTypeInt() {
        return DataTypeCastUtils.toInt(super.getCourseType());
    }

    @Override
    public long getResourseId() {
        // Course type 0 identifies the resource by lesson id, and every other type by unit id.
        return getCourseTypeInt() == 0 ? getLessonIdLong() : getUnitIdLong();
    }

    @Override
    public long getCourseIdLong() {
        return DataTypeCastUtils.toLong(super.getCourseId());
    }

    @Override
    public long getTermIdLong() {
        return DataTypeCastUtils.toLong(super.getTermId());
    }

    @Override
    public long getChapterId() {
        return extraInfo != null ? extraInfo.chapterId : 0;
    }

    @Override
    public long getLessonIdLong() {
        return DataTypeCastUtils.toLong(super.getLessonId());
    }

    @Override
    public long getUnitIdLong() {
        return DataTypeCastUtils.toLong(super.getUnitId());
    }

    @Override
    public long getContentIdLong() {
        return DataTypeCastUtils.toLong(super.getContentId());
    }

    @Override
    public long getCreatedTimeLong() {
        return DataTypeCastUtils.toLong(super.getCreatedTime());
    }

    @Override
    public int getOrderInLesson() {
        return extraInfo != null ? extraInfo.orderInLesson : 0;
    }

    @Override
    public ConfidentialDataDto getVideoSecret() {
        return extraInfo != null ? extraInfo.videoSecret : null;
    }

    @Override
    public boolean setVideoSecret(ConfidentialDataDto confidentialData) {
        // Without extraInfo there is nowhere to hold the secret, so the call reports false. The
        // value reaches the database only when save serializes extraInfo.
        if (extraInfo == null) return false;

        extraInfo.videoSecret = confidentialData;
        return true;
    }

    public String getCourseName() {
        return extraInfo != null ? extraInfo.courseName : "";
    }

    @Override
    public String getTitle() {
        return extraInfo != null ? extraInfo.title : "";
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public boolean isSame(final CourseDownloadItem item) {
        // Two items match when both have the same non-null database id. Otherwise they match when
        // course type, resource id and file type all agree, so an unsaved item can still match a
        // stored one.
        return (item.getId() != null && getId() != null && item.getId().equals(getId()))
                || (item.getCourseTypeInt() == getCourseTypeInt() && item.getResourseId() == getResourseId() && item
                        .getFileTypeInt() == getFileTypeInt());
    }

    public boolean isSame(final int courseType, final long resourseId, final int fileType) {
        // Unlike the CourseDownloadItem overload, this one ignores the database id and unboxes the
        // course type and file type columns directly.
        return getCourseType().intValue() == courseType && getResourseId() == resourseId
                && getFileType().intValue() == fileType;
    }

    public boolean isSameCourse(int courseType, long courseId, long termId) {
        // Type 0 courses are compared without a term, so termId is ignored for them. For example,
        // type 0 with courseId 7 matches whatever termId is passed.
        return getCourseTypeInt() == courseType && getCourseIdLong() == courseId
                && (courseType == 0 || termId == getTermIdLong());
    }

    /**
     * 判断指定课程信息，清晰度高低无所谓
     */
    public boolean isSameIgnoreVideoRate(final int courseType, final long resourceId, final int fileType) {
        // File type 0 matches only 0, while any non-zero type matches any other non-zero one. For
        // example, stored type 2 matches a query for type 1 but not one for 0.
        return getCourseTypeInt() == courseType && getResourseId() == resourceId
                && (getFileType().intValue() == 0 ? fileType == 0 : fileType != 0);
    }

    private String generateAbsoluteFilePath() throws Exception {
        // Items without a task use version 5 when the download directory is resolved.
        int version = task != null ? task.mTaskVersion : 5;
        // An empty sdcard value falls back to the SDCardUtil.getPrimarySdcardPath() root. The path is the download
        // directory plus the file name.
        return TextUtils.isEmpty(getSdcard()) ? (DatabaseInstance.getInstance().getDatabaseHelper()
                .getAbsoluteDownloadPath(SDCardUtil.getPrimarySdcardPath(), version) + getFileName()) : (DatabaseInstance.getInstance()
                .getDatabaseHelper().getAbsoluteDownloadPath(getSdcard(), version) + getFileName());
    }

    @Override
    public String getAbsoluteFilePath() throws Exception {
        // A task's custom file name, set by Builder.bindTask, takes precedence over the generated
        // path. With no task the result is an empty string, not a path.
        return task != null ? (!TextUtils.isEmpty(task.mCustomFileName) ? task.mCustomFileName
                : generateAbsoluteFilePath()) : "";
    }

    @Override
    public boolean isFileExits() {
        // Any exception while building the path is logged and counted as a missing file.
        boolean fileExist = false;
        try {
            fileExist = FileUtils.isFileExists(getAbsoluteFilePath());
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        return fileExist;
    }

    @Override
    public long getFileSizeLong() {
        return task != null ? task.mTotalBytes : 0;
    }

    @Override
    public String getFileSizeString() {
        // A zero or missing size gives an empty string, while getDownloadedSize and getSpeed below
        // fall back to zero-byte text instead.
        return (task != null && task.mTotalBytes > 0) ? FileUtils.formatFileSize(task.mTotalBytes) : "";
    }

    @Override
    public String getDownloadedSize() {
        return (task != null && task.mCurrentBytes > 0) ? FileUtils.formatFileSize(task.mCurrentBytes) : "0.0B";
    }

    @Override
    public String getSpeed() {
        return (task != null && task.mSpeedBytes > 0) ? (FileUtils.formatFileSize(task.mSpeedBytes) + "/S") : "0.0B/S";
    }

    @Override
    public int getProgress() {
        return task != null ? task.getProgress() : 0;
    }

    @Override
    public long getTaskId() {
        return task != null ? task.mId : 0;
    }

    @Override
    public int getStatusInt() {
        Integer status = super.getStatus();
        // A null status column reads as 0, the same value reset writes.
        return status == null ? 0 : status;
    }

    @Override
    public void setStatus(int status) {
        super.setStatus(status);
    }

    @Override
    public int getReason() {
        return task != null ? task.getReason() : 0;
    }

    @Override
    public void setUrl(String url) {
        // The task's mUri is kept equal to the url column so the task and the row carry the same
        // address.
        super.setUrl(url);
        if (task != null) {
            task.mUri = url;
        }
    }

    @Override
    public boolean initTask(int fileType) {
        // Only items made by Builder.build can rebind. The stored builder copy takes the new file
        // type, and bindTask renames the file and sets the task path again.
        if (mBuilderData == null) return false;

        mBuilderData.fileType = fileType;
        return mBuilderData.bindTask(this);
    }

    @Override
    public boolean isPdf() {
        // File type 0 counts as PDF and any positive type as video. Negative types are neither.
        return getFileType().intValue() == 0;
    }

    @Override
    public boolean isVideo() {
        return getFileType().intValue() > 0;
    }

    @Override
    public int getFileTypeInt() {
        return super.getFileType();
    }

    @Override
    public boolean isYkt() {
        // Course types 0, 1 and 2 are told apart by these three checks, and any other value makes
        // all three false.
        return getCourseTypeInt() == 0;
    }

    @Override
    public boolean isYoc() {
        return getCourseTypeInt() == 1;
    }

    @Override
    public boolean isGeneral() {
        return getCourseTypeInt() == 2;
    }

    /**
     * 视频是否公开
     */
    public boolean isVideoPublic() {
        // A missing extraInfo or a protectedSolution of 0 or below counts as public.
        return extraInfo == null || extraInfo.protectedSolution <= 0;
    }

    /**
     * 视频是否需要CDN验证
     */
    public boolean isVideoNeedCDNAuthentication() {
        return extraInfo != null && extraInfo.protectedSolution == CourseConst.PROTECTED_SOLUTION_CDN_AUTH;
    }

    /**
     * 视频是否加密
     *
     * @return 加密
     */
    public boolean isVideoFileEncrypted() {
        return extraInfo != null && extraInfo.protectedSolution == CourseConst.PROTECTED_SOLUTION_ENCRYPT;
    }

    @Override
    public synchronized boolean save() {
        // The in-memory task and extraInfo are serialized first so the row written below carries
        // their current state. A serialization error is logged, and the JSON column keeps its
        // previous value.
        if (task != null) {
            try {
                setJsonForTask(new LegalModelParser().toJson(task));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        if (extraInfo != null) {
            try {
                setGDEXTRA(new LegalModelParser().toJson(extraInfo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        GDDownloadItemDao openTask = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao();
        List<GDDownloadItem> items;
        // Type 0 rows are matched by course type, course and lesson, and other types also need
        // term and unit to match. File type is in neither key, so the lookup finds the row for the
        // resource whatever its file type.
        if (getCourseTypeInt() == 0){
            items = openTask.queryBuilder().where(GDDownloadItemDao.Properties.CourseType.eq(getCourseType()),
                GDDownloadItemDao.Properties.CourseId.eq(getCourseId()),
                GDDownloadItemDao.Properties.LessonId.eq(getLessonId())).list();
        }else {
            items = openTask.queryBuilder().where(GDDownloadItemDao.Properties.CourseType.eq(getCourseType()),
                GDDownloadItemDao.Properties.CourseId.eq(getCourseId()),
                GDDownloadItemDao.Properties.TermId.eq(getTermId()),
                GDDownloadItemDao.Properties.LessonId.eq(getLessonId()),
                GDDownloadItemDao.Properties.UnitId.eq(getUnitId())).list();
        }

        // When the key finds nothing, a positive id is tried next, so a row whose key columns
        // changed is still updated rather than inserted again.
        if (items == null || items.isEmpty()) {
            if (getId() != null && getId() > 0) {
                items = openTask.queryBuilder().where(GDDownloadItemDao.Properties.Id.eq(getId())).list();
            }
        }
        // The first matching row's id is adopted so update targets that row. A locked database
        // during update is logged and the method still returns true. With no match the item is
        // inserted as a new row.
        GDDownloadItem item = items != null && !items.isEmpty() ? items.get(0) : null;
        if (item != null) {
            setId(item.getId());
            try {
                openTask.update(this);
            } catch (SQLiteDatabaseLockedException e) {
                NTLog.error(TAG, e.getMessage());
            }
        } else {
            openTask.insert(this);
        }
        return true;
    }

    /**
     * 将更改清晰度之后新的文件名存放到数据库
     */
    @Override
    public synchronized void updateFileType(long courseId, long lessonId, int courseType, int fileType) {
        // Only the first row whose CourseId, CourseType and UnitId equal courseId, courseType and
        // lessonId is changed.
        GDDownloadItemDao gdDaoItem = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao();

        List<GDDownloadItem> items = gdDaoItem
                .queryBuilder()
                .where(GDDownloadItemDao.Properties.CourseId.eq(courseId),
                        GDDownloadItemDao.Properties.UnitId.eq(lessonId),
                        GDDownloadItemDao.Properties.CourseType.eq(courseType)).list();

        if (items != null && !items.isEmpty()) {
            GDDownloadItem item = items.get(0);

            String fileName = item.getFileName();
            // Rows with an empty file name are left unchanged, file type included.
            if (!TextUtils.isEmpty(fileName)) {
                // 文件名最后一位是文件类型
                item.setFileName(fileName.substring(0, fileName.length() - 1) + fileType);
                item.setFileType(fileType);

                gdDaoItem.update(item);
            }
        }
    }

    /**
     * 加载某课程类型的下载任务列表
     */
    public static List<CourseDownloadItem> doLoadAll(int courseType, String courseId, long termId) {
        List<CourseDownloadItem> all = new ArrayList<CourseDownloadItem>();
        // Rows are fetched by course id and type, and each wrapper parses its own JSON columns.
        List<GDDownloadItem> items = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao().queryBuilder()
                .where(GDDownloadItemDao.Properties.CourseId.eq(courseId), GDDownloadItemDao.Properties.CourseType.eq(courseType)).list();
        if (items != null && !items.isEmpty()) {
            for (GDDownloadItem GDItem : items) {
                all.add(new CourseDownloadItemImpl(GDItem));
            }
        }
        // 按学期筛选下载任务列表
        if (courseType == 1) {
            // Only course type 1 is filtered by term, in memory after loading. For other types
            // termId is ignored.
            List<CourseDownloadItem> getItemList = new ArrayList<CourseDownloadItem>();
            for (CourseDownloadItem item : all) {
                if (item.getTermIdLong() == termId) {
                    getItemList.add(item);
                }
            }
            all = getItemList;
        }
        return all;
    }

    /**
     * 删除视频下载任务列表
     */
    public static void deleteItems(Collection<CourseDownloadItem> items) {
        if (items == null || items.isEmpty()) return;
        GDDownloadItemDao openTask = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao();
        List<GDDownloadItem> gdItems = new ArrayList<GDDownloadItem>();
        for (CourseDownloadItem item : items) {
            // Items never saved have no id and no row, so they are skipped.
            if (item instanceof GDDownloadItem && item.getId() != null) {
                gdItems.add((GDDownloadItem) item);
            }
        }
        // All selected rows are deleted in one transaction.
        openTask.deleteInTx(gdItems);
    }

    /**
     * 删除下载任务列表
     */
    public static void clear() {
        // Removes the download rows of every course. This method does not touch the downloaded
        // files.
        DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao().deleteAll();
    }

    public static List<CourseDownloadItem> doQueryAll() {
        List<CourseDownloadItem> all = new ArrayList<CourseDownloadItem>();
        // Loads every row regardless of course or term.
        List<GDDownloadItem> items = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao().queryBuilder().list();
        if (items != null && !items.isEmpty()) {
            for (GDDownloadItem GDItem : items) {
                all.add(new CourseDownloadItemImpl(GDItem));
            }
        }
        return all;
    }

    public static CourseDownloadItem queryItem(int courseType, long courseId, long contentId) {
        GDDownloadItemDao openTask = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao();
        List<GDDownloadItem> items;
        // Course type 0 matches contentId against LessonId, and other types match it against
        // UnitId. The first hit is wrapped; no hit returns null.
        if (courseType == 0) {
            items = openTask
                    .queryBuilder()
                    .where(GDDownloadItemDao.Properties.CourseId.eq(courseId), GDDownloadItemDao.Properties.CourseType.eq(courseType),
                            GDDownloadItemDao.Properties.LessonId.eq(contentId)).list();
        } else {
            items = openTask
                    .queryBuilder()
                    .where(GDDownloadItemDao.Properties.CourseId.eq(courseId), GDDownloadItemDao.Properties.CourseType.eq(courseType),
                            GDDownloadItemDao.Properties.UnitId.eq(contentId)).list();
        }
        return items != null && !items.isEmpty() ? new CourseDownloadItemImpl(items.get(0)) : null;
    }

    /**
     * Same as the three-argument query but also requires the file type, so each file type of one
     * resource can be fetched separately.
     */
    public static CourseDownloadItem queryItem(int courseType, long courseId, long contentId, int fileType) {
        GDDownloadItemDao openTask = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao();
        List<GDDownloadItem> items;
        if (courseType == 0) {
            items = openTask
                    .queryBuilder()
                    .where(GDDownloadItemDao.Properties.CourseId.eq(courseId), GDDownloadItemDao.Properties.CourseType.eq(courseType),
                            GDDownloadItemDao.Properties.FileType.eq(fileType), GDDownloadItemDao.Properties.LessonId.eq(contentId))
                    .list();
        } else {
            items = openTask
                    .queryBuilder()
                    .where(GDDownloadItemDao.Properties.CourseId.eq(courseId), GDDownloadItemDao.Properties.CourseType.eq(courseType),
                            GDDownloadItemDao.Properties.FileType.eq(fileType), GDDownloadItemDao.Properties.UnitId.eq(contentId))
                    .list();
        }
        return items != null && !items.isEmpty() ? new CourseDownloadItemImpl(items.get(0)) : null;
    }

    /**
     * Matches on term id instead of course id, with the same split between lesson id for type 0
     * and unit id for other types.
     */
    public static CourseDownloadItem queryItemWithTermId(int courseType, long termId, long contentId, int fileType) {
        GDDownloadItemDao openTask = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDDownloadItemDao();
        List<GDDownloadItem> items;
        if (courseType == 0) {
            items = openTask
                    .queryBuilder()
                    .where(GDDownloadItemDao.Properties.TermId.eq(termId), GDDownloadItemDao.Properties.CourseType.eq(courseType),
                            GDDownloadItemDao.Properties.FileType.eq(fileType), GDDownloadItemDao.Properties.LessonId.eq(contentId))
                    .list();
        } else {
            items = openTask
                    .queryBuilder()
                    .where(GDDownloadItemDao.Properties.TermId.eq(termId), GDDownloadItemDao.Properties.CourseType.eq(courseType),
                            GDDownloadItemDao.Properties.FileType.eq(fileType), GDDownloadItemDao.Properties.UnitId.eq(contentId))
                    .list();
        }
        return items != null && !items.isEmpty() ? new CourseDownloadItemImpl(items.get(0)) : null;
    }

    @Override
    public CourseDownloadItem copyData(Object obj) {
        // Only an item that has a task merges another XTask's data. The url and status columns are
        // then refreshed from the merged task so a later save stores them. Any other argument
        // leaves the item unchanged.
        if (task != null && obj != null && obj instanceof XTask) {
            task = task.copyData((XTask) obj);
            setUrl(task.mUri);
            setStatus(task.getCustomStatus());
        }
        return this;
    }

    @Override
    public XTask getTask() {
        return task;
    }

    @Override
    public int getDownloadModuleVersion() {
        // Returns 0 when extraInfo is missing, and the setter below likewise does nothing then.
        return extraInfo != null ? extraInfo.downloadModuleVersion : 0;
    }

    @Override
    public void setDownloadModuleVersion(int downloadModuleVersion) {
        if (extraInfo != null) {
            extraInfo.downloadModuleVersion = downloadModuleVersion;
        }
    }

    /**
     * 将任务改为未下载状态并保存
     */
    @Override
    public void reset() {
        // Clearing mId detaches the item from its task id while keeping the target path, and save
        // writes the cleared state at once.
        if (task != null) {
            task.setCustomStatus(0);
            task.mCurrentBytes = 0;
            task.mSpeedBytes = 0;
            task.mId = 0;
        }
        setStatus(0);
        save();
    }

    /**
     * 数据是否合法
     */
    @Override
    public boolean check() {
        // Items with no task, or with a task version below 2, pass. Newer tasks must carry the
        // custom file name that bindTask sets.
        return task == null || task.mTaskVersion<2 || !TextUtils.isEmpty(task.mCustomFileName);
    }

    /**
     * save serializes this into the GDEXTRA column as JSON, and the copy constructor parses it
     * back. Its check always passes.
     */
    private static class ExtraInfo implements LegalModel {
        public String courseName            = "";
        public int downloadModuleVersion;
        public ConfidentialDataDto videoSecret;
        public int protectedSolution        = 0;
        public int orderInLesson            = 0;
        public String title                 = "";
        public long chapterId               = 0;

        @Override
        public boolean check() {
            return true;
        }
    }

    /**
     * 课程视频数据结构构建器
     */
    public static class Builder {
        private long     courseId;
        private int      courseType;

        private long     lessonId;
        private long     unitId;
        private long     contentId;
        private long     termId;
        private String   title;
        private int      orderInLesson;
        private long     chapterId;

        private int      fileType;
        private String   fileName;
        /**
         * The task is reused across builds of one Builder, as bindTask decides, while build
         * replaces extraInfo on every call.
         */
        private XTask    task;
        private ExtraInfo extraInfo;

        /**
         * 构造函数
         */
        public Builder() {
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * A shallow copy: the task and extraInfo objects are shared with the original Builder, not
         * duplicated.
         */
        public Builder copy() {
            Builder copy = new Builder();
            copy.task = task;
            copy.fileType = fileType;
            copy.fileName = fileName;
            copy.extraInfo = extraInfo;
            copy.courseType = courseType;
            copy.courseId = courseId;
            copy.termId = termId;
            copy.lessonId = lessonId;
            copy.unitId = unitId;
            copy.contentId = contentId;
            copy.title = title;
            copy.chapterId = chapterId;
            copy.orderInLesson = orderInLesson;
            return copy;
        }

        public Builder setFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setContentId(long contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setCourseId(long courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseType(int courseType) {
            this.courseType = courseType;
            return this;
        }

        public Builder setLessonId(long lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public Builder setTermId(long termId) {
            this.termId = termId;
            return this;
        }

        public Builder setChapterId(long chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUnitId(long unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder setOrderInLesson(int orderInLesson) {
            this.orderInLesson = orderInLesson;
            return this;
        }

        public CourseDownloadItem build() {
            if (isValid()) {
                CourseDownloadItemImpl item = new CourseDownloadItemImpl();
                // The snapshot is taken before task and extraInfo are set below, so it holds
                // whatever those were after an earlier build, which is null for a fresh Builder.
                item.mBuilderData = copy();
                item.setCourseType(courseType);
                item.setFileType(fileType);
                item.setCourseId(courseId);
                item.setFileName(fileName);

                item.setCourseId(courseId);
                item.setTermId(termId);
                item.setLessonId(lessonId);
                item.setUnitId(unitId);
                item.setContentId(contentId);
                // The storage root is fixed at build time, and generateAbsoluteFilePath resolves
                // the download directory under it.
                item.setSdcard(StudyPrefHelper.getStorageRootPath());
                item.setCreatedTime(System.currentTimeMillis());

                // A new ExtraInfo holds the title, chapter and order, while courseName and
                // protectedSolution keep their defaults of an empty string and 0.
                extraInfo = new ExtraInfo();
                extraInfo.title = title;
                extraInfo.chapterId = chapterId;
                extraInfo.orderInLesson = orderInLesson;
                item.extraInfo = extraInfo;

                // Returns null when validation fails or the target path cannot be built.
                if (bindTask(item)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * 绑定XTask
         */
        boolean bindTask(CourseDownloadItemImpl item) {
            item.setFileType(fileType);
            // The file name's last character is replaced by the file type, so a name ending in 0
            // with fileType 1 ends in 1. The item must already have a non-empty file name.
            item.setFileName(item.getFileName().substring(0, (item.getFileName().length() - 1)) + fileType);
            String filePath = null;
            try {
                // The path is computed after the rename so it ends with the new name. A failure
                // returns false and leaves the item renamed but without a new task.
                filePath = item.generateAbsoluteFilePath();
            } catch (Exception e) {
                return false;
            }
            XTask newTask = XTask.newInstance();
            // The Builder keeps its earlier task unless none exists yet or the new instance
            // already has a positive mId. Repeated builds from one Builder can therefore hand
            // every item the same XTask object.
            if (newTask.mId > 0 || task == null) {
                task = newTask;
            }
            task.mTitle = title;
            task.mDescription = title;
            item.task = task;
            // The custom file name holds the full path, which getAbsoluteFilePath and check rely
            // on.
            task.mCustomFileName = filePath;
            return true;
        }

        /**
         * 数据结构是否合法
         */
        private boolean isValid() {
            // Valid requires a positive courseId, a non-negative course type and a non-empty title. Types 1
            // and 2 also need positive term, lesson, unit and content ids.
            boolean valid = courseId > 0;
            if (courseType < 0) valid = false;

            if (courseType == 1 || courseType == 2) {
                if (termId <= 0 || lessonId <= 0 || unitId <= 0 || contentId <= 0) {
                    valid = false;
                }
            } else if (courseType == 0) {
                // Type 0 only needs a positive lessonId, and course types above 2 only need the
                // positive courseId.
                if (lessonId <= 0) valid = false;
            }

            // A null or empty title fails whatever the ids are.
            return TextUtils.isEmpty(title) ? false : valid;
        }
    }
}
