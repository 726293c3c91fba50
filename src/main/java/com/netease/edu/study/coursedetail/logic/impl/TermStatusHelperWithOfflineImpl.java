/*
 * Computes a term's status line, progress line and flags once in the constructor. It starts from a
 * text looked up by the term's stored enroll status and adjusts it from the enroll status the
 * schedule helper derives. Later steps override earlier ones in fixed order: the enroll-status
 * switch, the finished-term text, the type 15 closed-text swap, the composite-enroll rules, then
 * the schedule-type switch. The getters only return the results.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.utils.ITermScheduleHelper;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ITermStatusHelper;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;

public class TermStatusHelperWithOfflineImpl implements ITermStatusHelper {

    /**
     * Filled by initStatusTexts with ten statuses; UNKNOWN and any status not put there look up
     * null.
     */
    private HashMap<EnrollStatus, String> statusTextMap = new HashMap<>();

    /**
     * Returned by isTermOpen. It is set true only for CAN_SIGNUP and WAITING_VERIFY, and the
     * composite-enroll rule can clear it again.
     */
    private boolean enrollable = false;
    /**
     * statusVisible is returned by isTermStarted, hasSchedule by isTermEnded, and progressText by
     * getTermTimeText.
     */
    private boolean statusVisible = false;
    private boolean hasSchedule = false;
    private String statusText = "";
    private String progressText = "";

    public TermStatusHelperWithOfflineImpl(TermMobVo termMobVo) {

        initStatusTexts();
        // The initial text keys on getEnrollStatusEnum, while the switch below keys on the
        // helper's getEnrollStatus. A missing key falls back to an empty string.
        statusText = statusTextMap.get(termMobVo.getEnrollStatusEnum());
        if (statusText == null) {
            statusText = "";
        }
        ITermScheduleHelper termScheduleHelper = TermScheduleUtil.getHelper();
        EnrollStatus enrollStatus = termScheduleHelper.getEnrollStatus(termMobVo);

        switch (enrollStatus) {
            case BEFORE_SIGNUP_DATE:
                enrollable = false;
                statusVisible = true;

                break;
            case CAN_SIGNUP:
                // When verification is required, CAN_SIGNUP shows the enroll-now text instead of
                // the join-now default, and WAITING_VERIFY below swaps in the cancel-enroll text.
                if (termMobVo.isNeedVerify()) {
                    statusText = ResourcesUtils.getString(R.string.coursedetail_enroll_immediately);
                }
                enrollable = true;
                statusVisible = true;
                break;
            case SIGNUP_FULL:
                enrollable = false;
                statusVisible = true;
                break;
            case SIGNUP_OUT_OF_DATE:
                enrollable = false;
                statusVisible = true;
                break;
            case WAITING_VERIFY:
                if (termMobVo.isNeedVerify()) {
                    statusText = ResourcesUtils.getString(R.string.coursedetail_cancel_enroll);
                }
                enrollable = true;
                statusVisible = true;
                break;
            case VERIFY_FAILED:
                enrollable = false;
                statusVisible = true;
                break;
            // LEARNING hides the status and leaves enrollable false. On-demand terms show
            // remaining fee days, which later steps may overwrite.
            case LEARNING:
                statusVisible = false;
                if (termMobVo.isTermOndemandType()) {
                    progressText = (ResourcesUtils.getFormattedString(R.string.coursedetail_days_request_learn, termMobVo.getRemainedDaysOfFee()));
                }
                break;
            case WAITING_LEARN:
                enrollable = false;
                statusVisible = true;
                break;
            case CLOSED:
                enrollable = false;
                statusVisible = true;
                break;
            case PERMISSION_OUT_OF_DATE:
                enrollable = false;
                statusVisible = true;
                break;
            case UNKNOWN:
                NTLog.log("TermStatusHelperWithOfflineImpl", "UNKNOWN status");
                break;
            default:
                NTLog.log("TermStatusHelperWithOfflineImpl", "illegal status or status not init");
        }

        // 课程完结时使用课程已结束文案
        if(termMobVo.isTermFinish()) {
            // Overwrites any on-demand days text; the final schedule switch can still replace it.
            progressText = ResourcesUtils.getString(R.string.coursedetail_course_finished);
        }

        // 聚合课程将课程关闭文案替换为聚合关闭文案
        if (termMobVo.getCompositeTypeInt() == 15) {
            // String.replace swaps every occurrence of the closed text and changes nothing when
            // statusText lacks it.
            statusText = statusText.replace(
                    statusTextMap.get(EnrollStatus.CLOSED),
                    ResourcesUtils.getString(R.string.coursedetail_assemble_closed));
        }
        // For composite enrollments, a text containing the cancel word on an online term that has
        // not started becomes the waiting-to-start text and is made not enrollable. After that,
        // the status stays visible only if the text contains the wait-start, expired or closed
        // string.
        if (termMobVo.hasCompositeEnroll()) {
            if(statusText.contains(ResourcesUtils.getString(R.string.cancel))
                    && termMobVo.getStartTime() > System.currentTimeMillis()
                    && termMobVo.isTermScheduleOnlineType()){//显示取消但尚未开课的线上课程，改为显示等待开课
                statusText = statusTextMap.get(EnrollStatus.WAITING_LEARN);
                enrollable = false;
            }
            if (!statusText.contains(ResourcesUtils.getString(R.string.coursedetail_wait_start_class))
                    && !statusText.contains(ResourcesUtils.getString(R.string.coursedetail_expired))
                    && !statusText.contains(ResourcesUtils.getString(R.string.coursedetail_closed))) {
                statusVisible = false;
            }
        }
        // Runs last, so S_LEARNING and S_FINISHED override every earlier progressText. Other
        // schedule types leave progressText and hasSchedule unchanged.
        switch (TermScheduleUtil.getHelper().getScheduleType(termMobVo)) {
            case S_LEARNING:
                hasSchedule = true;
                progressText = ResourcesUtils.getFormattedString(R.string.coursedetail_term_schedule_progress, TermScheduleUtil.getHelper().getScheduleText(termMobVo));
                break;
            case S_FINISHED:
                hasSchedule = true;
                progressText = ResourcesUtils.getString(R.string.coursedetail_course_finished);
                break;
            case S_DETERMINED:
            case S_UNDETERMINED:
            default:
        }
    }

    private void initStatusTexts() {
        statusTextMap.put(EnrollStatus.BEFORE_SIGNUP_DATE, ResourcesUtils.getString(R.string.coursedetail_enroll_not_begin));
        statusTextMap.put(EnrollStatus.CAN_SIGNUP, ResourcesUtils.getString(R.string.coursedetail_join_immediately));
        statusTextMap.put(EnrollStatus.SIGNUP_FULL, ResourcesUtils.getString(R.string.coursedetail_enroll_full));
        statusTextMap.put(EnrollStatus.SIGNUP_OUT_OF_DATE, ResourcesUtils.getString(R.string.coursedetail_enroll_end));
        statusTextMap.put(EnrollStatus.WAITING_VERIFY, ResourcesUtils.getString(R.string.coursedetail_cancel_join));
        statusTextMap.put(EnrollStatus.VERIFY_FAILED, ResourcesUtils.getString(R.string.coursedetail_enroll_verify_failed));
        statusTextMap.put(EnrollStatus.WAITING_LEARN, ResourcesUtils.getString(R.string.coursedetail_enroll_wait_start_class));
        statusTextMap.put(EnrollStatus.LEARNING, "");
        statusTextMap.put(EnrollStatus.CLOSED, ResourcesUtils.getString(R.string.coursedetail_course_closed));
        statusTextMap.put(EnrollStatus.PERMISSION_OUT_OF_DATE, ResourcesUtils.getString(R.string.coursedetail_course_expired));
    }

    @Override
    public boolean isTermOpen() {
        return enrollable;
    }

    @Override
    public boolean isTermStarted() {
        return statusVisible;
    }

    @Override
    public boolean isTermEnded() {
        return hasSchedule;
    }

    @Override
    public String getTermStatusText() {
        return statusText;
    }

    @Override
    public String getTermTimeText() {
        return progressText;
    }
}
