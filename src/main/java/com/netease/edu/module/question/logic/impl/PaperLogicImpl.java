/*
 * Holds the state of one paper being answered or viewed: the loaded Paper, the current question
 * index, the answered-question count, time and deadline flags, and an edit counter. refresh or
 * loadPaperForAnswerForm loads the paper through the PaperDataSource, and each outcome reaches the
 * handler as an integer message sent with sendMessage. Answers come in through saveAnswer, which
 * writes the current question's answer and clears its saved flag. autoSavePaper, savePaper and
 * submitPaper then send the paper through the data source, and they act only on papers of style
 * UNANSWERED. After a successful submit, checkSubmitProgress polls until the server reports
 * completion or 15 seconds pass.
 */
package com.netease.edu.module.question.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.constant.SubmitEffectStatus;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.model.question.question.SubjectQuestion;
import com.netease.edu.module.question.datatsource.PaperDataSource;
import com.netease.edu.module.question.db.greendao.GDAttachment;
import com.netease.edu.module.question.logic.IPaperLogic;
import com.netease.edu.module.question.model.dto.AnswerDetailDto;
import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
import com.netease.edu.module.question.request.error.QuestionGetPaperError;
import com.netease.edu.module.question.request.error.QuestionProgressError;
import com.netease.edu.module.question.request.error.QuestionSaveError;
import com.netease.edu.module.question.request.error.QuestionSubmitError;
import com.netease.edu.module.question.request.result.GetReminderTimeResult;
import com.netease.edu.module.question.statistic.QuestionStatisticsUtil;
import com.netease.edu.module.question.utils.AttachmentDBUtil;
import com.netease.edu.module.question.utils.Injection;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperLogicImpl extends LogicBase implements IPaperLogic {
    private static final String TAG = "PaperLogicImpl";

    private final SceneScope scope;

    /**
     * Changes only through setHasRemainingTime. For time-limited papers it gates saveAnswer and
     * both save methods.
     */
    private boolean timeRemaining   = false;
    private boolean deadlinePassed  = false;
    /**
     * Passed to loadPaper on refresh. isSubmitEffective reads it only when the paper's status is
     * UNKNOWN.
     */
    private boolean submitEffective = true;     // 提交是否有效

    private long paperId;
    private long answerId;
    private PaperStyle style;
    private Paper paper;

    private PaperDataSource dataSource;

    /**
     * Index into getQuestions. previousQuestion and nextQuestion clamp it, and setCurrentIndex
     * stores its argument as given.
     */
    private int questionIndex;

    /**
     * Recounted in refresh and adjusted by saveAnswer when a question flips between answered and
     * empty. getUnansweredCount subtracts it from the question count.
     */
    private int answeredCount = 0;

    /**
     * Incremented on every stored edit. Example: an auto-save starts at version 4 and the user
     * edits, giving 5. onSaved sees 4 != 5 and keeps the saved flags cleared, so the next
     * auto-save sends the new edit.
     */
    private int editVersion = 0;

    /**
     * Without a bundle the ids stay 0 and the style stays null. Style checks against UNANSWERED
     * then fail, so saves and submits return early.
     */
    public PaperLogicImpl(Context context, SceneScope scope, Bundle bundle, Handler handler) {
        super(context, handler);

        this.scope = scope;

        if (bundle != null) {
            paperId = bundle.getLong("key_paper_id", 0);
            answerId = bundle.getLong("key_answer_id", 0);

            if (bundle.getSerializable("key_paper_style") != null) {
                style = (PaperStyle) bundle.getSerializable("key_paper_style");
            }
        }

        dataSource = Injection.providePaperDataSource();
    }

    @Override
    public long getPaperId() {
        return paperId;
    }

    @Override
    public long getAnswerId() {
        return answerId;
    }

    @Override
    public void setAnswerId(long id) {
        // Ids of zero or below are ignored, so a known answer id is never cleared. A loaded paper
        // gets the same id.
        if (id > 0) {
            answerId = id;
            if (paper != null) {
                paper.setAnswerFormId(id);
            }
        }
    }

    @Override
    public List<Question> getQuestions() {
        return paper != null ? paper.getQuestions() : new ArrayList<Question>();
    }

    @Override
    public int getQuestionCount() {
        return getQuestions().size();
    }

    @Override
    public int getCurrentIndex() {
        return questionIndex;
    }

    @Override
    public PaperStyle getPaperStyle() {
        return style;
    }

    @Override
    public Question getQuestionAt(int index) {
        // Indexes at or past the count give null. With no paper the list is empty, so every
        // non-negative index gives null.
        return index < getQuestionCount() ? getQuestions().get(index) : null;
    }

    @Override
    public Question getCurrentQuestion() {
        return getQuestionAt(getCurrentIndex());
    }

    @Override
    public String getCurrentQuestionOrder() {
        // A PartQuestion is unwrapped first. A ComponentQuestion gives "index-subIndex", such as
        // "3-2", and any other type gives just the index, such as "3". A missing question gives
        // the empty string.
        Question question = getQuestionAt(getCurrentIndex());
        String title = "";
        if (question == null) {
            return title;
        }
        if (question instanceof PartQuestion) {
            question = ((PartQuestion) question).getQuestion();
            if (question == null) {
                return title;
            }
        }
        if (question instanceof ComponentQuestion) {
            title = question.getOrder().index + "-" + question.getOrder().subIndex;
        } else {
            title += question.getOrder().index;
        }
        return title;
    }

    @Override
    public void refresh() {
        // On success the paper replaces the old one and gets paperId copied onto it. The answer
        // form id is taken only when positive, and answered questions are recounted before 768 is
        // sent. A failure sends 769 only when handleError does not recognise it.
        dataSource.loadPaper(paperId, submitEffective, scope, new PaperDataSource.OnPaperLoadCallback() {

            @Override
            public void onLoaded(Paper localPaper) {
                paper = localPaper;
                paper.setPaperId(paperId);

                if (paper.getAnswerFormId() > 0) {
                    answerId = paper.getAnswerFormId();
                }

                answeredCount = 0;
                for (Question question : paper.getQuestions()) {
                    if (question.isAnswered()) {
                        answeredCount++;
                    }
                }

                sendMessage(768);
            }

            @Override
            public void onLoadFailed(VolleyError error) {
                if (!handleError(error)) { // handle business error
                    sendMessage(769);
                }
            }
        });
    }

    @Override
    public void loadPaperForAnswerForm() {
        // Unlike refresh, this takes the answer form id as given, even when it is not positive,
        // and does not recount answered questions. Every failure sends 769 without going through
        // handleError.
        dataSource.loadPaperForAnswerForm(paperId, answerId, scope, new PaperDataSource.OnPaperLoadCallback() {

            @Override
            public void onLoaded(Paper localPaper) {
                paper = localPaper;
                paper.setPaperId(paperId);
                answerId = paper.getAnswerFormId();

                sendMessage(768);
            }

            @Override
            public void onLoadFailed(VolleyError error) {
                sendMessage(769);
            }
        });
    }

    @Override
    public boolean hasPreviousQuestion() {
        return questionIndex > 0;
    }

    @Override
    public void previousQuestion() {
        questionIndex = Math.max(questionIndex - 1, 0);
    }

    @Override
    public boolean hasNextQuestion() {
        return questionIndex < getQuestionCount() - 1;
    }

    @Override
    public void nextQuestion() {
        // Clamped to the last index. It reads paper directly, so a paper must be loaded.
        questionIndex = Math.min(questionIndex + 1, paper.getQuestions().size() - 1);
    }

    @Override
    public void setAnswerContent(String answer) {
        saveAnswer(answer, false);
    }

    @Override
    public void saveAnswer(String answer, boolean forceSave) {
        // Writes are allowed when forced, while the paper is not time-limited, or while time
        // remains.
        if (forceSave || !isTimeLimited() || hasRemainingTime()) {
            Question question = getQuestionAt(getCurrentIndex());

            if (question != null) {
                // The two sides are equal exactly when the answered state is about to flip:
                // answered with an empty new answer, or unanswered with a non-empty one. Example:
                // an unanswered question gets "A", so false == false, 772 is sent and the count
                // rises by one.
                if (question.isAnswered() == TextUtils.isEmpty(answer)) {
                    sendMessage(772);

                    if (question.isAnswered()) {
                        answeredCount--;
                    } else {
                        answeredCount++;
                    }
                }

                // Content is stored only when the question already has an answer object.
                if (question.getAnswer() != null) {
                    question.getAnswer().setContent(answer);
                    // Marks this question unsaved so isAllSaved no longer skips the next save.
                    question.setSaved(false);
                    editVersion++;

                    NTLog.debug(TAG, "extra_raw_data");
                    // The AnswerDetailDto under "extra_raw_data" mirrors the content. An existing
                    // one is updated; otherwise a new one is built with the question id and, when
                    // known, the type value.
                    if (question.getAnswer().getExtra("extra_raw_data") != null) {
                        AnswerDetailDto answerDetailDto = (AnswerDetailDto) question.getAnswer().getExtra("extra_raw_data");
                        answerDetailDto.setContent(answer);
                        // 说明目前的答案是最后一次从这个平台填入的
                        answerDetailDto.setLastUsePlatform(true);
                        question.getAnswer().putExtra("extra_raw_data", answerDetailDto);
                    } else {
                        AnswerDetailDto answerDetailDto = new AnswerDetailDto();
                        answerDetailDto.setContent(answer);
                        answerDetailDto.setLastUsePlatform(true);
                        answerDetailDto.setQuestionId(question.getId());
                        if (question.getQuestionType() != null) {
                            answerDetailDto.setQuestionType(question.getQuestionType().getValue());
                        }
                        question.getAnswer().putExtra("extra_raw_data", answerDetailDto);
                    }
                }
            }
        }
    }

    @Override
    public void autoSavePaper(final boolean reportError) {
        // Only UNANSWERED papers save. A save is skipped when every question is already saved, or
        // when the paper is time-limited and no time remains.
        if (getPaperStyle() != PaperStyle.UNANSWERED || isAllSaved() || (isTimeLimited() && !hasRemainingTime())) {
            return;
        }

        // Captured before the asynchronous save so onSaved can tell whether edits came in
        // meanwhile.
        final int savedVersion = editVersion;
        dataSource.savePaper(paper, scope, new PaperDataSource.OnPaperSaveCallback() {

            @Override
            public void onSaved(long answerId) {
                // A server answer id replaces the local one only when it is positive and a paper
                // is loaded.
                if (paper != null && answerId > 0) {
                    PaperLogicImpl.this.answerId = answerId;
                    paper.setAnswerFormId(answerId);
                }

                if (savedVersion == editVersion) {
                    markAllSaved();
                }
            }

            @Override
            public void onSaveInProgress() {

            }

            @Override
            public void onSaveFailed(VolleyError error) {
                // Failures stay silent unless reportError is set. Then recognised codes go to
                // handleError and the rest send 771.
                if (reportError) {
                    if (!handleError(error)) {
                        sendMessage(771);
                    }
                }
            }
        });
    }

    @Override
    public void savePaper(final boolean showToast, final PaperDataSource.OnPaperSaveCallback callback) {
        // Same gate as autoSavePaper. When the gate returns early, the callback is never invoked.
        if (getPaperStyle() != PaperStyle.UNANSWERED || isAllSaved() || (isTimeLimited() && !hasRemainingTime())) {
            return;
        }

        // Results go only to the supplied callback, so this method does not update answerId or the
        // saved flags. Because the gate can return early, callers may never hear back.
        dataSource.savePaper(paper, scope, callback);
    }

    private void markAllSaved() {
        // Sets the saved flag on every question, so it needs a loaded paper.
        List<Question> questions = paper.getQuestions();
        for (Question question : questions) {
            question.setSaved(true);
        }
    }

    @Override
    public void submitPaper(final boolean autoSubmit) {
        if (getPaperStyle() != PaperStyle.UNANSWERED) {
            return;
        }

        // Reported before the delay, so it goes out even if the later submit fails.
        QuestionStatisticsUtil.reportExamSubmit(String.valueOf(getPaperId()));

        int delay = 0;
        // For a subject question with autoSubmit, event 3 goes out first, then submission waits
        // 1000 ms. All other cases submit on the next handler pass with delay 0.
        if (getCurrentQuestion() != null && getCurrentQuestion().getQuestionType() == QuestionType.SUBJECT && autoSubmit) {
            // 主观题先发出事件，延时 1s 再提交
            delay = 1000;

            QuestionInstance.getInstance().getEventBus().post(
                    new QuestionEvent(3));
        }

        // Runs on the handler from LogicBase after the delay chosen above.
        handlerRef.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                dataSource.submitPaper(autoSubmit, paper, scope, new PaperDataSource.OnPaperSaveCallback() {
                    @Override
                    public void onSaved(long answerId) {
                        // Saved flags are set only when a positive answer id comes back. Polling
                        // still starts either way, and 777 is sent only for a manual submit.
                        if (paper != null && answerId > 0) {
                            PaperLogicImpl.this.answerId = answerId;
                            paper.setAnswerFormId(answerId);

                            markAllSaved();
                        }

                        // Starts progress polling with the current time as its start. The 15 s
                        // limit in checkSubmitProgress is measured from here.
                        PaperLogicImpl.this.checkSubmitProgress(TimeUtil.getCurrentTime());

                        if (!autoSubmit) {
                            sendMessage(777);
                        }
                    }

                    @Override
                    public void onSaveInProgress() {

                    }

                    @Override
                    public void onSaveFailed(VolleyError error) {

                        if (!handleError(error)) {
                            sendMessage(771);
                        }
                    }
                });
            }
        }, delay);
    }

    @Override
    public void checkSubmitProgress(final long startTime) {

        // Polls recursively: each in-progress reply sends another request at once with the same
        // startTime. Example: a reply at start + 14999 ms polls again, and one at start + 15000 ms
        // or later clears the cache and sends 771.
        dataSource.checkSubmitProgress(paperId, scope, new PaperDataSource.OnPaperSaveCallback() {

            @Override
            public void onSaved(long answerId) {
                sendMessage(770);
            }

            @Override
            public void onSaveInProgress() {
                // 未超过 15 秒则继续查询进度，否则清除并报失败
                if (TimeUtil.getCurrentTime() - startTime < 15000) {
                    checkSubmitProgress(startTime);
                } else {
                    clearPaperCache();
                    sendMessage(771);
                }
            }

            @Override
            public void onSaveFailed(VolleyError error) {
                // The cached paper is cancelled before the error is mapped, whatever the error
                // code.
                clearPaperCache();

                if (!handleError(error)) {
                    sendMessage(771);
                }
            }
        });
    }

    private void clearPaperCache() {
        dataSource.cancelPaper(paperId, scope);
    }

    private boolean isAllSaved() {
        // True when there is no paper or every question is saved, so the save gates return early
        // with no paper.
        if (paper != null) {
            for (Question question : paper.getQuestions()) {
                if (!question.isSaved()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getScore() {
        return questionIndex;
    }

    @Override
    public void setCurrentIndex(int index) {
        questionIndex = index;
    }

    @Override
    public boolean isTimeLimited() {
        // Non-UNANSWERED papers, or no paper, count as not time-limited.
        return paper == null || getPaperStyle() != PaperStyle.UNANSWERED ? false : paper.hasLimitTime();
    }

    @Override
    public long getDuration() {
        // -1 when no paper is loaded or the style is not UNANSWERED; otherwise the paper's answer
        // limit time.
        return paper == null || getPaperStyle() != PaperStyle.UNANSWERED ? -1 : paper.getAnswerLimitTime();
    }

    @Override
    public void refreshSurplusTime() {
        if (paper == null || getPaperStyle() != PaperStyle.UNANSWERED) {
            return;
        }

        // Only non-negative surplus times are written back. No error listener is passed, so a
        // failure leaves the stored value as it was.
        QuestionRequestManager.getInstance().getReminderTime(paper, isSubmitEffective(),
                scope, new Response.Listener<GetReminderTimeResult>() {

                    @Override
                    public void onResponse(GetReminderTimeResult response) {
                        // 更新剩余时间
                        if (response.getSurplusTime() >= 0) {
                            paper.setSurplusTime(response.getSurplusTime());
                        }
                    }
                }, null);
    }

    @Override
    public boolean hasRemainingTime() {
        return timeRemaining;
    }

    @Override
    public void setHasRemainingTime(boolean remaining) {
        timeRemaining = remaining;
    }

    @Override
    public int getUnansweredCount() {
        // Correct only while answeredCount stays in step with the current question list.
        return getQuestionCount() - answeredCount;
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public boolean isSubmitEffective() {
        boolean ret = true;

        if (paper != null) {
            // UNKNOWN falls back to the flag from setSubmitEffective. INVALID gives false. Any other status,
            // or no paper, gives true.
            if (paper.getSubmitEffectStatus() == SubmitEffectStatus.UNKNOWN) {
                ret = submitEffective;
            } else if (paper.getSubmitEffectStatus() == SubmitEffectStatus.INVALID) {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public void setSubmitEffective(boolean effective) {
        submitEffective = effective;
    }

    @Override
    public boolean isShowAnalysis() {
        // Analysis is shown only for a loaded paper whose style is not UNANSWERED, and only as the
        // paper allows.
        return getPaperStyle() != PaperStyle.UNANSWERED && paper != null ? paper.isShowAnalysis() : false;
    }

    @Override
    public boolean isScorePublished() {
        return paper != null ? paper.isScorePublish() : false;
    }

    @Override
    public boolean isDeadlinePassed() {
        // deadlinePassed only counts while isSubmitEffective is true.
        return !isSubmitEffective() ? false : deadlinePassed;
    }

    @Override
    public void setDeadlinePassed(boolean passed) {
        deadlinePassed = passed;
    }

    @Override
    public boolean isCurrentQuestionEditable() {
        // Unwraps a PartQuestion, then a ComponentQuestion's sub-question. Only a SubjectQuestion
        // can be non-editable; every other type, or no question, counts as editable.
        Question question = getQuestionAt(getCurrentIndex());

        if (question != null && question instanceof PartQuestion) {
            question = ((PartQuestion) question).getQuestion();
        }

        if (question != null && question instanceof ComponentQuestion) {
            question = ((ComponentQuestion) question).getSubQuestion();
        }

        if (question != null && question instanceof SubjectQuestion) {
            return ((SubjectQuestion) question).isEditable();
        }

        return true;
    }

    @Override
    public String getCorrectingPeople() {
        return paper == null ? "" : paper.getCorrectingPeople();
    }

    @Override
    public String getAttachmentLocalPath(String url, String fileHash) {
        // Looks up a cached attachment by url and hash. A recorded path whose file is gone is
        // deleted from the database and null is returned, as it is when there is no entry or an
        // empty path.
        GDAttachment attachment = AttachmentDBUtil.findAttachment(url, fileHash);

        String answerText = null;

        if (attachment != null && !TextUtils.isEmpty(attachment.getLocalPath())) {

            answerText = attachment.getLocalPath();

            // 若附件解析到的路径不存在，则从数据库删除该条目
            if (!FileUtils.isFileExists(answerText)) {
                QuestionInstance.getInstance().getDaoSession().getGDAttachmentDao().delete(attachment);
                answerText = null;
            }
        }

        return answerText;
    }

    // 处理业务错误码，属于已知错误类型时返回 true
    private boolean handleError(VolleyError error) {
        // Submit code 4001, get-paper code 2001 and save code 3001 all send 776. Progress codes
        // 1002, 1003 and 1005 send 774, 775 and 773. Any other class or code returns false,
        // leaving the report to the caller.
        if (error instanceof QuestionSubmitError) {
            if (((QuestionSubmitError) error).getErrorCode() == 4001) {

                sendMessage(776);
            } else {
                return false;
            }
        } else if (error instanceof QuestionProgressError) {
            if (((QuestionProgressError) error).getErrorCode() == 1002) {

                sendMessage(774);
            } else if (((QuestionProgressError) error).getErrorCode() == 1003) {

                sendMessage(775);
            } else if (((QuestionProgressError) error).getErrorCode() == 1005) {

                sendMessage(773);
            } else {
                return false;
            }
        } else if (error instanceof QuestionGetPaperError) {
            if (((QuestionGetPaperError) error).getErrorCode() == 2001) {

                sendMessage(776);
            } else {
                return false;
            }
        } else if (error instanceof QuestionSaveError) {
            if (((QuestionSaveError) error).getErrorCode() == 3001) {

                sendMessage(776);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }
}
