/*
 * Describes one course term as the client sees it: identity and text, term-kind flags, prices,
 * lecturers and tabs, schedule times and enrollment state. Because it extends
 * TermOnDemandValidaty, every implementation also answers the on-demand fee validity queries, and
 * because it extends ISavable, it is savable as well. Most members only read values. Setters exist
 * only for enrollment, evaluation, enrollment status and the lecturer and chapter lists, so
 * callers can replace that state after loading.
 */
package com.netease.edu.model.course;

import com.netease.edu.model.constant.ChargeType;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.framework.model.ISavable;

import java.util.List;

/**
 * 开课详情
 */
public interface TermMobVo extends TermOnDemandValidaty, ISavable {

    long getIdLong();

    long getCourseIdLong();

    String getName();

    String getDescription();

    String getTargetUser();

    /**
     * These are three separate flags for the term kind, and the interface does not require exactly
     * one of them to be true.
     */
    boolean isTermOndemandType();

    boolean isTermScheduleOnlineType();

    boolean isTermScheduleOfflineType();

    /** 已下架 */
    boolean isPublishOffline();

    boolean isEnroll();

    /**
     * Takes a boxed Boolean, while isEnroll returns a primitive boolean.
     */
    void setIsEnroll(Boolean isEnroll);

    boolean isEvaluated();

    void setIsEvaluated(Boolean isEvaluated);

    boolean isAssist();

    boolean isSupportCert();

    float getPriceFloat();

    float getDisconutPriceFolat();

    long getCommonDiscountLeftTimeLong();

    int getLiveFlagInt();

    int getReleaseTypeInt();

    int getOptionsInt();

    int getCompositeTypeInt();

    String getTermCompositeContentTitle();

    SingleTermCompositeMobVo getSingleTermCompositeMobVo();

    /** 必修/选修，没有组合课程信息时为 -1 */
    int getObligatoryType();

    List<LectorMobVo> getLectorVos();

    void setLectorVos(List<LectorMobVo> lectorVos);

    List<IntroduceCourseTeacher> getCourseTeaches();

    String getTeachingAddress();

    /** 学分 */
    int getCreditScore();

    /** 课时 */
    int getCreditHour();

    List<TermSupportSettingMobVo> getSupportTabs();

    void setChapterMobVoList(List<ChapterMobVo> chapterMobVoList);

    LessonMobVo getLessonMobVo(long lessonId);

    long getStartTime();

    long getEndTime();

    long getEnrollStartTime();

    long getEnrollEndTime();

    /** 0 不限制报名结束时间 */
    int getEnrollEndTimeType();

    boolean isTermFinish();

    /** 结课后是否可查看：1 可查看，2 不可查看 */
    int getCloseVisableStatus();

    String getPeriodOfValidity();

    TermEntryMode getTermEntryMode();

    boolean isAssigned();

    boolean isNeedVerify();

    ChargeType getChargeType();

    /**
     * The charge price is a double and is separate from the float list price returned by
     * getPriceFloat.
     */
    double getChargePrice();

    EnrollStatus getEnrollStatusEnum();

    void setEnrollStatusEnum(EnrollStatus enrollStatus);

    /** 学习被锁定 */
    boolean getIsLocked();

    String getLockContent();

    /** 已通过班级报名 */
    boolean hasCompositeEnroll();
}
