/*
 * Wraps a greenDAO term-index row so it can be read through the term-index interface and written
 * back to the table. Three nested objects (authorization, on-demand, schedule) are stored as JSON
 * string columns, and score, delete flag, online flag, graduation status and sequence share one
 * extra JSON column. The private constructor parses these into fields, and save() serializes the
 * fields back into the columns before inserting or updating by id. Static helpers load enrolled
 * rows or one row by id, delete given rows, or clear the table. Getters turn null columns into 0,
 * false or empty strings.
 */
package com.netease.edu.study.database.model;

import android.text.TextUtils;

import com.netease.edu.model.app.ICourseAuthorization;
import com.netease.edu.model.constant.CourseAuthorizationConstants;
import com.netease.edu.model.course.CourseAuthorizationMobVo;
import com.netease.edu.model.course.TermDetailDocMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermOnDemandMobVo;
import com.netease.edu.model.course.TermScheduleMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDMyCourseTermIndexMobVo;
import com.netease.edu.study.database.greendao.GDMyCourseTermIndexMobVoDao;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.StringUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 赋予 MyCourseTermIndexMobVo GreenDao的特性
 */
@Deprecated
public class MyCourseTermIndexMobPo extends GDMyCourseTermIndexMobVo implements ICourseAuthorization, TermIndexMobVo,ISavable,LegalModel{
    private static final String TAG = "MyCourseTermIndexMobVoImpl";

    /**
     * 评论分数（为请先评论并未获得分数时，值为－1）
     */
    private double termScore = -1;
    /**
     * Not a table column: kept only inside the extra JSON blob, so it survives a reload only after
     * save().
     */
    private boolean isDelete;
    /**
     * Parsed from its JSON column in the constructor and serialized back in save(); null when the
     * column could not be parsed.
     */
    private CourseAuthorizationMobVo courseAuthorizationMobVo;
    private TermOnDemandMobVo termOnDemandMobVo;
    private TermScheduleMobVo termScheduleMobVo;

