package com.netease.edu.study.questionnaire.module.scope;

import android.content.Context;

/**
 * Opens a questionnaire page: the view holders pass a paper or report URL.
 */
public interface IQuestionnaireScope {

    void openUrl(Context context, String url);
}
