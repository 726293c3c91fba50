/*
 * Shows an entry with an icon, a title and a subtitle, and forwards taps to a callback carried by
 * the model itself rather than by a command container. update loads the icon URL and sets both
 * texts only when a model is present; with a null model the views keep what they showed before.
 * The model extends CoursePublisherBox.ViewModel, so it can also be passed wherever that type is
 * expected, and it keeps its own title in the separate title2 field.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.ImageLoaderManager;

public class NetworkSchoolEntryBox extends LinearLayout implements View.OnClickListener, IBox {

    private ImageView iconView;

    private TextView titleView;

    private TextView subtitleView;

    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object mViewModel) {
        setViewModel((ViewModel) mViewModel);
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
        if (viewModel != null) {
            ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), iconView);
            titleView.setText(viewModel.getTitle2());
            subtitleView.setText(viewModel.getSubtitle());
        }
    }

    @Override
    public void onClick(View v) {
        // The callback comes from the current model, so binding a new model also changes what a
        // tap does.
        if (viewModel != null && viewModel.getClickListener() != null) {
            viewModel.getClickListener().onClick();
        }
    }

    /**
     * Final subclass that adds the icon URL, the texts and the click callback to
     * CoursePublisherBox.ViewModel.
     */
    public static final class ViewModel extends CoursePublisherBox.ViewModel {

        String imageUrl;
        String title2;
        String subtitle;
        OnEntryClickListenr clickListener;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle2() {
            return title2;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public OnEntryClickListenr getClickListener() {
            return clickListener;
        }

    }

    public interface OnEntryClickListenr {

        public void onClick();
    }

    protected NetworkSchoolEntryBox() {
        super(null);
    }
}
