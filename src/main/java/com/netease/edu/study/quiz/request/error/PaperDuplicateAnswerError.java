/*
 * Error for a paper-question request whose response reports an existing answer form, and it
 * carries that form's id. The constructor lets the base class keep the raw fields. It then parses
 * the result JSON with Gson into a throwaway instance of this same class and copies its
 * answerFormId. A null result or a parse failure leaves the id at 0.
 */
package com.netease.edu.study.quiz.request.error;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.NoProguard;

public class PaperDuplicateAnswerError extends StudyBaseError implements NoProguard {
    private static final long serialVersionUID = -4095241965404842633L;

    private long answerFormId;


    public PaperDuplicateAnswerError(int httpCode, String path, String errorMsg, int cloudErrorCode, JsonElement result) {
        super(httpCode, path, errorMsg, cloudErrorCode, result);
        if (result != null) {
            try {
                // A parse failure is only logged, so the error object is still built and handed
                // on, with answerFormId 0.
                answerFormId = new Gson().fromJson(result, PaperDuplicateAnswerError.class).getAnswerFormId();
            } catch (Exception e) {
                NTLog.error("PaperDuplicateAnswerError", e.getMessage());
            }
        }
    }


    public long getAnswerFormId() {
        return answerFormId;
    }
}
