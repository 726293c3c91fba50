/*
 * Shows a live broadcast entry as a title and a subtitle and reports taps on it. After
 * bindViewModel or setViewModel, update hides the box when the model is missing or either text is
 * empty; otherwise it fills both text views and makes the box its own click handler. onClick then
 * hands the current model to the OnBoxClickListener set through the overloaded setOnClickListener.
 */
package com.netease.edu.coursedetail.box.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;

public class LiveBroadcastBox extends RelativeLayout implements View.OnClickListener, IBox {
    private ViewModel viewModel;
    private TextView titleView;
    private TextView subtitleView;
    private OnBoxClickListener listener;

    public static class ViewModel implements IViewModel, LegalModel {
        private String title;
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Both texts must be non-empty, so a model with only a title is treated like a missing one
         * and hides the box.
         */
        @Override
        public boolean check() {
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle);
        }
    }

    public interface OnBoxClickListener {
        void onItemClick(ViewModel model);
    }

    @Override
    public void bindViewModel(Object o) {
        setViewModel((ViewModel)o);
    }

    /**
     * Only stores the callback; it takes effect for taps after update has registered the box as
     * its own click handler.
     */
    public void setOnClickListener(OnBoxClickListener l) {
        this.listener = l;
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
        if (viewModel == null || !viewModel.check()) {
            setVisibility(GONE);
            NTLog.debug("LiveBroadcastBox", "mModel = null");
        } else {
            setVisibility(VISIBLE);
            titleView.setText(viewModel.getTitle());
            subtitleView.setText(viewModel.getSubtitle());
            // Calls the View overload, not the one taking OnBoxClickListener, because this box is
            // a View.OnClickListener; taps then reach onClick below.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the model held at tap time; with no listener the tap is ignored.
        if (listener != null) {
            listener.onItemClick(viewModel);
        }
    }

    protected LiveBroadcastBox(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.box_live_broadcast, this);
        titleView = (TextView) findViewById(R.id.live_broadcast_box_title);
        subtitleView = (TextView) findViewById(R.id.live_broadcast_box_subtitle);
    }
}
