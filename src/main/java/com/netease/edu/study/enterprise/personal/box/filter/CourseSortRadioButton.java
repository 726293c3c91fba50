/*
 * Row-style radio option that shows a sort label and, when chosen, a separate check mark.
 * bindViewModel or setViewModel only stores a ViewModel, and update copies its text resource and
 * checked flag onto the inflated views, so model changes appear only after the next update.
 */
package com.netease.edu.study.enterprise.personal.box.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

public class CourseSortRadioButton extends RelativeLayout implements IBox {

    private ViewModel viewModel;
    private RadioButton contentButton;
    private View checkedMark;

    public CourseSortRadioButton(Context context) {
        super(context);
        initViews();
    }

    public CourseSortRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseSortRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    /**
     * Inflates the layout with this view as parent and caches both children; every constructor
     * calls it, so the fields are set before any other method runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_course_sort_radio_button, this);
        contentButton = (RadioButton) findViewById(R.id.rb_content);
        checkedMark = findViewById(R.id.rb_checked);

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
        // A view model must be set before this runs.
        contentButton.setText(ResourcesUtils.getString(viewModel.textResId));
        contentButton.setChecked(viewModel.checked);
        // GONE rather than INVISIBLE, so an unchecked row gives up the mark's space.
        checkedMark.setVisibility(viewModel.checked ? View.VISIBLE : View.GONE);
    }

    public static class ViewModel {
        int textResId;
        boolean checked;

        public ViewModel(int textResId) {
            this.textResId = textResId;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
