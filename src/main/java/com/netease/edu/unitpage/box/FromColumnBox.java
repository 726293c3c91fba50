/*
 * Wraps a single ColumnItemBox. A model bound with bindViewModel or setViewModel reaches the child
 * only when update is called, which copies the item into the child and refreshes it. Null models
 * and models without an item are ignored, keeping the previous one. Taps on the child and window
 * attach/detach are reported to optional listeners that are looked up when each event happens.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;

public class FromColumnBox extends LinearLayout implements IBox {

    public void bindViewModel(Object viewModel) {
        // Unchecked cast; any other type throws ClassCastException.
        setViewModel((ViewModel) viewModel);
    }

    public static interface ViewModel {
        ColumnItemBox.ViewModel getItem();
    }

    public static interface OnBoxClickListener {
        void onItemClick(ViewModel item);
    }

    private ViewModel viewModel;
    private OnBoxClickListener boxClickListener;

    private ColumnItemBox columnItemBox;

    public void setOnBoxClickListener(OnBoxClickListener boxClickListener) {
        this.boxClickListener = boxClickListener;
    }

    public FromColumnBox(Context context) {
        this(context, null);
    }

    public FromColumnBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromColumnBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated into this view before initViews, which needs the child to exist for
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.box_from_column, this);

        initViews();
    }

    private void initViews() {
        columnItemBox = (ColumnItemBox) findViewById(R.id.column_item_box);

        columnItemBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (boxClickListener != null) {
                    // Reports the box model rather than the column item; null if no model has been
                    // accepted yet.
                    boxClickListener.onItemClick(viewModel);
                }
            }
        });
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        if (viewModel == null || viewModel.getItem() == null) {
            return;
        }

        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // Only true until a valid model is accepted, since setViewModel never stores an invalid
        // one; the child is then left untouched.
        if (viewModel == null || viewModel.getItem() == null) {
            return;
        }

        columnItemBox.setViewModel(viewModel.getItem());
        columnItemBox.update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (exposureListener != null) {
            // The position is always -1 here; onDetachedFromWindow mirrors this with a hide event.
            exposureListener.onExposureShow(-1, viewModel);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (exposureListener != null) {
            exposureListener.onExposureHide(-1, viewModel);
        }
    }

    private OnExposureListener exposureListener;

    public void setOnExposureListener(OnExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public static interface OnExposureListener {
        void onExposureShow(int position, ViewModel info);
        void onExposureHide(int position, ViewModel info);
    }

}
