/*
 * Shows a full-screen dialog with one paper's details and its score records, plus an agreement
 * checkbox that gates the enter button. onCreate reads paperId and sceneScope from the arguments,
 * builds two logic objects that share one Handler, and registers for score updates. onViewCreated
 * starts the loading view, and its reload asks both logics to load. Their results come back to
 * handleMessage, which hides the loading view and binds either the details (setting canEnter and
 * any tips or blocking alerts) or the score list. An enter click reports statistics, passes
 * canEnter to checkPaper and shows a preparing label until message 515 resets it. submitPending
 * ties show(), the title click and the adapter's next-page callback together.
 */
package com.netease.edu.module.question.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.adapter.ScoreRecordsListAdapter;
import com.netease.edu.module.question.box.EnterPaperButtonBox;
import com.netease.edu.module.question.box.PaperDetailsBox;
import com.netease.edu.module.question.box.viewmodel.EnterPaperButtonModelImpl;
import com.netease.edu.module.question.box.viewmodel.PaperDetailsModelImpl;
import com.netease.edu.module.question.logic.IPaperDetailLogic;
import com.netease.edu.module.question.logic.IScoreRecordLogic;
import com.netease.edu.module.question.logic.impl.PaperDetailLogicImpl;
import com.netease.edu.module.question.logic.impl.ScoreRecordLogicImpl;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.statistic.QuestionStatisticsUtil;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.TimeUtil;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * 考试详情及考试说明模块
 */
@Instrumented
public class DFPaperDetailsFrame extends DialogFragment implements Handler.Callback,View.OnClickListener,EnterPaperButtonBox.ButtonClickListener, IQuestionModule.OnQuestionScoreUpdateListener, IFrame, LoadingView.OnLoadingListener {

    /**
     * Serves as the close control through onClick, as well as showing the title.
     */
    private TextView titleView;

    private PaperDetailsBox detailsBox;

    private EnterPaperButtonBox enterButtonBox;

    private TextView invalidTipView;

    private CheckBox checkBox;

    private TextView checkTipView;

    private ListView scoreListView;

    private LoadingView loadingView;

    /**
     * A LoadingView used only for the no-content state. It is set as the score list's empty view.
     */
    private LoadingView emptyView;

    private SceneScope sceneScope;

    private TextView scoreTitleView;

    private Handler handler;

    /**
     * Both logic objects are built with the same handler, so all their results arrive in
     * handleMessage.
     */
    private IPaperDetailLogic paperLogic;
    private IScoreRecordLogic scoreLogic;

    private ScoreRecordsListAdapter scoreAdapter;

    /**
     * Read from the arguments. It is used for both loads and to filter onScoreUpdate.
     */
    private long paperId;

    /**
     * Replaced from paperLogic on every bind.
     */
    private PaperDetails paperDetails;

    /**
     * Set to true only after super.show in the show override returns without throwing. It
     * is cleared by the next-page callback or by a title click.
     */
    private boolean submitPending = false;

    /**
     * Starts true and is reset to true, then set to false when needed, in bindPaperDetails.
     */
    private boolean canEnter = true;

    /**
     * Set when the details fail and cleared at the start of each onReload. While it is set, score
     * messages do not hide the loading view's error.
     */
    private boolean paperLoadFailed = false;

    /**
     * The argument keys must match those that readArguments reads.
     */
    public static DFPaperDetailsFrame newInstance(long paperId, SceneScope sceneScope) {
        Bundle args = new Bundle();
        args.putLong("key_paper_id", paperId);
        args.putParcelable("SceneScope",sceneScope);
        DFPaperDetailsFrame fragment = new DFPaperDetailsFrame();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        // Created before initLogic because both logic objects take this handler.
        handler = new Handler(this);
        readArguments();
        initLogic();
        // Registered here and removed in onDestroy(), so updates reach only a live frame.
        QuestionInstance.getInstance().addScoreUpdateListener(this);
        TraceMachine.exitMethod();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frame_paper_desc, container, false);
        titleView        = (TextView) view.findViewById(R.id.titlebar);
        titleView.setText(R.string.paper_desc);
        titleView.setOnClickListener(this);

        detailsBox       = (PaperDetailsBox) view.findViewById(R.id.paper_details_box);
        invalidTipView   = (TextView) view.findViewById(R.id.tv_invalid_submit_tip);
        checkBox         = (CheckBox) view.findViewById(R.id.check_box);
        checkTipView     = (TextView) view.findViewById(R.id.check_box_tip);
        scoreTitleView   = (TextView) view.findViewById(R.id.tv_score_record_title);
        scoreListView    = (ListView) view.findViewById(R.id.list_view);
        // The adapter reads its records through scoreLogic, so bindScoreRecords only needs to
        // notify it.
        scoreAdapter = new ScoreRecordsListAdapter(getActivity(), scoreLogic);
        scoreListView.setAdapter(scoreAdapter);
        scoreAdapter.setNextPageListener(new ScoreRecordsListAdapter.OnEnterNextPage() {
            @Override
            public void onEnter() {
                // Closes the dialog only while a submit is pending, then clears the flag so later
                // next-page events do nothing.
                if (submitPending) {
                    dismiss();
                    submitPending = false;
                }
            }
        });

