/*
 * Success listener for the course info request: it stores the returned course, pins its current
 * term to logic.termId, syncs the course id and marks the course flag; a null result marks
 * nothing.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.CourseGetInfoResult;

class CourseInfoResponseListener implements Response.Listener<CourseGetInfoResult> {
    CourseDetailLogicImpl logic;
    @Override
    public void onResponse(CourseGetInfoResult response) {
        if (response != null && response.getCourseMobVo() != null) {
            logic.course = response.getCourseMobVo();
            logic.course.setCurrentTermId(logic.termId);
            logic.updateCourseId(logic.course.getIdLong());
            logic.onCourseLoaded(true);
        }
    }
}
