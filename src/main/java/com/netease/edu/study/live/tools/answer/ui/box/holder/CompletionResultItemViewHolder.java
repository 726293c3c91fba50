/*
 * Binds a fill-in report row by passing the question's result data and its joined blank texts to
 * the shared bindResult.
 */
package com.netease.edu.study.live.tools.answer.ui.box.holder;

import android.view.ViewGroup;

import com.netease.edu.study.live.tools.answer.ui.box.model.CompletionResultData;

/**
 * 填空题的报告行
 */
public class CompletionResultItemViewHolder extends BaseHolder {

    public CompletionResultItemViewHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
    }

    @Override
    public void bindData(Object data, int position) {
        CompletionResultData completionData = (CompletionResultData) data;
        bindResult(completionData.getData(), completionData.getAnswerText());
    }
}
