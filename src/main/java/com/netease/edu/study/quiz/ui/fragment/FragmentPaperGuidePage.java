/*
 * Shows the guide page a learner sees before entering a paper, inside an ActivityPaper host. The
 * paper logic is borrowed from the host in initLogic, and onCreateView binds the views, wires the
 * listeners, sets the title and starts the loading view. The handler then delivers message 1030,
 * which leads to loadPaper filling the enter button and the PaperDetailView from the logic's
 * PaperDetails, or message 1031, which shows the error state. A check box gates the enter button,
 * and a click either opens a timing confirmation dialog or asks the host to show the question
 * fragment.
 */
package com.netease.edu.study.quiz.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.ui.widget.GuideEnterPaperButton;
import com.netease.edu.study.quiz.ui.widget.PaperDetailView;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperDetailsDecorator;
import com.netease.edu.study.quiz.util.QuizType;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

public class FragmentPaperGuidePage extends FragmentBase {

    /**
     * Taken from the host activity; stays null when the host is not an ActivityPaper, so the
     * enter-button handler returns early and updateTitle sets no title.
     */
    private IPaperLogic logic;
    /**
     * Snapshot of the logic's details, refreshed each time loadPaper runs.
     */
    private PaperDetails paperDetails;

    private TitleBar titleBar;
    private PaperDetailView paperDetailView;
    private GuideEnterPaperButton enterPaperButton;
    private CheckBox checkBox;
    private TextView checkBoxTip;
    private LoadingView loadingView;

