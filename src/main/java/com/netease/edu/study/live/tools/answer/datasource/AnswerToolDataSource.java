/*
 * Loads and submits the room's current answer sheet over two request families chosen by a config
 * toggle: the quiz endpoints and the answer-sheet endpoints. Each call reads the toggle afresh,
 * builds a parameter map with the live id and queues a request on the shared request manager.
 * Loaded DTOs are converted to ILiveAnswerSheet for the caller's listener. Submit results are
 * converted and sent to every registered observer, and submit failures reach them through
 * onSubmitFailed. The two private request classes differ only in their DTO type.
 */
package com.netease.edu.study.live.tools.answer.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.IQuestion;
import com.netease.edu.study.live.tools.answer.model.covert.LiveAnswerSheetDtoConvert;
import com.netease.edu.study.live.tools.answer.model.covert.QuizDtoConvert;
import com.netease.edu.study.live.tools.answer.model.dto.LiveAnswerSheetDto;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuestionDto;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuizDto;
import com.netease.edu.study.live.tools.answer.model.impl.LiveAnswerSheetImpl;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.model.LegalModelParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 直播间当前答题卡的读取与提交。配置 getNewAnswerToggle 为 true 时用测验接口（LiveQuizDto，
 * 整卷提交），否则用答题卡接口（LiveAnswerSheetDto）
 */
public class AnswerToolDataSource implements IAnswerToolDataSource {

    private static final String TAG = "AnswerToolDataSource";

    private final long liveId;
    /**
     * Submit observers; each notification walks a copy, so observers may unregister inside the
     * callback.
     */
    private final Set<SubmitAnswerSheetObserver> observers = new HashSet<SubmitAnswerSheetObserver>();
    /**
     * Turns the question list or the sheet DTO into JSON for the submit parameters.
     */
    private final LegalModelParser parser = new LegalModelParser();

    public AnswerToolDataSource(long liveId) {
        this.liveId = liveId;
    }

    /**
     * 取直播间当前的答题卡；没有答题卡时 listener 得到 null，失败时不回调
     */
    public void loadAnswerSheet(final Response.Listener<ILiveAnswerSheet> listener) {
        // A fresh map per call, holding just the live id for loads.
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(liveId));
        // Errors go to this listener alone; the caller's listener is not called on failure.
        StudyErrorListener errorListener = new StudyErrorListenerImp(TAG);
        // Read on every call, so flipping the toggle between a load and a submit makes them use
        // different endpoints.
        if (isQuiz()) {
            LiveRequestManager.getInstance().addRequest(new QuizRequest("/live/quiz/getCurrent/v1", params, false,
                    new Response.Listener<LiveQuizDto>() {
                        @Override
                        public void onResponse(LiveQuizDto quiz) {
                            // An empty response, which reads allow, reaches the listener as null.
                            listener.onResponse(quiz != null ? QuizDtoConvert.toAnswerSheetFromQuiz(quiz) : null);
                        }
                    }, errorListener));
        } else {
            LiveRequestManager.getInstance().addRequest(new AnswerSheetRequest("/live/answerSheet/getCurrent/v1",
                    params, false, new Response.Listener<LiveAnswerSheetDto>() {
                        @Override
                        public void onResponse(LiveAnswerSheetDto sheet) {
                            listener.onResponse(sheet != null ? LiveAnswerSheetDtoConvert.toAnswerSheet(sheet) : null);
                        }
                    }, errorListener));
        }
    }

    @Override
    public void submitAnswerSheet(LiveAnswerSheetImpl answerSheet) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(liveId));
        // A failure first runs the base handling, then tells each observer; the error is passed
        // only when it is a StudyBaseError, otherwise null.
        StudyErrorListener errorListener = new StudyErrorListenerImp(TAG) {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                super.onError(errorCode, message, error, showToast);
                for (SubmitAnswerSheetObserver observer : new ArrayList<SubmitAnswerSheetObserver>(observers)) {
                    observer.onSubmitFailed(error instanceof StudyBaseError ? (StudyBaseError) error : null);
                }
            }
        };
        if (isQuiz()) {
            List<LiveQuestionDto> questions = new ArrayList<LiveQuestionDto>();
            // Each question is converted separately; the sheet id goes in as quizId.
            for (IQuestion question : answerSheet.getQuestions()) {
                questions.add(QuizDtoConvert.toQuestionDto(question));
            }
            params.put("quizId", String.valueOf(answerSheet.getId()));
            // The answers travel as one JSON array under questions, e.g. two questions give a
            // two-element array.
            params.put("questions", parser.toJson(questions));
            LiveRequestManager.getInstance().addRequest(new QuizRequest("/live/quiz/submit/v1", params, true,
                    new Response.Listener<LiveQuizDto>() {
                        @Override
                        public void onResponse(LiveQuizDto quiz) {
                            // Converted without a null check, unlike the load path.
                            notifySubmitted(QuizDtoConvert.toAnswerSheetFromQuiz(quiz));
                        }
                    }, errorListener));
        } else {
            // The whole sheet is wrapped in one DTO and sent as a single JSON value.
            params.put("answerSheet", parser.toJson(new LiveAnswerSheetDto(answerSheet)));
            LiveRequestManager.getInstance().addRequest(new AnswerSheetRequest("/live/answerSheet/submit/v1",
                    params, true, new Response.Listener<LiveAnswerSheetDto>() {
                        @Override
                        public void onResponse(LiveAnswerSheetDto sheet) {
                            notifySubmitted(LiveAnswerSheetDtoConvert.toAnswerSheet(sheet));
                        }
                    }, errorListener));
        }
    }

    @Override
    public void registerObserver(SubmitAnswerSheetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(SubmitAnswerSheetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Every observer registered at call time gets the same converted sheet.
     */
    private void notifySubmitted(ILiveAnswerSheet answerSheet) {
        for (SubmitAnswerSheetObserver observer : new ArrayList<SubmitAnswerSheetObserver>(observers)) {
            observer.onSubmitSuccess(answerSheet);
        }
    }

    private static boolean isQuiz() {
        // Read from the shared live instance config on each call.
        return LiveInstance.getInstance().getConfig().getNewAnswerToggle();
    }

    private static class QuizRequest extends StudyRequestBase<LiveQuizDto> {

        private final Map<String, String> params;

        /**
         * 读取时可以没有答题卡；提交是写请求，必须返回答题卡
         */
        QuizRequest(String url, Map<String, String> params, boolean submit, Response.Listener<LiveQuizDto> listener,
                    StudyErrorListener errorListener) {
            super(url, listener, errorListener);
            // The map is used as given, not copied; each caller builds a fresh one per request.
            this.params = params;
            this.isWriteRequest = submit;
            this.allowNullData = !submit;
        }

        @Override
        protected Map<String, String> getRequestParams() {
            return params;
        }
    }

    /**
     * Same settings as QuizRequest; only the response DTO type differs.
     */
    private static class AnswerSheetRequest extends StudyRequestBase<LiveAnswerSheetDto> {

        private final Map<String, String> params;

        /**
         * 读取时可以没有答题卡；提交是写请求，必须返回答题卡
         */
        AnswerSheetRequest(String url, Map<String, String> params, boolean submit, Response.Listener<LiveAnswerSheetDto> listener,
                           StudyErrorListener errorListener) {
            super(url, listener, errorListener);
            this.params = params;
            this.isWriteRequest = submit;
            this.allowNullData = !submit;
        }

        @Override
        protected Map<String, String> getRequestParams() {
            return params;
        }
    }
}
