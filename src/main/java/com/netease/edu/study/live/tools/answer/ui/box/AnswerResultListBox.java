/*
 * Shows a vertical list of per-question answer results, one row for each entry of the view model's
 * getResults(). The first setViewModel call creates the adapter and a vertical linear layout
 * manager; later calls only swap the adapter's model, and update() asks the adapter to rebind.
 * Each result's question type selects a holder kind (choice, judge or completion), each inflated
 * from its own layout and bound with a data wrapper built from that result.
 */
package com.netease.edu.study.live.tools.answer.ui.box;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.holder.BaseHolder;
import com.netease.edu.study.live.tools.answer.ui.box.holder.ChoiceResultItemViewHolder;
import com.netease.edu.study.live.tools.answer.ui.box.holder.CompletionResultItemViewHolder;
import com.netease.edu.study.live.tools.answer.ui.box.holder.JudgeResultItemViewHolder;
import com.netease.edu.study.live.tools.answer.ui.box.model.ChoiceResultData;
import com.netease.edu.study.live.tools.answer.ui.box.model.CompletionResultData;
import com.netease.edu.study.live.tools.answer.ui.box.model.JudgeResultData;
import com.netease.edu.study.live.tools.answer.ui.box.model.QuestionResultData;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

import java.util.List;

public class AnswerResultListBox extends RecyclerView implements IBox {

    private ViewModel viewModel;
    private AnswerResultAdapter adapter;

    @Override
    public void bindViewModel(Object data) {
        setViewModel((ViewModel) data);
    }

    public AnswerResultListBox(Context context) {
        this(context, null);
    }

    public AnswerResultListBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerResultListBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * The adapter and layout manager are created only once. Later calls replace the adapter's
     * model without notifying it, so update() must follow before the new results appear.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        if (adapter == null) {
            adapter = new AnswerResultAdapter(getContext(), this.viewModel);
            setLayoutManager(new LinearLayoutManager(BaseApplication.getInstance(), LinearLayoutManager.VERTICAL, false));
            setAdapter(adapter);
        } else {
            adapter.setViewModel(viewModel);
        }
    }

    @Override
    public void update() {
        // Before the first setViewModel there is no adapter, and update does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class AnswerResultAdapter extends Adapter {
        /**
         * View-type codes are kept apart from the 1–3 question codes, which getItemViewType
         * translates: 1 to choiceType, 2 to judgeType and 3 to completionType.
         */
        private final int completionType = 1000;
        private final int choiceType = 1001;
        private final int judgeType = 1002;
        protected ViewModel viewModel;

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder((BaseHolder) holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AnswerResultAdapter(Context context, ViewModel viewModel) {
            this.viewModel = viewModel;
        }

        /**
         * The holder class is chosen by the view type from getItemViewType; each holder receives
         * its own item layout and the view type.
         */
        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            BaseHolder viewHolder = null;
            switch (viewType) {
                case completionType:// Fill in the question
                    CompletionResultItemViewHolder completeHolder = new CompletionResultItemViewHolder(R.layout.item_completion_result,
                            parent, viewType);
                    viewHolder = completeHolder;
                    break;
                case choiceType:// Single and Multiple choice
                    ChoiceResultItemViewHolder choiceHolder = new ChoiceResultItemViewHolder(R.layout.item_choice_result, parent, viewType);
                    viewHolder = choiceHolder;
                    break;
                case judgeType:// Judging problem
                    JudgeResultItemViewHolder judgeHolder = new JudgeResultItemViewHolder(R.layout.item_judge_result, parent, viewType);
                    viewHolder = judgeHolder;
                    break;
            }
            return viewHolder;
        }

        /**
         * The result at position is wrapped in the data class that matches the holder's class; a
         * new wrapper is built on every bind.
         */
        public void bindHolder(BaseHolder holder, int position) {
            if (holder instanceof CompletionResultItemViewHolder) {
                ((CompletionResultItemViewHolder) holder).bindData(new CompletionResultData(viewModel.getResults().get(position)), position);
            } else if (holder instanceof ChoiceResultItemViewHolder) {
                holder.bindData(new ChoiceResultData(viewModel.getResults().get(position)), position);
            }
            else if (holder instanceof JudgeResultItemViewHolder) {
                holder.bindData(new JudgeResultData(viewModel.getResults().get(position)), position);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the result list live, so the count follows whatever model setViewModel last
            // stored.
            return viewModel.getResults().size();
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 3;
            // The question type of the result at this position decides which holder is created for
            // the row.
            switch (viewModel.getResults().get(position).getQuestionType()) {
                case 1:
                    viewType = choiceType;
                    break;
                case 2:
                    viewType =  judgeType;
                    break;
                case 3:
                    viewType =  completionType;
                    break;
            }
            return viewType;
        }

        public void setViewModel(ViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }

    public interface ViewModel extends IViewModel {
        public List<QuestionResultData> getResults();
    }

}
