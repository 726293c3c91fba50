/*
 * Adapts a stored term row into the TermMobVo view and writes it back. The constructor copies the
 * scalar columns of a GDTermMobVo. It then parses six JSON columns into nested objects and unpacks
 * the GDEXTRA JSON blob through ExtroInfo into the remaining fields. save() reverses this: it
 * re-serializes those objects and fields, then updates or inserts the row by id. Getters replace
 * null columns with defaults and gate schedule or on-demand data on the term-type checks.
 * getEnrollStatusEnum combines entry mode, finish state, authorization and schedule times into a
 * displayed enrollment state.
 */
package com.netease.edu.study.database.model;

import com.google.gson.reflect.TypeToken;
import com.netease.edu.model.app.ICourseAuthorization;
import com.netease.edu.model.constant.ChargeType;
import com.netease.edu.model.constant.CourseAuthorizationConstants;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.CourseAuthorizationMobVo;
import com.netease.edu.model.course.IntroduceCourseTeacher;
import com.netease.edu.model.course.LectorMobVo;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.SimpleUserCouponMobVo;
import com.netease.edu.model.course.SimpleUserCouponTemplateMobVo;
import com.netease.edu.model.course.SingleTermCompositeMobVo;
import com.netease.edu.model.course.TermDetailDocMobVo;
import com.netease.edu.model.course.TermEntryMode;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermLabelVoImpl;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.TermOnDemandMobVo;
import com.netease.edu.model.course.TermScheduleMobVo;
import com.netease.edu.model.course.TermSupportSettingMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDTermMobVo;
import com.netease.edu.study.database.greendao.GDTermMobVoDao;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataCheckUtils;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.TimeUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The instance is itself the greenDAO entity, so save() passes it straight to the DAO. Fields
 * declared here live only in memory until save() serializes them; changing one without calling
 * save() leaves the stored row unchanged.
 */
@Deprecated
public class TermMobVoImpl extends GDTermMobVo implements ICourseAuthorization, TermMobVo, LegalModel {
    private static final String TAG = "TermMobVoImpl";

    /**
     * This field and every other one below that has no JSON column of its own (the primitives,
     * termEntryMode, termDetailDoc, coupon lists and termLabels) is carried in the GDEXTRA blob
     * via ExtroInfo. A new field of this kind has to be added to ExtroInfo, the constructor copy
     * and the save() copy.
     */
    private String periodOfValidityStr;
    private float originalPrice;
    private String sharePictureUrl;

    /**
     * Besides the annotation, check() also passes this list to DataCheckUtils.checkList. Its
     * stored JSON is only rewritten by save() when the list is non-empty.
     */
    @NonNull
    private List<TermSupportSettingMobVo> supportTabs;
    /**
     * Neither loaded nor saved by this class; it exists only for the lifetime of the object.
     */
    private List<TermIndexMobVo> mSubTermList;

    private boolean hasCompositeEnroll;
    private boolean lock;
    /**
     * The value 2 makes isTermScheduleOfflineType true whenever a schedule object is present.
     */
    private int onlineFlag;
    /**
     * Raw value mapped through EnrollStatus.fromInt. getEnrollStatusEnum overwrites it when there
     * is a composite enrollment, and setEnrollStatusEnum writes it directly; either change
     * persists on the next save().
     */
    private int userEnrollStatus;
    private int creditHours;
    private int credit;
    private int paperTextbook;
    private String termContent;
    private String lockContent;
    private long systemTime;
    private long enrollExpireTime;
    /**
     * Parsed from a dedicated JSON column, as are termOnDemandMobVo, termScheduleMobVo,
     * singleTermCompositeMobVo, lectorVos and supportTabs; these are not part of GDEXTRA.
     */
    private CourseAuthorizationMobVo courseAuthorizationMobVo;
    private TermOnDemandMobVo termOnDemandMobVo;
    private TermScheduleMobVo termScheduleMobVo;
    private TermDetailDocMobVo termDetailDoc;
    private TermEntryMode termEntryMode;
    private SingleTermCompositeMobVo singleTermCompositeMobVo;
    private List<LectorMobVo> lectorVos;
    private List<TermLabelVoImpl> termLabels;
    /**
     * Not stored in the term row. It is filled by doLoadWithChapterList or setChapterMobVoList,
     * and getLessonMobVo searches it.
     */
    private List<ChapterMobVo> mChapterMobVoImplList; // 章及以下结构（包含课）
    private List<SimpleUserCouponTemplateMobVo> userCouponTemplateVos;
    private List<SimpleUserCouponMobVo> userCouponVos;
    private boolean expiredWithinSpecifiedTime;
    private boolean enrollIsValid;
    private boolean hasEnrolled;