    /**
     * Copies every column so that this object, not the source row, can later be passed to
     * dao.update or dao.insert by save() with all values intact.
     */
    private MyCourseTermIndexMobPo(GDMyCourseTermIndexMobVo po) {
        super();
        this.setId(po.getId());
        this.setCompositeTermId(po.getCompositeTermId());
        this.setCompositeType(po.getCompositeType());
        this.setCourseId(po.getCourseId());
        this.setCourseIntroduction(po.getCourseIntroduction());
        this.setCourseName(po.getCourseName());
        this.setCoursePhoto(po.getCoursePhoto());
        this.setIsEnroll(po.getIsEnroll());
        this.setName(po.getName());
        this.setObligatoryType(po.getObligatoryType());
        this.setPosition(po.getPosition());
        this.setPrice(po.getPrice());
        this.setPublishStatus(po.getPublishStatus());
        this.setTermType(po.getTermType());
        this.setLessonTotalCount(po.getLessonTotalCount());
        this.setHasLearnCount(po.getHasLearnCount());
        this.setLastLearnTime(po.getLastLearnTime());
        this.setIsEnterpriseAssign(po.getIsEnterpriseAssign());
        this.setUserLearnStatusDesc(po.getUserLearnStatusDesc());
        this.setJsonForCourseAuthorizationMobVo(po.getJsonForCourseAuthorizationMobVo());
        this.setJsonForTermOnDemandMobVo(po.getJsonForTermOnDemandMobVo());
        this.setJsonForTermScheduleMobVo(po.getJsonForTermScheduleMobVo());
        // One try block covers all three parses, so an exception in an earlier parse leaves the
        // later fields null and only logs the message.
        try {
            LegalModelParser legalModelParser = new LegalModelParser();
            this.courseAuthorizationMobVo = legalModelParser.fromJson(po.getJsonForCourseAuthorizationMobVo(), CourseAuthorizationMobVo.class);
            this.termOnDemandMobVo = legalModelParser.fromJson(po.getJsonForTermOnDemandMobVo(), TermOnDemandMobVo.class);
            this.termScheduleMobVo = legalModelParser.fromJson(po.getJsonForTermScheduleMobVo(), TermScheduleMobVo.class);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        // Without an extra blob, termScore stays -1 and the flag, online flag, graduation status
        // and sequence stay false or 0.
        if (po.getGDEXTRA() != null) {
            ExtraInfo extra = new LegalModelParser().fromJson(po.getGDEXTRA(), ExtraInfo.class);
            termScore = extra.termScore;
            isDelete = extra.isDelete;
            onlineFlag = extra.onlineFlag;
            graduationStatus = extra.graduationStatus;
            sequence = extra.sequence;
        }
    }

    /**
     * Nested objects are serialized only when non-null; a null field leaves the JSON column as it
     * was copied in, so an unparseable column is kept rather than erased.
     */
    @Override
    public boolean save() {
        LegalModelParser parser = new LegalModelParser();
        if (termScheduleMobVo != null) {
            try {
                this.setJsonForTermScheduleMobVo(parser.toJson(termScheduleMobVo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        if (termOnDemandMobVo != null) {
            try {
                this.setJsonForTermOnDemandMobVo(parser.toJson(termOnDemandMobVo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        if (courseAuthorizationMobVo != null) {
            try {
                this.setJsonForCourseAuthorizationMobVo(parser.toJson(courseAuthorizationMobVo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        // The extra blob is rebuilt on every save from the current field values, so setSequence
        // and similar changes reach the database only here.
        ExtraInfo extra = new ExtraInfo();
        extra.termScore = termScore;
        extra.isDelete = isDelete;
        extra.onlineFlag = onlineFlag;
        extra.graduationStatus = graduationStatus;
        extra.sequence = sequence;
        try {
            this.setGDEXTRA(parser.toJson(extra));
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        // Looks up a row with the same id (0 when the id is null) to choose between update and
        // insert; the method returns true whenever the DAO calls do not throw.
        GDMyCourseTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDMyCourseTermIndexMobVoDao();
        List<GDMyCourseTermIndexMobVo> dbData = dao.queryBuilder().where(GDMyCourseTermIndexMobVoDao.Properties.Id.eq(getIdLong()), new WhereCondition[0]).list();
        GDMyCourseTermIndexMobVo item = (dbData == null || dbData.isEmpty()) ? null : dbData.get(0);
        if (item != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }
        return true;
    }

    /**
     * Runs one deleteInTx over the collection; elements that are not greenDAO rows leave a null
     * slot at their index because i advances for every element.
     */
    public static void deleteItems(Collection<TermIndexMobVo> terms) {
        if (terms != null && terms.size() > 0) {
            GDMyCourseTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDMyCourseTermIndexMobVoDao();
            int i = 0;
            GDMyCourseTermIndexMobVo[] mitems = new GDMyCourseTermIndexMobVo[terms.size()];
            for (TermIndexMobVo item : terms) {
                if (item instanceof GDMyCourseTermIndexMobVo) {
                    mitems[i] = (GDMyCourseTermIndexMobVo) item;
                }
                i++;
            }
            dao.deleteInTx(mitems);
        }
    }

    /**
     * Returns only rows whose IsEnroll column is true, wrapped so their JSON columns are parsed;
     * callers always get a non-null list, empty when nothing matches.
     */
    public static List<TermIndexMobVo> doLoadTerms() {
        GDMyCourseTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDMyCourseTermIndexMobVoDao();
        List<GDMyCourseTermIndexMobVo> list = dao.queryBuilder().where(GDMyCourseTermIndexMobVoDao.Properties.IsEnroll.eq(true), new WhereCondition[0]).list();
        List<TermIndexMobVo> terms = null;
        if (list != null) {
            terms = new ArrayList<TermIndexMobVo>();
            for (GDMyCourseTermIndexMobVo item : list) {
                terms.add(new MyCourseTermIndexMobPo(item));
            }
        } else {
            terms = new ArrayList<TermIndexMobVo>();
        }
        return terms;
    }

    /**
     * Returns null when no row has this id; otherwise the first match, parsed like the rows from
     * doLoadTerms.
     */
    public static TermIndexMobVo doLoad(long termId) {
        GDMyCourseTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDMyCourseTermIndexMobVoDao();
        List<GDMyCourseTermIndexMobVo> dbData = dao.queryBuilder().where(GDMyCourseTermIndexMobVoDao.Properties.Id.eq(termId), new WhereCondition[0]).limit(1).list();
        return (dbData == null || dbData.isEmpty()) ? null : new MyCourseTermIndexMobPo(dbData.get(0));
    }

    /**
     * Removes every row in the table, enrolled or not.
     */
    public static void clear() {
        GDMyCourseTermIndexMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDMyCourseTermIndexMobVoDao();
        dao.deleteAll();
    }

    @Override
    public long getIdLong() {
        return super.getId() != null ? super.getId().longValue() : 0l;
    }

    @Override
    public boolean isTermOndemandType() {
        // Term type 0 marks an on-demand term; a null type is not on-demand, although
        // getTermTypeInt reports it as 0.
        return super.getTermType() != null && super.getTermType() == 0;
    }

    @Override
    public boolean isTermScheduleOnlineType() {
        // With offline schedules supported, a type-3 term with onlineFlag 2 counts as offline and
        // not online; without support it counts as online. Example: type 3, schedule parsed,
        // onlineFlag 2 gives false when supported and true otherwise.
        if (TermScheduleUtil.isOfflineScheduleSupported()) {
            return !isTermScheduleOfflineType() && getTermTypeInt() == 3 && termScheduleMobVo != null;
        } else {
            return getTermTypeInt() == 3 && termScheduleMobVo != null;
        }
    }

    @Override
    public boolean isTermScheduleOfflineType() {
        // Depends only on a parsed schedule and onlineFlag 2, not on the term type.
        return termScheduleMobVo != null && onlineFlag == 2;
    }

    @Override
    public String getName() {
        return super.getName() != null ? super.getName() : "";
    }

    @Override
    public boolean isEnrolled() {
        return super.getIsEnroll() != null ? super.getIsEnroll() : false;
    }

    @Override
    public int getPositionInt() {
        return super.getPosition() != null ? super.getPosition() : 0;
    }

    @Override
    public int getTermTypeInt() {
        return super.getTermType() != null ? super.getTermType() : 0;
    }

    @Override
    public boolean isPublishOffline() {
        // Returns true only when the publish status converts to the int 1.
        return DataTypeCastUtils.toInt(super.getPublishStatus()) == 1;
    }

    @Override
    public long getCourseIdLong() {
        return super.getCourseId() != null ? super.getCourseId() : 0l;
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
        return super.getCompositeTermId() != null ? super.getCompositeTermId() : 0l;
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
    public boolean isTermFinish() {
        // Both schedule checks require termScheduleMobVo to be non-null, so the schedule is
        // dereferenced only when it was parsed; otherwise false or 0 is returned, as in the other
        // schedule getters below.
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo.isTermFinished() : false;
    }

    @Override
    public int getCloseVisableStatus() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo.getCloseVisableStatus() : 0;
    }

    @Override
    public boolean isFeeValidForever() {
        // The fee getters are selected only by term type 0 and read termOnDemandMobVo directly, so
        // they require the on-demand JSON to have been parsed for such terms.
        return isTermOndemandType() ? termOnDemandMobVo.isFeeValidForever() : false;
    }

    @Override
    public boolean isFeeValidByDeadline() {
        return isTermOndemandType() ? termOnDemandMobVo.isFeeValidByDeadline() : false;
    }

    @Override
    public boolean isFeeValidByPeriod() {
        return isTermOndemandType() ? termOnDemandMobVo.isFeeValidByPeriod() : false;
    }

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

    @Override
    public long getStartTime() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo.getStartTime() : 0;
    }

    @Override
    public long getEndTime() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo.getEndTime() : 0;
    }

    @Override
    public int getCourseTimeStatus() {
        return (isTermScheduleOnlineType() || isTermScheduleOfflineType()) ? termScheduleMobVo.getCourseTimeStatus() : 0;
    }

    @Override
    public int getLessonTotalCountInt() {
        return (getLessonTotalCount() == null ? 0 : getLessonTotalCount());
    }

    @Override
    public int getLearnedLessonCountInt() {
        return getHasLearnCount() == null ? 0 : getHasLearnCount();
    }

    @Override
    public String getLearnScheduleDesc() {
        // The stored status text wins when non-empty; otherwise progress is built from the counts,
        // e.g. 3 learned of 10 gives "已学习3/10课时", and a total of 0 leaves the empty string.
        String learnScheduleDesc = "";
        if (!TextUtils.isEmpty(getUserLearnStatusDesc())) {
            learnScheduleDesc = StringUtil.nullToEmpty(getUserLearnStatusDesc());
        } else if ((getLearnedLessonCountInt() >= 0) && (getLessonTotalCountInt() > 0)) {
            learnScheduleDesc = "已学习" + getLearnedLessonCountInt() + "/" + getLessonTotalCountInt() + "课时";
        }

        return learnScheduleDesc;
    }

    @Override
    public long getLastLearnTimestampLong() {
        return getLastLearnTime() == null ? 0 : getLastLearnTime();
    }

    @Override
    public boolean isAssigned() {
        return getIsEnterpriseAssign() != null ? getIsEnterpriseAssign() : false;
    }

    @Override
    public double getTermScore() {
        return termScore;
    }

    @Override
    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public boolean isAuthorizteValidedOutOfDate() {
        // True only when an authorization object was parsed and its valid status equals the
        // out-of-date constant.
        return courseAuthorizationMobVo != null && courseAuthorizationMobVo.getValidStatus() == CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE;
    }

    /**
     * Like isDelete, these are not table columns and are carried only through the extra JSON blob
     * in the constructor and save().
     */
    private int graduationStatus;
    private int onlineFlag;
    private int sequence;

    @Override
    public int getGraduateStatus() {
        return graduationStatus;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int getCourseAuthorizationStatus() {
        // Reports the default status when no authorization object was parsed.
        return courseAuthorizationMobVo == null ? CourseAuthorizationConstants.VALID_STATUS_DEFAULT : courseAuthorizationMobVo.getValidStatus();
    }

    @Override
    public boolean isInvalidateStatus() {
        // True only when the authorization object exists and its status is out-of-date; a missing
        // object or the default status gives false.
        return courseAuthorizationMobVo != null
                && courseAuthorizationMobVo.getValidStatus() != CourseAuthorizationConstants.VALID_STATUS_DEFAULT
                && courseAuthorizationMobVo.getValidStatus() == CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE;
    }

    /**
     * Implements the interface's primitive-long setter by passing the value on to the superclass
     * setter.
     */
    @Override
    public void setLastLearnTime(long lastLearnTime) {
        super.setLastLearnTime(lastLearnTime);
    }

    @Override
    public boolean check() {
        // Valid when either nested term object exists and passes its own check; the authorization
        // object plays no part.
        return (termOnDemandMobVo != null && termOnDemandMobVo.check()) || (termScheduleMobVo != null && termScheduleMobVo.check());
    }

    @Override
    public TermDetailDocMobVo getTermDetailDocMobVo() {
        // Always null; no term detail document is held by this row.
        return null;
    }

    /**
     * JSON shape of the extra column, mirroring the outer fields of the same names; check()
     * accepts every instance.
     */
    private static class ExtraInfo implements LegalModel {

        /**
         * Defaults to -1 like the outer termScore.
         */
        private double termScore = -1;
        private boolean isDelete;
        private int graduationStatus;
        private int onlineFlag;
        private int sequence;

        @Override
        public boolean check() {
            return true;
        }
    }
}
