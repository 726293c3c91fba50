/*
 * Decorates another ITermScheduleHelper: classification is delegated apart from two overrides that
 * take precedence, while schedule text and enrollment status are computed here. An index model
 * whose authorization is out of date is EXPIRED, and a full model marked finished is S_FINISHED,
 * before the delegate is asked; with no delegate the other cases are UNKNOWN. Both getScheduleText
 * overloads call this class's own getScheduleType, so those overrides shape the text, and they add
 * wording for DELETED and EXPIRED that the wrapped class words differently. Enrollment needs both
 * the delegate's verdict and the term's own CAN_SIGNUP status.
 */
package com.netease.edu.model.course.utils;

import com.netease.edu.model.R;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

@Deprecated
public class TermScheduleHelperWithOfflineImpl implements ITermScheduleHelper {

    /**
     * May be null; each classification call then falls back to UNKNOWN.
     */
    private ITermScheduleHelper delegate;

    public TermScheduleHelperWithOfflineImpl(ITermScheduleHelper delegate){
        this.delegate = delegate;
    }

    @Override
    public TermScheduleUtil.ScheduleType getScheduleType(TermIndexMobVo vo) {
        // Authorization expiry is checked on the model itself before any delegate logic, so an
        // expired term never reaches the delegate's time or fee checks.
        if (vo != null && vo.isAuthorizteValidedOutOfDate()) {
            return TermScheduleUtil.ScheduleType.EXPIRED;
        } else {
            return delegate != null ? delegate.getScheduleType(vo) :TermScheduleUtil.ScheduleType.UNKNOWN;
        }
    }

    @Override
    public TermScheduleUtil.ScheduleType getScheduleType(TermMobVo vo) {
        // A finished term goes straight to S_FINISHED, whatever its start and end times say.
        if (vo != null && vo.isTermFinish()) {
            return TermScheduleUtil.ScheduleType.S_FINISHED;
        } else {
            return delegate != null ? delegate.getScheduleType(vo) :TermScheduleUtil.ScheduleType.UNKNOWN;
        }
    }

    @Override
    public String getScheduleText(TermIndexMobVo vo) {
        // Unlike the wrapped class, a null model yields "" instead of being read.
        if (vo == null){
            return "";
        } else {
            String scheduleStr = "";

            long currentTime = TimeUtil.getCurrentTime();
            long startTime = vo.getStartTime();
            long endTime = vo.getEndTime();

            TermScheduleUtil.ScheduleType type = getScheduleType(vo);

            switch (type){
                // Offline terms always show course_offline here, with no choice that depends on
                // authorization.
                case UNSHELVE:
                    scheduleStr = ResourcesUtils.getString(R.string.course_offline);
                    break;
                case O_PERIOD:
                case O_DEADLINE:
                    int remainDayOfFeeValidity = vo.getRemainedDaysOfFee();
                    if (remainDayOfFeeValidity <= 0) {
                        scheduleStr = ResourcesUtils.getString(R.string.model_course_out_data);
                    } else {
                        scheduleStr = ResourcesUtils.getFormattedString(R.string.model_surplus_days, remainDayOfFeeValidity);
                    }
                    break;
                // EXPIRED shares model_course_out_data with a fee that has run out, so the user
                // sees the same text for both.
                case EXPIRED:
                    scheduleStr = ResourcesUtils.getString(R.string.model_course_out_data);
                    break;
                case S_UNDETERMINED:
                    scheduleStr = ResourcesUtils.getString(R.string.course_start_undefine);
                    break;
                case S_DETERMINED:
                    // Rounded up to whole days: 36 hours ahead is 1.5 days and shows as 2.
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
                // DELETED has its own text here; UNKNOWN and O_FOREVER have no case and leave "".
                case DELETED:
                    scheduleStr = ResourcesUtils.getString(R.string.model_course_deleted);
                    break;
            }

            return scheduleStr;
        }
    }

    @Override
    public String getScheduleText(TermMobVo vo) {
        if (vo == null){
            return "";
        } else {
            // Identical to the index overload, including the long-form start countdown, so the
            // full model also shows model_course_out_data for an expired fee.
            String scheduleStr = "";

            long currentTime = TimeUtil.getCurrentTime();
            long startTime = vo.getStartTime();
            long endTime = vo.getEndTime();;
            TermScheduleUtil.ScheduleType type = getScheduleType(vo);

            switch (type){
                case UNSHELVE:
                    scheduleStr = ResourcesUtils.getString(R.string.course_offline);
                    break;
                case O_PERIOD:
                case O_DEADLINE:
                    int remainDayOfFeeValidity = vo.getRemainedDaysOfFee();
                    if (remainDayOfFeeValidity <= 0) {
                        scheduleStr = ResourcesUtils.getString(R.string.model_course_out_data);
                    } else {
                        scheduleStr = ResourcesUtils.getFormattedString(R.string.model_surplus_days, remainDayOfFeeValidity);
                    }
                    break;
                case EXPIRED:
                    scheduleStr = ResourcesUtils.getString(R.string.model_course_out_data);
                    break;
                case S_UNDETERMINED:
                    scheduleStr = ResourcesUtils.getString(R.string.course_start_undefine);
                    break;
                case S_DETERMINED:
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
                case DELETED:
                    scheduleStr = ResourcesUtils.getString(R.string.model_course_deleted);
                    break;
            }

            return scheduleStr;
        }
    }

    /**
     * Same week arithmetic as TermScheduleHelperImpl: partial weeks of 604,800,000 ms round up, so
     * 1 day after start is week 1 and 8 days after start is week 2.
     */
    public String getLearningPeriodText(long startTime, long endTime, long currentTime) {
        // 一周的毫秒数
        int startWeek = (int) Math.ceil((currentTime - startTime) / 6.048E08);
        int endWeek = (int) Math.ceil((endTime - startTime) / 6.048E08);
        return ResourcesUtils.getFormattedString(R.string.course_has_started, startWeek, endWeek);
    }

    /**
     * Both conditions must hold, the delegate's schedule-based verdict and the term's CAN_SIGNUP
     * status; a missing delegate means no enrollment.
     */
    @Override
    public boolean canEnroll(TermMobVo term) {
        return (delegate != null && delegate.canEnroll(term)) && (term.getEnrollStatusEnum() == EnrollStatus.CAN_SIGNUP);
    }

    @Override
    public EnrollStatus getEnrollStatus(TermMobVo term) {
        // A null term reports UNKNOWN; otherwise the term's own status is returned unchanged.
        return term != null ? term.getEnrollStatusEnum() : EnrollStatus.UNKNOWN;
    }
}
