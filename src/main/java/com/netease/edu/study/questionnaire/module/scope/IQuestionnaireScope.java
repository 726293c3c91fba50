package com.netease.edu.study.questionnaire.module.scope;

import android.content.Context;

/**
 * The view holders pass a paper or report URL as the module argument.
 */
public interface IQuestionnaireScope {

    void initScope(Context context, String module);
}
