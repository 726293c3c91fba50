/*
 * Declares the questionnaire module config as an IModuleConfig with no members of its own.
 */
package com.netease.edu.study.questionnaire.module.scope.config;

import com.netease.framework.module.IModuleConfig;

public interface IQuestionnaireConfig extends IModuleConfig {

}
