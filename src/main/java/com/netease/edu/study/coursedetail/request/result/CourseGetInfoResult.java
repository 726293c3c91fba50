/*
 * Wraps one course object. It is valid only when the annotated course field passes the field check
 * and the course passes its own check.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.study.database.model.CourseMobVoImpl;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

public class CourseGetInfoResult  implements LegalModel {

    @NonNull
    private CourseMobVoImpl courseVo;


    public CourseMobVo getCourseMobVo(){
        return this.courseVo;
    }

    @Override
    public boolean check() {
        // The course's own check runs only after the field-level check succeeds.
        return DataCheckUtils.checkNonNullFields(CourseGetInfoResult.class, this)
                && this.courseVo.check();
    }

}
