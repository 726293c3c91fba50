/*
 * Popup offering two sort orders, last enroll and last learn, as radio-style buttons over a shared
 * FilterOfCoursesAndProjects. After the filter is bound, update checks the button that matches its
 * sort type. Clicking the other order writes the new type into that filter, refreshes the buttons
 * and, if a listener is set, submits the filter and closes the popup.
 */
package com.netease.edu.study.enterprise.personal.box.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.framework.box.IBox;

public class CourseSortBox extends AbstractFilterPopupWindow
        implements View.OnClickListener, IBox {

    /**
     * Each button keeps its model for the popup's lifetime; updateButtons changes the checked
     * flags and then has the buttons redraw.
     */
    private CourseSortRadioButton.ViewModel lastEnrollModel = new CourseSortRadioButton.ViewModel(R.string.sort_item_last_enroll);
    private CourseSortRadioButton.ViewModel lastLearnModel = new CourseSortRadioButton.ViewModel(R.string.sort_item_last_learn);

    private CourseSortRadioButton   lastEnrollButton;
    private CourseSortRadioButton   lastLearnButton;

    private FilterOfCoursesAndProjects      filter = new FilterOfCoursesAndProjects();
    private OnSortSubmitListener    submitListener;

    public interface OnSortSubmitListener {
        public void onSubmit(FilterOfCoursesAndProjects filter);
    }

    @Override
    public void bindViewModel(Object o) {
        setFilter((FilterOfCoursesAndProjects) o);
    }

    public CourseSortBox(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.box_course_sort, null));
        setupPopup();
    }

    @Override
    protected void setupPopup() {
        super.setupPopup();

        lastEnrollButton = (CourseSortRadioButton) contentView.findViewById(R.id.rb_last_enroll);
        lastEnrollButton.setViewModel(lastEnrollModel);
        lastEnrollButton.setOnClickListener(this);

        lastLearnButton = (CourseSortRadioButton) contentView.findViewById(R.id.rb_last_learn);
        lastLearnButton.setViewModel(lastLearnModel);
        lastLearnButton.setOnClickListener(this);
    }

    public void setOnSortSubmitListener(OnSortSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click other than the last-learn button counts as type 0; e.g. tapping last enroll
        // while the type is already 0 does nothing, not even dismiss.
        int sortType = 0;
        switch (v.getId()) {
            case R.id.rb_last_learn:
                sortType = 1;
                break;
        }
        if (sortType != this.filter.getSortType()) {
            this.filter.setSortType(sortType);
            update();

            if (submitListener != null) {
                submitListener.onSubmit(filter);
                this.dismiss();
            }
        }
    }

    @Override
    public View asView() {
        return null;
    }

    public void setFilter(FilterOfCoursesAndProjects filter) {
        this.filter = filter;
    }

    private void updateButtons() {
        // Type 0 checks last enroll and type 1 checks last learn; any other type leaves both
        // unchecked.
        lastEnrollModel.setChecked(
                filter.getSortType() == 0);
        lastEnrollButton.update();
        lastLearnModel.setChecked(
                filter.getSortType() == 1);
        lastLearnButton.update();
    }

    @Override
    public void update() {
        updateButtons();
    }
}
