/*
 * Error listener for the course info request: it falls back to the course stored under
 * logic.courseId, and marks the course flag successful if that course exists or failed if not.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import com.android.volley.VolleyError;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.study.database.model.CourseMobVoImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

class CourseInfoErrorListener extends StudyErrorListenerImp {
    /**
     * Must be assigned before an error arrives, since onError dereferences it.
     */
    CourseDetailLogicImpl logic;

    @Override
    public void onError(int statusCode, String reason, VolleyError error, boolean isNetworkError) {
        super.onError(statusCode, reason, error, isNetworkError);
        CourseMobVo localCourse = CourseMobVoImpl.doLoad(logic.courseId);
        if (localCourse != null) {
            logic.course = localCourse;
            logic.onCourseLoaded(true);
        } else {
            logic.onCourseLoaded(false);
        }
    }

    protected CourseInfoErrorListener() {
        super(null);
    }
}
