/*
 * Holds the term index list for a course. Every response passes validation, so the list may be
 * null and callers must handle that.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class CourseGetTermsResult implements LegalModel {

    private List<TermIndexMobVo> termIndexMobVos;

    public List<TermIndexMobVo> getTermIndexMobVo(){
        // Returns the stored list itself, or null if none was parsed or set.
        return this.termIndexMobVos;
    }

    public void setTermIndexMobVo(List<TermIndexMobVo> vos){
        this.termIndexMobVos = vos;
    }

    @Override
    public boolean check() {
        return true;
    }
}
