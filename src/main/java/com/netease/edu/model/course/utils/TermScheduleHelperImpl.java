/*
 * Classifies course terms into TermScheduleUtil.ScheduleType values and builds localized schedule
 * strings from them. Timed terms, online or offline, go through computeScheduleType, which
 * compares start and end times against TimeUtil's clock; on-demand terms go through
 * getOnDemandScheduleType, which uses fee validity. In both paths an out-of-date authorization
 * outranks the publish-offline flag, which outranks everything else. Each getScheduleText overload
 * first classifies the term, then formats remaining fee days, days until start, or the week counts
 * from getLearningPeriodText, and canEnroll reuses the same classification for the full term
 * model.
 */
package com.netease.edu.model.course.utils;

import com.netease.edu.model.R;
import com.netease.edu.model.app.ICourseAuthorization;
import com.netease.edu.model.constant.CourseAuthorizationConstants;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.TermOnDemandValidaty;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

@Deprecated
public class TermScheduleHelperImpl implements ITermScheduleHelper {

    @Override
    public TermScheduleUtil.ScheduleType getScheduleType(TermIndexMobVo vo) {
        // A null input, or a term that is neither timed nor on-demand, stays UNKNOWN.
        TermScheduleUtil.ScheduleType type = TermScheduleUtil.ScheduleType.UNKNOWN;

        if (vo != null) {
            // 定时课程
            if (vo.isTermScheduleOnlineType() || vo.isTermScheduleOfflineType()) {// 直播课和录播课统计课程进度时返回值完全一样
                // Authorization expiry counts only when the model implements ICourseAuthorization
                // and reports VALID_STATUS_OUT_OF_DATE; otherwise the time-based classification
                // decides.
                boolean authorizationExpired = vo != null && vo instanceof ICourseAuthorization && ((ICourseAuthorization) vo).getCourseAuthorizationStatus() == CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE;
                long startTime = vo.getStartTime();
                long endTime = vo.getEndTime();
                boolean publishOffline = vo.isPublishOffline();
                type = computeScheduleType(startTime, endTime, publishOffline, authorizationExpired);
            }else if (vo.isTermOndemandType()) {// 点播课
                boolean publishOffline = vo.isPublishOffline();
                type = getOnDemandScheduleType(publishOffline, vo);
            }
        }
        return type;
    }

    @Override
    public TermScheduleUtil.ScheduleType getScheduleType(TermMobVo vo) {
        // Same logic as the index-model overload, applied to the full term model.
        TermScheduleUtil.ScheduleType type = TermScheduleUtil.ScheduleType.UNKNOWN;

        if (vo != null) {
            // 定时课程
            if (vo.isTermScheduleOnlineType() || vo.isTermScheduleOfflineType()) {// 直播课和录播课统计课程进度时返回值完全一样
                boolean authorizationExpired = vo != null && vo instanceof ICourseAuthorization && ((ICourseAuthorization) vo).getCourseAuthorizationStatus() == CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE;
                long startTime = vo.getStartTime();
                long endTime = vo.getEndTime();
                boolean publishOffline = vo.isPublishOffline();
                type = computeScheduleType(startTime, endTime, publishOffline, authorizationExpired);
            }else if (vo.isTermOndemandType()) {// 点播课
                boolean publishOffline = vo.isPublishOffline();
                type = getOnDemandScheduleType(publishOffline, vo);
            }
        }
        return type;
    }

    @Override
    public String getScheduleText(TermIndexMobVo vo) {
        // Expects a non-null vo, since its times are read before classification. Types with no
        // case below, such as UNKNOWN and O_FOREVER, leave the result as "".
        String scheduleStr = "";

        long currentTime = TimeUtil.getCurrentTime();
        long startTime = vo.getStartTime();
        long endTime = vo.getEndTime();

        TermScheduleUtil.ScheduleType type = getScheduleType(vo);

        switch (type) {
            case EXPIRED:
            case UNSHELVE:
                // Passing only the index model selects the expiry wording inside
                // getInvalidStatusText.
                scheduleStr = getInvalidStatusText(vo, null);
                break;
            case O_PERIOD:
            case O_DEADLINE:
                int remainDayOfFeeValidity = vo.getRemainedDaysOfFee();
                // Zero or negative remaining fee days show the out-of-date text instead of a
                // count.
                if (remainDayOfFeeValidity <= 0) {
                    scheduleStr = ResourcesUtils.getString(R.string.model_course_out_data);
                } else {
                    scheduleStr = ResourcesUtils.getFormattedString(R.string.model_surplus_days, remainDayOfFeeValidity);
                }
                break;
            case S_UNDETERMINED:
                scheduleStr = ResourcesUtils.getString(R.string.course_start_undefine);
                break;
            case S_DETERMINED:
                // Days to start are rounded up: e.g. 1.5 days ahead is 129,600,000 ms, which
                // divided by 86,400,000 gives 1.5 and is shown as 2.
                long allHourRemain = startTime - currentTime;
                // 一天的毫秒数
                int dayRemain = (int) Math.ceil(allHourRemain / 8.64E07);
                scheduleStr = ResourcesUtils.getFormattedString(R.string.model_course_start_days_later, dayRemain);
                break;
            case S_LEARNING:
                scheduleStr = getLearningPeriodText(startTime, endTime, currentTime);
                break;
            case S_FINISHED:
                scheduleStr = ResourcesUtils.getString(R.string.course_has_end);
                break;
        }
        return scheduleStr;
    }

