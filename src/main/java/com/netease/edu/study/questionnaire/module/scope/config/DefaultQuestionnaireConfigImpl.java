/*
 * Supplies a questionnaire config that adds nothing to the config interface.
 */
package com.netease.edu.study.questionnaire.module.scope.config;

public class DefaultQuestionnaireConfigImpl implements IQuestionnaireConfig {

}
