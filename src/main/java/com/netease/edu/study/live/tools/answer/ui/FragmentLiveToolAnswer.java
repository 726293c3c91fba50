/*
 * Shows a live-class answer panel that walks a student through an answer sheet one question at a
 * time, submits the answers, and switches to a result report once the sheet reaches CHECK_REPORT.
 * setAnswerSheet turns the sheet into a list of QuestionData. refreshView, the navigation buttons
 * and currentIndex decide which entry the answer board shows. The commit button starts the loading
 * view with reload, and the upload itself runs in onReload, the callback this fragment registers
 * with that view; the data source then reports back through onSubmitSuccess or onSubmitFailed. The
 * static newAnswerToggle chooses between submitting the whole sheet and submitting only the
 * current question, and it also sets how answers are encoded.
 */
package com.netease.edu.study.live.tools.answer.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.tools.FragmentLiveTool;
import com.netease.edu.study.live.tools.answer.datasource.IAnswerToolDataSource;
import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.IQuestion;
import com.netease.edu.study.live.tools.answer.model.impl.LiveAnswerSheetImpl;
import com.netease.edu.study.live.tools.answer.model.impl.Question;
import com.netease.edu.study.live.tools.answer.ui.box.AnswerBoardBox;
import com.netease.edu.study.live.tools.answer.ui.box.AnswerResultListBox;
import com.netease.edu.study.live.tools.answer.ui.box.CompletionPopWindowBox;
import com.netease.edu.study.live.tools.answer.ui.box.model.AnswerResultData;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;
import com.netease.edu.study.live.tools.answer.ui.box.model.QuestionData;
import com.netease.edu.study.live.tools.answer.util.SoftKeyboardStateHelper;
import com.netease.edu.study.live.tools.answer.util.Utils;
import com.netease.edu.study.live.util.LiveDialogUtil;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentLiveToolAnswer extends FragmentLiveTool implements IAnswerToolDataSource.SubmitAnswerSheetObserver
        , SoftKeyboardStateHelper.SoftKeyboardStateListener, LoadingView.OnLoadingListener {
    /**
     * 接入新的答题结构体并且答题规范的开关
     */
    @Deprecated
    private final static boolean newAnswerToggle = LiveInstance.getInstance().getConfig().getNewAnswerToggle();

    /**
     * Each state names which navigation buttons are visible: commit only for a single question,
     * previous plus commit on the last question, next only on the first, and previous plus next in
     * the middle.
     */
    private enum QuestionSwitchButtonState {

        ONLY_COMMIT, PRE_COMMIT, ONLY_NEXT, PRE_NEXT
    }

    /**
     * Notified when the close icon is tapped; being a HashSet, adding the same listener twice
     * still notifies it once, and the notification order is not defined.
     */
    private Set<LiveToolAnswerWindowClose> windowCloseListeners = new HashSet<>();

    /**
     * UI 组件
     */
    private TextView sequenceText;
    private AnswerResultListBox answerResultList;
    private AnswerBoardBox answerBoard;

    private ImageView closeIcon;

    private LinearLayout switchButtonLayout;

    private TextView previousButton;
    private View dividerPrevious;
    private TextView nextButton;
    private View dividerNext;
    private TextView commitButton;
    private View boardButtonContainer;

    private SoftKeyboardStateHelper softKeyboardHelper;

    /**
     * One QuestionData per question of the current sheet, in sheet order; setAnswerSheet replaces
     * the whole list rather than editing it, and it is never left null.
     */
    private List<QuestionData> questionDataList = new ArrayList<>();

    /**
     * Position in questionDataList of the question on the board; reset to 0 when a different sheet
     * arrives, and kept within 0..size-1 by the navigation handlers.
     */
    private int currentIndex = 0;

    /**
     * 数据
     */
    private ILiveAnswerSheet answerSheet;

    /**
     * Receives submissions and calls this fragment back as a SubmitAnswerSheetObserver; set
     * through setDataSource, and onDestroy unregisters from it.
     */
    private IAnswerToolDataSource dataSource;

    /**
     * At most one fill-in window is tracked; refreshView, a closing soft keyboard and onDestroy
     * all dismiss it and clear this field.
     */
    private CompletionPopWindowBox completionPopWindow;

    private LoadingView loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_live_answer_tool, container, false);
        initViews(view);
        return view;
    }

    /**
     * The click handlers below use answerBoard, which is assigned further down; this works because
     * the handlers only read it when clicked, after initViews has finished.
     */
    private void initViews(View view) {
        sequenceText = (TextView) view.findViewById(R.id.answer_sequence);
        dividerPrevious = view.findViewById(R.id.view_line_divider_previous);
        dividerNext = view.findViewById(R.id.view_line_divider_next);
        answerResultList = (AnswerResultListBox) view.findViewById(R.id.answer_result);
        switchButtonLayout = (LinearLayout) view.findViewById(R.id.layout_switch_button);
        boardButtonContainer = view.findViewById(R.id.answer_board_button_container);

        closeIcon = (ImageView) view.findViewById(R.id.icon_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyWindowsClosed();
            }
        });
        previousButton = (TextView) view.findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back and clamps at 0, so tapping previous on the first question
                // re-animates question 0 rather than failing.
                if (questionDataList != null && questionDataList.size() > 0) {
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                    }

                    answerBoard.animateToPrevious(questionDataList.get(currentIndex));
                    updateSwitchButtons();
                    updateSequenceText();
                }
            }
        });
        nextButton = (TextView) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward and clamps at the last index; with 3 questions, a tap at index 2
                // computes 3, is clamped back to 2 and re-shows that question.
                if (questionDataList != null && questionDataList.size() > 0) {
                    currentIndex++;
                    if (currentIndex >= questionDataList.size()) {
                        currentIndex = questionDataList.size() - 1;
                    }

                    answerBoard.animateToNext(questionDataList.get(currentIndex));
                    updateSwitchButtons();
                    updateSequenceText();
                }
            }
        });
        commitButton = (TextView) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New mode checks the whole sheet: a negative index from findUnstandardAnswerIndex
                // means no answer breaks the format; otherwise the board jumps to the offending
                // question. A fully answered sheet is submitted directly, while a partly answered
                // one asks for confirmation first and submits only on the confirm button.
                if (newAnswerToggle) {
                    int questionIndexNeedAnswer = Utils.findUnstandardAnswerIndex(questionDataList);
                    if (questionIndexNeedAnswer >= 0) {
                        LiveLogUtil.debug("FragmentLiveToolAnswer", "UnStandardQuestionAnswer index = " + questionIndexNeedAnswer);
                        switchToQuestion(currentIndex, questionIndexNeedAnswer);
                    } else {
                        if (Utils.isAllAnswered(questionDataList)) {
                            loadingView.reload();
                        } else {
                            LiveDialogUtil.showConfirmDialog(getContext(), getFragmentManager(),
                                    0, R.string.live_answer_not_all_answer, R.string.cancel,
                                    R.string.live_answer_sure, null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingView.reload();
                                        }
                                    });
                        }
                    }
                } else {
                    //查看本地数据，加载提示框
                    if (answerBoard.getQuestion() != null) {
                        // Old mode submits only the question on the board, only for types 1 to 3,
                        // and only when the board's own completion check passes; any other type
                        // makes commit do nothing.
                        switch (answerBoard.getQuestion().getType()) {
                            case 1:
                            case 2:
                            case 3: {
                                //通过校验
                                if (answerBoard.validateCompletion()) {
                                    //加载框提交
                                    loadingView.reload();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        });
        answerBoard = (AnswerBoardBox) view.findViewById(R.id.answer_board);
        answerBoard
                .setOnCompletionItemClickListener(new AnswerBoardBox.OnCompletionItemClickListener() {
                    @Override
                    public void onItemClick(AnswerBoardBox.ViewModel question, int index) {
                        // Collects the text of each option of the tapped question for the pop-up
                        // window; a null question gives an empty list.
                        List<String> optionsList = new ArrayList<String>();
                        if (question != null) {
                            for (int i = 0; i < question.getOptions().size(); i++) {
                                optionsList.add(question.getOptions().get(i).getContent());
                            }
                        }
                        showCompletionPopWindow(optionsList, index);
                    }
                });
        answerBoard.setOnQuestionAnswerStatusListener(new AnswerBoardBox
                .OnQuestionAnswerStatusListener() {
            @Override
            public void onAnswerStatusChanged(boolean isAnswered) {
                // In new mode the button reflects the whole sheet: it is disabled only once every
                // question is submitted, whatever isAnswered says. In old mode it reflects the
                // current question: disabled once submitted, otherwise enabled only while
                // isAnswered is true.
                if (newAnswerToggle) {
                    if (Utils.isAllSubmitted(questionDataList)) {
                        //已全部提交，禁用提交按钮
                        commitButton.setText(getResources().getString(R.string.live_already_submit_answer));
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setText(getResources().getString(R.string.live_do_submit_answer));
                        commitButton.setEnabled(true);
                    }
                } else {
                    if (answerBoard.getQuestion() != null) {
                        if (answerBoard.getQuestion().isAnswered()) {
                            //已答题，禁用提交按钮
                            commitButton.setText(getResources().getString(R.string.live_already_submit_answer));
                            commitButton.setEnabled(false);
                        } else {
                            commitButton.setText(getResources().getString(R.string.live_do_submit_answer));
                            if (isAnswered) {
                                commitButton.setEnabled(true);
                            } else {
                                commitButton.setEnabled(false);
                            }
                        }
                    }
                }
            }
        });
        // Both layout listeners remove themselves on first call, so each runs refreshView once,
        // after its view is first laid out; refreshView can therefore run twice during startup,
        // which it tolerates because it only redraws from current state.
        answerBoard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                answerBoard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshView();
            }
        });
        answerResultList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                answerResultList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshView();
            }
        });
        loadingView = (LoadingView) view.findViewById(R.id.answer_fragment_loading_view);
        loadingView.setOnLoadingListener(this);

        // The helper watches the activity's root live-room view, so the fragment must be attached
        // to an activity containing that view; the listener added here is removed in onDestroy.
        softKeyboardHelper = new SoftKeyboardStateHelper(getActivity().findViewById(R.id.live_room_root_view));
        softKeyboardHelper.addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * On a switch to portrait, refreshView runs 500 ms later on the inherited handler, giving the
     * new layout time to settle; onDestroy clears pending callbacks so this cannot fire after
     * destruction.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 切换为竖屏时
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 刷新UI
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            }, 500);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerObserver in setDataSource, so no submit result is delivered to a
        // destroyed fragment.
        dataSource.unregisterObserver(this);
        softKeyboardHelper.removeListener(this);
        if (handler != null) {
            // Drops any delayed refresh still queued from onConfigurationChanged.
            handler.removeCallbacksAndMessages(null);
        }
        if (completionPopWindow != null) {
            completionPopWindow.dismiss();
            completionPopWindow = null;
        }
    }

    @Override
    public void onSoftKeyboardOpened(int visibleHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // A closing keyboard ends fill-in editing, so the window that collected the blanks is
        // dismissed with it.
        if (completionPopWindow != null) {
            completionPopWindow.dismiss();
            completionPopWindow = null;
        }
    }

    /**
     * A null or question-less result only stops the loading view. Otherwise old mode marks the
     * matching local question submitted if the server says it is, while new mode marks every
     * question submitted and shows a toast. Both then redraw and move to the next question.
     */
    @Override
    public void onSubmitSuccess(ILiveAnswerSheet answerSheet) {
        LiveLogUtil.info("FragmentLiveToolAnswer", "提交答案成功，时间戳，" + System.currentTimeMillis());
        //停止加载效果
        loadingView.hideLoading();
        if (answerSheet != null && answerSheet.getQuestions() != null && !answerSheet.getQuestions().isEmpty()) {
            //置单个问题的提交状态
            if (!newAnswerToggle) {
                // Old mode uploads one question per sheet, so only the first returned question is
                // matched against the local list by id.
                IQuestion question = answerSheet.getQuestions().get(0);
                for (int i = 0; i < questionDataList.size(); i++) {
                    if (questionDataList.get(i).getQuestionId() == question.getQuestionId()) {
                        if (question.isSubmitted()) {
                            questionDataList.get(i).setSubmitted(true);
                            break;
                        }
                    }
                }
            } else {
                for (QuestionData questionData : questionDataList) {
                    questionData.setSubmitted(true);
                }
                ToastUtil.show(R.string.live_answer_submit_answer_successful);
            }

            refreshView();
            //跳到下一个题目
            moveToNextQuestion();
        }
    }

    /**
     * Only the loading view is stopped; no question is marked submitted, so the commit button
     * keeps its state and the student can submit again.
     */
    @Override
    public void onSubmitFailed(StudyBaseError error) {
        LiveLogUtil.info("FragmentLiveToolAnswer", "提交条案失败" + "  时间戳  " + System.currentTimeMillis());
        loadingView.hideLoading();
    }

    /**
     * New mode uploads every question in the list; old mode uploads only the board's current view
     * model, and only if it is a QuestionData.
     */
    @Override
    public void onReload() {
        if (newAnswerToggle) {
            uploadQuestions(questionDataList);
        } else {
            if (answerBoard.getQuestion() instanceof QuestionData) {
                uploadQuestion((QuestionData) answerBoard.getQuestion());
            } else {
                NTLog.error("FragmentLiveToolAnswer", "单题提交失败，viewModel is not QuestionData");
            }
        }
    }

    /**
     * On the last question the index does not move, but buttons and sequence text are still
     * refreshed so they reflect any new submitted state.
     */
    private void moveToNextQuestion() {
        if (currentIndex < questionDataList.size() - 1) {
            currentIndex++;
            answerBoard.animateToNext(questionDataList.get(currentIndex));
        }
        updateSwitchButtons();
        updateSequenceText();
    }

    /**
     * Registers immediately, so submit results can arrive as soon as a source is set.
     */
    public void setDataSource(IAnswerToolDataSource dataSource) {
        this.dataSource = dataSource;
        dataSource.registerObserver(this);
    }

    public void addWindowCloseListener(LiveToolAnswerWindowClose closeListener) {
        windowCloseListeners.add(closeListener);
    }

    public void notifyWindowsClosed() {
        for (LiveToolAnswerWindowClose closeListener : windowCloseListeners) {
            closeListener.onWindowClosed();
        }
    }

    public interface LiveToolAnswerWindowClose {
        void onWindowClosed();
    }

    /**
     * An empty or single-question list shows commit only. With 3 questions, index 0 maps to
     * ONLY_NEXT, index 1 to PRE_NEXT and index 2 to PRE_COMMIT.
     */
    private void updateSwitchButtons() {
        if (questionDataList != null) {
            if (questionDataList.size() <= 1) {
                setSwitchButtonState(QuestionSwitchButtonState.ONLY_COMMIT);
            } else {
                if (currentIndex == 0) {
                    setSwitchButtonState(QuestionSwitchButtonState.ONLY_NEXT);
                } else if (currentIndex == questionDataList.size() - 1) {
                    setSwitchButtonState(QuestionSwitchButtonState.PRE_COMMIT);
                } else {
                    setSwitchButtonState(QuestionSwitchButtonState.PRE_NEXT);
                }
            }
        }
    }

    /**
     * Commit is visible only in the states without a next button, so a multi-question sheet can be
     * submitted only from its last question. ONLY_COMMIT also hides the whole switch layout.
     */
    private void setSwitchButtonState(QuestionSwitchButtonState state) {
        if (state == QuestionSwitchButtonState.PRE_NEXT) {
            switchButtonLayout.setVisibility(View.VISIBLE);

            previousButton.setVisibility(View.VISIBLE);
            dividerPrevious.setVisibility(View.VISIBLE);

            nextButton.setVisibility(View.VISIBLE);
            dividerNext.setVisibility(View.VISIBLE);

            commitButton.setVisibility(View.GONE);
        } else if (state == QuestionSwitchButtonState.PRE_COMMIT) {
            switchButtonLayout.setVisibility(View.VISIBLE);

            previousButton.setVisibility(View.VISIBLE);
            dividerPrevious.setVisibility(View.VISIBLE);

            nextButton.setVisibility(View.GONE);
            dividerNext.setVisibility(View.GONE);

            commitButton.setVisibility(View.VISIBLE);
        } else if (state == QuestionSwitchButtonState.ONLY_NEXT) {
            switchButtonLayout.setVisibility(View.VISIBLE);

            previousButton.setVisibility(View.GONE);
            dividerPrevious.setVisibility(View.GONE);

            nextButton.setVisibility(View.VISIBLE);
            dividerNext.setVisibility(View.VISIBLE);

            commitButton.setVisibility(View.GONE);
        } else if (state == QuestionSwitchButtonState.ONLY_COMMIT) {
            switchButtonLayout.setVisibility(View.GONE);

            previousButton.setVisibility(View.GONE);
            dividerPrevious.setVisibility(View.GONE);

            nextButton.setVisibility(View.GONE);
            dividerNext.setVisibility(View.GONE);

            commitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In START_ANSWER the text reads position over total, so index 1 of 3 questions passes 2 and 3
     * to the format string. CHECK_REPORT shows the report title, and any other status leaves the
     * text unchanged.
     */
    private void updateSequenceText() {
        if (answerSheet != null) {
            if (answerSheet.getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus
                    .CHECK_REPORT) {
                sequenceText.setText(ResourcesUtils.getString(R.string.live_answer_report));
            } else if (answerSheet.getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus
                    .START_ANSWER) {
                if (questionDataList != null && questionDataList.size() > 0) {
                    sequenceText.setText(ResourcesUtils.getFormattedString(R.string.live_answer_sequence, currentIndex + 1,
                            questionDataList.size()));
                }
            }
        }
    }

    public ILiveAnswerSheet getAnswerSheet() {
        return answerSheet;
    }

    /**
     * The index is kept only when the new sheet has the same id as the current one, so a
     * re-delivered sheet leaves the student on the same question. The question list is always
     * rebuilt, which replaces the QuestionData objects held before.
     */
    public void setAnswerSheet(ILiveAnswerSheet answerSheet) {
        if (this.answerSheet == null || answerSheet == null || answerSheet.getId() != this.answerSheet.getId()) {
            currentIndex = 0;
        }
        this.answerSheet = answerSheet;
        this.questionDataList = toQuestionDataList(answerSheet);
    }

    /**
     * A null sheet or a null question list yields an empty list, never null.
     */
    private List<QuestionData> toQuestionDataList(ILiveAnswerSheet answerSheet) {
        List<QuestionData> datas = new ArrayList<>();
        if (answerSheet != null && answerSheet.getQuestions() != null) {
            for (IQuestion question : answerSheet.getQuestions()) {
                datas.add(new QuestionData(question));
            }
        }
        return datas;
    }

    /**
     * Null sheets are ignored, and the others are applied only when isSheetChanged reports a real
     * change.
     */
    public void refreshAnswerSheet(ILiveAnswerSheet sheet) {
        if (null == sheet) {
            NTLog.debug("FragmentLiveToolAnswer", " AnswerSheet数据为空");
            return;
        }

        if (isSheetChanged(getAnswerSheet(), sheet)) {
            setAnswerSheet(sheet);
            refreshView();
        }
    }

    /**
     * An IDLE sheet is never treated as a change. Otherwise the first sheet, a different id, or
     * the move of the same sheet from START_ANSWER to CHECK_REPORT counts as a change. A re-pushed
     * sheet with the same id and status, or a step back from report to answering, is ignored.
     */
    private boolean isSheetChanged(ILiveAnswerSheet currentSheet, ILiveAnswerSheet newSheet) {
        boolean changed = false;
        if (newSheet.getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus.IDLE) {
            return changed;
        }

        if (null == currentSheet) {
            changed = true;
        } else if (newSheet.getId() != currentSheet.getId()) {
            changed = true;
        } else if (currentSheet.getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER
                && newSheet.getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT) {
            changed = true;
        }

        return changed;
    }

    /**
     * The open fill-in window is dismissed first, since the board it edits is about to be redrawn.
     * The sheet status then picks the answering board or the report, and with no sheet or any
     * other status the views are left as they are.
     */
    private void refreshView() {
        if (completionPopWindow != null) {
            completionPopWindow.dismiss();
            completionPopWindow = null;
        }
        if (getAnswerSheet() != null && getAnswerSheet().getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER) {
            if (answerBoard == null || answerResultList == null) {
                NTLog.debug("FragmentLiveToolAnswer", "答题板还没有初始化");
                return;
            }

            answerBoard.setVisibility(View.VISIBLE);
            answerResultList.setVisibility(View.GONE);
            boardButtonContainer.setVisibility(View.VISIBLE);


            if (questionDataList != null && questionDataList.size() > 0) {
                if (answerBoard != null) {
                    NTLog.debug("FragmentLiveToolAnswer", "有数据, 答题板初始化完成,刷新页面");
                    // Sets the current question directly without animation; the animated paths are
                    // only used for navigation.
                    answerBoard.setViewModel(questionDataList.get(currentIndex));
                    answerBoard.update();
                    updateSwitchButtons();
                    updateSequenceText();
                }
            }
        } else if (getAnswerSheet() != null && getAnswerSheet().getAnswerSheetStatus() == ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT) {
            if (answerBoard == null || answerResultList == null) {
                NTLog.debug("FragmentLiveToolAnswer", "答题报告还没有初始化");
                return;
            }

            answerBoard.setVisibility(View.GONE);
            answerResultList.setVisibility(View.VISIBLE);
            // The report is built from the stored sheet, not from the local question list.
            AnswerResultData answerResultData = new AnswerResultData(answerSheet);
            answerResultList.setViewModel(answerResultData);
            answerResultList.update();

            // In report mode navigation is hidden, commit is disabled and relabelled as finished,
            // and the board's button area is removed.
            setSwitchButtonState(FragmentLiveToolAnswer.QuestionSwitchButtonState.ONLY_COMMIT);
            updateSequenceText();
            commitButton.setEnabled(false);
            commitButton.setText(ResourcesUtils.getString(R.string.live_answer_over));

            boardButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The returned list is read for each of the board question's options, so it must hold at least
     * that many entries. Any empty entry marks the question unanswered; for 3 blanks with the
     * second left empty, answered ends false while the other two texts are still stored.
     */
    private void showCompletionPopWindow(List<String> optionsList, int questionType) {
        completionPopWindow = new CompletionPopWindowBox(getActivity(), questionType, optionsList,
                new CompletionPopWindowBox.SendBackListener() {
                    @Override
                    public void onSendBack(List<String> optionList) {
                        AnswerBoardBox.ViewModel question = answerBoard.getQuestion();
                        question.setAnswered(true);
                        for (int i = 0; i < question.getOptions().size(); i++) {
                            String optionStr = optionList.get(i);
                            if (TextUtils.isEmpty(optionStr)) {
                                question.setAnswered(false);
                            }
                            question.getOptions().get(i).setContent(optionStr);
                        }
                        answerBoard.setViewModel(question);
                        answerBoard.validateOptionText();
                        answerBoard.update();
                    }
                });
        // Shown at the bottom centre of the live-room root view, the same view the keyboard helper
        // watches.
        completionPopWindow.showAtLocation((View) getActivity()
                .findViewById(R.id.live_room_root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Old-mode upload: a sheet holding just this one question.
     */
    private void uploadQuestion(QuestionData questionData) {
        LiveLogUtil.info("FragmentLiveToolAnswer", "uploadQuestion，时间戳，" + System.currentTimeMillis() + ", id = " + questionData
                .getQuestionId());
        LiveAnswerSheetImpl answerSheet = (LiveAnswerSheetImpl) buildAnswerSheet(Collections
                .singletonList(questionData));
        dataSource.submitAnswerSheet(answerSheet);
    }

    /**
     * New-mode upload of every question; the log line reads answerSheet, so a sheet must have been
     * set first.
     */
    private void uploadQuestions(List<QuestionData> questionDataList) {
        LiveLogUtil.info("FragmentLiveToolAnswer", "uploadQuestions，时间戳，" + System.currentTimeMillis() + ", id = " + answerSheet
                .getId());
        LiveAnswerSheetImpl answerSheet = (LiveAnswerSheetImpl) buildAnswerSheet
                (questionDataList);
        dataSource.submitAnswerSheet(answerSheet);
    }

    @NonNull
    private ILiveAnswerSheet buildAnswerSheet(List<QuestionData> dataList) {
        ILiveAnswerSheet answerSheet = createAnswerSheet();
        List<IQuestion> questions = new ArrayList<>();
        if (dataList != null) {
            for (QuestionData questionData : dataList) {
                questions.add(buildQuestion(questionData));
            }
        }
        answerSheet.setQuestions(questions);
        return answerSheet;
    }

    @NonNull
    private Question buildQuestion(QuestionData questionData) {
        List<String> answerList = collectAnswers(questionData);
        Question questionConverted = new Question();
        questionConverted.setQuestionId(questionData.getQuestionId());
        questionConverted.setType(questionData.getType());
        questionConverted.getStudentAnswer().setSubmitAnswers(answerList);
        return questionConverted;
    }

    @NonNull
    private ILiveAnswerSheet createAnswerSheet() {
        ILiveAnswerSheet answerSheet = new LiveAnswerSheetImpl();
        answerSheet.setId(this.answerSheet.getId());
        answerSheet.setLiveId(this.answerSheet.getLiveId());
        answerSheet.setPresenterId(this.answerSheet.getPresenterId());
        answerSheet.setAnswererId(this.answerSheet.getAnswererId());
        NTLog.debug("FragmentLiveToolAnswer", "userId" + this.answerSheet.getAnswererId());
        return answerSheet;
    }

    /**
     * New mode sends the ids of the selected options for type 1. For type 2, a selected first
     * option gives "1", a selected second option gives "0", and neither gives an empty list. Old
     * mode sends one "true" or "false" per option, in order, so options [selected, not, selected]
     * become ["true","false","true"]. Type 3 sends each option's text in both modes, and unknown
     * types send nothing.
     */
    private List<String> collectAnswers(AnswerBoardBox.ViewModel viewModel) {
        List<String> answerList = new ArrayList<>();
        List<OptionData> options = viewModel.getOptions();
        if (newAnswerToggle) {
            // 1: 选择题（选中项的 id）, 2: 判断题（"1"/"0"）, 3: 填空题（填写内容）
            switch (viewModel.getType()) {
                case 1:
                    for (OptionData option : options) {
                        if (option.isSelected()) {
                            answerList.add(option.getOptionId() + "");
                        }
                    }
                    break;
                case 2:
                    if (options.size() < 2) {
                        //未跟前端定义答案，异常情况不处理
                    } else if (options.get(0).isSelected()) {
                        answerList.add("1");
                    } else if (options.get(1).isSelected()) {
                        answerList.add("0");
                    }
                    break;
                case 3:
                    for (OptionData option : options) {
                        answerList.add(option.getContent());
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (viewModel.getType()) {
                case 1:
                case 2:
                    for (OptionData option : options) {
                        if (option.isSelected()) {
                            answerList.add("true");
                        } else {
                            answerList.add("false");
                        }
                    }
                    break;
                case 3:
                    for (OptionData option : options) {
                        answerList.add(option.getContent());
                    }
                    break;
                default:
                    break;
            }
        }
        return answerList;
    }

    /**
     * The parameter currentIndex shadows the field, so the field is written through this. Bad
     * indices or an empty list return before the toast. Otherwise the toast always shows, and the
     * board moves with animateToNext even when the target lies before the current question; if the
     * student is already there, only the toast appears.
     */
    private void switchToQuestion(int currentIndex, int questionIndexNeedAnswer) {
        LiveLogUtil.debug("FragmentLiveToolAnswer", "switchToQuestion, fromIndex = "
                + currentIndex + ", toIndex = " + questionIndexNeedAnswer);

        if (questionDataList == null || questionDataList.size() <= 0) {
            //数据异常
            return;
        }
        int questionCount = questionDataList.size();
        if (questionIndexNeedAnswer < 0 || questionIndexNeedAnswer >= questionCount) {
            //数据异常
            return;
        }

        if (currentIndex < 0 || currentIndex >= questionCount) {
            //数据异常
            return;
        }

        ToastUtil.show(R.string.live_answer_judge_result_error_format);
        if (currentIndex != questionIndexNeedAnswer) {
            this.currentIndex = questionIndexNeedAnswer;
            answerBoard.animateToNext(questionDataList.get(this.currentIndex));
            updateSwitchButtons();
            updateSequenceText();
        }
    }


}
