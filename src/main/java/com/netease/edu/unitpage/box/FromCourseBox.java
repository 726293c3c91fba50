/*
 * Shows a course entry through a nested CourseItemBox plus a content link whose visibility comes
 * from the model. Data flows from bindViewModel or setViewModel into a stored model and reaches
 * the views only when update runs. The item's click handler is attached inside update, so item
 * taps reach the listener only after update has run with a valid model, while the content link is
 * wired at construction. Attach and detach are forwarded to an optional exposure listener.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;

public class FromCourseBox extends LinearLayout implements IBox {

    public void bindViewModel(Object viewModel) {
        // Unchecked cast; a different type throws ClassCastException.
        setViewModel((ViewModel) viewModel);
    }

    public static interface ViewModel {
        CourseItemBox.ViewModel getItem();
        boolean isContentVisible();
    }

    public static interface OnButtonClickListener {
        void onItemClick(ViewModel item);
        void onContentClick();
    }

    private ViewModel viewModel;
    private OnButtonClickListener buttonClickListener;

    private CourseItemBox courseItemBox;
    private TextView contentView;

    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public FromCourseBox(Context context) {
        this(context, null);
    }

    public FromCourseBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromCourseBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.box_from_course, this);

        initViews();
    }

    private void initViews() {
        courseItemBox = (CourseItemBox) findViewById(R.id.course_item_box);
        contentView = (TextView) findViewById(R.id.course_content);

        // Wired once at construction, so content taps are reported even before any model is bound.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onContentClick();
                }
            }
        });
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        // Null models and models without an item are dropped, keeping the previous model in place.
        if (viewModel == null || viewModel.getItem() == null) {
            return;
        }

        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel == null || viewModel.getItem() == null) {
            return;
        }

        courseItemBox.setViewModel(viewModel.getItem());
        courseItemBox.update();
        // A fresh listener replaces the previous one on every update; it reads the viewModel field
        // at tap time, so it reports whichever model is current then.
        courseItemBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onItemClick(viewModel);
                }
            }
        });
        // GONE removes the link from the layout entirely when the model hides it.
        contentView.setVisibility(viewModel.isContentVisible() ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (exposureListener != null) {
            // Sends -1 as the position with the current model, which can be null if none was
            // accepted before attach.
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