    @Override
    public String getScheduleText(TermMobVo vo) {
        // Mirrors the index overload but uses detail-page strings: an expired fee shows
        // model_expired, the start countdown uses the short format, and a finished term shows the
        // yooc progress-end text.
        String scheduleStr = "";

        long currentTime = TimeUtil.getCurrentTime();
        long startTime = vo.getStartTime();
        long endTime = vo.getEndTime();;

        TermScheduleUtil.ScheduleType type = getScheduleType(vo);

        switch (type) {
            case EXPIRED:
            case UNSHELVE:
                // Passing only the full model selects the offline wording inside
                // getInvalidStatusText.
                scheduleStr = getInvalidStatusText(null, vo);
                break;
            case O_PERIOD:
            case O_DEADLINE:
                int remainDayOfFeeValidity = vo.getRemainedDaysOfFee();
                if (remainDayOfFeeValidity <= 0) {
                    scheduleStr = ResourcesUtils.getString(R.string.model_expired);
                } else {
                    scheduleStr = ResourcesUtils.getFormattedString(R.string.model_surplus_days, remainDayOfFeeValidity);
                }
                break;
            case S_UNDETERMINED:
                scheduleStr = ResourcesUtils.getString(R.string.course_start_undefine);
                break;
            case S_DETERMINED:
                long allHourRemain = startTime - currentTime;
                // 一天的毫秒数
                int dayRemain = (int) Math.ceil(allHourRemain / 8.64E07);
                scheduleStr = ResourcesUtils.getFormattedString(R.string.model_course_start_days_later_short, dayRemain);
                break;
            case S_LEARNING:
                scheduleStr = getLearningPeriodText(startTime, endTime, currentTime);
                break;
            case S_FINISHED:
                scheduleStr = ResourcesUtils.getString(R.string.yooc_course_home_progress_end);
                break;
        }
        return scheduleStr;
    }

    /**
     * Both week numbers round partial weeks of 604,800,000 ms up: e.g. 10 days after start is
     * 864,000,000 ms, or 1.43 weeks, shown as 2, while a term of exactly 8 weeks spans 8. The two
     * values go to course_has_started in that order.
     */
    public String getLearningPeriodText(long startTime, long endTime, long currentTime) {
        // 一周的毫秒数
        int startWeek = (int) Math.ceil((currentTime - startTime) / 6.048E08);
        int endWeek = (int) Math.ceil((endTime - startTime) / 6.048E08);
        return ResourcesUtils.getFormattedString(R.string.course_has_started, startWeek, endWeek);
    }

    /**
     * Checks run in priority order: expired authorization, then offline, then forever, deadline
     * and period fee validity; a term matching none of these is UNKNOWN.
     */
    public TermScheduleUtil.ScheduleType getOnDemandScheduleType(boolean publishOffline, TermOnDemandValidaty vo) {
        TermScheduleUtil.ScheduleType type;

        if(isAuthorizationExpired(vo)){
            type = TermScheduleUtil.ScheduleType.EXPIRED;
        }else if(publishOffline) {
            type = TermScheduleUtil.ScheduleType.UNSHELVE;
        }else if(vo.isFeeValidForever()){
            type = TermScheduleUtil.ScheduleType.O_FOREVER;
        }else if(vo.isFeeValidByDeadline()){
            type = TermScheduleUtil.ScheduleType.O_DEADLINE;
        }else if(vo.isFeeValidByPeriod()){
            type = TermScheduleUtil.ScheduleType.O_PERIOD;
        }else{
            type = TermScheduleUtil.ScheduleType.UNKNOWN;
        }

        return type;
    }

