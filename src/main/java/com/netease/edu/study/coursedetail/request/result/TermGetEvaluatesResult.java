/*
 * Holds a page of evaluations, pagination, the current user's own evaluation and evaluation
 * statistics. Validation checks each part only when it is present. The list and pagination getters
 * substitute new empty objects for nulls. The statistics and own-evaluation getters can return
 * null.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.model.course.EvaluateStatMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.DataCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class TermGetEvaluatesResult implements LegalModel {

    private List<EvaluateMobVo> commentsVo;

    private PaginationBaseMobQuery pagination;

    private EvaluateMobVo myEvaluateVo;

    private EvaluateStatMobVo evalStatVo;

    public List<EvaluateMobVo> getEvaluatesVo() {
        // A new empty list is returned on each call and is not stored.
        return commentsVo == null ? new ArrayList<EvaluateMobVo>() : commentsVo;
    }

    public void setEvaluatesVo(List<EvaluateMobVo> evals) {
        this.commentsVo = evals;
    }

    public PaginationBaseMobQuery getPagination() {
        return pagination == null ? new PaginationBaseMobQuery() : pagination;
    }

    public void setPagination(PaginationBaseMobQuery pagination) {
        this.pagination = pagination;
    }

    public EvaluateStatMobVo getEvalStatVo() {
        // May return null, unlike the list and pagination getters.
        return evalStatVo;
    }

    public EvaluateMobVo getMyEvaluate() {
        return this.myEvaluateVo;
    }

    public void setMyEvaluate(EvaluateMobVo vo){
        this.myEvaluateVo = vo;
    }

    @Override
    public boolean check() {
        // Absent parts are skipped. For example, with only the list present, the result is valid
        // if that list passes the list check.
        return (commentsVo == null || DataCheckUtils.checkList(commentsVo)) && (pagination == null || pagination.check())
                && (evalStatVo == null || evalStatVo.check()) && (myEvaluateVo == null || this.myEvaluateVo.check());
    }

}
