/*
 * Shows the learning units as a horizontally scrolling RecyclerView. Construction sets a
 * horizontal LinearLayoutManager plus HorizonCoursewareBoxDecoration, which leaves an 8 dp gap to
 * the right of each item. setViewModel or bindViewModel then builds a fresh
 * HorizonCoursewareAdapter over the model's list. update redraws every row from that list, and
 * item clicks come back through onItemClick to the optional OnBoxClickListener.
 */
package com.netease.edu.coursedetail.box.courseware.horizontal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.framework.box.IBox;

import java.util.ArrayList;
import java.util.List;

/**
 * MIT项目 课程详情学习单元 横向
 */
public class HorizonCoursewareBox extends RecyclerView implements HorizonCoursewareAdapter.ItemClickListener,
        IBox {

    private ViewModel                  viewModel;
    private HorizonCoursewareAdapter adapter;
    private OnBoxClickListener         listener;

    public HorizonCoursewareBox(Context context) {
        this(context, null);
    }

    public HorizonCoursewareBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every construction path gets the layout manager and
     * the divider decoration; setFocusable(false) keeps the list itself from taking focus.
     */
    public HorizonCoursewareBox(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
        setFocusable(false);
    }

    @Override
    public void bindViewModel(Object o) {
        // The object must be a ViewModel, otherwise the cast throws ClassCastException.
        setViewModel((ViewModel) o);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {

        if (viewModel != null && viewModel.getItems() != null) {

        }
        this.viewModel = viewModel;
        // The adapter shares the model's current list. A later setItems on the model replaces that
        // reference, so the new list is not shown until setViewModel is called again.
        adapter = new HorizonCoursewareAdapter(this.viewModel.getItems(), this);
        setAdapter(adapter);
    }

    @Override
    public void update() {
        // setViewModel must have run first, since the adapter is only created there.
        adapter.notifyDataSetChanged();
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        this.listener = listener;
    }

    /**
     * 滚动到高亮的学习单元
     */
    public void setHighlightIndex(int index) {
        // scrollToPosition only moves the list so that the index is visible; the highlight styling
        // itself comes from each item's attribute when it is bound.
        scrollToPosition(index);
    }

    private void initLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new HorizonCoursewareBoxDecoration(getResources()));
    }

    @Override
    public void onItemClick(HorizonContentItemData itemData, int position) {
        if (listener != null) {
            listener.onItemClick(itemData, position);
        }
    }

    public static class ViewModel {

        /**
         * Starts as an empty list rather than null, so a fresh model yields an adapter with zero
         * items.
         */
        private List<HorizonContentItemData> items = new ArrayList<HorizonContentItemData>();

        public List<HorizonContentItemData> getItems() {
            return items;
        }

        public void setItems(List<HorizonContentItemData> items) {
            this.items = items;

        }
    }

    public static interface OnBoxClickListener {
        public void onItemClick(HorizonContentItemData items, int position);
    }
}
