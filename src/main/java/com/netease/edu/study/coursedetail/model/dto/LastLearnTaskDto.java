/*
 * Records the last learning task, namely its unit, content id and type, term, and last learning
 * time. The fields are filled only through setters; the class declares no getters.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

/**
 * 上次学习任务实体
 */
public class LastLearnTaskDto implements LegalModel, NoProguard{
    /**
     * 学习单元
     */
    private long unitId;
    /**
     * 教学任务id
     */
    private long contentId;
    /**
     * 教学任务类型
     */
    private int contentType;
    /**
     * 课程教学期
     */
    private long termId;
    /**
     * Last learning time, stored exactly as given to setLastLearnTime.
     */
    private long lastLearnTime;


    /**
     * Always reports the model as valid; no field is checked, so unset ids stay 0.
     */
    @Override
    public boolean check() {
        return true;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public void setLastLearnTime(long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }
}
