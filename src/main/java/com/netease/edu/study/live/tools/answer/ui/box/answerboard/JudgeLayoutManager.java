/*
 * Lays out a true/false question with type 2 and two items per row. Item views come from the judge
 * layout, and observers are still notified as each view is built.
 */
package com.netease.edu.study.live.tools.answer.ui.box.answerboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;

/**
 * 判断题的答题板：两项"对"、"错"排在一行
 */
public class JudgeLayoutManager extends ChoiceLayoutManager {

    public JudgeLayoutManager(Context context, LinearLayout rootView, float verticalSpace) {
        super(context, rootView, verticalSpace);
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected View createOptionView(OptionData option) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_answer_board_judge, rootView, false);
        // Content "1" shows the true label; any other content, including null, shows the false
        // label.
        view.setText(context.getString("1".equals(option.getContent()) ? R.string.live_answer_judge_true : R.string.live_answer_judge_false));
        view.setSelected(option.isSelected());
        return view;
    }

    @Override
    protected int getColumnCount(int itemWidth) {
        return 2;
    }
}
