/*
 * Keeps each course content unit's learning progress in a local greenDAO table, one row per term
 * and unit, and exposes the rows through the LearnRecordUnit interface. Static loaders query by
 * unit id or term id and wrap each row in a fresh copy built by the private copy constructor. The
 * save, update and saveUnitHasLearned variants fill or change such a copy and then call the
 * instance save(), which is where every write meets: it finds an existing row by term and unit,
 * merges the view status and then updates or inserts. The synchronized timestamp is compared with
 * the last learn timestamp to pick out records not yet sent to the server.
 */
package com.netease.edu.study.database.model;

import android.support.v4.util.LongSparseArray;

import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDLearnRecordUnit;
import com.netease.edu.study.database.greendao.GDLearnRecordUnitDao;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程内容单元学习进度持久化结构抽象
 * <p/>
 */
@Deprecated
public class LearnRecordUnitImpl extends GDLearnRecordUnit implements LearnRecordUnit,LegalModel {

    private LearnRecordUnitImpl() {
    }

    /**
     * Copies every column of a database row, the id included, so that a later save() or DAO update
     * writes back to that same row while the caller works with the LearnRecordUnit accessors.
     */
    private LearnRecordUnitImpl(GDLearnRecordUnit gdLearnRecordUnit) {
        setId(gdLearnRecordUnit.getId());
        setCourseId(gdLearnRecordUnit.getCourseId());
        setTermId(gdLearnRecordUnit.getTermId());
        setChapterId(gdLearnRecordUnit.getChapterId());
        setLessonId(gdLearnRecordUnit.getLessonId());
        setUnitId(gdLearnRecordUnit.getUnitId());
        setResourceType(gdLearnRecordUnit.getResourceType());
        setVideoElapse(gdLearnRecordUnit.getVideoElapse());
        setPdfLearnedPageIndex(gdLearnRecordUnit.getPdfLearnedPageIndex());
        setLastLearnTimestamp(gdLearnRecordUnit.getLastLearnTimestamp());
        setSynchronizedTimestamp(gdLearnRecordUnit.getSynchronizedTimestamp());
        setViewStatus(gdLearnRecordUnit.getViewStatus());
        setGDEXTRA(gdLearnRecordUnit.getGDEXTRA());
    }


    /**
     * Returns the first row whose unit id matches, or null when the id is zero or negative or no
     * row matches; rows are matched on unit id alone, so a unit stored under two terms yields
     * whichever row the query lists first.
     */
    public static LearnRecordUnit load(long unitId) {
        List<GDLearnRecordUnit> dbListLearnRecordUnit = null;
        if (unitId > 0) {
            GDLearnRecordUnitDao gdLearnRecordUnitDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao();
            dbListLearnRecordUnit = gdLearnRecordUnitDao
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.UnitId.eq(unitId))
                    .list();
        }

