/*
 * Shows an answer card: a grid with one cell per question, built from a ViewModel, and a submit
 * button. The caller sets the model with setViewModel or bindViewModel and then calls update,
 * which creates the grid adapter. updateQuestion refreshes a single entry through that adapter, so
 * update must run first. Taps on a cell or on submit go to OnButtonClickListener. onMeasure caps
 * the grid height when there are many questions.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.model.question.question.Question;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.box.viewmodel.QuestionPickerMenuModelImpl;
import com.netease.framework.box.IBox;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.Util;

import java.util.List;

public class QuestionPickerMenuBox extends RelativeLayout implements IBox {

    private GridView gridView;
    private TextView submitButton; // 交卷按钮

    /**
     * Stays null until update runs with a non-null view model; updateQuestion relies on it having
     * been created.
     */
    private PickGridViewAdapter adapter;

    private ViewModel viewModel;

    private OnButtonClickListener buttonListener;

    /**
     * 有状态点对象
     */
    public interface Item {

        /**
         * 获得第一个数字栏的String
         */
        String getFirstOrder();

        /**
         * 获得第二个数字栏的String
         */
        String getSecondOrder();

        /**
         * 获得状态栏
         */
        QuestionPickerMenuModelImpl.MenuQuestionStatusType getStatus();

        /**
         * 题目id
         */
        long getQuestionId();
    }

    /**
     * 答题卡的数据
     */
    public interface ViewModel {
        List<Item> getItems();

        /**
         * A true result makes the box's updateQuestion redraw the grid; false leaves the grid
         * untouched.
         */
        boolean updateQuestion(int position, Question question);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // The object must implement ViewModel, or the cast throws ClassCastException.
        setViewModel((ViewModel) viewModel);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    public QuestionPickerMenuBox(Context context) {
        this(context, null);
    }

    public QuestionPickerMenuBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionPickerMenuBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.box_question_picker_menu, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        submitButton = (TextView) findViewById(R.id.submit);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAt returns null for positions past the current item list or when there is
                // no model, so such taps send nothing. Its result is looked up twice, once to
                // check it and once to read the id.
                if (buttonListener != null && getItemAt(position) != null) {
                    buttonListener.onItemSelected(getItemAt(position).getQuestionId(), position);
                }
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonListener != null) {
                    buttonListener.onSubmitClick();
                }
            }
        });
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            // Each call builds a fresh adapter from the current view model and attaches it to the
            // grid, replacing the previous one.
            adapter = new PickGridViewAdapter(getContext(), viewModel);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateQuestion(int position, Question question) {
        if (viewModel != null && viewModel.updateQuestion(position, question)) {
            // The grid is redrawn only when the view model reports a change for that position.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isVisible=false hides the button whatever isDeadline is. isDeadline=true shows the disabled
     * deadline label instead of submit.
     */
    public void updateSubmitButton(boolean isDeadline, boolean isVisible) { // 刷新 提交/截止
        if (isVisible) {
            if (isDeadline) {
                submitButton.setVisibility(VISIBLE);
                // The button stays visible but is disabled, and it shows the deadline text in fc6.
                // A disabled view does not deliver clicks, so onSubmitClick cannot fire past the
                // deadline.
                disableSubmitButton();
            } else {
                submitButton.setVisibility(VISIBLE);
                submitButton.setText(R.string.question_submit_btn);
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.fc0));
            }
        } else {
            submitButton.setVisibility(GONE);
        }
    }

    private void disableSubmitButton() {
        submitButton.setEnabled(false);
        submitButton.setText(R.string.navbar_deadline);
        submitButton.setTextColor(getResources().getColor(R.color.fc6));
    }

    /**
     * 答题卡网格的Adapter，每格显示两个序号
     */
    private class PickGridViewAdapter extends AdapterBase<ViewModel> {
        private Context context;

        public PickGridViewAdapter(Context context, ViewModel data) {
            super(context, data);
            this.context = context;
        }

        @Override
        protected void rebuildItems() {
            // Appends every item from the view model to the adapter's list, in the model's order.
            items.addAll(data.getItems());
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Only newly inflated cells get the fixed 50 by 34 dp size; recycled cells already
            // carry it.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_picker_menu, viewGroup, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = Util.dpToPx(QuestionPickerMenuBox.this.getContext(), 50.0F);
                layoutParams.height = Util.dpToPx(QuestionPickerMenuBox.this.getContext(), 34.0F);
                view.requestLayout();
            }

            TextView firstTextView = (TextView) ViewHolder.findView(view, R.id.first_question_order);
            TextView secondTextView = (TextView) ViewHolder.findView(view, R.id.second_question_order);

            Item item = (Item) getItem(i);
            if (null != item) {
                firstTextView.setText(item.getFirstOrder());
                secondTextView.setText(item.getSecondOrder());
            }

            if (null != item) {
            // ANSWERED and FULL_MARK share the highlighted look. NO_JUDGE and UNANSWERED share fc3
            // text but use different backgrounds. A status not listed here leaves whatever
            // background and colours a recycled cell had.
            switch (item.getStatus()) {
            case ANSWERED:
                view.setBackgroundResource(R.drawable.shape_rect_menu_hight);
                firstTextView.setTextColor(getResources().getColor(R.color.fc8));
                secondTextView.setTextColor(getResources().getColor(R.color.fc8));
                break;
            case NO_JUDGE:
                view.setBackgroundResource(R.drawable.shape_rect_menu_grey);
                firstTextView.setTextColor(getResources().getColor(R.color.fc3));
                secondTextView.setTextColor(getResources().getColor(R.color.fc3));
                break;
            case FULL_MARK:
                view.setBackgroundResource(R.drawable.shape_rect_menu_hight);
                firstTextView.setTextColor(getResources().getColor(R.color.fc8));
                secondTextView.setTextColor(getResources().getColor(R.color.fc8));
                break;
            case NOT_FULL_MARK:
                view.setBackgroundResource(R.drawable.shape_rect_menu_alert);
                firstTextView.setTextColor(getResources().getColor(R.color.fc7));
                secondTextView.setTextColor(getResources().getColor(R.color.fc7));
                break;
            case UNANSWERED:
                view.setBackgroundResource(R.drawable.shape_rect_menu_blank);
                firstTextView.setTextColor(getResources().getColor(R.color.fc3));
                secondTextView.setTextColor(getResources().getColor(R.color.fc3));
                break;

            }
            }

            return view;
        }
    }

    /**
     * Checks only the upper bound. It returns null when there is no model or when position is at
     * or past the item count, for example position 5 with 5 items.
     */
    private Item getItemAt(int position) {
        return viewModel != null && viewModel.getItems().size() > position ? viewModel.getItems().get(position) : null;
    }

    // 题目过多时限制GridView的高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        NTLog.log("QuestionPickerMenuBox", "onMeasure");
        // The measured height is the one from the previous pass, read before super measures, so
        // the cap applies from the pass after the grid first measures taller than 1050 px. For
        // example, a grid that measured 1400 gets new params of MATCH_PARENT by 1050, which
        // replace its old params, including any rules set in XML.
        if (gridView != null && gridView.getMeasuredHeight() > 1050) {
            int width = LayoutParams.MATCH_PARENT;
            int height = 1050;
            LayoutParams layoutParams = new LayoutParams(width, height);
            gridView.setLayoutParams(layoutParams);
            NTLog.log("QuestionPickerMenuBox", "GridViewonMeasure");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnButtonClickListener {
        void onItemSelected(long questionId, int position);

        void onSubmitClick();
    }
}
