/*
 * Result row for a choice question: it adds a horizontal list of the question's options to the
 * shared sequence, content and verdict text. setViewModel stores the model in the base class and
 * also keeps it as the choice-specific view model. update() fills the text views through the base
 * class and then rebinds the option list. Each option row is a ChoiceOptionItemViewHolder that
 * receives the full option list plus its own position.
 */
package com.netease.edu.study.live.tools.answer.ui.box;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.holder.BaseHolder;
import com.netease.edu.study.live.tools.answer.ui.box.holder.ChoiceOptionItemViewHolder;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;
import com.netease.framework.app.BaseApplication;

import java.util.List;

public class ChoiceResultItemBox extends BaseResultItemBox {

    private RecyclerView optionList;
    private HorizontalAdapter adapter;

    /**
     * The same object as the base-class model, cast to the choice interface so that getOptions()
     * is reachable.
     */
    private ViewModel choiceViewModel;

    @Override
    public void bindViewModel(Object data) {
        setViewModel((BaseResultItemBox.ViewModel) data);
    }

    public ChoiceResultItemBox(Context context) {
        this(context, null);
    }

    public ChoiceResultItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceResultItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_choice_result, this, true);

        optionList = (RecyclerView) findViewById(R.id.list_option);

        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets the horizontal list size itself to its option rows inside this row.
        manager.setAutoMeasureEnabled(true);
        optionList.setLayoutManager(manager);
        // The adapter has no list of its own; it reads options from choiceViewModel on every bind and
        // count.
        adapter = new HorizontalAdapter();
        optionList.setAdapter(adapter);

        // These assign the base-class fields that BaseResultItemBox.update() writes to, so init
        // must finish before any update.
        sequenceText = (TextView) findViewById(R.id.tv_question_sequence_id);
        contentText = (TextView) findViewById(R.id.answer_result_content);
        judgeText = (TextView) findViewById(R.id.answer_result_judge);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void setViewModel(BaseResultItemBox.ViewModel viewModel) {
        super.setViewModel(viewModel);
        // A model that does not implement the choice ViewModel makes this cast throw
        // ClassCastException.
        choiceViewModel = (ViewModel) viewModel;
    }

    @Override
    public void update() {
        super.update();
        if (choiceViewModel != null) {
            // The option list is rebound only once a choice model is present, because the adapter
            // reads every count and bind from choiceViewModel.
            optionList.getAdapter().notifyDataSetChanged();
        }
    }

    private class HorizontalAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
        
        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            return new ChoiceOptionItemViewHolder(R.layout.item_result_choice_option, parent, viewType);
        }

        public void bindHolder(BaseHolder holder, int position) {
            // Each holder receives the whole option list and picks its entry by position.
            holder.bindData(choiceViewModel.getOptions(), position);
        }

        @Override
        public int getItemCount() {
            return choiceViewModel.getOptions().size();
        }
    }

    public interface ViewModel extends BaseResultItemBox.ViewModel {
        public List<OptionData> getOptions();
    }

}
