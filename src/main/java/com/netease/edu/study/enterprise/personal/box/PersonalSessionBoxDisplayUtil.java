/*
 * Turns a course term into a ScheduleStatus, the badge text and background color resource used by
 * PersonalSessionBox. createScheduleStatus picks one of two fill routines depending on whether
 * offline schedules are supported. Each routine asks TermScheduleUtil for the term's schedule type
 * and text, then maps the type to one of two colors.
 */
package com.netease.edu.study.enterprise.personal.box;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.StringUtil;

/**
 * 首页卡片显示数据预处理工具
 */

public class PersonalSessionBoxDisplayUtil {

    /**
     * Its fields are written only by this class's fill routines; a null term leaves colorRes at 0,
     * which the card treats as no background color.
     */
    public static final class ScheduleStatus {
        private int colorRes;
        private String text;

        public int getColorRes() {
            return colorRes;
        }

        /**
         * Passes the text through StringUtil.nullToEmpty, which the card's empty check relies on
         * before it shows the badge.
         */
        public String getText() {
            return StringUtil.nullToEmpty(text);
        }
    }

    /**
     * Always returns a new object, even for a null term, so callers receive a status with colorRes
     * 0 rather than null.
     */
    public static ScheduleStatus createScheduleStatus(TermIndexMobVo termIndex) {
        ScheduleStatus status = new ScheduleStatus();
        if (TermScheduleUtil.isOfflineScheduleSupported()) {
            applyScheduleStatus(termIndex, status);
        } else {
            applyLegacyScheduleStatus(termIndex, status);
        }
        return status;
    }

    private static void applyScheduleStatus(TermIndexMobVo termIndex, ScheduleStatus status) {
        if (termIndex == null || status == null) {
            return;
        }

        TermScheduleUtil.ScheduleType scheduleType = TermScheduleUtil.getInstance().getScheduleType(termIndex);
        // Finished, expired and unshelved terms get fc6; forever, learning, determined and
        // undetermined terms get fc0. A type not listed leaves colorRes at 0.
        switch (scheduleType) {
            case S_FINISHED:
                status.colorRes = R.color.fc6;
                break;
            case O_DEADLINE:
            case O_PERIOD:
                // Fee-based deadline and period terms switch to fc6 once the remaining fee days
                // are 0 or fewer: 3 days left gives fc0, 0 gives fc6.
                if (termIndex.getRemainedDaysOfFee() <= 0) {
                    status.colorRes = R.color.fc6;
                } else {
                    status.colorRes = R.color.fc0;
                }
                break;
            case O_FOREVER:
            case S_LEARNING:
            case S_DETERMINED:
            case S_UNDETERMINED:
                status.colorRes = R.color.fc0;
                break;
            case EXPIRED:
            case UNSHELVE:
                status.colorRes = R.color.fc6;
                break;
        }
        // The text is set for every type after the color switch, whatever case matched.
        status.text = TermScheduleUtil.getInstance().getScheduleText(termIndex);
    }

    /**
     * Uses the same type-to-color mapping as applyScheduleStatus; createScheduleStatus calls it
     * when offline schedules are not supported.
     */
    private static void applyLegacyScheduleStatus(TermIndexMobVo termIndex, ScheduleStatus status) {
        if (termIndex == null || status == null) {
            return;
        }

        TermScheduleUtil.ScheduleType scheduleType = TermScheduleUtil.getInstance().getScheduleType(termIndex);
        switch (scheduleType) {
            case S_FINISHED:
                status.colorRes = R.color.fc6;
                break;
            case O_DEADLINE:
            case O_PERIOD:
                if (termIndex.getRemainedDaysOfFee() <= 0) {
                    status.colorRes = R.color.fc6;
                } else {
                    status.colorRes = R.color.fc0;
                }
                break;
            case O_FOREVER:
            case S_LEARNING:
            case S_DETERMINED:
            case S_UNDETERMINED:
                status.colorRes = R.color.fc0;
                break;
            case EXPIRED:
            case UNSHELVE:
                status.colorRes = R.color.fc6;
                break;
        }
        status.text = TermScheduleUtil.getInstance().getScheduleText(termIndex);
    }
}