        LearnRecordUnit learnRecordUnit = null;
        if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
            learnRecordUnit = new LearnRecordUnitImpl(dbListLearnRecordUnit.get(0));
        }

        return learnRecordUnit;
    }

    /**
     * 加载指定学期下的所有内容单元的进度
     */
    public static LongSparseArray<LearnRecordUnit> loadAllInTerm(long termId) {
        List<GDLearnRecordUnit> dbListLearnRecordUnit = null;
        if (termId > 0) {
            GDLearnRecordUnitDao gdLearnRecordUnitDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao();
            dbListLearnRecordUnit = gdLearnRecordUnitDao
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.TermId.eq(termId))
                    .list();
        }


        LongSparseArray<LearnRecordUnit> unitArray = new LongSparseArray<LearnRecordUnit>();
        if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
            for (GDLearnRecordUnit unit : dbListLearnRecordUnit) {
                unitArray.put(unit.getUnitId(), new LearnRecordUnitImpl(unit));
            }
        }

        return unitArray;
    }

    /**
     * 一次性加载最近有学习过的学习单元
     */
    public static LearnRecordUnit loadLastUnit(long termId) {
        // The query sorts by last learn timestamp, newest first, and keeps one row, so at most one
        // unit lands in this list; null is returned when there is none.
        List<GDLearnRecordUnit> dbListLearnRecordUnit = null;
        List<LearnRecordUnit> units = new ArrayList<LearnRecordUnit>();
        if (termId > 0) {
            GDLearnRecordUnitDao gdLearnRecordUnitDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao();
            dbListLearnRecordUnit = gdLearnRecordUnitDao
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.TermId.eq(termId))
                    .orderDesc(GDLearnRecordUnitDao.Properties.LastLearnTimestamp)
                    .limit(1)
                    .list();
        }



        if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
            for (GDLearnRecordUnit unit : dbListLearnRecordUnit) {
                units.add(new LearnRecordUnitImpl(unit));
            }
        }

        return !units.isEmpty() ? units.get(0) : null;
    }

    /**
     * 删除指定的termId下的一条内容单元学习记录
     */
    public static boolean deleteLearnUnit(long termId) {
        // Deletes only the first row the query returns for the term, not all of them. When the
        // term has no rows, get(0) throws, the exception is caught and printed, and the method
        // returns false, as it does for a term id of zero or below.
        if (termId > 0) {
            try {
                GDLearnRecordUnitDao gdLearnRecordUnitDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                        .getGDLearnRecordUnitDao();
                GDLearnRecordUnit findItem = gdLearnRecordUnitDao.queryBuilder()
                        .where(GDLearnRecordUnitDao.Properties.TermId.eq(termId)).limit(1).list().get(0);

                gdLearnRecordUnitDao.delete(findItem);
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 刷新学习内容单元进度记录
     *
     * @param courseId      门课程id
     * @param currentTime   当前提交的学习进度信息时间戳
     * @param elapse        视频或者PDF当前的播放位置信息，Pdf类型表示为最近查看的第几页
     * @param syncTimestamp 同步到服务器的时间基准
     * @param contentUnitDto 学习内容单元
     * @return LearnRecordUnit数据模型实例
     */
    public static LearnRecordUnit save(long courseId, long currentTime, long elapse,
                                       long syncTimestamp, LessonUnitMobVo contentUnitDto) {
        // A null content unit means nothing is written and null is returned.
        LearnRecordUnitImpl learnRecordUnitImpl = null;
        if (contentUnitDto != null) {
            learnRecordUnitImpl = new LearnRecordUnitImpl();
            learnRecordUnitImpl.setCourseId(courseId);
            learnRecordUnitImpl.setTermId(contentUnitDto.getTermId());
            learnRecordUnitImpl.setChapterId(contentUnitDto.getChapterId());
            learnRecordUnitImpl.setLessonId(contentUnitDto.getLessonId());
            learnRecordUnitImpl.setUnitId(contentUnitDto.getId());
            learnRecordUnitImpl.setResourceType(contentUnitDto.getContentType());

            // The same elapse value goes to a single column chosen by content type: a PDF stores
            // it as a page index (cut to int), a video or record stores it as the playback
            // position, and any other type stores neither.
            if (contentUnitDto.isPdf()) {
                learnRecordUnitImpl.setPdfLearnedPageIndex((int) elapse);
            } else if (contentUnitDto.isVideo() || contentUnitDto.isRecord()) {
                learnRecordUnitImpl.setVideoElapse(elapse);
            }

            learnRecordUnitImpl.setLastLearnTimestamp(currentTime);
            learnRecordUnitImpl.setSynchronizedTimestamp(syncTimestamp);
            learnRecordUnitImpl.setViewStatus(contentUnitDto.getViewStatus());
            // save() may replace the view status set just above with a merged one; see the
            // instance save().
            learnRecordUnitImpl.save();
        }

        return learnRecordUnitImpl;
    }




    /**
     * Creates a record with only term, unit, timestamp and a LEARNING status; save() then matches
     * it to an existing row by term and unit, and if one exists the row's other columns take the
     * unset values of this new object.
     */
    public static LearnRecordUnit save(long termId, long unitId, long currentTime){
        LearnRecordUnitImpl learnRecordUnitImpl = new LearnRecordUnitImpl();
        learnRecordUnitImpl.setTermId(termId);
        learnRecordUnitImpl.setUnitId(unitId);
        learnRecordUnitImpl.setLastLearnTimestamp(currentTime);
        learnRecordUnitImpl.setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
        learnRecordUnitImpl.save();

        return learnRecordUnitImpl;
    }

    /**
     * Same as the three-argument save but also sets lesson and resource type; the instance save()
     * again decides between update and insert.
     */
    public static LearnRecordUnit save(long lessonId,long termId, long currentTime, int resourceType,long unitId){
        LearnRecordUnitImpl learnRecordUnitImpl = new LearnRecordUnitImpl();
        learnRecordUnitImpl.setLessonId(lessonId);
        learnRecordUnitImpl.setTermId(termId);
        learnRecordUnitImpl.setUnitId(unitId);
        learnRecordUnitImpl.setLastLearnTimestamp(currentTime);
        learnRecordUnitImpl.setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
        learnRecordUnitImpl.setResourceType(resourceType);
        learnRecordUnitImpl.save();

        return learnRecordUnitImpl;
    }

    /**
     * Nothing happens and null is returned unless the content unit is non-null and the course id
     * is positive.
     */
    public static LearnRecordUnit saveUnitHasLearned(long courseId, LessonUnitMobVo contentUnitDto, boolean updateModifyTime){
        LearnRecordUnitImpl learnRecordUnitImpl = null;
        if(contentUnitDto != null && courseId > 0){
            // The existing row is looked up by unit id alone, while save() below matches on term
            // and unit together.
            List<GDLearnRecordUnit> dbRecords = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao()
            .queryBuilder()
            .where(GDLearnRecordUnitDao.Properties.UnitId.eq(contentUnitDto.getId()))
            .list();
            if(dbRecords != null && !dbRecords.isEmpty()){
                // An existing row keeps its progress columns; only the timestamp (when asked) and
                // the view status change.
                learnRecordUnitImpl = new LearnRecordUnitImpl(dbRecords.get(0));
                if(updateModifyTime){
                    learnRecordUnitImpl.setLastLearnTimestamp(TimeUtil.getCurrentTime());
                }
                learnRecordUnitImpl.setViewStatus(contentUnitDto.getViewStatus());
            }else {
                learnRecordUnitImpl = new LearnRecordUnitImpl();
                learnRecordUnitImpl.setCourseId(courseId);
                learnRecordUnitImpl.setTermId(contentUnitDto.getTermId());
                learnRecordUnitImpl.setChapterId(contentUnitDto.getChapterId());
                learnRecordUnitImpl.setLessonId(contentUnitDto.getLessonId());
                learnRecordUnitImpl.setUnitId(contentUnitDto.getId());
                learnRecordUnitImpl.setResourceType(contentUnitDto.getContentType());
                // When updateModifyTime is false, a new record is saved without a last learn
                // timestamp; isSynchonizedWithServer then treats it as synchronized.
                if(updateModifyTime){
                    learnRecordUnitImpl.setLastLearnTimestamp(TimeUtil.getCurrentTime());
                }
                learnRecordUnitImpl.setViewStatus(contentUnitDto.getViewStatus());
            }

            learnRecordUnitImpl.save();
        }

        return learnRecordUnitImpl;
    }


    /**
     * 刷新学习内容单元进度记录
     *
     * @param currentTime 当前提交的学习进度信息时间戳
     * @param elapse      视频或者PDF当前的播放位置信息，Pdf类型表示为最近查看的第几页
     * @return LearnRecordUnit数据模型实例
     */
    public static LearnRecordUnit update(long unitId, long currentTime, long elapse, int resourceType, int viewStatus) {
        // Only a unit that already has a row is changed; if there is none, nothing is written and
        // null is returned.
        LearnRecordUnitImpl learnRecordUnitImpl = null;
        if (unitId > 0) {
            List<GDLearnRecordUnit> dbListLearnRecordUnit = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao()
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.UnitId.eq(unitId))
                    .list();
            if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
                learnRecordUnitImpl = new LearnRecordUnitImpl(dbListLearnRecordUnit.get(0));
                learnRecordUnitImpl.setLastLearnTimestamp(currentTime);
                // A negative elapse leaves both stored positions as they were. Resource type 3
                // writes the page index; types 1 and 101 write the video position; the type and
                // view status are written in every case.
                if (elapse >= 0) {
                    if (resourceType == 3) {
                        learnRecordUnitImpl.setPdfLearnedPageIndex((int) elapse);
                    } else if (resourceType == 1 || resourceType == 101) {
                        learnRecordUnitImpl.setVideoElapse(elapse);
                    }
                }

                learnRecordUnitImpl.setResourceType(resourceType);
                learnRecordUnitImpl.setViewStatus(viewStatus);
                learnRecordUnitImpl.save();
            }
        }

        return learnRecordUnitImpl;
    }

    /**
     * 组合上传session时，对已有的学习进度重新赋值
     */
    public static LearnRecordUnit updateAssembledSession(long lessonId,long termId, long currentTime, int resourceType,long unitId){
        // Unlike the five-argument save, this only touches a unit that already has a row and
        // returns null otherwise; it rewrites lesson, term, timestamp, status and type on the
        // copied row.
        LearnRecordUnitImpl learnRecordUnitImpl = null;
        if (unitId > 0) {
            List<GDLearnRecordUnit> dbListLearnRecordUnit = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao()
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.UnitId.eq(unitId))
                    .list();
            if ( dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()){
                learnRecordUnitImpl = new LearnRecordUnitImpl(dbListLearnRecordUnit.get(0));
                learnRecordUnitImpl.setLessonId(lessonId);
                learnRecordUnitImpl.setTermId(termId);
                learnRecordUnitImpl.setUnitId(unitId);
                learnRecordUnitImpl.setLastLearnTimestamp(currentTime);
                learnRecordUnitImpl.setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
                learnRecordUnitImpl.setResourceType(resourceType);
                learnRecordUnitImpl.save();
            }
        }

        return learnRecordUnitImpl;
    }

    /**
     * 刷新学习内容单元同步到服务器的时间基准
     *
     * @param unitId        学习内容单元id
     * @param syncTimestamp 进度同步的时间基准
     */
    public static void updateSyncTimestamp(long unitId, long syncTimestamp) {
        // Reads the row by unit id, sets the new sync timestamp and writes it back through save(),
        // which also re-applies the view-status merge; a missing row or a non-positive id does
        // nothing.
        if (unitId > 0) {
            List<GDLearnRecordUnit> dbListLearnRecordUnit = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao()
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.UnitId.eq(unitId))
                    .list();
            if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
                LearnRecordUnitImpl unit = new LearnRecordUnitImpl(dbListLearnRecordUnit.get(0));
                unit.setSynchronizedTimestamp(syncTimestamp);
                unit.save();
            }
        }
    }

    /**
     * Returns null for a term id of zero or below, otherwise a list that may be empty. A row is
     * included when its synchronized timestamp is below its last learn timestamp, both converted
     * to long, e.g. sync 900 and last learn 1000 is included, while 1000 and 1000 is not.
     */
    public static List<LearnRecordUnit> loadUnSynchronizedRecordUnits(long termId) {
        List<LearnRecordUnit> learnRecordUnits = null;

        if (termId > 0) {
            learnRecordUnits = new ArrayList<LearnRecordUnit>();

            List<GDLearnRecordUnit> dbListLearnRecordUnit = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao()
                    .queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.TermId.eq(termId))
                    .list();
            if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
                for (GDLearnRecordUnit gmdUnit : dbListLearnRecordUnit) {
                    if (DataTypeCastUtils.toLong(gmdUnit.getSynchronizedTimestamp()) < DataTypeCastUtils.toLong(gmdUnit.getLastLearnTimestamp())) {
                        learnRecordUnits.add(new LearnRecordUnitImpl(gmdUnit));
                    }
                }
            }
        }

        return learnRecordUnits;
    }

    /**
     * Upsert keyed on the pair of term id and unit id. If a row exists, this object takes its id
     * so the DAO update hits that row; otherwise insert returns the new row id, which is stored
     * back on this object. Always returns true.
     */
    @Override
    public boolean save() {
        GDLearnRecordUnitDao gdLearnRecordUnitDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDLearnRecordUnitDao();
        List<GDLearnRecordUnit> dbListLearnRecordUnit = gdLearnRecordUnitDao.queryBuilder()
                .where(GDLearnRecordUnitDao.Properties.TermId.eq(getTermIdLong()), GDLearnRecordUnitDao.Properties.UnitId.eq(getUnitIdLong()))
                .list();

        GDLearnRecordUnit learnRecordUnit = null;
        if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
            learnRecordUnit = dbListLearnRecordUnit.get(0);
        }
        if (learnRecordUnit != null) {
            setId(learnRecordUnit.getId());
            // The view status only moves forward: LEARNED in either the stored row or this object
            // wins, else LEARNING in either wins, else this object's own value stays. For example,
            // stored LEARNED with new LEARNING saves LEARNED, and stored LEARNING with new
            // NOT_STARTED saves LEARNING.
            if (learnRecordUnit.getViewStatus() == CourseConst.VIEW_STATUS_LEARNED || getViewStatus() == CourseConst.VIEW_STATUS_LEARNED) {
                setViewStatus(CourseConst.VIEW_STATUS_LEARNED);
            } else if (learnRecordUnit.getViewStatus() == CourseConst.VIEW_STATUS_LEARNING || getViewStatus() == CourseConst.VIEW_STATUS_LEARNING) {
                setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
            }

            gdLearnRecordUnitDao.update(this);
        } else {
            setId(gdLearnRecordUnitDao.insert(this));
        }

        return true;
    }

    /**
     * 清空本地数据库中缓存的所有学习内容单元进度记录
     */
    public static void clear() {
        DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDLearnRecordUnitDao()
                .deleteAll();
    }

    /**
     * 删除指定termId下的所有内容单元学习记录
     */
    public static void delete(long termId) {
        // Unlike deleteLearnUnit, this removes every row of the term, in one transaction through
        // deleteInTx; a non-positive id or a term with no rows does nothing.
        if (termId > 0) {
            GDLearnRecordUnitDao gdLearnRecordUnitDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                    .getGDLearnRecordUnitDao();
            List<GDLearnRecordUnit> dbListLearnRecordUnit = gdLearnRecordUnitDao.queryBuilder()
                    .where(GDLearnRecordUnitDao.Properties.TermId.eq(termId))
                    .list();
            if (dbListLearnRecordUnit != null && !dbListLearnRecordUnit.isEmpty()) {
                gdLearnRecordUnitDao.deleteInTx(dbListLearnRecordUnit);
            }
        }

    }

    /**
     * Exposes the row id as a primitive long, converted with DataTypeCastUtils like the other
     * getters below.
     */
    public long getRecordId(){
        return DataTypeCastUtils.toLong(super.getId());
    }

    @Override
    public long getCourseIdLong() {
        return DataTypeCastUtils.toLong(super.getCourseId());
    }

    @Override
    public long getTermIdLong() {
        return DataTypeCastUtils.toLong(super.getTermId());
    }

    public long getChapterIdLong() {
        return DataTypeCastUtils.toLong(super.getChapterId());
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
    public int getResourceTypeInteger() {
        return DataTypeCastUtils.toInt(super.getResourceType());
    }

    @Override
    public long getVideoElapseMilliseconds() {
        return DataTypeCastUtils.toLong(super.getVideoElapse());
    }

    @Override
    public int getPdfLearnPageIndex() {
        return DataTypeCastUtils.toInt(super.getPdfLearnedPageIndex());
    }

    @Override
    public long getUnitLearnTimestamp() {
        return DataTypeCastUtils.toLong(super.getLastLearnTimestamp());
    }


    @Override
    public boolean isSynchonizedWithServer() {
        boolean result = true;
        if (super.getLastLearnTimestamp() != null) {
            if (super.getSynchronizedTimestamp() == null) {
                result = false;
            } else if (super.getSynchronizedTimestamp() < super.getLastLearnTimestamp()) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean isNotStartLearn() {
        return DataTypeCastUtils.toInt(super.getViewStatus()) == CourseConst.VIEW_STATUS_NOT_STARTED;
    }

    @Override
    public boolean isLearning() {
        return DataTypeCastUtils.toInt(super.getViewStatus()) == CourseConst.VIEW_STATUS_LEARNING;
    }

    @Override
    public boolean isLearned() {
        return DataTypeCastUtils.toInt(super.getViewStatus()) == CourseConst.VIEW_STATUS_LEARNED;
    }

    @Override
    public boolean check() {
        return getCourseIdLong() > 0
                && getTermIdLong() > 0
                && getChapterIdLong() > 0
                && getLessonIdLong() > 0
                && getUnitIdLong() > 0;
    }
}
