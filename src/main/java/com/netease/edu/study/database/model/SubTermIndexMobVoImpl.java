/*
 * Wraps a greenDAO sub-term row and exposes it through the TermIndexMobVo interface. The static
 * loaders read rows and pass each one through the private constructor. The constructor copies the
 * plain columns, parses two JSON columns into a TermOnDemandMobVo and a TermScheduleMobVo, and
 * parses the GDEXTRA JSON into termScore, isDelete and onlineFlag. save() reverses this: it writes
 * those objects back into the same columns, then updates or inserts the row by id. Most getters
 * turn nullable boxed columns into defaults, and the schedule getters read termScheduleMobVo only
 * after the type checks confirm it is present.
 */
package com.netease.edu.study.database.model;

import android.text.TextUtils;

import com.netease.edu.model.course.TermDetailDocMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermOnDemandMobVo;
import com.netease.edu.model.course.TermScheduleMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.R;
import com.netease.edu.study.database.greendao.GDSubTermIndexMobVo;
import com.netease.edu.study.database.greendao.GDSubTermIndexMobVoDao;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 子课程了解
 */
@Deprecated
public class SubTermIndexMobVoImpl extends GDSubTermIndexMobVo implements
        TermIndexMobVo, ISavable, LegalModel {

    private static final String TAG = "SubTermIndexMobVoImpl";

    /**
     * Parsed from the on-demand JSON column. It stays null when the column yields nothing or
     * parsing throws.
     */
    private TermOnDemandMobVo termOnDemandMobVo;

    private TermScheduleMobVo termScheduleMobVo;

    /**
     * Keeps -1 when the row has no GDEXTRA JSON, so callers can tell an absent score from a real
     * one.
     */
    private double termScore = -1;

    private boolean isDelete;

    /**
     * Read back from GDEXTRA; the value 2 is what isTermScheduleOfflineType treats as offline.
     */
    private int onlineFlag;

    /**
     * Only reached from the static loaders, so every instance mirrors a stored row at load time.
     */
    private SubTermIndexMobVoImpl(GDSubTermIndexMobVo gdSubTermIndexMobVo) {
        setId(gdSubTermIndexMobVo.getId());
        setCompositeTermId(gdSubTermIndexMobVo.getCompositeTermId());
        setCompositeType(gdSubTermIndexMobVo.getCompositeType());
        setCourseId(gdSubTermIndexMobVo.getCourseId());
        setCourseIntroduction(gdSubTermIndexMobVo.getCourseIntroduction());
        setCourseName(gdSubTermIndexMobVo.getCourseName());
        setCoursePhoto(gdSubTermIndexMobVo.getCoursePhoto());
        setIsEnroll(gdSubTermIndexMobVo.getIsEnroll());
        setName(gdSubTermIndexMobVo.getName());
        setObligatoryType(gdSubTermIndexMobVo.getObligatoryType());
        setPosition(gdSubTermIndexMobVo.getPosition());
        setPrice(gdSubTermIndexMobVo.getPrice());
        setPublishStatus(gdSubTermIndexMobVo.getPublishStatus());
        setTermType(gdSubTermIndexMobVo.getTermType());
        setLessonTotalCount(gdSubTermIndexMobVo.getLessonTotalCount());
        setHasLearnCount(gdSubTermIndexMobVo.getHasLearnCount());
        setLastLearnTime(gdSubTermIndexMobVo.getLastLearnTime());
        setIsEnterpriseAssign(gdSubTermIndexMobVo.getIsEnterpriseAssign());

        // Both parses share one try. If the on-demand parse throws, the schedule parse is skipped,
        // both objects stay null, and check() then returns false.
        try {
            LegalModelParser parser = new LegalModelParser();
            termOnDemandMobVo = parser.fromJson(gdSubTermIndexMobVo.getJsonForTermOnDemandMobVo(),
                    TermOnDemandMobVo.class);
            termScheduleMobVo = parser.fromJson(gdSubTermIndexMobVo.getJsonForTermScheduleMobVo(),
                    TermScheduleMobVo.class);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        // Without extra JSON, the fields keep their defaults: termScore -1, isDelete false,
        // onlineFlag 0.
        if (gdSubTermIndexMobVo.getGDEXTRA() == null) {
            return;
        }

        // This parse sits outside the try above, so an exception here leaves the constructor
        // instead of being logged.
        LegalModelParser parser = new LegalModelParser();
        ExtraInfo extraInfo = parser.fromJson(gdSubTermIndexMobVo.getGDEXTRA(), ExtraInfo.class);
        termScore = extraInfo.termScore;
        isDelete = extraInfo.isDelete;
        onlineFlag = extraInfo.onlineFlag;
    }

    /**
     * The model counts as valid when at least one of the two parsed objects exists and passes its
     * own check. A row with neither is rejected.
     */
    @Override
    public boolean check() {
        return (termOnDemandMobVo != null && termOnDemandMobVo.check())
                || (termScheduleMobVo != null && termScheduleMobVo.check());
    }

    /**
     * The in-memory objects must be serialized into this entity's JSON columns before the dao
     * call, because the dao persists the entity's columns, not the parsed objects.
     */
    @Override
    public boolean save() {
        // TODO: 先删除，还是直接 insertOrReplace？
        LegalModelParser parser = new LegalModelParser();

        // On a serialization error, the error is logged and the column keeps whatever value it
        // held before.
        if (termScheduleMobVo != null) {
            try {
                setJsonForTermScheduleMobVo(parser.toJson(termScheduleMobVo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        if (termOnDemandMobVo != null) {
            try {
                setJsonForTermOnDemandMobVo(parser.toJson(termOnDemandMobVo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.termScore = termScore;
        extraInfo.isDelete = isDelete;
        extraInfo.onlineFlag = onlineFlag;
        try {
            setGDEXTRA(parser.toJson(extraInfo));
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        // Looks up an existing row by getIdLong(), where a null id becomes 0, to choose between
        // update and insert.
        GDSubTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDSubTermIndexMobVoDao();
        List<GDSubTermIndexMobVo> list = dao.queryBuilder().where(GDSubTermIndexMobVoDao.Properties.idProperty.eq(getIdLong()))
                .list();
        GDSubTermIndexMobVo old = null;
        if (list != null && !list.isEmpty()) {
            old = list.get(0);
        }
        // An existing row is overwritten in place; otherwise a new row is inserted. Either way the
        // method reports true.
        if (old != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }

        return true;
    }

    /**
     * Returns at once on a null or empty collection, so deleteInTx is only called with a non-empty
     * array.
     */
    public static void deleteItems(Collection<TermIndexMobVo> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        GDSubTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDSubTermIndexMobVoDao();

        GDSubTermIndexMobVo[] array = new GDSubTermIndexMobVo[items.size()];

        // The index advances for every item, so each GDSubTermIndexMobVo keeps the slot matching
        // its position in iteration order.
        int index = 0;
        for (TermIndexMobVo item : items) {
            if (item instanceof GDSubTermIndexMobVo) {
                array[index] = (GDSubTermIndexMobVo) item;
            }
            index++;
        }

        dao.deleteInTx(array);
    }

    /**
     * Returns at most one wrapped row because of limit(1). It returns null when no row has this
     * id.
     */
    public static TermIndexMobVo doLoad(long Id) {
        GDSubTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDSubTermIndexMobVoDao();
        List<GDSubTermIndexMobVo> list = dao.queryBuilder()
                .where(GDSubTermIndexMobVoDao.Properties.idProperty.eq(Id))
                .limit(1)
                .list();
        if (list != null && !list.isEmpty()) {
            return new SubTermIndexMobVoImpl(list.get(0));
        } else {
            return null;
        }
    }

    /**
     * Wraps every row whose compositeTermId matches, in query order. No match gives an empty list;
     * null is returned only if the query itself returns null.
     */
    public static List<TermIndexMobVo> doLoadCompositeCourseSubTerms(long compositeCourseId) {
        GDSubTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDSubTermIndexMobVoDao();
        List<GDSubTermIndexMobVo> list = dao.queryBuilder()
                .where(GDSubTermIndexMobVoDao.Properties.compositeTermIdProperty.eq(compositeCourseId))
                .list();
        List<TermIndexMobVo> result = null;
        if (list != null) {
            result = new ArrayList<TermIndexMobVo>();
            for (GDSubTermIndexMobVo mobVo : list) {
                result.add(new SubTermIndexMobVoImpl(mobVo));
            }
        }
        return result;
    }

    /**
     * Removes every row in the sub-term table, not just those of one composite term.
     */
    public static void clear() {
        GDSubTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDSubTermIndexMobVoDao();
        dao.deleteAll();
    }

    /**
     * A missing id maps to 0, which is also the id save() looks up for unsaved rows.
     */
    @Override
    public long getIdLong() {
        return super.getId() != null ? super.getId().longValue() : 0;
    }

    /**
     * Term type 0 marks on-demand terms; a null type is not on-demand.
     */
    @Override
    public boolean isTermOndemandType() {
        return super.getTermType() != null
                && super.getTermType().intValue() == 0;
    }

    /**
     * When offline schedules are supported, offline-flagged terms are excluded first. Example:
     * termType 3 with a schedule and onlineFlag 2 gives false when supported and true when not.
     */
    @Override
    public boolean isTermScheduleOnlineType() {

        if (TermScheduleUtil.isOfflineScheduleSupported()) {
            if (isTermScheduleOfflineType()) {
                return false;
            } else {
                return getTermTypeInt() == 3
                        && termScheduleMobVo != null;
            }
        } else {
            return getTermTypeInt() == 3
                    && termScheduleMobVo != null;
        }

    }

    /**
     * Depends only on a schedule being present and onlineFlag being 2; the term type is not
     * checked.
     */
    @Override
    public boolean isTermScheduleOfflineType() {

        return termScheduleMobVo != null
                && onlineFlag == 2;
    }

    @Override
    public String getName() {
        return super.getName() != null ? super.getName() : "";
    }

    @Override
    public boolean isEnrolled() {
        return super.getIsEnroll() != null ? super.getIsEnroll().booleanValue() : false;
    }

    @Override
    public int getPositionInt() {
        return super.getPosition() != null ? super.getPosition() : 0;
    }

    @Override
    public int getTermTypeInt() {
        return super.getTermType() != null ? super.getTermType().intValue() : 0;
    }

    /**
     * A publishStatus of 1 marks the term as published offline; any other value, after
     * DataTypeCastUtils.toInt, does not.
     */
    @Override
    public boolean isPublishOffline() {
        return DataTypeCastUtils.toInt(super.getPublishStatus()) == 1;
    }

    @Override
    public long getCourseIdLong() {
        return super.getCourseId() != null ? super.getCourseId() : 0;
    }

    @Override
    public String getCourseName() {
        return super.getCourseName() != null ? super.getCourseName() : "";
    }

    @Override
    public int getObligatoryTypeInt() {
        return super.getObligatoryType() != null ? super.getObligatoryType() : 0;
    }

    @Override
    public long getCompositeTermIdLong() {
        return super.getCompositeTermId() != null ? super.getCompositeTermId() : 0;
    }

    @Override
    public int getCompositeTypeInt() {
        return super.getCompositeType() != null ? super.getCompositeType() : 0;
    }

    @Override
    public String getCoursePhoto() {
        return super.getCoursePhoto() != null ? super.getCoursePhoto() : "";
    }

    @Override
    public String getCourseIntroduction() {
        return super.getCourseIntroduction() != null ? super.getCourseIntroduction() : "";
    }

    @Override
    public TermDetailDocMobVo getTermDetailDocMobVo() {
        return null;
    }

    @Override
    public boolean isAssigned() {
        return false;
    }

    /**
     * Both type checks require termScheduleMobVo to be non-null, so the delegated call only
     * happens when a schedule exists. Otherwise false is returned.
     */
    @Override
    public boolean isTermFinish() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo
                .isTermFinished() : false;
    }

    /**
     * Uses the same schedule-present guard as isTermFinish; 0 when neither schedule type applies.
     */
    @Override
    public int getCloseVisableStatus() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo
                .getCloseVisableStatus() : 0;
    }

    @Override
    public boolean isFeeValidForever() {
        return isTermScheduleOnlineType() ? termOnDemandMobVo.isFeeValidForever() : false;
    }

    @Override
    public boolean isFeeValidByDeadline() {
        return isTermScheduleOnlineType() ? termOnDemandMobVo.isFeeValidByDeadline() : false;
    }

    @Override
    public boolean isFeeValidByPeriod() {
        return isTermScheduleOnlineType() ? termOnDemandMobVo.isFeeValidByPeriod() : false;
    }

    @Override
    public boolean isAuthorizteValidedOutOfDate() {
        return false;
    }

    /**
     * Fee timing comes from the on-demand object only for term type 0; every other type gets 0.
     */
    @Override
    public long getPeriodTimeOfFee() {
        return isTermOndemandType() ? termOnDemandMobVo.getPeriodTimeOfFee() : 0;
    }

    @Override
    public long getDeadlineTimeOfFee() {
        return isTermOndemandType() ? termOnDemandMobVo.getDeadlineTimeOfFee() : 0;
    }

    @Override
    public int getRemainedDaysOfFee() {
        return isTermOndemandType() ? termOnDemandMobVo.getRemainedDaysOfFee() : 0;
    }

    /**
     * Start, end and time-status values share the schedule guard and fall back to 0 for
     * non-schedule terms.
     */
    @Override
    public long getStartTime() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo
                .getStartTime() : 0;
    }

    @Override
    public long getEndTime() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo
                .getEndTime() : 0;
    }

    @Override
    public int getCourseTimeStatus() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo
                .getCourseTimeStatus() : 0;
    }

    @Override
    public int getGraduateStatus() {
        return 0;
    }

    /**
     * Null counts become 0, so the learned/total check in getLearnScheduleDesc never sees null.
     */
    @Override
    public int getLessonTotalCountInt() {
        return super.getLessonTotalCount() == null ? 0 : super.getLessonTotalCount().intValue();
    }

    @Override
    public int getLearnedLessonCountInt() {
        return super.getHasLearnCount() == null ? 0 : super.getHasLearnCount().intValue();
    }

    /**
     * Prefers the description from getUserLearnStatusDesc. Failing that, it formats learned and
     * total counts when total is positive, e.g. 3 and 10 into core_have_learned. With no total it
     * returns an empty string.
     */
    @Override
    public String getLearnScheduleDesc() {
        String liveScheduleDesc = getUserLearnStatusDesc();
        if (!TextUtils.isEmpty(liveScheduleDesc)) {
            return StringUtil.nullToEmpty(liveScheduleDesc);
        }
        else if (getLearnedLessonCountInt() >= 0 && getLessonTotalCountInt() > 0) {
            return ResourcesUtils.getFormattedString(R.string.core_have_learned, getLearnedLessonCountInt(),
                    getLessonTotalCountInt());
        }
        else {
            return "";
        }
    }

    /**
     * Returns -1 unless GDEXTRA supplied a score when the row was loaded.
     */
    @Override
    public double getTermScore() {
        return termScore;
    }

    /**
     * A flag stored in GDEXTRA and restored on load; it is not tied to any row deletion done here.
     */
    @Override
    public boolean isDelete() {
        return isDelete;
    }

    /**
     * A null timestamp reads as 0.
     */
    @Override
    public long getLastLearnTimestampLong() {
        return getLastLearnTime() == null ? 0 : getLastLearnTime();
    }

    /**
     * The primitive overload from the interface forwards to the entity's boxed setter, so save()
     * persists the value.
     */
    @Override
    public void setLastLearnTime(long lastLearnTimestamp) {
        super.setLastLearnTime(lastLearnTimestamp);
    }

    /**
     * The sequence is not stored: the getter always returns 0 and the setter ignores its argument.
     */
    @Override
    public int getSequence() {
        return 0;
    }

    @Override
    public void setSequence(int sequence) {

    }

    /**
     * Shape of the GDEXTRA JSON. Its defaults match the outer fields, so a partial JSON leaves
     * missing values at -1, false and 0.
     */
    private static class ExtraInfo implements LegalModel {

        private double termScore = -1;

        private boolean isDelete;

        private int onlineFlag;

        /**
         * Always valid, so the parser never rejects extra JSON on this check.
         */
        @Override
        public boolean check() {
            return true;
        }
    }

}
