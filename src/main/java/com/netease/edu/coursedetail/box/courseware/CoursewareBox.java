/*
 * Shows the courseware tree as a ListView. setViewModel builds a fresh CoursewareAdapter, or
 * setViewModelAndAdapter installs a given one, and either hands the adapter the current row
 * listener and the content listener made in the constructor. The adapter receives the listener
 * reference at that moment, so setOnClickListener must be called before the model is set to reach
 * the adapter. Content-row download taps come back through contentListener and reach the outer
 * listener as onItemClick.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

import java.util.Collection;

/**
 * 展示树形结构课程目录
 */
public class CoursewareBox extends ListView implements IBox {
    public static interface ViewModel extends IViewModel {
        Collection<ItemData> getItems();
    }

    public static interface OnClickListener {
        void onItemClick(ItemData item);

        void onExpandChanged(boolean collapsed);

        void onContentItemClick(ItemData item);

        void onContentClick(ContentItemData item);
    }

    protected ViewModel viewModel;
    protected CoursewareAdapter adapter;

    @Override
    public void bindViewModel(Object viewModel) {
        // The argument must implement ViewModel, or the cast throws ClassCastException.
        this.setViewModel((ViewModel) viewModel);
    }

    public CoursewareBox(Context context) {
        this(context, null);
    }

    public CoursewareBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoursewareBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created in the constructor so the content listener already exists when a model is first
        // set.
        initContentListener();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        // Each call replaces the adapter, so expand state held in the old one's rows is not
        // carried over.
        adapter = new CoursewareAdapter(getContext(), viewModel);
        adapter.setListeners(listener, contentListener);
        this.setAdapter(adapter);
    }

    /**
     * 视图归属权交给 CoursewareBox
     * 点击事件回调 调用 CoursewareBox的setOnClickListener方法
     */
    public void setViewModelAndAdapter(ViewModel viewModel, CoursewareAdapter adapter) {
        this.viewModel = viewModel;
        this.adapter = adapter;
        this.adapter.setListeners(listener, contentListener);
        this.setAdapter(adapter);
    }

    @Override
    public void update() {
        // adapter is null until one of the setters runs, so update before that throws
        // NullPointerException.
        adapter.setOnlyVisible(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copied into the adapter only when a model is set; reassigning it later leaves the adapter
     * holding the old reference.
     */
    private OnClickListener listener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    private ContentItemBox.OnClickListener contentListener;

    private void initContentListener() {
        // Download taps become onItemClick; content taps become onContentClick.
        contentListener = new ContentItemBox.OnClickListener() {

            @Override
            public void onDownloadClick(ContentItemData item) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }

            @Override
            public void onContentClick(ContentItemData item) {
                if (listener != null) {
                    listener.onContentClick(item);
                }
            }
        };
    }
}
