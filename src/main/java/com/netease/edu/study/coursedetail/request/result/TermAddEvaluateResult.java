/*
 * Holds the single evaluation object from this response. Validation always passes, so
 * getEvaluateVo may return null.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.framework.model.LegalModel;

public class TermAddEvaluateResult implements LegalModel {

    private EvaluateMobVo commentVo;

    public EvaluateMobVo getEvaluateVo() {
        return commentVo;
    }

    @Override
    public boolean check() {
        return true;
    }

}