    /**
     * Priority runs from authorization expiry to offline status to the time comparison against
     * TimeUtil's current time.
     */
    public TermScheduleUtil.ScheduleType computeScheduleType(long startTime, long endTime, boolean publishOffline, boolean authorizationExpired) {
        TermScheduleUtil.ScheduleType type;

        if(authorizationExpired){
            type = TermScheduleUtil.ScheduleType.EXPIRED;
        }else if(publishOffline) {
            type = TermScheduleUtil.ScheduleType.UNSHELVE;
        }else {
            // A start time after the end time, or one not below the 32503651201000L constant, is
            // treated as an undetermined start.
            final long currentTime = TimeUtil.getCurrentTime();
            //开课结课时间合理性判断
            if ((startTime <= endTime) && (startTime < 32503651201000L)) {
                //begin time is not after end time, and begin time is not the far-future placeholder
                if ((currentTime > startTime) && (currentTime < endTime)) {
                    type = TermScheduleUtil.ScheduleType.S_LEARNING;
                } else if (currentTime < startTime) {
                    type = TermScheduleUtil.ScheduleType.S_DETERMINED;
                } else if (currentTime > endTime) {
                    type = TermScheduleUtil.ScheduleType.S_FINISHED;
                } else {
                    // Reached only when the current time equals the start or the end exactly.
                    // Equal to the start counts as not yet started and equal to the end as
                    // finished; if start, end and now are all equal, the start rule wins and the
                    // result is S_DETERMINED.
                    type = (currentTime == startTime) ? TermScheduleUtil.ScheduleType.S_DETERMINED : TermScheduleUtil.ScheduleType.S_FINISHED;
                }
            } else {
                type = TermScheduleUtil.ScheduleType.S_UNDETERMINED;
            }
        }
        return type;
    }

    @Override
    public boolean canEnroll(TermMobVo term) {
        boolean result = false;
        if(term != null){
            TermScheduleUtil.ScheduleType scheduleType = getScheduleType(term);

	        // Period and forever fee terms and terms in progress qualify; deadline fee terms need
	        // more than 0 remaining days; finished terms need a close-visible status of 0.
	        // Offline, expired, deleted and unknown types, and a null term, are refused.
	        switch (scheduleType){
                case O_PERIOD:
                    result = true;
                    break;
                case O_DEADLINE:
                    if (term.getRemainedDaysOfFee() > 0) {
                        result = true;
                    }
                    break;
                case S_UNDETERMINED:
                case S_DETERMINED:
                    // 不限制报名结束时间或者限制了报名结束时间的需判断是否超过限制的时间
                    if(!(term.getEnrollEndTimeType() == -1 && term.getEnrollEndTime() < System.currentTimeMillis())) {
                        // Enrollment is blocked only when the enroll end time type is -1 and that
                        // end time has already passed; any other type allows it whatever end time
                        // is stored.
                        result = true;
                    }
                    break;
                case S_LEARNING:
                    result = true;
                    break;
                case S_FINISHED:
                    if(term.getCloseVisableStatus() == 0){
                        result = true;
                    }
                    break;
                case UNSHELVE:
                    break;
                case EXPIRED:
                case DELETED:
                    break;
                case O_FOREVER:
                    result = true;
                    break;
            }
        }

        return result;
    }

    /**
     * Always UNKNOWN here; TermScheduleHelperWithOfflineImpl reads the status from the term
     * instead.
     */
    @Override
    public EnrollStatus getEnrollStatus(TermMobVo term) {
        return EnrollStatus.UNKNOWN;
    }

    /**
     * Same test as the inline expiry checks in getScheduleType, reused for on-demand terms.
     */
    private static boolean isAuthorizationExpired(TermOnDemandValidaty vo){
        return vo instanceof ICourseAuthorization && ((ICourseAuthorization) vo).getCourseAuthorizationStatus() == CourseAuthorizationConstants.VALID_STATUS_OUT_OF_DATE;
    }

    /**
     * Picks the wording by which model is given. An index model implementing ICourseAuthorization
     * gets model_course_out_data when its status is invalidated and model_out_data otherwise. A
     * full model gets course_offline when it implements ICourseAuthorization and is invalidated,
     * else model_offline, which is also the fallback when neither case applies.
     */
    private static String getInvalidStatusText(TermIndexMobVo indexVo, TermMobVo detailVo){

        // All four strings are resolved on every call, before the branch picks one.
        String[] offlineInvalidStrings = new String[]{ResourcesUtils.getString(R.string.model_offline), ResourcesUtils.getString(R.string.course_offline)};
        String[] expireStrings = new String[]{ResourcesUtils.getString(R.string.model_out_data), ResourcesUtils.getString(R.string.model_course_out_data)};
        String ret = null;

        if(indexVo != null && indexVo instanceof ICourseAuthorization){
            ret = ((ICourseAuthorization) indexVo).isInvalidateStatus() ? expireStrings[1] : expireStrings[0];
        }else if(detailVo != null && detailVo instanceof TermMobVo){
            ret = detailVo instanceof ICourseAuthorization && ((ICourseAuthorization) detailVo).isInvalidateStatus() ? offlineInvalidStrings[1] : offlineInvalidStrings[0];
        }else{
            ret = offlineInvalidStrings[0];
        }
        return ret;
    }
}
