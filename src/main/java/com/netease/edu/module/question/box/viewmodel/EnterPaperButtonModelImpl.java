/*
 * Decides, once at construction, whether the paper's enter button is clickable and which label it
 * shows, from the paper's progress flag, its start and deadline times, and its remaining and
 * supplementary submit counts. The getters only return the stored results, so a later change in
 * the clock or the paper is not reflected until a new instance is built. If the context or details
 * are null, the constructor returns early and every field keeps its Java default.
 */
package com.netease.edu.module.question.box.viewmodel;

import android.content.Context;

import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.box.EnterPaperButtonBox;
import com.netease.framework.util.TimeUtil;

/**
 * 考试详情页按钮状态数据模型实现
 */
public class EnterPaperButtonModelImpl implements EnterPaperButtonBox.ViewModel {

    private Context context;

    private long paperId;

    private boolean answerable;

    private String buttonText;

    private boolean initialized = false;

    private long endTime;

    public EnterPaperButtonModelImpl(Context context, PaperDetails paperDetails) {
        if (paperDetails == null || context == null) {
            return;
        }
        this.context = context;
        this.paperId = paperDetails.getPaperId();
        this.endTime = paperDetails.getDeadlineTime();
        // Start from the answerable state with the answer label; each branch below only overrides
        // it when a blocking condition matches.
        answerable = true;
        buttonText = this.context.getResources().getString(R.string.button_answer);

        // An attempt already in progress always stays answerable, so the time and count checks are
        // skipped.
        if(paperDetails.isInProgress()){
            answerable = true;
            buttonText = this.context.getResources().getString(R.string.button_answer);
            return;
        }
        long now = TimeUtil.getCurrentTime();
        // The checks run in order and the first match wins: not started, then past deadline, then
        // out of attempts.
        if (now < paperDetails.getStartTime()) {
            answerable = false;
            buttonText = this.context.getResources().getString(R.string.button_answer_before_start_time);
        } else if (paperDetails.getDeadlineTime() > 0 && now >= paperDetails.getDeadlineTime() && paperDetails.getAllowSupplementarySubmitTimes() <= 0) {
            answerable = false;
            buttonText = this.context.getResources().getString(R.string.button_answer_after_end_time);
        } else if (paperDetails.getSurplusTimes() == 0 && paperDetails.getAllowSupplementarySubmitTimes() <= 0) {
            answerable = false;
            buttonText = this.context.getResources().getString(R.string.button_answer_has_no_time);
        }
    }

    @Override
    public boolean isEnabled() {
        return answerable;
    }

    @Override
    public long getPaperId() {
        return paperId;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

}
