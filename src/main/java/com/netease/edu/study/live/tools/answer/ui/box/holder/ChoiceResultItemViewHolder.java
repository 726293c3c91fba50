/*
 * Binds a choice-question report row whose inflated root must be a ChoiceResultItemBox: it hands
 * the ChoiceResultData to the box and asks it to redraw.
 */
package com.netease.edu.study.live.tools.answer.ui.box.holder;

import android.view.ViewGroup;

import com.netease.edu.study.live.tools.answer.ui.box.ChoiceResultItemBox;
import com.netease.edu.study.live.tools.answer.ui.box.model.ChoiceResultData;

/**
 * 选择题的报告行，布局根为 ChoiceResultItemBox
 */
public class ChoiceResultItemViewHolder extends BaseHolder {

    public ChoiceResultItemViewHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
    }

    @Override
    public void bindData(Object data, int position) {
        // The cast fails if the root view of layoutId is of another type.
        ChoiceResultItemBox box = (ChoiceResultItemBox) itemView;
        box.setViewModel((ChoiceResultData) data);
        box.update();
    }
}
