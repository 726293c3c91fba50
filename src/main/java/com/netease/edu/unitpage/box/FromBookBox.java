/*
 * Renders a book entry made of a nested BookItemBox, a title and an optional content link, and
 * forwards taps and window attach/detach events to optional listeners. A caller binds a ViewModel
 * through bindViewModel or setViewModel, then calls update to push the data into the child views;
 * binding alone changes nothing on screen. Models that are null or lack an item are ignored, so
 * the last accepted model stays bound. Listeners are read when each event happens, so they may be
 * set before or after binding.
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

public class FromBookBox extends LinearLayout implements IBox {

    /**
     * Casts without a check, so an object of another type throws ClassCastException.
     */
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public static interface ViewModel {
        BookItemBox.ViewModel getItem();
        String getTitle();
        boolean isContentShown();
    }

    public static interface OnBoxClickListener {
        void onItemClick(ViewModel item);
        void onContentClick();//点击教材内容
    }

    private ViewModel viewModel;
    private OnBoxClickListener boxClickListener;

    private BookItemBox bookItemBox;
    private TextView titleView;
    private TextView contentView;

    public FromBookBox(Context context) {
        this(context, null);
    }

    public FromBookBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromBookBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout with this view as parent; this must run before initViews, which
        // looks the children up by id.
        LayoutInflater.from(context).inflate(R.layout.box_from_book, this);

        initViews();
    }

    public void setOnBoxClickListener(OnBoxClickListener boxClickListener) {
        this.boxClickListener = boxClickListener;
    }

    private void initViews() {
        bookItemBox = (BookItemBox) findViewById(R.id.book_item_box);
        titleView = (TextView) findViewById(R.id.book_title);
        contentView = (TextView) findViewById(R.id.book_content);

        bookItemBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (boxClickListener != null) {
                    // Hands the whole box model, not just its item, to the listener; it is null if
                    // no model has been accepted yet.
                    boxClickListener.onItemClick(viewModel);
                }
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boxClickListener != null) {
                    boxClickListener.onContentClick();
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
        // Matches the guard in setViewModel, so it only trips while nothing has been accepted; the
        // child views then keep whatever they showed before.
        if (viewModel == null || viewModel.getItem() == null) {
            return;
        }

        bookItemBox.setViewModel(viewModel.getItem());
        bookItemBox.update();
        titleView.setText(viewModel.getTitle());
        // GONE rather than INVISIBLE, so a hidden content link takes no space in the layout.
        contentView.setVisibility(viewModel.isContentShown() ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (exposureListener != null) {
            // Passes -1 as the position together with the bound model, which is null if no model
            // was accepted before the view was attached.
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
