/*
 * Declares loading a graduation rule by lesson id and reading the loaded GraduationRuleResult
 * back.
 */
package com.netease.edu.study.coursedetail.logic;

import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;

public interface IGraduationRulesLogic {

    public void loadGraduationRule(long lessonId);

    public GraduationRuleResult getGraduationRule ();
}
