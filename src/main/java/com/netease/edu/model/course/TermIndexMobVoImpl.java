/*
 * Session index from the server that serves three views at once: the list interface, the
 * authorization view and the validity check. Fields are boxed, so unset values stay null, and each
 * getter flattens null into 0, false or an empty string. Schedule values go through isScheduled
 * and read termScheduleMobVo. Fee values need an on-demand session with termOnDemandMobVo.
 * Authorization values come from courseAuthorizationMobVo and default to the non-partner status.
 */
package com.netease.edu.model.course;

import android.text.TextUtils;

import com.netease.edu.model.R;
import com.netease.edu.model.app.ICourseAuthorization;
import com.netease.edu.model.constant.CourseAuthorizationConstants;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

/**
 * 服务器返回的开课索引，字段与本地缓存 MyCourseTermIndexMobPo 一致，可经 JSON 互转
 */
public class TermIndexMobVoImpl implements TermIndexMobVo, ICourseAuthorization, LegalModel {

    /**
     * Boxed types let an unset value be told apart from 0 or false until a getter flattens it.
     */
    private Long id;
    private String name;
    private Boolean isEnroll;
    private Integer position;
    private Integer termType;
    private Float price;
    private Integer publishStatus;
    private Long courseId;
    private String courseName;
    private Integer obligatoryType;
    private Long compositeTermId;
    private String coursePhoto;
    private String courseIntroduction;
    private Integer compositeType;
    private Boolean isEnterpriseAssign;
    private Integer lessonTotalCount;
    private Integer hasLearnCount;
    private Long lastLearnTime;
    private String userLearnStatusDesc;
    private CourseAuthorizationMobVo courseAuthorizationMobVo;
    private TermOnDemandMobVo termOnDemandMobVo;
    private TermScheduleMobVo termScheduleMobVo;
    /** 评价分数，未评价时为 -1 */
    private double termScore = -1;
    /**
     * The primitive fields from here on have no null state and read as 0 or false when unset.
     */
    private boolean isDelete;
    private int graduationStatus;
    /** 2 线下开课 */
    private int onlineFlag;
    private int sequence;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnroll(Boolean isEnroll) {
        this.isEnroll = isEnroll;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setTermType(Integer termType) {
        this.termType = termType;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setObligatoryType(Integer obligatoryType) {
        this.obligatoryType = obligatoryType;
    }

    public void setCoursePhoto(String coursePhoto) {
        this.coursePhoto = coursePhoto;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public void setCompositeType(Integer compositeType) {
        this.compositeType = compositeType;
    }

    public void setTermOnDemandMobVo(TermOnDemandMobVo termOnDemandMobVo) {
        this.termOnDemandMobVo = termOnDemandMobVo;
    }

    public void setTermScheduleMobVo(TermScheduleMobVo termScheduleMobVo) {
        this.termScheduleMobVo = termScheduleMobVo;
    }

    @Override
    public long getIdLong() {
        // An unset id reads as 0.
        return id != null ? id : 0;
    }

    @Override
    public String getName() {
        return StringUtil.nullToEmpty(name);
    }

    @Override
    public boolean isEnrolled() {
        // Null and false both give false; the unboxing runs only after the null test passes.
        return isEnroll != null && isEnroll;
    }

    @Override
    public int getPositionInt() {
        return position != null ? position : 0;
    }

    @Override
    public int getTermTypeInt() {
        // Null maps to 0, the code isTermOndemandType treats as on-demand, yet isTermOndemandType
        // itself returns false when termType is null.
        return termType != null ? termType : 0;
    }

    @Override
    public boolean isTermOndemandType() {
        return termType != null && termType == 0;
    }

    /**
     * 支持线下开课时，线下开课不算线上定时开课
     */
    @Override
    public boolean isTermScheduleOnlineType() {
        // Offline sessions are excluded only when the feature switch allows them; otherwise an
        // offline session with termType 3 also counts as online here.
        if (TermScheduleUtil.isOfflineScheduleSupported() && isTermScheduleOfflineType()) {
            return false;
        }
        // Needs both termType 3 and schedule data; termType 3 with a null termScheduleMobVo gives
        // false.
        return getTermTypeInt() == 3 && termScheduleMobVo != null;
    }

    @Override
    public boolean isTermScheduleOfflineType() {
        // Ignores termType and looks only at the schedule data and onlineFlag 2.
        return termScheduleMobVo != null && onlineFlag == 2;
    }

    @Override
    public boolean isPublishOffline() {
        // Only publishStatus 1 returns true; null and every other value give false.
        return publishStatus != null && publishStatus == 1;
    }

    @Override
    public long getCourseIdLong() {
        return courseId != null ? courseId : 0;
    }

    @Override
    public String getCourseName() {
        return StringUtil.nullToEmpty(courseName);
    }

    @Override
    public int getObligatoryTypeInt() {
        return obligatoryType != null ? obligatoryType : 0;
    }

    @Override
    public long getCompositeTermIdLong() {
        return compositeTermId != null ? compositeTermId : 0;
    }

    @Override
    public int getCompositeTypeInt() {
        return compositeType != null ? compositeType : 0;
    }

    @Override
    public String getCoursePhoto() {
        return StringUtil.nullToEmpty(coursePhoto);
    }

    @Override
    public String getCourseIntroduction() {
        return StringUtil.nullToEmpty(courseIntroduction);
    }

    @Override
    public TermDetailDocMobVo getTermDetailDocMobVo() {
        // Always null, since this class keeps no document field.
        return null;
    }

    @Override
    public boolean isAssigned() {
        return isEnterpriseAssign != null && isEnterpriseAssign;
    }

    private boolean isScheduled() {
        // True for either kind of schedule. Both checks require termScheduleMobVo to be non-null,
        // so the getters below can read it safely once this passes.
        return isTermScheduleOnlineType() || isTermScheduleOfflineType();
    }

    @Override
    public boolean isTermFinish() {
        // On-demand sessions never count as finished here.
        return isScheduled() && termScheduleMobVo.isTermFinished();
    }

    @Override
    public int getCloseVisableStatus() {
        // Reads 0 whenever the session has no schedule.
        return isScheduled() ? termScheduleMobVo.getCloseVisableStatus() : 0;
    }

    @Override
    public boolean isAuthorizteValidedOutOfDate() {
        // Only VALID_STATUS_OUT_OF_DATE, 2, matches; other codes such as STATUS_INVALID give
        // false.
        return getCourseAuthorizationStatus() == CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE;
    }

    @Override
    public int getCourseAuthorizationStatus() {
        // No authorization data means an ordinary course, status 0.
        return courseAuthorizationMobVo == null ? CourseAuthorizationConstants.VALID_STATUS_DEFAULT
                : courseAuthorizationMobVo.getValidStatus();
    }

    @Override
    public boolean isInvalidateStatus() {
        // Gives the same answer as isAuthorizteValidedOutOfDate, so invalid here means expired.
        return isAuthorizteValidedOutOfDate();
    }

    @Override
    public boolean isFeeValidForever() {
        // The fee checks first require an on-demand session, so a scheduled session returns false
        // even when termOnDemandMobVo is present.
        return isTermOndemandType() && termOnDemandMobVo != null && termOnDemandMobVo.isFeeValidForever();
    }

    @Override
    public boolean isFeeValidByDeadline() {
        return isTermOndemandType() && termOnDemandMobVo != null && termOnDemandMobVo.isFeeValidByDeadline();
    }

    @Override
    public boolean isFeeValidByPeriod() {
        return isTermOndemandType() && termOnDemandMobVo != null && termOnDemandMobVo.isFeeValidByPeriod();
    }

    @Override
    public long getPeriodTimeOfFee() {
        // Numeric fee values fall back to 0 under the same two conditions.
        return isTermOndemandType() && termOnDemandMobVo != null ? termOnDemandMobVo.getPeriodTimeOfFee() : 0;
    }

    @Override
    public long getDeadlineTimeOfFee() {
        return isTermOndemandType() && termOnDemandMobVo != null ? termOnDemandMobVo.getDeadlineTimeOfFee() : 0;
    }

    @Override
    public int getRemainedDaysOfFee() {
        return isTermOndemandType() && termOnDemandMobVo != null ? termOnDemandMobVo.getRemainedDaysOfFee() : 0;
    }

    @Override
    public long getStartTime() {
        // Times and time status come from the schedule data and read 0 for on-demand sessions.
        return isScheduled() ? termScheduleMobVo.getStartTime() : 0;
    }

    @Override
    public long getEndTime() {
        return isScheduled() ? termScheduleMobVo.getEndTime() : 0;
    }

    @Override
    public int getCourseTimeStatus() {
        return isScheduled() ? termScheduleMobVo.getCourseTimeStatus() : 0;
    }

    @Override
    public int getGraduateStatus() {
        // Primitive, so a missing value reads as 0.
        return graduationStatus;
    }

    @Override
    public int getLessonTotalCountInt() {
        return lessonTotalCount != null ? lessonTotalCount : 0;
    }

    @Override
    public int getLearnedLessonCountInt() {
        return hasLearnCount != null ? hasLearnCount : 0;
    }

    /**
     * 服务器给出的学习状态描述优先，否则为“已学习x/y课时”，没有课时时为空
     */
    @Override
    public String getLearnScheduleDesc() {
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls through to
        // the computed text.
        if (!TextUtils.isEmpty(userLearnStatusDesc)) {
            return userLearnStatusDesc;
        } else if (getLessonTotalCountInt() > 0) {
            // For example, 3 learned lessons out of 10 fills the resource string with 3 and 10;
            // the learned count is not capped at the total.
            return ResourcesUtils.getFormattedString(R.string.core_have_learned, getLearnedLessonCountInt(),
                    getLessonTotalCountInt());
        }
        // Reached when the server text is empty and there are no lessons, including when the
        // lesson count is null.
        return "";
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
    public long getLastLearnTimestampLong() {
        return lastLearnTime != null ? lastLearnTime : 0;
    }

    @Override
    public void setLastLearnTime(long lastLearnTime) {
        // Autoboxes into the Long field, so after this call the getter no longer falls back to 0.
        this.lastLearnTime = lastLearnTime;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(int sequence) {
        // The sequence is only stored and returned; nothing in this class derives it or orders by
        // it.
        this.sequence = sequence;
    }

    /**
     * 点播信息或定时开课信息至少有一个且合法
     */
    @Override
    public boolean check() {
        // Either part alone is enough, and termType is not compared with which part is present;
        // when both parts are null the index is rejected.
        return (termOnDemandMobVo != null && termOnDemandMobVo.check())
                || (termScheduleMobVo != null && termScheduleMobVo.check());
    }
}
