/*
 * Title bar above a course list with a sort button and a filter button, each drawn with arrows and
 * icons chosen from a small ViewModel. After a model is bound, update redraws the bar from its
 * three flags. A click first goes to the registered listener, then turns on the model flag for the
 * clicked button, and the bar redraws itself. Turning a flag off again is left to whoever holds
 * the model, through its setters followed by update.
 */
package com.netease.edu.study.enterprise.personal.box.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

public class CourseSortAndFilterTitleBox extends ConstraintLayout
        implements View.OnClickListener, IBox {

    /**
     * Display state only; sortVisible starts true and the other two flags false, and update reads
     * the fields directly.
     */
    public static class ViewModel {
        private boolean sortVisible = true;
        private boolean sortAscending;
        private boolean filterActive;

        public void setSortAscending(boolean sortAscending) {
            this.sortAscending = sortAscending;
        }

        public void setFilterActive(boolean filterActive) {
            this.filterActive = filterActive;
        }

        /**
         * Takes a boxed Boolean, which is unboxed into the primitive field.
         */
        public void setSortVisible(Boolean visible) {
            this.sortVisible = visible;
        }
    }

    public static interface OnSortAndFilterTitleClickListener {
        public void onSortClick(View self);
        public void onFilterClick(View self);
    }

    private View                    sortTipView;
    private ImageView               sortArrowView;
    private ImageView               filterArrowView;
    private View                    dividerView;
    private Button                  sortButton;
    private Button                  filterButton;

    private Drawable                sortUpArrow;
    private Drawable                sortDownArrow;
    private Drawable                filterNormalIcon;
    private Drawable                filterClickedIcon;

    /**
     * Must be set before update or any click, since both read it without a null check.
     */
    private ViewModel               viewModel;
    private OnSortAndFilterTitleClickListener   clickListener;

    @Override
    public void bindViewModel(Object o) {
        setViewModel((ViewModel) o);
    }

    public CourseSortAndFilterTitleBox(Context context) {
        super(context);
        initViews();
    }

    public CourseSortAndFilterTitleBox(
            Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseSortAndFilterTitleBox(
            Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_course_sort_and_filter_title, this);

        // Each drawable gets bounds of its minimum size because setCompoundDrawables draws with
        // the bounds already set; without them the icons would have no size.
        sortUpArrow = ResourcesUtils.getDrawable(R.drawable.ic_arrow_filter_up);
        sortUpArrow.setBounds(0, 0, sortUpArrow.
                getMinimumWidth(), sortUpArrow.getMinimumHeight());
        sortDownArrow = ResourcesUtils.getDrawable(R.drawable.ic_arrow_filter_down);
        sortDownArrow.setBounds(0, 0, sortDownArrow.
                getMinimumWidth(), sortDownArrow.getMinimumHeight());
        filterNormalIcon = ResourcesUtils.getDrawable(R.drawable.ic_filter_normal);
        filterNormalIcon.setBounds(0, 0, filterNormalIcon.
                getMinimumWidth(), filterNormalIcon.getMinimumHeight());
        filterClickedIcon = ResourcesUtils.getDrawable(R.drawable.ic_filter_clicked);
        filterClickedIcon.setBounds(0, 0, filterClickedIcon.
                getMinimumWidth(), filterClickedIcon.getMinimumHeight());

        sortTipView = findViewById(R.id.tv_sort_tip);
        sortArrowView = (ImageView) findViewById(R.id.iv_sort_arrow);
        filterArrowView = (ImageView) findViewById(R.id.iv_filter_arrow);
        dividerView = findViewById(R.id.split_line);

        sortButton = (Button) findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(this);
        filterButton = (Button) findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(this);
    }

    public void setOnSortAndFilterTitleClickListener(
            OnSortAndFilterTitleClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Sort type 0 shows the last-enroll title; any other value shows the last-learn title.
     */
    public void setSortTypeText(int sortType) {
        sortButton.setText(
                (sortType == 0)
                        ? R.string.sort_title_last_enroll : R.string.sort_title_last_learn);
    }

    @Override
    public View asView() {
        return null;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // This branch sets the sort views back to VISIBLE after a hide.
        if (viewModel.sortVisible) {
            sortTipView.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // Ascending shows the up arrow on the button plus the separate arrow view; otherwise
            // the down arrow, with the arrow view hidden.
            sortButton.setCompoundDrawables(null, null,
                    viewModel.sortAscending ? sortUpArrow : sortDownArrow, null);
            sortArrowView.setVisibility(
                    viewModel.sortAscending ? View.VISIBLE : View.GONE);
        } else {
            sortTipView.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            sortArrowView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        // An active filter gets color fc0, the clicked icon and a visible arrow view; inactive
        // gets color_3c4a55 and the normal icon.
        filterButton.setTextColor(
                ResourcesUtils.getColor(viewModel.filterActive
                        ? R.color.fc0 : R.color.color_3c4a55));
        filterButton.setCompoundDrawables(null, null,
                viewModel.filterActive ? filterClickedIcon : filterNormalIcon, null);
        filterArrowView.setVisibility(
                viewModel.filterActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort:
                // The listener is called first with the button as its anchor, then the flag is
                // set; without a listener the model stays unchanged, and update still runs after
                // every click.
                if (clickListener != null) {
                    clickListener.onSortClick(sortButton);
                    viewModel.setSortAscending(true);
                }
                break;
            case R.id.btn_filter:
                if (clickListener != null) {
                    clickListener.onFilterClick(filterButton);
                    viewModel.setFilterActive(true);
                }
                break;
        }
        update();
    }
}
