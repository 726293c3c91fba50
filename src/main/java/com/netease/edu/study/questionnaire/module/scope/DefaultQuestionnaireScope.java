/*
 * Implements the questionnaire scope with an openUrl that ignores its arguments and does nothing.
 */
package com.netease.edu.study.questionnaire.module.scope;

import android.content.Context;

public class DefaultQuestionnaireScope implements IQuestionnaireScope {

    @Override
    public void openUrl(Context context, String url) {

    }
}
