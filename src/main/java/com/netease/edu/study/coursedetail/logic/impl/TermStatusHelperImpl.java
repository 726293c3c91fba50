/*
 * Computes a term's display state once in the constructor, from its schedule type and whether the
 * user is enrolled, and exposes it through read-only getters. Each branch sets closed whenever it
 * sets statusText, and enrolledLearning whenever it sets enrolledText, so the two pairs never both
 * apply. joinable is set only together with closed. An UNKNOWN or unhandled schedule type is
 * logged and leaves every flag false and both texts empty.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.utils.ITermScheduleHelper;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ITermStatusHelper;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

public class TermStatusHelperImpl implements ITermStatusHelper {

    /**
     * Returned by isTermOpen. It is true exactly when statusText is the join-now string.
     */
    private boolean joinable = false;
    /**
     * Returned by isTermStarted. It marks that statusText was filled, for enrolled and unenrolled
     * users alike.
     */
    private boolean closed = false;
    /**
     * Returned by isTermEnded. It marks that enrolledText was filled, which happens only for
     * enrolled users.
     */
    private boolean enrolledLearning = false;

    /**
     * Both texts stay empty when no branch fills them.
     */
    private String statusText = "";
    private String enrolledText = "";

    public TermStatusHelperImpl(TermMobVo termMobVo) {

        ITermScheduleHelper termScheduleHelper = TermScheduleUtil.getHelper();

        switch (termScheduleHelper.getScheduleType(termMobVo)) {
            case S_LEARNING:
                if (termMobVo.isEnroll()) {
                    enrolledLearning = true;
                    enrolledText = termScheduleHelper.getScheduleText(termMobVo);
                } else {
                    // Enrollment stays open when the end-time type is anything but -1, whatever
                    // the end time; with type -1, the end time must be strictly later than now.
                    // Example: type -1 with an end time already passed gives the close-enroll text
                    // with joinable false.
                    if (termMobVo.getEnrollEndTimeType() != -1
                            || termMobVo.getEnrollEndTime() > System.currentTimeMillis()) {
                        closed = true;
                        joinable = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                    } else {
                        closed = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_close_enroll);
                    }

                }
                break;
            case S_UNDETERMINED:
            case S_DETERMINED:
                if (termMobVo.isEnroll()) {
                    closed = true;
                    statusText = ResourcesUtils.getString(R.string.coursedetail_enroll_wait_start_class);
                } else {
                    // Unlike the learning case, this comparison is >=, so an end time equal to the
                    // current millisecond still counts as open.
                    if (termMobVo.getEnrollEndTimeType() != -1
                            || termMobVo.getEnrollEndTime() >= System.currentTimeMillis()) {
                        closed = true;
                        joinable = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                    } else {
                        closed = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_close_enroll);
                    }

                }
                break;
            case S_FINISHED:
                if (termMobVo.isEnroll()) {
                    // A close-visibility status of 2 shows a finished course as closed even to
                    // enrolled users; any other value shows it as finished learning.
                    if (termMobVo.getCloseVisableStatus() == 2) {
                        closed = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_course_closed);
                    } else {
                        enrolledLearning = true;
                        enrolledText = ResourcesUtils.getString(R.string.coursedetail_course_finished);
                    }
                } else {
                    closed = true;
                    // An unenrolled user can join a finished term only when close-visibility is 0
                    // and the enrollment window also passes.
                    if (termMobVo.getCloseVisableStatus() == 0
                            && (termMobVo.getEnrollEndTimeType() != -1
                            || termMobVo.getEnrollEndTime() > System.currentTimeMillis())) {
                        joinable = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                    } else {
                        statusText = ResourcesUtils.getString(R.string.coursedetail_course_closed);
                    }
                }
                break;
            case O_DEADLINE:
                if (termMobVo.isEnroll()) {
                    // Enrolled users see the remaining fee days while the count is above 0; at 0
                    // or below, the course shows as expired.
                    if (termMobVo.getRemainedDaysOfFee() > 0) {
                        enrolledLearning = true;
                        enrolledText = ResourcesUtils.getFormattedString(R.string.coursedetail_days_request_learn, termMobVo.getRemainedDaysOfFee());
                    } else {
                        closed = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_course_expired);
                    }
                } else {
                    if (termMobVo.getRemainedDaysOfFee() > 0) {
                        closed = true;
                        joinable = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                    } else {
                        closed = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_course_expired);
                    }
                }
                break;
            case O_PERIOD:
                if (termMobVo.isEnroll()) {
                    if (termMobVo.getRemainedDaysOfFee() > 0) {
                        enrolledLearning = true;
                        enrolledText = ResourcesUtils.getFormattedString(R.string.coursedetail_days_request_learn, termMobVo.getRemainedDaysOfFee());
                    } else {
                        // In a period term, an enrolled user whose days have run out is offered
                        // joining again, while the deadline case shows expired.
                        closed = true;
                        joinable = true;
                        statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                    }
                } else {
                    closed = true;
                    joinable = true;
                    statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                }
                break;
            case O_FOREVER:
                // An enrolled user of a forever term gets no flags and no texts.
                if (!termMobVo.isEnroll()) {
                    closed = true;
                    joinable = true;
                    statusText = ResourcesUtils.getString(R.string.coursedetail_join_immediately);
                }
                break;
            case EXPIRED:
            case UNSHELVE:
                closed = true;
                statusText = ResourcesUtils.getString(R.string.coursedetail_course_expired);
                break;
            // UNKNOWN and any other value only log.
            case UNKNOWN:
                NTLog.log("TermStatusHelperImpl", "UNKNOWN status");
                break;
            default:
                NTLog.log("TermStatusHelperImpl", "illegal status or status not init");
        }
    }


    @Override
    public boolean isTermOpen() {
        return joinable;
    }

    @Override
    public boolean isTermStarted() {
        return closed;
    }

    @Override
    public boolean isTermEnded() {
        return enrolledLearning;
    }

    @Override
    public String getTermStatusText() {
        return statusText;
    }

    @Override
    public String getTermTimeText() {
        return enrolledText;
    }
}
