/*
 * Base for rows of the answer report list. The constructor inflates layoutId into parent without
 * attaching it, and subclasses fill the row in bindData from a data object and position.
 * bindResult is shared by the true/false and fill-in rows.
 */
package com.netease.edu.study.live.tools.answer.ui.box.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.model.QuestionResultData;
import com.netease.edu.study.live.tools.answer.util.Utils;

/**
 * 答题报告列表的项，从布局 layoutId 生成
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(int layoutId, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(Object data, int position);

    /**
     * 判断题、填空题的报告行：题号、题目、作答内容与结果
     */
    protected void bindResult(QuestionResultData data, String answerText) {
        ((TextView) itemView.findViewById(R.id.tv_question_sequence_id)).setText(data.getSequence() + ".");
        ((TextView) itemView.findViewById(R.id.answer_result_content)).setText(data.getContent());
        ((TextView) itemView.findViewById(R.id.answer_result_answer)).setText(answerText);
        // Text and colour come from the same result code; e.g. 1 gives the right text in the fc0
        // colour, and 3 gives the unanswered text in the wrong colour.
        TextView judgeText = (TextView) itemView.findViewById(R.id.answer_result_judge);
        judgeText.setText(Utils.getResultText(data.getResult()));
        judgeText.setTextColor(Utils.getResultColor(data.getResult()));
    }
}
