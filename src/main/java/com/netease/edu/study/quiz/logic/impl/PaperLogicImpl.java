/*
 * Holds the state of one quiz paper screen: it reads ids, filter, style and position from a
 * Bundle, loads the paper through a PaperDataSource, records answers, and saves and submits the
 * paper. Requests go out through addRequest, and their results arrive at mPaperObserver. The
 * observer replaces paper and answerId, rebuilds the answered list and the time-limit flag, and
 * reports to the handler with numeric message codes. Question access and navigation read either
 * the subject list unfiltered or the object list by filterType, depending on which the paper
 * holds. answerQuestion writes into the current paper's question objects and marks them not
 * visible; savePaper uses that mark to decide whether to save, and onSaved clears it. After a
 * successful submit, quiz type 6 reloads the result on this screen, and any other type finishes it
 * and opens the score summary.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.datasource.PaperDataSource;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.edu.study.quiz.model.paper.impl.PaperImpl;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.model.question.impl.ObjectAnswerImpl;
import com.netease.edu.study.quiz.model.question.impl.OptionImpl;
import com.netease.edu.study.quiz.model.question.impl.QuestionWrapper;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.request.error.PaperDuplicateAnswerError;
import com.netease.edu.study.quiz.request.error.PaperDuplicateSubmitError;
import com.netease.edu.study.quiz.ui.activity.ActivityScoreSummary;
import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.PlatFormType;
import com.netease.edu.study.request.error.RequestPollingError;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperLogicImpl extends LogicBase implements IPaperLogic {
    /**
     * Set only by onDetailsLoaded, so it stays null until loadPaperDetails succeeds.
     */
    private PaperDetails paperDetails;
    private Paper paper;// 试卷
    private int quizType;// 试卷类型
    private long termId;// 课程id
    private long paperId;// 试卷id
    private long quizId;// 测验id
    private long answerId;// 答案id
    /**
     * Index of the current question, read by answerQuestion and isQuestionEditable; moveToPrevious
     * clamps it at 0 and moveToNext at the last index.
     */
    private int questionPosition;// 当前题目位置
    private Paper.PaperFilterType filterType;// 筛选类型：全部、对的、错的
    private Paper.PaperStyle paperStyle;// 展现样式
    /**
     * Set from the loaded paper by updateTimeLimited, and cleared on every submit outcome and
     * before the score summary opens.
     */
    private boolean timeLimited = false;
    private PaperDataSource dataSource;
    /**
     * Holds question objects of the current paper. It is rebuilt on each successful load and kept
     * in step by answerQuestion, which sends 1029 whenever it adds or removes one.
     */
    private List<Question> answeredQuestions = new ArrayList<Question>();// 已经作答的题目
    /**
     * Read only by loadPaperResult, which passes it to loadPaperQuestionsByType.
     */
    private boolean manualViewAnswer;

    /**
     * A null bundle leaves every id and quizType at 0, and missing keys fall back to the same
     * defaults. The paper starts as a new PaperImpl rather than null.
     */
    public PaperLogicImpl(Context context, Bundle bundle, Handler handler) {
        super(context, handler);
        paper = new PaperImpl();
        if (bundle != null) {
            quizType = bundle.getInt("key_quiz_type", 0);
            termId = bundle.getLong("key_term_id", 0);
            paperId = bundle.getLong("key_paper_id", 0);
            quizId = bundle.getLong("key_quiz_id", 0);
            answerId = bundle.getLong("key_paper_answerid", 0);
            questionPosition = bundle.getInt("extr_paper_question_position", 0);
            filterType = (Paper.PaperFilterType) bundle.getSerializable("extr_paper_filter_type");
            paperStyle = (Paper.PaperStyle) bundle
                    .getSerializable("extr_paper_style");
            manualViewAnswer = bundle.getBoolean("extr_paper_manual_viewanswer",false);
        }

        dataSource = new PaperDataSource(paperId);
        // mPaperObserver is already set here because field initializers run before the constructor
        // body.
        dataSource.addObserver(mPaperObserver);

        // Defaulted after the bundle read, so a null bundle and a missing filter extra both end up
        // as ALL.
        if (filterType == null) {
            filterType = Paper.PaperFilterType.ALL;
        }
    }

    /**
     * Turns the results of this class's requests into state changes plus handler messages; on
     * failure the current paper is left in place.
     */
    private PaperDataSource.Observer mPaperObserver = new PaperDataSource.Observer() {

        @Override
        public void onSaved(boolean success, VolleyError error) {
            // A successful save marks every filtered object question visible again, which clears
            // the not-visible marks that answerQuestion sets and savePaper checks.
            if (success) {
                resetQuestionsVisible();
            }
        }

        @Override
        public void onPaperSubmitted(boolean success, Paper response,
                VolleyError errorMsg) {
            if (success && response != null) {
                paper = response;
                // The answer id is taken from the returned paper's getAnswerFormId, so later loads
                // and the score summary use it.
                answerId = paper.getAnswerFormId();

                // Quiz type 6 switches to the analysis style before postUpdateCardEvent, but that
                // method skips type 6, so this branch posts no card event.
                if (quizType == 6) {
                    paperStyle = Paper.PaperStyle.ANYLISIS;
                }

                // For other quiz types the card event is posted only when the style was already
                // ANYLISIS.
                postUpdateCardEvent();

                sendMessage(1033);

            } else {
                Message msg = Message.obtain();
                msg.what = 1034;
                msg.obj = errorMsg != null ? errorMsg.getMessage() : null;
                sendMessage(msg);
            }

        }

        @Override
        public void onPaperLoaded(boolean success, Paper response,
                VolleyError errorMsg) {
            // Both paper and answerId are replaced from the response, so a later submit or score
            // summary uses the loaded answer form.
            if (success && response != null) {
                paper = response;
                answerId = paper.getAnswerFormId();
                // For quiz type 4 with a non-zero reset code, only codes 2 and 1 raise an event,
                // and any other value sends none. Every other case sends 1025. The state updates
                // below run in all these cases.
                if (paper.getTimesZeroResetCode() != 0 && quizType == 4) {
                    if (paper.getTimesZeroResetCode() == 2) {
                        sendMessage(1027);
                    } else if (paper.getTimesZeroResetCode() == 1) {
                        sendMessage(1028);
                    }
                } else {
                    sendMessage(1025);
                }
                // Derived from the newly loaded paper; the answered list is then rebuilt from the
                // answers the paper already holds.
                updateTimeLimited();
                initAnsweredQuestions();

            } else if(errorMsg != null && errorMsg instanceof PaperDuplicateAnswerError
                    && ((PaperDuplicateAnswerError) errorMsg).getErrorCode() == 102) {
                    // A duplicate-answer error with code 102 carries the existing answer form id.
                    // Storing it makes the next loadPaperResult request that answer.
                    answerId = ((PaperDuplicateAnswerError) errorMsg).getAnswerFormId();
                    Message msg = Message.obtain();
                    msg.what = 1037;
                    msg.obj = errorMsg.getMessage();
                    sendMessage(msg);

            } else if (errorMsg != null && errorMsg instanceof RequestPollingError ){
                // A polling error reports a fixed resource string instead of the error's own
                // message.
                Message msg = Message.obtain();
                msg.what = 1038;
                msg.obj = ResourcesUtils.getString(R.string.quiz_try_later);
                sendMessage(msg);

            } else {
                // Any other outcome sends 1026, including a success flag with a null response and
                // no matching error.
                Message msg = Message.obtain();
                msg.what = 1026;
                msg.obj = errorMsg != null ? errorMsg.getMessage() : null;
                sendMessage(msg);
            }

        }

        @Override
        public void onDetailsLoaded(boolean success, PaperDetails response, VolleyError errorMsg) {
            // Details are kept only on success; a failure leaves any earlier details in place and
            // sends 1031.
            if (success && response != null) {
                paperDetails = response;
                sendMessage(1030);
            } else {
                sendMessage(1031);
            }
        }

        @Override
        public void onSubmitted(boolean success, VolleyError errorMsg) {
            if (success) {// 提交成功
                ToastUtil.showToast(ResourcesUtils.getString(R.string.quiz_post_success));

                // The time-limited flag is cleared on success and failure alike.
                resetTimeLimited();

                // Quiz type 6 does not finish the activity: the paper is reloaded with the stored
                // answerId, and the position goes back to the first question. Other types leave
                // through showScoreSummary.
                if (quizType == 6) {
                    loadPaperResult();// 重新加载试卷

                    questionPosition = 0;
                } else {
                    showScoreSummary();
                }
            } else {
                resetTimeLimited();

                // Only a PaperDuplicateSubmitError with code 101 gets 1035; every other failure,
                // including a null error, gets 1036.
                if (errorMsg != null && errorMsg instanceof PaperDuplicateSubmitError
                        && ((PaperDuplicateSubmitError) errorMsg).getErrorCode() == 101) {
                    Message msg = Message.obtain();
                    msg.what = 1035;
                    msg.obj = errorMsg.getMessage();
                    sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1036;
                    msg.obj = errorMsg != null ? errorMsg.getMessage() : null;
                    sendMessage(msg);
                }

            }
        }

        // Ignored here; ScoreSummaryLogicImpl reacts to this callback.
        @Override
        public void onScoreSummaryLoaded(boolean success, PaperScoreSummary summary, VolleyError errorMsg) {

        }

    };

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public void release() {
        super.release();

        // Unregistering stops later data source callbacks from updating this logic.
        dataSource.removeObserver(mPaperObserver);
    }

    @Override
    public Paper getPaper() {
        return paper;
    }

    @Override
    public PaperDetails getPaperDetails() {
        return paperDetails;
    }

    @Override
    public void loadPaperResult() {
        // Unlike loadQuestions, this request carries answerId and manualViewAnswer, so it asks for
        // a specific answer form; the result arrives in onPaperLoaded.
        if (dataSource != null) {
            addRequest(dataSource.loadPaperQuestionsByType(manualViewAnswer, quizType, paperId, answerId, quizId, termId));
        }
    }

    @Override
    public Paper.PaperStyle getPaperStyle() {
        // Lazily defaults to UNANSWER when the bundle gave no style and no submit changed it.
        if (paperStyle == null) {
            paperStyle = Paper.PaperStyle.UNANSWER;
        }
        return paperStyle;
    }

    @Override
    public QuestionWrapper.SubjectStatus getSubjectStatus() {
        // Score release is checked first, so a paper with released scores reports it whatever its
        // evaluate type. No paper, or another evaluate type, gives UNKONW.
        if (paper != null) {
            if (paper.isScoreReleased()) {
                return QuestionWrapper.SubjectStatus.SCORE_RELEASE;
            }

            if (paper.getEvaluateType() == EvaluateType.TEACHER) {
                return QuestionWrapper.SubjectStatus.EVALUATE_TEACHER;
            }

            if (paper.getEvaluateType() == EvaluateType.STUDENT) {
                return QuestionWrapper.SubjectStatus.EVALUATE_STUDENT;
            }
        }
        return QuestionWrapper.SubjectStatus.UNKONW;
    }

    @Override
    public int getQuestionCount() {
        // Counts the same list that getQuestions returns, so for object papers the count depends
        // on filterType.
        return paper != null ? getQuestions().size() : 0;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getQuestions() {
        // A paper with subject questions lists them unfiltered, and one with object questions
        // lists those by filterType. Otherwise, or when a list is null, an empty list is returned,
        // never null.
        if (paper != null && paper.hasSubjectQuestions()) {
            if (paper.getSubjectQuestions(Paper.PaperFilterType.ALL) != null) {
                return paper.getSubjectQuestions(Paper.PaperFilterType.ALL);
            }
        } else if (paper != null && paper.hasObjectQuestions()){
            if (paper.getObjectQuestions(filterType) != null) {
                return paper.getObjectQuestions(filterType);
            }
        }
        return new ArrayList<Question>();
    }

    @Override
    public Question getQuestion(int position) {
        // Chooses the subject or object lookup by what the paper holds; both return null for an
        // out-of-range position.
        return paper != null ? (paper.hasSubjectQuestions() ? getSubjectQuestion(position) : getObjectQuestion(position))
                : null;
    }

    /**
     * Returns null rather than throwing for a negative position or one past the filtered list,
     * e.g. position 3 in a list of 3.
     */
    public ObjectQuestion getObjectQuestion(int position) {
        if (filterType == null) {
            filterType = Paper.PaperFilterType.ALL;
        }
        return paper != null && paper.getObjectQuestions(filterType) != null && position >= 0
                && paper.getObjectQuestions(filterType).size() > position ? paper
                .getObjectQuestions(filterType).get(position) : null;
    }

    @Override
    public SubjectQuestion getSubjectQuestion(int position) {
        // filterType is defaulted here too, though the subject lookup below always uses ALL.
        if (filterType == null) {
            filterType = Paper.PaperFilterType.ALL;
        }
        return paper != null && paper.getSubjectQuestions(Paper.PaperFilterType.ALL) != null && position >= 0
                && paper.getSubjectQuestions(Paper.PaperFilterType.ALL).size() > position ? paper
                .getSubjectQuestions(Paper.PaperFilterType.ALL).get(position) : null;
    }

    @Override
    public void loadQuestions() {
        if (dataSource != null) {
            // Loads without answerId; the result arrives in onPaperLoaded, the same as for
            // loadPaperResult.
            addRequest(dataSource.loadPaperQuestions(quizType, paperId, quizId, termId));
        }
    }

    @Override
    public void loadPaperDetails() {
        if (dataSource != null) {
            addRequest(dataSource.loadPaperDetails(termId,paperId));
        }
    }

    @Override
    public void showScoreSummary() {
        // Runs only while the context is alive and is an ActivityBase. The current activity is
        // finished before the summary starts, and the summary gets the answerId stored from the
        // last load or submit.
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof ActivityBase) {
            resetTimeLimited();

            ((ActivityBase) contextRef.get()).finish();
            ActivityScoreSummary.startSummary(contextRef.get(), termId, quizId, paperId, answerId, quizType, false, paper.hasSubjectQuestions());
        }
    }

    @Override
    public void setQuestionPosition(int position) {
        questionPosition = position;
    }

    @Override
    public int getQuestionPosition() {
        return questionPosition;
    }

    @Override
    public boolean moveToPrevious() {
        // Returns true even at 0, where the position stays 0.
        questionPosition = Math.max(questionPosition - 1, 0);
        return true;
    }

    @Override
    public boolean moveToNext() {
        if (paper.hasSubjectQuestions()) {
            // Clamps to the last index: with 5 questions, position 4 stays 4.
            questionPosition = Math.min(questionPosition + 1, paper.getSubjectQuestions(filterType).size() - 1);
        } else {
            questionPosition = Math.min(questionPosition + 1, paper.getObjectQuestions(filterType).size() - 1);
        }
        return true;
    }

    @Override
    public boolean hasPrevious() {
        return questionPosition > 0;
    }

    @Override
    public boolean hasNext() {
        if (paper.hasSubjectQuestions()) {
            // Uses the same filtered lists as moveToNext, so it is false exactly where moveToNext
            // would not move.
            return questionPosition < paper.getSubjectQuestions(filterType).size() - 1;
        } else {
            return questionPosition < paper.getObjectQuestions(filterType).size() - 1;
        }
    }

    @Override
    public long getRemainingTime() {
        // Gives the paper's test time in milliseconds, or 0 when there is no paper.
        return paper != null ? paper.getTestTimeMillis() : 0;
    }

    @Override
    public boolean canSubmit() {
        if (paper != null) {
            if (paper.hasSubjectQuestions()) {
                // && binds tighter than ||, so a paper with subject questions needs the time limit
                // plus either reset code 0, or reset code 1 together with isSubmitAfterDeadline().
                // A paper with object questions needs the time limit plus reset code 0 or 1. Any
                // other state, or no paper, cannot submit.
                return paper.isTestTimeLimit()
                        && (paper.getTimesZeroResetCode() == 0 || paper.getTimesZeroResetCode() == 1
                        && paper.isSubmitAfterDeadline());
            } else if (paper.hasObjectQuestions()) {
                return paper.isTestTimeLimit() && (paper.getTimesZeroResetCode() == 0 || paper.getTimesZeroResetCode() == 1);
            }
        }
        return false;
    }

    @Override
    public boolean isTimeLimited() {
        return timeLimited;
    }

    @Override
    public void submitPaper() {
        if (paper != null) {
            // A paper without subject questions, or one whose filtered subject list exists, is
            // sent whole, and only when its object question list exists.
            if (!paper.hasSubjectQuestions()
                    || (paper.getSubjectQuestions(filterType) != null)) {
                if (paper.getObjectQuestions(filterType) != null) {
                    addRequest(dataSource.submitPaper(paper));
                }
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void answerQuestion(String value) {
        // A paper with subject questions is answered through the subject question at the current
        // position. Otherwise the filtered object question there is answered, and an out-of-range
        // position does nothing.
        if (paper != null && paper.hasSubjectQuestions()) {
            // Non-empty text sets the content and marks the question not visible and answered on
            // Android; empty text clears the content but still marks it not visible.
            SubjectQuestion subquestion = getSubjectQuestion(questionPosition);
            if (subquestion != null
                    && !TextUtils.isEmpty(value)) {
                subquestion.getAnswer().setContent(value);
                subquestion.setVisible(false);
                subquestion.setPlatForm(PlatFormType.ANDROID);

                // The contains check keeps the list free of duplicates, so 1029 is sent only when
                // the answered set changes.
                if (answeredQuestions != null &&
                        !answeredQuestions.contains(subquestion)) {
                    answeredQuestions.add(subquestion);
                    sendMessage(1029);
                }

            } else if (subquestion != null) {
                if (subquestion.getAnswer() != null) {
                    subquestion.getAnswer().setContent(null);
                }
                subquestion.setVisible(false);
                if (answeredQuestions != null &&
                        answeredQuestions.contains(subquestion)) {
                    answeredQuestions.remove(subquestion);
                    sendMessage(1029);
                }
            }
        } else if (paper != null
                && paper.getObjectQuestions(filterType) != null
                && questionPosition >= 0
                && questionPosition < paper.getObjectQuestions(filterType).size()) {
            ObjectQuestion question = paper.getObjectQuestions(filterType).get(questionPosition);
            // Non-empty text is a new answer; empty text removes the answer.
            if (!TextUtils.isEmpty(value)) {// 作答
                List options = new ArrayList();
                if (question != null) {
                    // For type 3 the comma-separated parts become the options themselves. For
                    // other types each part is an option index, and indexes outside the option
                    // list are dropped: with four options, "0,2,9" picks the first and third.
                    if (question.getType() == 3) {
                        String[] contents = value.split(",");
                        if (contents != null && contents.length > 0) {
                            for (int i = 0; i < contents.length; i++) {
                                options.add(new OptionImpl(contents[i]));
                            }
                        }
                    } else {
                        int[] indexes = parseOptionIndexes(value);
                        List optionList = question.getOptions();
                        for (int i = 0; i < indexes.length; i++) {
                            if (indexes[i] >= 0 && optionList != null
                                    && optionList.size() > indexes[i]) {
                                options.add(optionList.get(indexes[i]));
                            }
                        }
                    }

                    // The previous answer is replaced, not merged, so each call must carry the
                    // full selection.
                    question.setUserAnswer(new ObjectAnswerImpl(options));
                    question.setVisible(false);// 已做题目

                    if (answeredQuestions != null &&
                            !answeredQuestions.contains(question)) {
                        answeredQuestions.add(question);
                        sendMessage(1029);
                    }
                }
            } else {
                question.setUserAnswer(null);// 未做
                question.setVisible(false);// 已做题目

                if (answeredQuestions != null &&
                        answeredQuestions.contains(question)) {
                    answeredQuestions.remove(question);
                    sendMessage(1029);
                }
            }


        }
    }

    @Override
    public List<Question> getAnsweredQuestions() {
        if (answeredQuestions == null) {
            answeredQuestions = new ArrayList<Question>();
        }
        return answeredQuestions;
    }

    /**
     * Splits on commas and parses each part as an int, so "0,2" gives [0, 2], and parse failures
     * are logged. Empty input gives null, which answerQuestion never passes because it checks for
     * empty text first.
     */
    private int[] parseOptionIndexes(String value) {
        if (TextUtils.isEmpty(value))
            return null;
        int[] array = null;
        String[] contents = value.split(",");
        if (contents != null && contents.length > 0) {
            array = new int[contents.length];
            for (int i = 0; i < contents.length; i++) {
                try {
                    array[i] = Integer.parseInt(contents[i]);
                } catch (Exception e) {
                    NTLog.error("PaperLogicImpl", e.getMessage());
                }
            }
        }

        return array;
    }

    @Override
    public void savePaper() {
        // Only papers without subject questions and with a non-empty filtered object list are
        // saved, and quiz type 6 never is. Any question marked not visible counts as a change:
        // with three questions and only the second answered, hasDone becomes true and one save
        // request goes out.
        if (dataSource != null && paper != null && !paper.hasSubjectQuestions()
                && paper.getObjectQuestions(filterType) != null && paper.getObjectQuestions(filterType).size() != 0) {
            boolean hasDone = false;
            for (int i = 0; i < paper.getObjectQuestions(filterType).size(); i++) {
                if (!paper.getObjectQuestions(filterType).get(i).isVisible()) {
                    hasDone = true;
                }
            }
            if (hasDone && quizType != 6) {
                addRequest(dataSource.savePaper(paper));
            }
        }
    }

    @Override
    public int getQuizType() {
        return quizType;
    }

    @Override
    public boolean isQuestionEditable() {
        // A paper without subject questions is always editable. One with them follows the current
        // subject question, and is false when there is none.
        return paper != null && paper.hasSubjectQuestions() ? (getSubjectQuestion(questionPosition) != null ?
                getSubjectQuestion(questionPosition).isEditable()
                : false)
                : true;
    }

    /**
     * Marks every filtered object question visible, so savePaper has nothing to save until another
     * answer.
     */
    private void resetQuestionsVisible() {
        if (paper != null && paper.getObjectQuestions(filterType) != null
                && paper.getObjectQuestions(filterType).size() > 0) {
            for (int i = 0; i < paper.getObjectQuestions(filterType).size(); i++) {
                paper.getObjectQuestions(filterType).get(i).setVisible(true);
            }
        }
    }

    private void updateTimeLimited() {
        if (paper != null) {
            // True only for a time-limited paper with a test time of 0 or more, so a time of -1
            // leaves it false. A null paper keeps the previous value.
            if (paper.isTestTimeLimit() && paper.getTestTimeMillis() >= 0) {
                timeLimited = true;
            } else {
                timeLimited = false;
            }
        }
    }

    private void resetTimeLimited() {
        timeLimited = false;
    }

    /**
     * Clears the list before rebuilding so entries from a previous paper object do not linger.
     */
    private void initAnsweredQuestions() {
        if (answeredQuestions == null) {
            answeredQuestions = new ArrayList<Question>();
        }
        answeredQuestions.clear();
        // Subject questions count as answered when their content is non-empty, object questions
        // when at least one option is chosen. The list is rebuilt from the current paper.
        if (paper != null && paper.hasSubjectQuestions()) {
            List<SubjectQuestion> questions =paper.getSubjectQuestions(Paper.PaperFilterType.ALL);
            for(int index = 0; questions != null && index < questions.size(); index++){
                SubjectQuestion question = questions.get(index);
                if (question.getAnswer() != null && !TextUtils.isEmpty(question.getAnswer().getContent())) {
                    answeredQuestions.add(question);
                }
            }
        } else if (paper != null
                && paper.getObjectQuestions(filterType) != null
                && paper.getObjectQuestions(filterType).size() > 0) {
            List<ObjectQuestion> questions = paper.getObjectQuestions(filterType);
            for (int index = 0; index < questions.size(); index++) {
                ObjectQuestion question = questions.get(index);
                if (question.getUserAnswer() != null && question.getUserAnswer().getOptions() != null &&
                        question.getUserAnswer().getOptions().size() > 0) {
                    answeredQuestions.add(question);
                }
            }
        }
    }

    /**
     * Posts a card-update event with zero scores and a true flag, but only in analysis style and
     * for quiz types other than 6.
     */
    private void postUpdateCardEvent() {
        if( paper != null && paperStyle == Paper.PaperStyle.ANYLISIS
                && quizType != 6 ){
            // The event carries getExamId, getTestId and getAnswerFormId of the loaded paper, and
            // the fields keep their own values.
            long examId = paper.getExamId();
            long testId = paper.getTestId();
            long answerFormId = paper.getAnswerFormId();

            QuizInstance.getInstance().getEventBus().post(new QuizEvent(4099,
                    new QuizEvent.UpdatePaperCardEventParams(examId, testId, answerFormId,0, 0,true,paper.getTimesZeroResetCode())));
        }
    }

}