    /**
     * Carries no arguments, since all paper data comes from the host's logic.
     */
    public static FragmentPaperGuidePage newInstance() {
        Bundle bundle = new Bundle();
        FragmentPaperGuidePage fragment = new FragmentPaperGuidePage();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initLogic() {
        // The instanceof test alone already rejects a null activity; the null check only makes
        // that explicit.
        if (getActivity() != null && getActivity() instanceof ActivityPaper) {
            logic = ((ActivityPaper) getActivity()).getPaperLogic();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_paper_guide_page, null);
        initViews(view);
        initListeners();

        return view;
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        paperDetailView = (PaperDetailView) view.findViewById(R.id.paper_detail_view);
        enterPaperButton = (GuideEnterPaperButton) view.findViewById(R.id.btn_enter_paper);
        checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBoxTip = (TextView) view.findViewById(R.id.check_box_tip);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
    }

    private void initListeners() {

        enterPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering needs loaded details, because needsTimeCountConfirm reads them to
                // decide whether to confirm first.
                if (logic == null || logic.getPaperDetails() == null) {
                    return;
                }
                // A positive result defers entering to the dialog's confirm button; otherwise the
                // question fragment opens at once.
                if (needsTimeCountConfirm()) {
                    showTimeCountDialog();
                } else if (getActivity() != null && getActivity() instanceof ActivityPaper) {
                    ((ActivityPaper) getActivity()).showQuestionFragment();
                }
            }
        });

        // Both the visual state and clickability follow the box, so an unchecked box blocks the
        // click entirely.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    enterPaperButton.setButtonEnabled(true);
                    enterPaperButton.setClickable(true);
                }
                else {
                    enterPaperButton.setButtonEnabled(false);
                    enterPaperButton.setClickable(false);
                }
            }
        });

        // Tapping the tip text toggles the box, which in turn runs the listener above.
        checkBoxTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        // 默认选上
        checkBox.setChecked(true);
        // Enabled directly as well, so the button matches the box even if setChecked(true) causes
        // no change event because the box was already checked.
        enterPaperButton.setButtonEnabled(true);
        enterPaperButton.setClickable(true);

        // Retry asks the logic to reload; the result arrives later through handleMessage as 1030
        // or 1031.
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                logic.loadPaperDetails();
            }
        });

        // Runs only after all listeners are set, so the reload started by showLoading can notify
        // through them.
        updateTitle();
        showLoading();
    }

    private void updateTitle(){
        if (logic != null && titleBar != null) {
            // Quiz type 4 gets the exam title and 2 the exercise title; any other type keeps the
            // layout's title.
            if (logic.getQuizType() == 4) {
                titleBar.setTitle(ResourcesUtils.getString(R.string.quiz_exam));
            } else if (logic.getQuizType() == 2) {
                titleBar.setTitle(ResourcesUtils.getString(R.string.quiz_exercise));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returns false when there is no live activity or no message, and true for every other
        // message, including unknown codes.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            case 1030:
                onPaperReady();
                break;

            case 1031:
                showError();
                break;

            default:
                break;

        }

        return true;
    }

    private void showLoading() {
        loadingView.reload();
    }

    private void showError() {
        loadingView.showError();
    }

    private void onPaperReady() {
        loadPaper();
    }


    private void loadPaper() {

        // A null result after the ready message is treated like a load failure.
        paperDetails = logic.getPaperDetails();
        if (paperDetails == null) {
            showError();
            return;
        }

        // Stays EXERCISE for any quiz type other than 4, and in that case the enter button is not
        // configured at all.
        QuizType quizType = QuizType.EXERCISE;

        if (logic.getQuizType() == 4){
            enterPaperButton.setEnterPaperState(paperDetails.getNoLeftTimesResult(),
                    paperDetails.isSubmitAfterDeadline(),
                    paperDetails.getPaperType(),
                    paperDetails.hasDraft());
            quizType = QuizType.EXAM;
        }else if (logic.getQuizType() == 2){
            // Exercises also pass left and total attempt counts, which the exam state call does
            // not take.
            enterPaperButton.setExerciseState(paperDetails.getNoLeftTimesResult(),
                    paperDetails.isSubmitAfterDeadline(),
                    paperDetails.getPaperType(),
                    paperDetails.hasDraft(),
                    paperDetails.getLeftTimes(),
                    paperDetails.getTotalTimes());
            quizType = QuizType.EXERCISE;
        }

        // The detail view receives a wrapper marked finished with the chosen quiz type, not the
        // raw details.
        PaperDetailsDecorator paperDetailsDecorator = new PaperDetailsDecorator(paperDetails);
        paperDetailsDecorator.setFinished(true);
        paperDetailsDecorator.setQuizType(quizType);
        paperDetailView.setPaperDetails(paperDetailsDecorator);

        loadingView.hideLoading();

    }

    /**
     * 该处加了限制：仅考试试卷、主观题、有限制时间、有次数、该考试无草稿时
     */
    private boolean needsTimeCountConfirm() {
        // Requires quiz type 4, a subjective paper type, a positive time limit and no draft.
        // Because && binds tighter than ||, the inner test is NORMAL || (late submit allowed &&
        // EXCEED_TIME). For example, a draft-free subjective exam with a 60 time limit and
        // EXCEED_TIME asks for confirmation only if late submission is allowed.
        if (logic.getQuizType() != 4) {
            return false;
        }
        if (logic != null && logic.getPaperDetails() != null) {
            PaperDetails paperDetails = logic.getPaperDetails();
            if (paperDetails.getPaperType().isSubjectType() && paperDetails.getTimeLimit() > 0 && !paperDetails.hasDraft()) {
                //正常进入试卷 || 允许迟交且已超时
                if (paperDetails.getNoLeftTimesResult() == NoLeftTimesType.NORMAL || paperDetails.isSubmitAfterDeadline() && paperDetails.getNoLeftTimesResult() == NoLeftTimesType.EXCEED_TIME) {
                    return true;
                }
            }
        }

        return false;
    }

    private void showTimeCountDialog() {

        // Skipped when the fragment is detached or not resumed, in which case the click does
        // nothing.
        if (getActivity() == null || !isResumed()) {
            return;
        }

        final int leftButton = R.string.subject_exam_timecount_cancel;
        final int rightButton = R.string.subject_exam_timecount_ensure;
        final int tipMessage = R.string.subject_exam_timecount_tip;

        final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        DialogCommonView dialogCommonView = new DialogCommonView(getActivity());
        dlgBuilder.setView(dialogCommonView);
        final AlertDialog dialog = dlgBuilder.create();
        // Only the two buttons close the dialog, so the learner must choose to start or cancel.
        dialog.setCanceledOnTouchOutside(false);

        dialogCommonView.setTitle("");
        dialogCommonView.setMessage(tipMessage);
        dialogCommonView.setNegativeButton(leftButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Confirming opens the question fragment and then dismisses; cancelling only dismisses.
        dialogCommonView.setPositiveButton(rightButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof ActivityPaper) {
                    ((ActivityPaper) getActivity()).showQuestionFragment();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
