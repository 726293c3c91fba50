package com.netease.edu.coursedetail.box.common;

import com.netease.framework.imagemodule.ImageLoaderManager;

/**
 * Image load task. IMAGE_ONLY shows the image as is, and every other style gets a blurred copy
 * behind its overlay.
 */
class CoverBox$1 implements Runnable {

    @Override
    public void run() {
        // Checked again because the task runs later than it was posted.
        if (coverBox.viewModel != null && coverBox.coverImage != null) {
            if (coverBox.viewModel.getBoxStyle() == CoverBox.ViewModel.BoxStyle.IMAGE_ONLY) {
                ImageLoaderManager.getImageLoader().load(coverBox.getContext(), coverBox.viewModel.getImageUrl(), coverBox.coverImage);
            } else {
                ImageLoaderManager.getImageLoader().loadBlurImage(coverBox.getContext(), coverBox.viewModel.getImageUrl(), coverBox.coverImage, 50, 10);
            }
        }
    }

    CoverBox coverBox;
}
