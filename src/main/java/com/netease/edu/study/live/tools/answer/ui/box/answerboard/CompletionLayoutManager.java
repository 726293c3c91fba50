/*
 * Lays out the blanks of a fill-in question one per row, each showing its current text and marked
 * activated when it is flagged as an error. Unlike the base class, observers hear about a blank,
 * with type 3, only when it is clicked; onOptionChanged still follows the build.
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
 * 填空题的答题板：每个空一行，显示所填内容，格式不对的空为 activated；点击空交给观察者去填写
 */
public class CompletionLayoutManager extends ChoiceLayoutManager {

    public CompletionLayoutManager(Context context, LinearLayout rootView, float verticalSpace) {
        super(context, rootView, verticalSpace);
    }

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    protected View createOptionView(OptionData option) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_answer_board_completion, rootView, false);
        view.setText(option.getContent());
        view.setActivated(option.isError());
        return view;
    }

    @Override
    protected void bindOption(View optionView, final int position) {
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyOptionClick(view, position);
            }
        });
    }

    @Override
    protected int getColumnCount(int itemWidth) {
        // One column, so each blank opens its own row whatever its width.
        return 1;
    }
}
