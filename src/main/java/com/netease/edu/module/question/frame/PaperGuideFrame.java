/*
 * Shows the details of one paper before the user enters it, and decides whether entering may lead
 * to a result. initViews wires the views and starts loading through the loading view; its onReload
 * callback asks the logic for the paper, and the logic's answer comes back through the frame's
 * handler to handleMessage. That binds the details, then either shows an inline tip and clears
 * enterable, or opens a dialog that closes the screen. The entry button is enabled only while the
 * agreement checkbox is checked, and a click passes enterable on to ActivityPaper.
 */
package com.netease.edu.module.question.frame;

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

import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.box.EnterPaperButtonBox;
import com.netease.edu.module.question.box.PaperDetailsBox;
import com.netease.edu.module.question.box.viewmodel.EnterPaperButtonModelImpl;
import com.netease.edu.module.question.box.viewmodel.PaperDetailsModelImpl;
import com.netease.edu.module.question.logic.IPaperDetailLogic;
import com.netease.edu.module.question.logic.impl.PaperDetailLogicImpl;
import com.netease.edu.module.question.statistic.QuestionStatisticsUtil;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.TimeUtil;

public class PaperGuideFrame extends FragmentBase implements EnterPaperButtonBox.ButtonClickListener, IFrame, LoadingView.OnLoadingListener {
    // variables
    private long paperId;
    private PaperDetails paperDetails;
    /**
     * Starts true and is only ever set to false, by bindPaperDetails when a no-result tip is
     * shown; onButtonClick hands it to showQuestionFrame.
     */
    private boolean enterable = true;

    // logic
    private IPaperDetailLogic logic;

    // UI
    private View rootView;
    private TitleBar titleBar;
    private PaperDetailsBox detailsBox;
    private EnterPaperButtonBox enterButtonBox;
    private TextView noResultTip;
    private TextView agreementTip;
    private CheckBox agreementCheckBox;
    private LoadingView loadingView;
    
    /**
     * 外部获取对象的方法
     */
    public static PaperGuideFrame newInstance(long paperId, SceneScope sceneScope)              {
        Bundle bundle = new Bundle();
        // This key must match the one read back in readArguments(Bundle).
        bundle.putLong("key_paper_id", paperId);
        bundle.putParcelable("SceneScope", sceneScope);
        PaperGuideFrame frame = new PaperGuideFrame();
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // The logic gets this frame's handler, so its results arrive as messages in handleMessage
        // rather than as return values.
        logic = new PaperDetailLogicImpl(getActivity(), sceneScope, handler);
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState != null) {
            paperId = savedInstanceState.getLong("key_paper_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frame_paper_guide, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.titlebar);

        detailsBox = (PaperDetailsBox) rootView.findViewById(R.id.paper_details_box);
        enterButtonBox = (EnterPaperButtonBox) rootView.findViewById(R.id.enter_paper_btn_box);
        noResultTip = (TextView) rootView.findViewById(R.id.tv_no_result_tip);
        enterButtonBox.setButtonClickListener(this);

        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.check_box);
        agreementTip = (TextView) rootView.findViewById(R.id.check_box_tip);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);

        // The button follows the checkbox, starting from its current state.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enterButtonBox.setEnabled(true);
                } else {
                    enterButtonBox.setEnabled(false);
                }
            }
        });
        agreementTip.setText(getString(R.string.exam_agreement_statement));
        enterButtonBox.setEnabled(agreementCheckBox.isChecked());
        titleBar.setTitle(getString(R.string.paper_info));

        // Loading starts only after every view above has been found, because the reply binds into
        // detailsBox, enterButtonBox and noResultTip.
        startLoading();
    }
    
    /**
     * 加载数据
     */
    private void startLoading() {
        // No request is sent here: the loading view is asked to reload, and with this frame as its
        // listener the request is made in onReload.
        loadingView.reload();
    }

    /**
     * reload时触发该函数
     */
    @Override
    public void onReload() {
        logic.loadPaperDetails(paperId);
    }

    /**
     * 请求数据回来后，将数据展示到界面上
     */
    private void bindPaperDetails() {
        // The reply can arrive after the activity has gone or is closing; binding is skipped then,
        // since the views and getString need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        paperDetails = logic.getPaperDetails();

        // 展示内容
        detailsBox.setViewModel(new PaperDetailsModelImpl(getActivity(), paperDetails, false));
        enterButtonBox.setViewModel(new EnterPaperButtonModelImpl(getActivity(), paperDetails));

        // true: 需要检查结果
        if (paperDetails.isAllowUneffectiveViewSubmit()) {
            // Hidden first so that the tip shows only when one of the two checks below matches on
            // this load.
            noResultTip.setVisibility(View.GONE);
            // 进入考试时间已过，没得结果则显示提示
            if (paperDetails.getDeadlineTime() > 0 && TimeUtil.getCurrentTime() >= paperDetails.getDeadlineTime()
                    && paperDetails.getSubmitCount() <= 0) {
                noResultTip.setVisibility(View.VISIBLE);
                noResultTip.setText(getString(R.string.no_result_tip_4_time_limit));
                enterable = false;
                // 可提交答案次数已满，又没得成绩，则显示提示语
            } else if (paperDetails.getSurplusTimes() <= 0 && paperDetails.getTotalSubmitTimes() > 0
                    && paperDetails.getSubmitCount() <= 0) {
                noResultTip.setVisibility(View.VISIBLE);
                noResultTip.setText(getString(R.string.no_result_tip_4_no_times));
                enterable = false;
            }
        } else {
            // 进入考试时间已过，无需查询成绩直接弹框并提示
            if (paperDetails.getDeadlineTime() > 0 && TimeUtil.getCurrentTime() >= paperDetails.getDeadlineTime()) {
                if (paperDetails.getSubmitCount() <= 0) {
                    showAlertDialog(getString(R.string.submit_deadline_tip));
                }
                // 可提交答案次数已满，无需查询成绩直接弹框并提示
            } else if (paperDetails.getSurplusTimes() <= 0 && paperDetails.getTotalSubmitTimes() > 0) {
                showAlertDialog(getString(R.string.submit_no_times_tip));
            }
        }
    }

    /**
     * 弹出提示对话框
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogCommonView dialogCommonView = new DialogCommonView(getActivity());
        builder.setView(dialogCommonView);
        // Not cancelable, so the positive button, which also finishes the activity, is the only
        // way out.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialogCommonView.setMessage(message);
        dialogCommonView.setPositiveButton(getString(R.string.got_it), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * 数据回来的消息会到达这里
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The what value 513 hides the loading view and binds the details; 514 switches the
        // loading view to its error state. Any message is reported as handled.
        switch (msg.what) {
            case 513:
                loadingView.hideLoading();
                bindPaperDetails();
                break;
            case 514:
                loadingView.showError();
                break;
        }
        return true;
    }

    /**
     * 点击进入考试的时候，这里会被触发
     */
    @Override
    public void onButtonClick(long paperId) {
        // Outside an ActivityPaper a click does nothing, and no statistics are reported either.
        if (getActivity() != null && getActivity() instanceof ActivityPaper) {
            QuestionStatisticsUtil.reportExamBegin(String.valueOf(paperId));
            ((ActivityPaper) getActivity()).showQuestionFrame(enterable);
        }
    }
}