        emptyView        = (LoadingView) view.findViewById(R.id.empty_view);
        loadingView      = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);
        enterButtonBox   = (EnterPaperButtonBox) view.findViewById(R.id.enter_paper_btn_box);
        enterButtonBox.setButtonClickListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // The enter button follows the checkbox, and message 515 re-enables it
                    // only when the checkbox is checked.
                    enterButtonBox.setEnabled(true);
                } else {
                    enterButtonBox.setEnabled(false);
                }
            }
        });

        checkTipView.setText(R.string.exam_agreement_statement);
        // 勾选考试说明前不能开始答题
        enterButtonBox.setEnabled(checkBox.isChecked());

        TraceMachine.exitMethod();
        return view;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the default dialog unchanged.
        return super.onCreateDialog(savedInstanceState);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading view and makes the data requests through onReload.
        showLoading();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        QuestionInstance.getInstance().removeScoreUpdateListener(this);
        super.onDestroy();
    }

    @Override
    public void onReload() {
        // Cleared before the requests so that a new details failure can set it again.
        paperLoadFailed = false;
        paperLogic.loadPaperDetails(paperId);
        scoreLogic.loadScoreRecords(paperId);
    }

    private void showLoading() {
        loadingView.reload();
    }

    private void initLogic() {
        paperLogic = new PaperDetailLogicImpl(getActivity(), sceneScope, handler);
        scoreLogic = new ScoreRecordLogicImpl(getActivity(), sceneScope, handler);
    }

    private void readArguments() {
        if(getArguments() != null) {
            paperId     = getArguments().getLong("key_paper_id");
            sceneScope  = getArguments().getParcelable("SceneScope");
        }
    }

    /**
     * Decides whether the paper can be entered. If unaffected submits are allowed, an expired or
     * used-up paper gets an inline tip and canEnter becomes false. Otherwise it gets a modal alert
     * that ends the activity, and canEnter stays true. For example, with a deadline of 1000, a
     * current time of 1200 and a submitCount of 0, the first branch shows the time-limit tip and
     * sets canEnter to false.
     */
    private void bindPaperDetails() {
        if((getActivity() != null) && !getActivity().isFinishing()) {
            paperDetails = paperLogic.getPaperDetails();
            // Reset on every bind, so a reload after a score update can allow entry again.
            canEnter = true;
            enterButtonBox.bindViewModel(new EnterPaperButtonModelImpl(getActivity(), paperDetails));
            detailsBox.bindViewModel(new PaperDetailsModelImpl(getActivity(), paperDetails, true));
            if(paperDetails.isAllowUneffectiveViewSubmit()) {
                invalidTipView.setVisibility(View.GONE);
                // The deadline is checked only when it is positive. The deadline case takes
                // priority over the no-times case.
                if ((paperDetails.getDeadlineTime() > 0) && (TimeUtil.getCurrentTime() >= paperDetails.getDeadlineTime())
                        && (paperDetails.getSubmitCount() <= 0)) {
                    invalidTipView.setVisibility(View.VISIBLE);
                    invalidTipView.setText(getString(R.string.no_result_tip_4_time_limit));
                    canEnter = false;
                } else if ((paperDetails.getSurplusTimes() <= 0) && (paperDetails.getTotalSubmitTimes() > 0)
                        && (paperDetails.getSubmitCount() <= 0)) {
                    invalidTipView.setVisibility(View.VISIBLE);
                    invalidTipView.setText(getString(R.string.no_result_tip_4_no_times));
                    canEnter = false;
                }
            } else {
                // 截止时间已过且没有成绩，或可提交次数已用完：弹框提示后关闭
                if ((paperDetails.getDeadlineTime() > 0) && (TimeUtil.getCurrentTime() >= paperDetails.getDeadlineTime())) {
                    // Once the deadline has passed and something has been submitted, there is no
                    // alert, and the times check is skipped because it sits in the else branch.
                    if (paperDetails.getSubmitCount() <= 0) {
                        showAlertDialog(getString(R.string.submit_deadline_tip));
                    }
                } else if ((paperDetails.getSurplusTimes() <= 0) && (paperDetails.getTotalSubmitTimes() > 0)) {
                    showAlertDialog(getString(R.string.submit_no_times_tip));
                }
            }
        }
    }

    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogCommonView dialogCommonView = new DialogCommonView(getActivity());
        builder.setView(dialogCommonView);
        // Not cancelable, so only the button closes it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialogCommonView.setMessage(message);
        dialogCommonView.setPositiveButton(getString(R.string.got_it), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then finishes the host activity.
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    private void bindScoreRecords() {
        if((getActivity() != null) && !getActivity().isFinishing()) {
            scoreTitleView.setText(getResources().getString(R.string.score_records_title));
            // A null or empty record list leads to the empty state instead of a refresh.
            if(scoreLogic.getScoreRecords() != null && scoreLogic.getScoreRecords().size() > 0) {
                scoreAdapter.notifyDataSetChanged();
                // The list is resized after the data changes so that it shows every row at full
                // height.
                fitListViewHeight(scoreListView);
            } else {
                showEmptyScoreRecords();
            }
        }
    }

    /**
     * Measures every adapter row with no constraint, adds their heights, and adds one divider
     * between each pair of rows. For example, 3 rows of 100px with a 2px divider give 300 + 2 * 2
     * = 304. It returns early if the list or its adapter is null.
     */
    public void fitListViewHeight(ListView listView) {
        if(listView == null) return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if(listItem == null) continue;
            // A MeasureSpec of 0 means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // paper details loaded
            case 513:
                // Details and score records both complete the shared loading view. A score failure
                // also completes it, unless the details failed, and shows the empty state.
                loadingView.hideLoading();
                // Called after hiding the loading view so the bound details become visible.
                bindPaperDetails();
                break;
            // paper details failed
            case 514:
                paperLoadFailed = true;
                // The loading view switches to its error state. The flag keeps score messages from
                // hiding it.
                loadingView.showError();
                break;
            case 515:
                // Returns the enter button to its ready text and enables it if agreed, undoing
                // updateEnterButton(true) from onButtonClick.
                updateEnterButton(false);
                break;

            // score records loaded
            case 1281:
                if (!paperLoadFailed) {
                    loadingView.hideLoading();
                }
                // Rebinds the score list whether or not the loading view was hidden.
                bindScoreRecords();
                break;

            // score records failed
            case 1282:
                if (!paperLoadFailed) {
                    loadingView.hideLoading();
                }
                showEmptyScoreRecords();
                break;

        }
        // Returns true for every message, including codes the switch does not handle.
        return true;
    }

    @Override
    public void onClick(View v) {
        // When a submit is pending, the title click only calls dismiss(). Otherwise it finishes getContext() if
        // that is an Activity.
        if (submitPending) {
            submitPending = false;
            dismiss();
        } else {
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }
        }
    }

    private void showEmptyScoreRecords() {
        // Also requires isAdded() to be true before the empty view is shown.
        if((getActivity() != null) && !getActivity().isFinishing() && isAdded()) {
            scoreTitleView.setText(getResources().getString(R.string.score_records_title));
            emptyView.showNoContent(getString(R.string.no_score_records));
            scoreListView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onButtonClick(long paperId) {
        // Reports the start, then hands canEnter to checkPaper, which decides what happens next.
        QuestionStatisticsUtil.reportExamBegin(String.valueOf(paperId));
        paperLogic.checkPaper(canEnter);
        // The button stays disabled with the preparing text until message 515 arrives.
        updateEnterButton(true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Shows only when isAdded() is false and a manager is given. Exceptions are logged and
        // swallowed, leaving submitPending unchanged.
        if (!isAdded() && (manager != null)) {
            try {
                super.show(manager, tag);
                submitPending = true;
            } catch (Exception e) {
                NTLog.error("DFPaperDetailsFrame", e.getMessage());
            }
        }
    }

    @Override
    public void onScoreUpdate(long paperId, double score) {
        // Updates for other papers are ignored. A match reloads the details and score records.
        if (paperId == this.paperId) {
            // Triggers onReload, which clears paperLoadFailed and reloads both the details and the
            // score records.
            loadingView.reload();
        }
    }

    /**
     * When true, the button shows the preparing text and is disabled. When false, it shows the
     * ready text and its enabled state follows the checkbox.
     */
    private void updateEnterButton(boolean isChecking) {
        if (isChecking) {
            enterButtonBox.setButtonText(R.string.button_answer_prepare);
            enterButtonBox.setEnabled(false);
        } else {
            enterButtonBox.setButtonText(R.string.button_answer);
            enterButtonBox.setEnabled(checkBox.isChecked());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the monitoring library under this class name.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(),"onStart#()V",null,this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(),"onStop#()V",null,this);
    }
}
