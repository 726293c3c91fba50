/*
 * Wraps the document resource returned for a unit; check passes only when that resource is present
 * and its own check passes.
 */
package com.netease.edu.study.coursedownload.request.result;

import com.netease.edu.model.course.UnitDocResourceMobVo;
import com.netease.framework.model.LegalModel;

public class CourseGetPdfLearnResult implements LegalModel
{
    private UnitDocResourceMobVo unitResourceVo;

    /**
     * The getter and setter have PDF in their names but read and write the same unitResourceVo
     * field.
     */
    public UnitDocResourceMobVo getUnitPDFResourceVo()
    {
        return unitResourceVo;
    }

    public void setUnitPDFResourceVo(UnitDocResourceMobVo unitResourceVo)
    {
        this.unitResourceVo = unitResourceVo;
    }

    @Override
    public boolean check()
    {
        return unitResourceVo != null && unitResourceVo.check();
    }
}
