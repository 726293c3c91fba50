/*
 * RecyclerView form of the courseware tree box with empty ViewModel and OnClickListener
 * interfaces. setViewModel only stores the model. update filters the adapter to visible rows and
 * refreshes it, as CoursewareBox does. contentListener forwards download and content taps to the
 * CoursewareBox.OnClickListener set through setOnClickListener, reading the field at click time so
 * a later setOnClickListener still takes effect.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

/**
 * 展示树形结构课程目录
 */
public class CoursewareBox2 extends RecyclerView implements IBox {
    public static interface ViewModel extends IViewModel {
    }

    public static interface OnClickListener {
    }

    protected ViewModel viewModel;
    protected CoursewareAdapter adapter;

    @Override
    public void bindViewModel(Object viewModel) {
        // The argument must implement this class's ViewModel, or the cast throws
        // ClassCastException.
        this.setViewModel((ViewModel) viewModel);
    }

    protected CoursewareBox2() {
        super(null);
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
        adapter.setOnlyVisible(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Read by contentListener when a click arrives.
     */
    CoursewareBox.OnClickListener listener;

    public void setOnClickListener(CoursewareBox.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    /**
     * Forwards content-row clicks to listener.
     */
    private ContentItemBox.OnClickListener contentListener = new ContentItemBox.OnClickListener() {

        @Override
        public void onDownloadClick(ContentItemData item) {
            if (listener != null) {
                // Download taps are reported as onItemClick, the same mapping CoursewareBox uses.
                listener.onItemClick((ItemData) item);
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
