/*
 * Loads questionnaire home data through the questionnaire module, passing itself as the callback,
 * and turns the result into a handler message. Success with a positive count sends 1537 and
 * success with no items sends 1538. Failure sends 1539 only when the count is zero; failure with
 * any other count sends nothing.
 */
package com.netease.edu.study.enterprise.personal.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.netease.edu.study.enterprise.personal.logic.IPersonalQuestionnaireLogic;
import com.netease.edu.study.enterprise.personal.module.PersonalInstance;
import com.netease.edu.study.questionnaire.module.IQuestionnaireModule;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

public class PersonalQuestionnaireLogicImpl extends LogicBase implements IPersonalQuestionnaireLogic, IQuestionnaireModule.OnRequestHomeDataCallback {
    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public void refresh() {
        //加载问卷
        PersonalInstance.getInstance().getScope().getQuestionnaireModule().requestHomeData(1, 10, PersonalQuestionnaireLogicImpl.this);
    }

    @Override
    public void onRequestHomeData(boolean isSuccess, int count) {
        if (isSuccess) {
            if (count > 0) {
                sendMessage(1537);
            } else {
                sendMessage(1538);
            }
        } else if (count == 0) {
            sendMessage(1539);
        }
    }

    public PersonalQuestionnaireLogicImpl(Context context, Handler handler) {
        super(context, handler);
    }
}
