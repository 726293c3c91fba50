/*
 * Holds the graduation standard rules with an integer status and a description. Every response
 * passes validation, so the standard and the description may be null and the status may be 0.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.study.coursedetail.model.dto.GraduationRulesDto;
import com.netease.framework.model.LegalModel;

public class GraduationRuleResult implements LegalModel {

    private GraduationRulesDto standard;

    private int status;

    private String description;

    public GraduationRulesDto getStandard() {
        return standard;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean check() {
        return true;
    }
}
