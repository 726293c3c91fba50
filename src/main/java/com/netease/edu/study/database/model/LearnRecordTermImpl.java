/*
 * Stores one learning record per term. The table columns hold ids, counts and timestamps, and the
 * graduation status, progress, started flag, task-opened flag and offline schedule go into the
 * GDEXTRA column as JSON through the nested ExtroInfo class. The private constructor reads both
 * parts from a row, and save() writes both back, updating the row with the same term id or
 * inserting a new one. Sync state comes from comparing the synchronized timestamp with the
 * last-learn timestamp: doLoadUnSynchronizedRecordTerms and isSynchonizedWithServer both use it,
 * and updateSynchronTime sets the synchronized timestamp and saves.
 */
package com.netease.edu.study.database.model;

import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.netease.edu.model.course.LearnRecordTerm;
import com.netease.edu.model.course.LearnScheduleOfflineMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDLearnRecordTerm;
import com.netease.edu.study.database.greendao.GDLearnRecordTermDao;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.StringUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class LearnRecordTermImpl extends GDLearnRecordTerm implements LearnRecordTerm, LegalModel {

    private final static String TAG = "LearnRecordTermImpl";

    /**
     * The next five fields are held only in memory until save() packs them into GDEXTRA.
     */
    private int graduationStatus;
    private float termLearnProgress;
    private boolean termLearnHasStarted;
    private boolean recordableTaskHasOpened;
    private LearnScheduleOfflineMobVo learnScheduleOffline;

    private LearnRecordTermImpl() {
        super();
    }

    private LearnRecordTermImpl(GDLearnRecordTerm gdLearnRecordTerm) {
        setId(gdLearnRecordTerm.getId());
        setCourseId(gdLearnRecordTerm.getCourseId());
        setTermId(gdLearnRecordTerm.getTermId());
        setHasLearnedLessonCount(gdLearnRecordTerm.getHasLearnedLessonCount());
        setLastLearnUnitId(gdLearnRecordTerm.getLastLearnUnitId());
        setLastLearnUnitName(gdLearnRecordTerm.getLastLearnUnitName());
        setLastLearnTimestamp(gdLearnRecordTerm.getLastLearnTimestamp());

        setRefComponentCourseId(gdLearnRecordTerm.getRefComponentCourseId());
        setRefComponentTermId(gdLearnRecordTerm.getRefComponentTermId());
        setSynchronizedTimestamp(gdLearnRecordTerm.getSynchronizedTimestamp());
        // When GDEXTRA is null or does not parse to an object, the extra fields keep their
        // defaults of 0, false and null.
        if (gdLearnRecordTerm.getGDEXTRA() != null) {
            LegalModelParser parser = new LegalModelParser();
            final ExtroInfo extroInfo = parser.fromJson(gdLearnRecordTerm.getGDEXTRA(), ExtroInfo.class);
            if (extroInfo != null) {
                graduationStatus = extroInfo.graduationStatus;
                termLearnProgress = extroInfo.termLearnProgress;
                termLearnHasStarted = extroInfo.termLearnHasStarted;
                recordableTaskHasOpened = extroInfo.recordableTaskHasOpened;
                learnScheduleOffline = extroInfo.learnScheduleOfflineMobVo;
            }
        }
    }

    /**
     * Extra learning state stored as JSON in the GDEXTRA column.
     */
    private static class ExtroInfo implements LegalModel {
        private int graduationStatus;
        private float termLearnProgress;
        private boolean termLearnHasStarted;
        private boolean recordableTaskHasOpened;
        private LearnScheduleOfflineMobVo learnScheduleOfflineMobVo;

        @Override
        public boolean check() {
            // Always accepts its contents.
            return true;
        }
    }

    /**
     * Wraps the first row with this term id, or returns null when there is none.
     */
    public static LearnRecordTerm load(long termId) {
        List<GDLearnRecordTerm> list = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao().queryBuilder()
                .where(GDLearnRecordTermDao.Properties.termId.eq(termId), new WhereCondition[0]).list();
        if (null != list && !list.isEmpty()) {
            return new LearnRecordTermImpl(list.get(0));
        } else {
            return null;
        }
    }

    public static LearnRecordTerm create() {
        return new LearnRecordTermImpl();
    }

    /**
     * Matches the parameter against the refComponentTermId column and returns an empty list, never
     * null, when nothing matches.
     */
    public static List<LearnRecordTerm> loadSubTermLearnRecords(long rateCommentComponentId) {
        List<LearnRecordTerm> list = new ArrayList<LearnRecordTerm>();
        List<GDLearnRecordTerm> gdLearnRecordTermList = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao()
                .queryBuilder()
                .where(GDLearnRecordTermDao.Properties.refComponentTermId.eq(rateCommentComponentId),
                        new WhereCondition[0]).list();
        if (null != gdLearnRecordTermList && !gdLearnRecordTermList.isEmpty()) {
            for (GDLearnRecordTerm gdLearnRecordTerm : gdLearnRecordTermList) {
                list.add(new LearnRecordTermImpl(gdLearnRecordTerm));
            }
        }
        return list;
    }

    public static LongSparseArray<LearnRecordTerm> loadAll() {
        LongSparseArray<LearnRecordTerm> map = new LongSparseArray<LearnRecordTerm>();
        List<GDLearnRecordTerm> list = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao().loadAll();
        if (null != list && !list.isEmpty()) {
            for (GDLearnRecordTerm gdLearnRecordTerm : list) {
                // Keyed by term id, so if two rows share a term id, the one that comes later
                // replaces the earlier in the map.
                map.put(gdLearnRecordTerm.getTermId(), new LearnRecordTermImpl(gdLearnRecordTerm));
            }
        }
        return map;
    }

    public static List<LearnRecordTerm> doLoadUnSynchronizedRecordTerms() {
        List<LearnRecordTerm> list = new ArrayList<LearnRecordTerm>();
        List<GDLearnRecordTerm> gdLearnRecordTermList = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao()
                .loadAll();
        if (null != gdLearnRecordTermList && !gdLearnRecordTermList.isEmpty()) {
            for (GDLearnRecordTerm gdLearnRecordTerm : gdLearnRecordTermList) {
                final long sysTime = DataTypeCastUtils.toLong(gdLearnRecordTerm.getSynchronizedTimestamp());
                final long localTime = DataTypeCastUtils.toLong(gdLearnRecordTerm.getLastLearnTimestamp());
                // A row is included only when its last local learning is newer than its last sync;
                // for example, synced 1000 and learned 1500 is included, while equal values are
                // not.
                if (sysTime < localTime) {
                    list.add(new LearnRecordTermImpl(gdLearnRecordTerm));
                }
            }
        }
        return list;
    }

    @Override
    public boolean save() {
        LegalModelParser parser = new LegalModelParser();
        // Every field is written on each save, so GDEXTRA always ends up matching the in-memory
        // values rather than merging with what was stored.
        final ExtroInfo extroInfo = new ExtroInfo();
        extroInfo.graduationStatus = graduationStatus;
        extroInfo.termLearnProgress = termLearnProgress;
        extroInfo.termLearnHasStarted = termLearnHasStarted;
        extroInfo.recordableTaskHasOpened = recordableTaskHasOpened;
        extroInfo.learnScheduleOfflineMobVo = learnScheduleOffline;
        try {
            // If serialization fails, the error is logged, GDEXTRA keeps its previous value and
            // the row is still saved.
            setGDEXTRA(parser.toJson(extroInfo));
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        GDLearnRecordTermDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao();
        GDLearnRecordTerm gdLearnRecordTerm = null;
        // When a row with the same term id exists, its id is adopted before dao.update is called.
        // Otherwise the id is set from the return value of dao.insert.
        List<GDLearnRecordTerm> list = dao.queryBuilder().where(GDLearnRecordTermDao.Properties.termId.eq(getTermId()), new WhereCondition[0]).list();
        if (null != list && !list.isEmpty()) {
            gdLearnRecordTerm = list.get(0);
        }
        if (null != gdLearnRecordTerm) {
            setId(gdLearnRecordTerm.getId());
            dao.update(this);
        } else {
            // Takes the row id from the insert, so a later save updates this row instead of
            // inserting again.
            setId(dao.insert(this));
        }
        return true;
    }

    public static void clear() {
        DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao().deleteAll();
    }

    public static void delete(long termId) {
        GDLearnRecordTermDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnRecordTermDao();
        List<GDLearnRecordTerm> list = dao.queryBuilder()
                .where(GDLearnRecordTermDao.Properties.termId.eq(termId), new WhereCondition[0]).list();
        if (null != list && !list.isEmpty()) {
            // Removes every row with this term id in one transaction.
            dao.deleteInTx(list);
        }
    }

    public long getRecordId() {
        // Gives the row id as a primitive; create() leaves it unset until save() assigns one.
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

    @Override
    public long getLastLearnUnitIdLong() {
        return DataTypeCastUtils.toLong(super.getLastLearnUnitId());
    }

    @Override
    public String getLastLearnUnitName() {
        return StringUtil.nullToEmpty(super.getLastLearnUnitName());
    }

    @Override
    public int getLearnedLessonCount() {
        return DataTypeCastUtils.toInt(super.getHasLearnedLessonCount());
    }

    @Override
    public long getTermLearnTimestamp() {
        return DataTypeCastUtils.toLong(super.getLastLearnTimestamp());
    }

    @Override
    public int getTaskProgressResultStatus() {
        // Returns the graduation status kept in the extra JSON.
        return graduationStatus;
    }

    @Override
    public float getTermLearnProgress() {
        return termLearnProgress;
    }

    @Override
    public boolean getTermLearnHasStarted() {
        return termLearnHasStarted;
    }

    @Override
    public LearnScheduleOfflineMobVo getLearnScheduleOffline() {
        return learnScheduleOffline;
    }

    @Override
    public void updateSynchronTime(long sysTime) {
        // The timestamp is set before save() so the stored row carries it.
        setSynchronizedTimestamp(sysTime);
        save();
    }

    @Override
    public boolean isSynchonizedWithServer() {
        // A record that has never been learned counts as synchronized.
        boolean isSynchronized = true;
        if (null != super.getLastLearnTimestamp()) {
            if (null == super.getSynchronizedTimestamp()) {
                isSynchronized = false;
            } else {
                // Equal timestamps count as synchronized; for example, synced 1500 and learned
                // 1500 gives true, while synced 1000 and learned 1500 gives false.
                isSynchronized = super.getSynchronizedTimestamp() >= super.getLastLearnTimestamp();
            }
        }
        return isSynchronized;
    }

    @Override
    public void setCourseId(long courseId) {
        super.setCourseId(courseId);
    }

    @Override
    public void setTermId(long termId) {
        super.setTermId(termId);
    }

    @Override
    public void setHasLearnedLessonCount(int learnedLessonCount) {
        super.setHasLearnedLessonCount(learnedLessonCount);
    }

    @Override
    public void setLastLearnUnitId(long unitId) {
        super.setLastLearnUnitId(unitId);
    }

    @Override
    public void setLastLearnTimestamp(long sysTime) {
        super.setLastLearnTimestamp(sysTime);
    }

    @Override
    public void setRefComponentCidAndTid(Pair<Long, Long> pair) {
        // The pair's first value is the course id and its second value is the term id.
        super.setRefComponentCourseId(pair.first);
        super.setRefComponentTermId(pair.second);
    }

    @Override
    public void setSynchronizedTimestamp(long synchronizedTimestamp) {
        super.setSynchronizedTimestamp(synchronizedTimestamp);
    }

    @Override
    public void setTaskProgressResultStatus(int status) {
        graduationStatus = status;
    }

    @Override
    public void setTermLearnProgress(float termLearnProgress) {
        this.termLearnProgress = termLearnProgress;
    }

    @Override
    public void setTermLearnHasStarted(boolean termLearnHasStarted) {
        this.termLearnHasStarted = termLearnHasStarted;
    }

    @Override
    public void setRecordableTaskHasOpened(boolean isOpened) {
        recordableTaskHasOpened = isOpened;
    }

    @Override
    public void setLearnScheduleOffline(LearnScheduleOfflineMobVo schedule) {
        this.learnScheduleOffline = schedule;
    }

    @Override
    public boolean hasRecordableTaskOpened() {
        return recordableTaskHasOpened;
    }

    @Override
    public boolean check() {
        // Both the course id and the term id must be positive, so a record with zero or negative
        // ids fails.
        return getCourseIdLong() > 0 && getTermIdLong() > 0;
    }
}
