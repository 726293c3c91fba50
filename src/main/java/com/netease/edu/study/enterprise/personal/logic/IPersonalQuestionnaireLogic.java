/*
 * Questionnaire list logic whose only added operation is refresh.
 */
package com.netease.edu.study.enterprise.personal.logic;

import com.netease.framework.frame.ILogic;

public interface IPersonalQuestionnaireLogic extends ILogic {

    void refresh();
}
