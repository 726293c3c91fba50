/*
 * Binds a true/false report row, showing the true or false label for the student's choice.
 */
package com.netease.edu.study.live.tools.answer.ui.box.holder;

import android.view.ViewGroup;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.model.JudgeResultData;
import com.netease.framework.util.ResourcesUtils;

/**
 * 判断题的报告行
 */
public class JudgeResultItemViewHolder extends BaseHolder {

    public JudgeResultItemViewHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
    }

    @Override
    public void bindData(Object data, int position) {
        JudgeResultData judgeData = (JudgeResultData) data;
        // A null answer means neither option was selected or the question lacks exactly two
        // options; it shows an empty answer text.
        Boolean answer = judgeData.getAnswer();
        bindResult(judgeData.getData(), answer == null ? "" : ResourcesUtils.getString(answer
                ? R.string.live_answer_judge_true : R.string.live_answer_judge_false));
    }
}
