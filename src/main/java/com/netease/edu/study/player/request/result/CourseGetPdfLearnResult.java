/*
 * Parsed response holding a unit's document resource; check accepts it only when the resource is
 * present and passes its own check.
 */
package com.netease.edu.study.player.request.result;

import com.netease.edu.model.course.UnitDocResourceMobVo;
import com.netease.framework.model.LegalModel;

/**
 * 单元文档资源
 */
public class CourseGetPdfLearnResult implements LegalModel {

    private UnitDocResourceMobVo unitResourceVo;

    public UnitDocResourceMobVo getUnitResourceVo() {
        return unitResourceVo;
    }

    @Override
    public boolean check() {
        return unitResourceVo != null && unitResourceVo.check();
    }
}
