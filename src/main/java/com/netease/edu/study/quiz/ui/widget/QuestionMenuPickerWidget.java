/*
 * An answer-card panel with a grid of numbered question cells and a submit button, both driven by
 * an IPaperLogic set through setLogic. refresh attaches the adapter on first use, redraws the
 * cells, then shows, enables or hides the submit button based on the paper style and deadline
 * rules. Cell taps and submit taps go to the two listener interfaces. setLogic has to come before
 * refresh, because refresh calls logic.getPaperStyle() without a null check.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡菜单控件
 */
public class QuestionMenuPickerWidget extends RelativeLayout {

    public interface OnQuestionGridItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnSubmitBtnClick {
        void onSubmitClick();
    }
    private OnQuestionGridItemClickListener gridItemClickListener;

    private IPaperLogic logic;
    private GridView questionGrid;
    private View submitView;
    private QuestionGridAdapter gridAdapter;
    private List<Integer> selectedIndexes = new ArrayList<Integer>();
    private OnSubmitBtnClick submitListener;
    /**
     * Set once the grid height has been capped to five rows. Nothing here clears it, so the cap is
     * computed once per widget.
     */
    private boolean gridHeightSet = false;

    public void setOnQuestionGridItemClickListener(OnQuestionGridItemClickListener listener) {
        this.gridItemClickListener = listener;
    }

    public void setOnSubmitBtnClick(OnSubmitBtnClick listener) {
        this.submitListener = listener;
    }

    public QuestionMenuPickerWidget(Context context) {
        this(context, null);
    }

    public QuestionMenuPickerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionMenuPickerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_question_menu_picker, this);
        initView();
    }

    public void setLogic(IPaperLogic logic){
        this.logic = logic;
    }

    /**
     * 刷新答题卡及提交按钮状态
     */
    public void refresh() {
        // The adapter is attached on the first refresh; later calls only notify it so the visible
        // cells rebind.
        if (questionGrid.getAdapter() == null) {
            questionGrid.setAdapter(gridAdapter);
        }
        gridAdapter.notifyDataSetChanged();

        // Any style other than UNANSWER hides the submit button and skips the enable logic below.
        if (logic.getPaperStyle() != Paper.PaperStyle.UNANSWER) {
            submitView.setVisibility(GONE);
            return;
        }

        // When submit is disabled, the button stays visible but loses its click listener. When
        // enabled, it is made visible and given a listener that reads submitListener at click
        // time.
        if (isSubmitDisabled()) {
            submitView.setEnabled(false);
            submitView.setOnClickListener(null);
        } else {
            submitView.setEnabled(true);
            submitView.setVisibility(View.VISIBLE);
            submitView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitListener != null) {
                        submitListener.onSubmitClick();
                    }
                }
            });
        }
    }

    private void initView() {
        questionGrid = (GridView) findViewById(R.id.questions_grid);
        submitView = findViewById(R.id.paper_submit);

        gridAdapter = new QuestionGridAdapter();
        questionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridItemClickListener != null) {
                    gridItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * 提交按钮是否不可用
     */
    private boolean isSubmitDisabled() {
        // Disabled only when a paper exists, has subject questions, getTimesZeroResetCode() is 1
        // and isSubmitAfterDeadline() is false. With no logic or no paper, submit stays enabled.
        return logic != null && logic.getPaper() != null && logic.getPaper().hasSubjectQuestions() && logic.getPaper().getTimesZeroResetCode() == 1 && !logic.getPaper().isSubmitAfterDeadline();
    }


    /**
     * Cells come straight from logic. The count is the size of logic.getQuestions() when a paper
     * exists and 0 otherwise, and item ids equal positions.
     */
    private class QuestionGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (logic != null && logic.getPaper() != null) {
                return logic.getQuestions().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return logic.getQuestion(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent; reused cells come back through convertView.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_question_picker_item, null);
            }
            Question question = logic.getQuestion(position);
            RadioButton index = (RadioButton) ViewHolder.findView(convertView, R.id.question_index);
            // Labels are 1-based, so position 0 shows "1".
            index.setText(position + 1 + "");
            if (question != null) {
                // While answering, a cell is checked when its question has a user answer. In other
                // styles, flag 0 gets the blue colors and any other flag the red colors.
                if (logic.getPaperStyle() == Paper.PaperStyle.UNANSWER) {
                    if (question.hasUserAnswer()) {
                        index.setChecked(true);
                    } else {
                        index.setChecked(false);
                    }
                } else {
                    if (question.getFlag() == 0) {
                        index.setTextColor(SkinManager.getInstance().getColor2("color_2196f3"));
                        index.setBackgroundColor(SkinManager.getInstance().getColor2("color_f7f9fc"));
                    } else {
                        index.setTextColor(SkinManager.getInstance().getColor2("color_ff4400"));
                        index.setBackgroundColor(SkinManager.getInstance().getColor2("color_ffece5"));
                    }
                }
            }
            // With more than five rows of questions, the first measured cell fixes the grid height
            // at five rows. Example: 4 columns and 21 questions exceeds 20, so the height becomes
            // five cell heights plus top and bottom padding.
            if (getCount() > questionGrid.getNumColumns() * 5 && !gridHeightSet) {
                ViewMeasureUtil.measureView(convertView);
                adjustGridHeight(convertView.getMeasuredHeight());
            }
            return convertView;
        }

        private void adjustGridHeight(int cellHeight) {
            gridHeightSet = true;
            if (questionGrid != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) questionGrid.getLayoutParams();
                // The cast to LinearLayout.LayoutParams requires the grid's parent in the layout
                // to be a LinearLayout.
                params.height = cellHeight * 5 + questionGrid.getPaddingBottom() + questionGrid.getPaddingTop();
                questionGrid.setLayoutParams(params);
            }
        }
    }
}
