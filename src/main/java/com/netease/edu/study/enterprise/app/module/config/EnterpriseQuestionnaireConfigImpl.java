/*
 * Implements the questionnaire config interface without adding or overriding any member.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.questionnaire.module.scope.config.IQuestionnaireConfig;

public class EnterpriseQuestionnaireConfigImpl implements IQuestionnaireConfig {
}
