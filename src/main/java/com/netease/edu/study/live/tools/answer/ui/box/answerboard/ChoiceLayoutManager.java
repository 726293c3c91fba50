/*
 * Builds the answer board for a choice question: one view per option, packed into horizontal rows
 * appended to rootView. The width of the view that opens a row, plus its margins, is set against
 * boardWidth to get the per-row count. Subclasses change the item view, that count, the type code
 * and how a view is bound. Observers get onOptionClick for each option as it is placed, then one
 * onOptionChanged. setViewModel must be called before buildLayout.
 */
package com.netease.edu.study.live.tools.answer.ui.box.answerboard;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.AnswerBoardBox;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择题的答题板：选项按板宽排成若干行，行间距为 verticalSpace，选中的项为 selected
 */
public class ChoiceLayoutManager {

    protected final Context context;
    protected final LinearLayout rootView;
    protected final float verticalSpace;
    protected AnswerBoardBox.ViewModel viewModel;
    private int boardWidth;
    /**
     * A HashSet: adding one observer twice keeps a single entry, and the order of notification is
     * not fixed.
     */
    private final Set<OptionObserver> observers = new HashSet<OptionObserver>();

    public ChoiceLayoutManager(Context context, LinearLayout rootView, float verticalSpace) {
        this.context = context;
        this.rootView = rootView;
        this.verticalSpace = verticalSpace;
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
    }

    public void setViewModel(AnswerBoardBox.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void addObserver(OptionObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(OptionObserver observer) {
        observers.remove(observer);
    }

    /**
     * 题型，随选项事件交给观察者
     */
    protected int getType() {
        return 1;
    }

    protected View createOptionView(OptionData option) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_answer_board_choice, rootView, false);
        view.setText(option.getContent());
        view.setSelected(option.isSelected());
        return view;
    }

    /**
     * 一行放得下的选项数，至少 1
     */
    protected int getColumnCount(int itemWidth) {
        // E.g. boardWidth 600 and itemWidth 180 give 3. A non-positive item width, or a board no
        // wider than one item (including boardWidth never set, so 0), gives 1.
        return itemWidth > 0 && boardWidth > itemWidth ? boardWidth / itemWidth : 1;
    }

    /**
     * 选项视图建好：交给观察者接管其点击
     */
    protected void bindOption(View optionView, int position) {
        notifyOptionClick(optionView, position);
    }

    protected void notifyOptionClick(View optionView, int position) {
        for (OptionObserver observer : observers) {
            observer.onOptionClick(getType(), optionView, position);
        }
    }

    public void buildLayout() {
        List<OptionData> options = viewModel.getOptions();
        LinearLayout row = null;
        int columns = 0;
        for (int i = 0; i < options.size(); i++) {
            View optionView = createOptionView(options.get(i));
            // A new row starts for the first option or once the current row holds columns items;
            // columns is recomputed from the view that opens each row.
            if (row == null || row.getChildCount() >= columns) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only a row added after rootView already has children gets verticalSpace as top
                // margin, so the first row of an empty board has no gap above it.
                params.topMargin = rootView.getChildCount() > 0 ? (int) verticalSpace : 0;
                rootView.addView(row, params);
                // These are the params the inflater built from the item layout. A MATCH_PARENT or
                // WRAP_CONTENT width is negative and, with small margins, yields 1 column.
                LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) optionView.getLayoutParams();
                columns = getColumnCount(itemParams.width + itemParams.leftMargin + itemParams.rightMargin);
            }
            row.addView(optionView);
            bindOption(optionView, i);
        }
        // Sent once after all options are placed, also when there are none.
        for (OptionObserver observer : observers) {
            observer.onOptionChanged();
        }
    }
}