    /**
     * Serialization shape of the GDEXTRA column, mirroring the outer fields one-for-one. check()
     * always returns true, so the parser accepts whatever subset of fields the blob contains;
     * absent ones keep Java defaults.
     */
    private static class ExtroInfo implements LegalModel{
        private TermEntryMode termEntryMode;
        private int userEnrollStatus;
        private TermDetailDocMobVo termDetailDoc;
        private String periodOfValidityStr;
        private float originalPrice;
        private String sharePictureUrl;
        private int paperTextbook;
        private String termContent;
        private boolean hasCompositeEnroll;
        private String lockContent;
        private boolean lock;
        private int onlineFlag;
        private int creditHours;
        private int credit;
        private long systemTime;
        private List<SimpleUserCouponTemplateMobVo> userCouponTemplateVos;
        private List<SimpleUserCouponMobVo> userCouponVos;
        private List<TermLabelVoImpl> termLabels;
        private boolean expiredWithinSpecifiedTime;
        private boolean enrollIsValid;
        private long enrollExpireTime;
        private boolean hasEnrolled;

        @Override
        public boolean check() {
            return true;
        }
    }

    /**
     * Private, so instances come only from create() and doLoad within this class. The JSON and
     * GDEXTRA columns of the source are read but not copied onto this object, so they stay unset
     * until save() regenerates them from the parsed fields.
     */
    private TermMobVoImpl(GDTermMobVo gdTermMobVo) {

        // 基础字段;
        setId(gdTermMobVo.getId());
        setCourseId(gdTermMobVo.getCourseId());
        setTermType(gdTermMobVo.getTermType());
        setPublishStatus(gdTermMobVo.getPublishStatus());
        setName(gdTermMobVo.getName());
        setFirstPublishTime(gdTermMobVo.getFirstPublishTime());
        setTargetUser(gdTermMobVo.getTargetUser());
        setPrice(gdTermMobVo.getPrice());
        setLiveFlag(gdTermMobVo.getLiveFlag());
        setIsEnroll(gdTermMobVo.getIsEnroll());
        setReleaseType(gdTermMobVo.getReleaseType());
        setOptions(gdTermMobVo.getOptions());
        setIsAssist(gdTermMobVo.getIsAssist());
        setDisconutPrice(gdTermMobVo.getDisconutPrice());
        setDescription(gdTermMobVo.getDescription());
        setIsSupportCert(gdTermMobVo.getIsSupportCert());

        setCommonDiscountLeftTime(gdTermMobVo.getCommonDiscountLeftTime());
        setCommonDiscountRate(gdTermMobVo.getCommonDiscountRate());
        setCompositeType(gdTermMobVo.getCompositeType());
        setIsEvaluated(gdTermMobVo.getIsEvaluated());
        setEnrollStatus(gdTermMobVo.getEnrollStatus());

        setTermCompositeContentTitle(gdTermMobVo.getTermCompositeContentTitle());

        // 关联字段
        try {
            LegalModelParser parser = new LegalModelParser();
            String jsonStr = gdTermMobVo.getJsonForLectorVos();
            // The anonymous TypeToken subclass keeps the generic List element type, which a plain
            // Class literal cannot carry.
            List<LectorMobVo> lectors = parser.fromJson(jsonStr, new TypeToken<List<LectorMobVo>>() {
            }.getType());
            this.lectorVos = lectors;

            jsonStr = gdTermMobVo.getJsonForTermOnDemandMobVo();
            TermOnDemandMobVo demandMobVo = parser.fromJson(jsonStr, TermOnDemandMobVo.class);
            this.termOnDemandMobVo = demandMobVo;

            jsonStr = gdTermMobVo.getJsonForTermScheduleMobVo();
            TermScheduleMobVo scheduleMobVo = parser.fromJson(jsonStr, TermScheduleMobVo.class);
            this.termScheduleMobVo = scheduleMobVo;

            jsonStr = gdTermMobVo.getJsonForSupportTabs();
            List<TermSupportSettingMobVo> settingMobVos = parser.fromJson(jsonStr,
                    new TypeToken<List<TermSupportSettingMobVo>>() {
                    }.getType());
            this.supportTabs = settingMobVos;

            jsonStr = gdTermMobVo.getJsonForSingleTermCompositeMobVo();
            this.singleTermCompositeMobVo=parser.fromJson(jsonStr,SingleTermCompositeMobVo.class);

            jsonStr=gdTermMobVo.getJsonForCourseAuthorizationVo();
            this.courseAuthorizationMobVo=parser.fromJson(jsonStr,CourseAuthorizationMobVo.class);

        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        // Parsed only when the blob is non-null. If the parser returns null, every extra field
        // keeps its Java default (0, false or null), the same result as a term that never had a
        // blob.
        if (gdTermMobVo.getGDEXTRA() != null) {
            ExtroInfo extroInfo = new LegalModelParser().fromJson(gdTermMobVo.getGDEXTRA(), ExtroInfo.class);
            if (extroInfo != null) {
                this.termEntryMode = extroInfo.termEntryMode;
                this.userEnrollStatus = extroInfo.userEnrollStatus;
                this.onlineFlag =extroInfo.onlineFlag;
                this.termDetailDoc = extroInfo.termDetailDoc;
                this.periodOfValidityStr = extroInfo.periodOfValidityStr;
                this.paperTextbook = extroInfo.paperTextbook;
                this.lock = extroInfo.lock;
                this.lockContent = extroInfo.lockContent;
                this.hasCompositeEnroll=extroInfo.hasCompositeEnroll;
                this.enrollIsValid = extroInfo.enrollIsValid;
                this.enrollExpireTime = extroInfo.enrollExpireTime;
                this.userCouponTemplateVos=extroInfo.userCouponTemplateVos;
                this.userCouponVos=extroInfo.userCouponVos;
                this.systemTime=extroInfo.systemTime;
                this.hasEnrolled=extroInfo.hasEnrolled;
                this.expiredWithinSpecifiedTime=extroInfo.expiredWithinSpecifiedTime;
                this.sharePictureUrl=extroInfo.sharePictureUrl;
                this.termLabels = extroInfo.termLabels;
                this.originalPrice=extroInfo.originalPrice;
                this.termContent=extroInfo.termContent;
                this.credit=extroInfo.credit;
                this.creditHours=extroInfo.creditHours;
            }
        }
    }

    /**
     * Builds from an empty row: every column is null, so the null-defaulting getters return "", 0,
     * false or -1, and the parser receives null JSON strings.
     */
    public static TermMobVoImpl create() {
        GDTermMobVo model = new GDTermMobVo();
        return new TermMobVoImpl(model);
    }

    @Override
    public boolean save() {
        LegalModelParser parser = new LegalModelParser();
        String jsonStr = null;

        if (lectorVos != null && !lectorVos.isEmpty()) {
            try {
                jsonStr = parser.toJson(lectorVos);
                setJsonForLectorVos(jsonStr);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        if (termScheduleMobVo != null) {
            try {
                jsonStr = parser.toJson(termScheduleMobVo);
                setJsonForTermScheduleMobVo(jsonStr);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        if (termOnDemandMobVo != null) {
            try {
                jsonStr = parser.toJson(termOnDemandMobVo);
                setJsonForTermOnDemandMobVo(jsonStr);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        if (supportTabs != null && !supportTabs.isEmpty()) {
            try {
                jsonStr = parser.toJson(supportTabs);
                setJsonForSupportTabs(jsonStr);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        if(singleTermCompositeMobVo !=null){
            try {
                jsonStr=parser.toJson(singleTermCompositeMobVo);
                setJsonForSingleTermCompositeMobVo(jsonStr);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        if(courseAuthorizationMobVo !=null){
            try {
                jsonStr=parser.toJson(courseAuthorizationMobVo);
                setJsonForCourseAuthorizationVo(jsonStr);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        // GDEXTRA is rebuilt from scratch on every save, so any field left out of this copy is
        // lost the next time the row is loaded.
        ExtroInfo extroInfo = new ExtroInfo();
        extroInfo.termEntryMode = termEntryMode;
        extroInfo.userEnrollStatus = userEnrollStatus;
        extroInfo.onlineFlag=onlineFlag;
        extroInfo.termDetailDoc = termDetailDoc;
        extroInfo.periodOfValidityStr = periodOfValidityStr;
        extroInfo.paperTextbook = paperTextbook;
        extroInfo.lockContent = lockContent;
        extroInfo.hasCompositeEnroll = hasCompositeEnroll;
        extroInfo.lock = lock;
        extroInfo.enrollIsValid =enrollIsValid;
        extroInfo.enrollExpireTime = enrollExpireTime;
        extroInfo.userCouponTemplateVos=userCouponTemplateVos;
        extroInfo.userCouponVos=userCouponVos;
        extroInfo.systemTime=systemTime;
        extroInfo.hasEnrolled=hasEnrolled;
        extroInfo.expiredWithinSpecifiedTime=expiredWithinSpecifiedTime;
        extroInfo.termLabels=termLabels;
        extroInfo.sharePictureUrl=sharePictureUrl;
        extroInfo.originalPrice=originalPrice;
        extroInfo.termContent=termContent;
        extroInfo.credit=credit;
        extroInfo.creditHours=creditHours;

        try {
            jsonStr=parser.toJson(extroInfo);
            setGDEXTRA(jsonStr);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        // Looks up the row by getIdLong(); a null id is queried as 0. An existing row is
        // overwritten with update, otherwise the object is inserted.
        GDTermMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDTermMobVoDao();
        // The empty WhereCondition array fills greenDAO's varargs parameter with no further
        // conditions.
        List<GDTermMobVo> models = dao.queryBuilder().where(GDTermMobVoDao.Properties.id.eq(getIdLong()), new WhereCondition[0]).list();
        GDTermMobVo model = (models == null || models.isEmpty()) ? null : models.get(0);
        if (model != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }

        return true;
    }

    /**
     * Returns null when no row has this id; limit(1) fetches at most one row.
     */
    public static TermMobVo doLoad(long termId) {
        GDTermMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDTermMobVoDao();
        List<GDTermMobVo> termMobVoImplList = dao.queryBuilder().where(GDTermMobVoDao.Properties.id.eq(termId), new WhereCondition[0]).limit(1).list();

        GDTermMobVo gdTermMobVo = (termMobVoImplList == null || termMobVoImplList.isEmpty()) ? null : termMobVoImplList.get(0);
        TermMobVoImpl termMobVoImpl = gdTermMobVo == null ? null : new TermMobVoImpl(gdTermMobVo);

        return termMobVoImpl;
    }

    /**
     * Chapters are attached only when the term exists and the chapter list is non-empty, so an
     * empty result leaves getChapterMobVoList() null rather than empty.
     */
    public static TermMobVo doLoadWithChapterList(long termId) {

        TermMobVo termMobVo = doLoad(termId);
        if (termMobVo != null) {
            List<ChapterMobVo> list = ChapterMobVoImpl.doLoadList(termId);
            if (list != null && !list.isEmpty()) {
                termMobVo.setChapterMobVoList(list);
            }
        }

        return termMobVo;
    }

    /**
     * Deletes every term row. Chapter rows are not touched here.
     */
    public static void clear() {
        GDTermMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDTermMobVoDao();
        dao.deleteAll();
    }

    /**
     * Requires both term type 0 and a parsed on-demand object. Because of this, every caller that
     * dereferences termOnDemandMobVo after this check is guarded against null.
     */
    @Override
    public boolean isTermOndemandType() {
        return getTermTypeInt() == 0 && termOnDemandMobVo != null;
    }

    /**
     * Type 3 with a schedule counts as online. When offline schedules are supported, an
     * offline-flagged one is excluded first. When they are not, the flag is ignored: type 3,
     * schedule present and onlineFlag 2 makes both this and isTermScheduleOfflineType true.
     */
    @Override
    public boolean isTermScheduleOnlineType() {
        boolean isScheduleOnlineType = false;
        if (TermScheduleUtil.isOfflineScheduleSupported()) {
            if (isTermScheduleOfflineType())
                return false;
            if (getTermTypeInt() == 3 && termScheduleMobVo != null) {
                isScheduleOnlineType = true;
            }
        } else {
            if (getTermTypeInt() == 3 && termScheduleMobVo != null) {
                isScheduleOnlineType = true;
            }
        }
        return isScheduleOnlineType;
    }

    /**
     * Does not look at term type; any term with a schedule and onlineFlag 2 qualifies.
     */
    @Override
    public boolean isTermScheduleOfflineType() {
        return termScheduleMobVo != null && onlineFlag == 2;
    }

    @Override
    public long getIdLong() {
        return super.getId() == null ? 0 : super.getId();
    }

    /**
     * A null type maps to -1, which matches neither 0 nor 3, so both type predicates are false.
     */
    public int getTermTypeInt() {
        return super.getTermType() == null ? -1 : super.getTermType();
    }

    @Override
    public boolean isPublishOffline() {
        return DataTypeCastUtils.toInt(super.getPublishStatus()) == 1;
    }

    /**
     * This and the following column getters substitute "", 0, 0.0f or false for a null column, so
     * callers never unbox null.
     */
    @Override
    public String getName() {
        return super.getName() == null ? "" : super.getName();
    }

    public long getFirstPublishTimeLong() {
        return super.getFirstPublishTime() == null ? 0 : super.getFirstPublishTime();
    }

    @Override
    public String getTargetUser() {
        return super.getTargetUser() == null ? "" : super.getTargetUser();
    }

    @Override
    public float getPriceFloat() {
        return super.getPrice() == null ? 0.0f : super.getPrice();
    }

    public float getOriginalPrice(){
        return originalPrice;
    }
    @Override
    public int getLiveFlagInt() {
        return super.getLiveFlag() == null ? 0 : super.getLiveFlag();
    }

    @Override
    public boolean isEnroll() {
        return super.getIsEnroll() == null ? false : super.getIsEnroll();
    }

    @Override
    public int getReleaseTypeInt() {
        return super.getReleaseType() == null ? 0 : super.getReleaseType().intValue();
    }

    @Override
    public int getOptionsInt() {
        return super.getOptions() == null ? 0 : super.getOptions();
    }

    @Override
    public boolean isAssist() {
        return super.getIsAssist() == null ? false : super.getIsAssist();
    }

    @Override
    public float getDisconutPriceFolat() {
        return super.getDisconutPrice() == null ? 0.0f : super.getDisconutPrice();
    }

    @Override
    public String getDescription() {
        return super.getDescription() == null ? "" : super.getDescription();
    }

    @Override
    public boolean isSupportCert() {
        return super.getIsSupportCert() == null ? false : super.getIsSupportCert();
    }

    @Override
    public long getCommonDiscountLeftTimeLong() {
        return super.getCommonDiscountLeftTime() == null ? 0 : super.getCommonDiscountLeftTime();
    }

    public float getCommonDiscountRateFloat() {
        return super.getCommonDiscountRate() == null ? 0.0f : super.getCommonDiscountRate();
    }

    @Override
    public int getCompositeTypeInt() {
        return super.getCompositeType() == null ? 0 : super.getCompositeType();
    }

    @Override
    public boolean isEvaluated() {
        return super.getIsEvaluated() == null ? false : super.getIsEvaluated();
    }

    @Override
    public SingleTermCompositeMobVo getSingleTermCompositeMobVo() {
        return singleTermCompositeMobVo;
    }

    @Override
    public List<LectorMobVo> getLectorVos() {
        return lectorVos;
    }

    /**
     * Value comes from GDEXTRA, not from a column.
     */
    @Override
    // 课程学分;
    public int getCreditScore() {
        return credit;
    }

    @Override
    // 课时;
    public int getCreditHour() {
        return creditHours;
    }

    @Override
    public List<TermSupportSettingMobVo> getSupportTabs() {
        return supportTabs;
    }

    public List<ChapterMobVo> getChapterMobVoList() {
        return mChapterMobVoImplList;
    }

    @Override
    public void setChapterMobVoList(List<ChapterMobVo> chapterMobVoList) {
        this.mChapterMobVoImplList = chapterMobVoList;
    }

    /**
     * Linear scan across chapters in list order; the first chapter whose getLesson returns
     * non-null wins. Returns null when chapters were never loaded.
     */
    @Override
    public LessonMobVo getLessonMobVo(long lessonId) {
        if(mChapterMobVoImplList != null && !mChapterMobVoImplList.isEmpty()) {
            for (ChapterMobVo chapterMobVoImpl : mChapterMobVoImplList) {
                LessonMobVo lessonMobVo = chapterMobVoImpl.getLesson(lessonId);
                if (lessonMobVo != null)
                    return lessonMobVo;
            }
        }

        return null;
    }

    public List<TermIndexMobVo> getSubTermList() {
        return this.mSubTermList;
    }

    public void setSubTermList(List<TermIndexMobVo> termIndexMobVoImpls) {
        this.mSubTermList = termIndexMobVoImpls;
    }

    @Override
    public void setIsEvaluated(Boolean isEvaluated) {
        super.setIsEvaluated(isEvaluated);

    }

    @Override
    public void setIsEnroll(Boolean isEnroll) {
        super.setIsEnroll(isEnroll);

    }

    /**
     * Like the other schedule getters below (recommended time, finish, start, end, enroll end,
     * close-visible time), this returns 0 or false unless one of the schedule predicates holds.
     * Both predicates guarantee termScheduleMobVo is non-null before it is dereferenced.
     */
    @Override
    public int getEnrollEndTimeType() {
        int enrollEndTimeType = 0;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            enrollEndTimeType = termScheduleMobVo.getEnrollEndTimeType();
        }
        return enrollEndTimeType;
    }

    public long getRecommendLearningTime() {
        long recommendLearningTime = 0;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            recommendLearningTime = termScheduleMobVo.getRecommendLearningTime();
        }
        return recommendLearningTime;
    }

    @Override
    public boolean isTermFinish() {
        boolean isTermFinish = false;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            isTermFinish = termScheduleMobVo.isTermFinished();
        }
        return isTermFinish;
    }

    /**
     * Has a side effect: status 1 is promoted to 2 on the schedule object once end time plus a
     * positive close-visible time has passed. For example, end 1000, close-visible time 500 and
     * now 1600 gives 1500 ≤ 1600, so the status becomes 2. The change persists on the next save().
     */
    @Override
    public int getCloseVisableStatus() {
        int isCloseVisible = 0;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            if (termScheduleMobVo.getCloseVisableStatus() == 1 && 0 < getCloseVisableTime() && getEndTime() + getCloseVisableTime() <= System.currentTimeMillis()) {
                termScheduleMobVo.setCloseVisableStatus(2);
            }
            isCloseVisible = termScheduleMobVo.getCloseVisableStatus();
        }
        return isCloseVisible;
    }

    /**
     * On-demand fee getters return 0 unless isTermOndemandType holds, which also guarantees the
     * on-demand object exists.
     */
    @Override
    public long getPeriodTimeOfFee() {
        long periodTimeOfFee = 0;
        if (isTermOndemandType()) {
            periodTimeOfFee = termOnDemandMobVo.getPeriodTimeOfFee();
        }
        return periodTimeOfFee;
    }

    @Override
    public long getDeadlineTimeOfFee() {
        long deadlineTimeOfFee = 0;
        if (isTermOndemandType()) {
            deadlineTimeOfFee = termOnDemandMobVo.getDeadlineTimeOfFee();
        }
        return deadlineTimeOfFee;
    }

    @Override
    public int getRemainedDaysOfFee() {
        int remainedDaysOfFee = 0;
        if (isTermOndemandType()) {
            remainedDaysOfFee = termOnDemandMobVo.getRemainedDaysOfFee();
        }
        return remainedDaysOfFee;
    }

    @Override
    public long getStartTime() {
        long startTime = 0;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            startTime = termScheduleMobVo.getStartTime();
        }
        return startTime;
    }

    @Override
    public long getEndTime() {
        long endTime = 0;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            endTime = termScheduleMobVo.getEndTime();
        }
        return endTime;
    }

    /**
     * Unlike getEnrollEndTime, this applies only to offline schedules; an online schedule returns
     * 0.
     */
    @Override
    public long getEnrollStartTime() {
        long enrollStartTime = 0;
        if (isTermScheduleOfflineType() && termScheduleMobVo != null) {
            enrollStartTime = termScheduleMobVo.getEnrollStartTime();
        }
        return enrollStartTime;
    }

    @Override
    public long getEnrollEndTime() {
        long enrollEndTime = 0;
        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            enrollEndTime = termScheduleMobVo.getEnrollEndTime();
        }
        return enrollEndTime;
    }

    @Override
    public String getTermCompositeContentTitle() {
        String name;
        if (super.getTermCompositeContentTitle() != null) {
            name = super.getTermCompositeContentTitle();
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Valid only if the non-null field check passes, supportTabs passes checkList, and at least
     * one of the on-demand or schedule objects exists and checks out. Lectors and the composite
     * object are validated only when present.
     */
    @Override
    public boolean check() {
        boolean isValid = DataCheckUtils.checkNonNullFields(TermMobVoImpl.class, this);
        isValid = isValid && DataCheckUtils.checkList(supportTabs);
        isValid = isValid && ((termOnDemandMobVo != null && termOnDemandMobVo.check()) || (termScheduleMobVo != null
                && termScheduleMobVo.check()));
        if (!isValid) return false;

        if (lectorVos != null) {
            isValid = isValid && DataCheckUtils.checkList(lectorVos);
            if (!isValid) return false;
        }

        if (singleTermCompositeMobVo != null) {
            isValid = isValid && singleTermCompositeMobVo.check();
        }
        return isValid;
    }

    //点播用于显示重要信息,start
    @Override
    public boolean isFeeValidForever() {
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
    //点播用于显示重要信息,end


    //课程鉴权start
    @Override
    public long getCourseIdLong() {
        return super.getCourseId()!=null ?super.getCourseId(): 0;
    }

    /**
     * Missing authorization reports STATUS_INVALID, consistent with isInvalidateStatus treating
     * absence as invalid.
     */
    @Override
    public int getCourseAuthorizationStatus() {
        return courseAuthorizationMobVo!=null ? courseAuthorizationMobVo.getValidStatus() : CourseAuthorizationConstants.STATUS_INVALID;
    }
    //课程鉴权end

    @Override
    public boolean isInvalidateStatus(){
        return courseAuthorizationMobVo == null || courseAuthorizationMobVo.getValidStatus()==CourseAuthorizationConstants.STATUS_INVALID;
    }

    @Override
    public TermEntryMode getTermEntryMode() {
        return termEntryMode;
    }

    public TermDetailDocMobVo getTermDetailDoc() {
        return termDetailDoc;
    }

    @Override
    public List<IntroduceCourseTeacher> getCourseTeaches() {
        // Returns a new empty list when data is missing, so callers never receive null; adding to
        // that list changes nothing stored.
        return termDetailDoc == null || termDetailDoc.getIntroduceCourseTeachers() == null ? new ArrayList<IntroduceCourseTeacher>() : termDetailDoc.getIntroduceCourseTeachers();
    }

    public long getCloseVisableTime() {
        long closeVisableTime = 0;
        if (isTermScheduleOfflineType() || isTermScheduleOnlineType()) {
            closeVisableTime = termScheduleMobVo.getCloseVisableTime();
        }
        return closeVisableTime;
    }

    @Override
    public String getTeachingAddress() {
        return termDetailDoc == null || termDetailDoc.getTeachingAddress() == null ? "" : termDetailDoc.getTeachingAddress();
    }

    @Override
    public int getObligatoryType() {
        // -1 when there is no composite object.
        return singleTermCompositeMobVo==null?-1:singleTermCompositeMobVo.getObligatoryType();
    }

    @Override
    public String getPeriodOfValidity() {
        return periodOfValidityStr;
    }

    /**
     * Assigned means enroll type 1 with enroll range 1 (all) or 2 (part); any other combination,
     * or no entry mode, is not assigned.
     */
    @Override
    public boolean isAssigned() {
        return isAllAssigned() || isPartAssigned();
    }

    public boolean isAllAssigned() {
        return termEntryMode != null && termEntryMode.getEnrollType() == 1 &&
                termEntryMode.getEnrollRange() == 1;
    }

    public boolean isPartAssigned() {
        return termEntryMode != null && termEntryMode.getEnrollType() == 1 &&
                termEntryMode.getEnrollRange() == 2;
    }

    /**
     * UNKNOWN without an entry mode; otherwise the entry mode's charge type is mapped through
     * ChargeType.fromInt.
     */
    @Override
    public ChargeType getChargeType() {
        return termEntryMode == null ? ChargeType.UNKNOWN : ChargeType.fromInt(termEntryMode.getChargeType());
    }

    @Override
    public double getChargePrice() {
        return termEntryMode == null ? 0 : termEntryMode.getEstimateAvgCharge();
    }

    @Override
    public boolean isNeedVerify() {
        // Verification is required only for audit type 2.
        return termEntryMode != null && termEntryMode.getEnrollAuditType() == 2;
    }

    /**
     * Checks are applied in a fixed priority order. No entry mode returns CAN_SIGNUP before
     * anything else. A composite enrollment then overwrites the stored status with 7. Finished
     * terms close next, then out-of-date authorization, and finally LEARNING is refined against
     * schedule times.
     */
    @Override
    public EnrollStatus getEnrollStatusEnum() {
        if (termEntryMode == null) {
            return EnrollStatus.CAN_SIGNUP;
        }

        // 有组合报名记录时，覆盖报名状态;
        if(hasCompositeEnroll()){
            // This write sticks on the object and is persisted by a later save().
            userEnrollStatus = 7;
        }

        EnrollStatus enrollStatus = EnrollStatus.fromInt(userEnrollStatus);
        System.currentTimeMillis();
        // A finished term closes unless its status is LEARNING. A LEARNING term closes only once
        // getCloseVisableStatus reports 2, which that call may set itself; otherwise it falls
        // through to the checks below.
        if(isTermFinish()){
            if(enrollStatus == EnrollStatus.LEARNING){
                if (getCloseVisableStatus() == 2) {
                    return EnrollStatus.CLOSED;
                }
            }else{
                return EnrollStatus.CLOSED;
            }
        }

        // 授权过期时优先返回过期状态
        if(courseAuthorizationMobVo!=null && courseAuthorizationMobVo.getValidStatus()==CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE){
            return EnrollStatus.PERMISSION_OUT_OF_DATE;
        }

        // 映射系统状态
        switch (EnrollStatus.fromInt(userEnrollStatus)) {
            case LEARNING:
                enrollStatus = convertLearningScheduleToEnrollStatus(getStartTime(), getEndTime());
                break;
            default:
                enrollStatus = EnrollStatus.fromInt(userEnrollStatus);
                break;
        }
        return enrollStatus;
    }

    // 本地直接修改报名状态;
    @Override
    public void setEnrollStatusEnum(EnrollStatus enrollStatus) {
        this.userEnrollStatus = enrollStatus.getValue();
    }


    // 映射系统状态;
    private EnrollStatus convertLearningScheduleToEnrollStatus(
            long termStartTime,
            long termEndTime) {
        long currentTime = TimeUtil.getCurrentTime();

        // 是否已开课;
        boolean isOpenCourse = ((termStartTime <= termEndTime || termEndTime == -1) && termStartTime < 32503651201000l) ? true : false;
        isOpenCourse = isOpenCourse && ((currentTime > termStartTime
                && currentTime < termEndTime) || currentTime >= termStartTime) ? true : false;

        // 报名是否开放
        boolean isEnrollOpen = true;

        // 报名结束时间类型
        boolean enrollTime = false;

        if (isTermScheduleOnlineType() || isTermScheduleOfflineType()) {
            // Only scheduled terms can close enrollment, once the current time passes the enroll
            // end time.
            isEnrollOpen = currentTime > termScheduleMobVo.getEnrollEndTime() ? false : true;
        }

        // End-time type 0 keeps enrollment open whatever the time. Any other type, or no schedule,
        // marks the end time as applying.
        if (termScheduleMobVo != null && termScheduleMobVo.getEnrollEndTimeType() == 0) {
            isEnrollOpen = true;
            enrollTime = false;
        } else {
            enrollTime = true;
        }

        // 点播场次直接视为已开课且报名开放;
        if (isTermOndemandType()) {
            isEnrollOpen = true;
            isOpenCourse = true;
        }

        // 指定授权模式;
        if (isAssigned()) {
            if (isTermScheduleOnlineType() && !isOpenCourse) {
                return EnrollStatus.WAITING_LEARN;
            }
            return EnrollStatus.LEARNING;
        }

        // Offline and on-demand terms under verification go straight to LEARNING; online ones
        // depend on whether the course has opened.
        if (isNeedVerify()) {
            // 需审核
            if (isTermScheduleOfflineType() || isTermOndemandType()) {
                return EnrollStatus.LEARNING;
            }

            return isOpenCourse ? EnrollStatus.LEARNING : EnrollStatus.WAITING_LEARN;
        }

        // While enrollment is open, a scheduled term that has not started reports WAITING_VERIFY,
        // whether offline or online.
        if (isEnrollOpen) {
            // 点播场次
            if (isTermOndemandType()) {
                return EnrollStatus.LEARNING;
            }

            // 线下场次
            if (isTermScheduleOfflineType()) {
                return isOpenCourse ? EnrollStatus.LEARNING : EnrollStatus.WAITING_VERIFY;
            }

            if (isOpenCourse) {
                return EnrollStatus.LEARNING;
            }
            if (enrollTime && !isEnrollOpen) {
                return EnrollStatus.WAITING_LEARN;
            }
            return EnrollStatus.WAITING_VERIFY;
        } else {
            //点播场次;
            if (isTermOndemandType()) {
                return EnrollStatus.LEARNING;
            }
            // 线下场次
            if (isTermScheduleOfflineType()) {
                return EnrollStatus.LEARNING;
            }

            return isOpenCourse ? EnrollStatus.LEARNING : EnrollStatus.WAITING_LEARN;
        }
    }

    //纸质书
    public int getPaperTextBook() {
        return paperTextbook;
    }


    @Override
    public boolean getIsLocked() {
        return lock;
    }

    @Override
    public String getLockContent() {
        return StringUtil.nullToEmpty(lockContent);
    }

    // 该课程是否有班级报名记录
    @Override
    public boolean hasCompositeEnroll() {
        return hasCompositeEnroll;
    }

    public TermOnDemandMobVo getTermOnDemandMobVo() {
        return termOnDemandMobVo;
    }

    public TermScheduleMobVo getTermScheduleMobVo() {
        return termScheduleMobVo;
    }

    /**
     * Kept in memory; save() writes it only when non-empty.
     */
    @Override
    public void setLectorVos(List<LectorMobVo> lectorMobVos) {
        this.lectorVos = lectorMobVos;
    }

    /**
     * These values come from GDEXTRA; of them, only the two coupon lists have setters here.
     */
    public boolean getExpiredWithinSpecifiedTime() {
        return expiredWithinSpecifiedTime;
    }

    public boolean getEnrollIsValid() {
        return enrollIsValid;
    }

    public long getEnrollExpireTime() {
        return enrollExpireTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public List<SimpleUserCouponTemplateMobVo> getUserCouponTemplateVos() {
        return userCouponTemplateVos;
    }

    public boolean getHasEnrolled() {
        return hasEnrolled;
    }

    /**
     * Returns the user coupon list, not a single coupon.
     */
    public List<SimpleUserCouponMobVo> getSimpleUserCouponMobVo() {
        return userCouponVos;
    }

    public void setUserCouponTemplateVos(List<SimpleUserCouponTemplateMobVo> simpleUserTemplateCouponList){
        this.userCouponTemplateVos=simpleUserTemplateCouponList;
    }

    public void setSimpleUserCouponMobVo(List<SimpleUserCouponMobVo> userCouponVos){
        this.userCouponVos=userCouponVos;
    }

    public List<TermLabelVoImpl> getTermLabels(){
        return termLabels;
    }

    public String getSharePictureUrl() {
        return sharePictureUrl;
    }

    public String getTermContent(){
        return termContent;
    }
}
