/*
 * Binds one option of a choice question in the report: the item at position in a List of
 * OptionData shows its text, with selected and activated states set from the option.
 */
package com.netease.edu.study.live.tools.answer.ui.box.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;

import java.util.List;

/**
 * 选择题报告中的一个选项：选中的项为 selected，正确答案为 activated
 */
public class ChoiceOptionItemViewHolder extends BaseHolder {

    public ChoiceOptionItemViewHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
    }

    @Override
    public void bindData(Object data, int position) {
        // The unchecked cast relies on data being a List of OptionData; anything else fails here
        // or at get.
        OptionData option = ((List<OptionData>) data).get(position);
        TextView label = (TextView) itemView.findViewById(R.id.tv_option_label);
        label.setText(option.getContent());
        label.setSelected(option.isSelected());
        label.setActivated(option.isCorrect());
    }
}
