/*
 * Submit contract for answer sheets: a call starts the submit, and its outcome goes to the
 * registered observers rather than to the caller.
 */
package com.netease.edu.study.live.tools.answer.datasource;

import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.impl.LiveAnswerSheetImpl;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 答题卡的提交；结果交给注册的观察者
 */
public interface IAnswerToolDataSource {

    void submitAnswerSheet(LiveAnswerSheetImpl answerSheet);

    void registerObserver(SubmitAnswerSheetObserver observer);

    void unregisterObserver(SubmitAnswerSheetObserver observer);

    interface SubmitAnswerSheetObserver {

        /**
         * 提交后后台返回的答题卡
         */
        void onSubmitSuccess(ILiveAnswerSheet answerSheet);

        /**
         * AnswerToolDataSource passes null here when the failure is not a StudyBaseError.
         */
        void onSubmitFailed(StudyBaseError error);
    }
}
