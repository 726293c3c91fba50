/*
 * Wraps one learning schedule. Validity rests only on the annotated field check for the schedule
 * field marked non-null. The schedule's own check is not run here.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

public class LearnScheduleResult implements LegalModel {

    @NonNull
    private LearnScheduleMobVo learnSchedule;

    public LearnScheduleMobVo getLearnSchedule() {
        return learnSchedule;
    }

    @Override
    public boolean check() {
        return DataCheckUtils.checkNonNullFields(LearnScheduleResult.class, this);
    }
}
