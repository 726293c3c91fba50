/*
 * Fills the cover from the ViewModel of AbstractCoverBox in one of two looks chosen by its micro
 * flag; update does nothing without a model.
 */
package com.netease.edu.coursedetail.box.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.imagemodule.ImageLoaderManager;

public class MicroSpecialCoverBox extends AbstractCoverBox {
    private TextView labelView;
    private ImageView coverImage;
    private TextView titleView;
    private TextView descriptionView;
    private ProgressBar progressBar;
    private View backgroundView;

    @Override
    public void update() {
        if (viewModel != null) {
            // Micro mode shows the label, title, description and progress bar over a dimmed
            // background and a blurred cover, and the label text is a string resource followed by
            // the model's label.
            if (viewModel.getMicro()) {
                backgroundView.setBackgroundResource(R.color.color_66000000);
                labelView.setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                descriptionView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                labelView.setText(getContext().getString(R.string.micro_special_label)
                        + viewModel.getLabel());
                titleView.setText(viewModel.getTitle());
                descriptionView.setText(viewModel.getDescription());
                progressBar.setProgress(viewModel.getProgress());
                ImageLoaderManager.getImageLoader().loadBlurImage(getContext(), viewModel.getImageUrl(), coverImage, 50, 10);
            } else {
                // Otherwise all four text and progress views are hidden, a drawable replaces the
                // dim color and the cover loads unblurred.
                backgroundView.setBackgroundResource(R.drawable.micro_spec_photo_cover);
                labelView.setVisibility(GONE);
                titleView.setVisibility(GONE);
                descriptionView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), coverImage);
            }
        }
    }
}
