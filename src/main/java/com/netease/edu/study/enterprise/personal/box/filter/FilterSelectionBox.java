/*
 * Titled group of up to three option buttons from which one value is picked. The view model pairs
 * display labels with a parallel array of values, and the box reports the value at the chosen
 * index. setViewModel fills the title and option slots, setCheckedIndex or a click changes
 * selectedIndex, and updateCheckedStates turns that index into checked buttons. setViewModel must
 * run before setCheckedIndex, and before any click that reaches a listener, since both read the
 * model's values.
 */
package com.netease.edu.study.enterprise.personal.box.filter;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

public class FilterSelectionBox extends ConstraintLayout
    implements View.OnClickListener, IBox {

    private ViewModel viewModel;
    private TextView titleView;
    private RadioButton[] optionButtons;
    /**
     * Index into both options and values; starts at 0 and is the only source of which button shows
     * as checked.
     */
    private int selectedIndex;

    private OnSelectionChangeListener selectionListener;

    /**
     * Fixed slots: the box shows at most three options, and a button's position in this array is
     * its option index.
     */
    private final int[] optionIds = new int[] {
            R.id.rb_option_1,
            R.id.rb_option_2,
            R.id.rb_option_3
    };

    public FilterSelectionBox(Context context) {
        super(context);
        optionButtons = new RadioButton[optionIds.length];
        initViews();
    }

    public FilterSelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        optionButtons = new RadioButton[optionIds.length];
        initViews();
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    /**
     * Matches by equals against the model's values and keeps the first hit; with no match the
     * previous index stays. It does not redraw the buttons, so call update afterwards.
     */
    public void setCheckedIndex(Object object) {
        for (int i = 0;i < viewModel.values.length; i++) {
            if (object.equals(viewModel.values[i])) {
                selectedIndex = i;
                break;
            }
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        titleView.setText(this.viewModel.title);
        // Slots beyond the model's option count are made INVISIBLE, which keeps their layout
        // space, and disabled; e.g. two options leave slot 3 hidden.
        for (int i = 0; i < optionIds.length; i++) {
            if (i < this.viewModel.options.length) {
                optionButtons[i].setVisibility(VISIBLE);
                optionButtons[i].setEnabled(true);
                optionButtons[i].setText(this.viewModel.options[i]);
            } else {
                optionButtons[i].setVisibility(INVISIBLE);
                optionButtons[i].setEnabled(false);
            }
        }
    }

    @Override
    public void update() {
        updateCheckedStates();
    }

    /**
     * Maps the clicked button's id to its slot. Tapping the already selected slot does nothing and
     * fires no callback; e.g. with slot 0 selected, tapping rb_option_2 sets index 1, rechecks the
     * buttons and reports values[1].
     */
    @Override
    public void onClick(View v) {
        int index = -1;
        switch (v.getId()) {
            case R.id.rb_option_1:
                index = 0;
                break;
            case R.id.rb_option_2:
                index = 1;
                break;
            case R.id.rb_option_3:
                index = 2;
                break;
            default:
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            updateCheckedStates();

            if (selectionListener != null) {
                selectionListener.onSelectionChanged(this, selectedIndex, viewModel.values[selectedIndex]);
            }
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_course_filter_selection, this);
        titleView = (TextView) findViewById(R.id.tv_selection_title);
        for (int i = 0; i < optionIds.length; i++) {
            optionButtons[i] = (RadioButton) findViewById(optionIds[i]);
            optionButtons[i].setOnClickListener(this);
        }
    }

    /**
     * Checks only the button at selectedIndex and unchecks the others, so a single slot shows as
     * checked while the index is within 0..2.
     */
    private void updateCheckedStates() {
        for (int i = 0; i < optionIds.length; i++) {
            optionButtons[i].setChecked(i == selectedIndex);
        }
    }

    public static class ViewModel<T> {

        String title;
        String[] options;
        T[] values;

        public ViewModel(@StringRes int titleResId, @ArrayRes int optionsResId, T[] values) {
            this.title = ResourcesUtils.getString(titleResId);
            this.options = ResourcesUtils.getStringArray(optionsResId);
            this.values = values;
        }
    }

    public interface OnSelectionChangeListener {

        void onSelectionChanged(View view, int index, Object value);
    }
}
