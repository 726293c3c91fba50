/*
 * Draws a course-term cover card in one of two modes, chosen by the view model's getMicro flag. In
 * micro mode it shows a dimmed overlay with a title, a description, a progress bar and a label
 * over a blurred copy of the cover image. Otherwise it hides the overlay and loads the image
 * unblurred under a drawable frame. The description may be split across two text views after
 * layout. updatePadding then re-spaces the title and label to match how many description lines
 * ended up visible.
 */
package com.netease.edu.coursedetail.box.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;

public class TermCoverBox extends AbstractCoverBox {

    /**
     * Separator looked for in the description; when the subtitle wraps, text before its first
     * occurrence stays in the subtitle and text after it moves to the extra line.
     */
    private static final String FLAG_SPLIT = " | ";
    private ImageView coverImage;
    private LinearLayout contentLayout;
    private View backgroundView;
    private TextView titleView;
    private TextView extraTextView;
    private TextView subtitleView;
    private ProgressBar progressBar;
    private TextView infoView;

    @Override
    public void update() {
        // With no bound model the views keep whatever the previous update set.
        if (viewModel == null) {
            return;
        }
        //显示完成度
        if (viewModel.getMicro()) {
            contentLayout.setVisibility(VISIBLE);
            backgroundView.setBackgroundResource(R.color.color_9900365f);
            titleView.setText(viewModel.getTitle());

            // Titles longer than 18 characters use 15sp: a 20-character title gets 15sp, while an
            // 18-character one keeps 18sp.
            if (viewModel.getTitle().length() > 18) {
                titleView.setTextSize(15.0f);
            } else {
                titleView.setTextSize(18.0f);
            }

            if (!TextUtils.isEmpty(viewModel.getDescription())) {
                // Starts in single-line spacing; the posted check below may switch to the two-line
                // spacing once the real line count is known.
                updatePadding(1);
                subtitleView.setText(viewModel.getDescription());
                extraTextView.setVisibility(GONE);
                //折行时以 | 分割，第一行显示前半部分，第二行显示后半部分
                subtitleView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (subtitleView.getLineCount() > 1) {
                            String desc = viewModel.getDescription();
                            // A description that wraps but has no separator is left wrapped inside
                            // the subtitle alone.
                            if (!desc.contains(FLAG_SPLIT)) {
                                return;
                            }
                            // Only the first separator splits: "A | B | C" leaves "A" in the
                            // subtitle and puts "B | C" on the extra line.
                            int index = desc.indexOf(FLAG_SPLIT);
                            subtitleView.setText(desc.substring(0, index));
                            extraTextView.setVisibility(VISIBLE);
                            extraTextView.setText(desc.substring(index +
                                    FLAG_SPLIT.length()));
                            updatePadding(2);
                        }
                    }
                });
            } else {
                // Hiding the extra line matters when the view is reused after a previous split
                // description.
                extraTextView.setVisibility(GONE);
                updatePadding(0);
            }
            int percent = viewModel.getProgress();
            infoView.setText(viewModel.getLabel());
            progressBar.setProgress(percent);
            ImageLoaderManager.getImageLoader().loadBlurImage(getContext(), viewModel.getImageUrl(),
                    coverImage, 50, 10);
        } else {
            // The overlay is hidden, so title, progress and label keep stale values but are not
            // shown.
            contentLayout.setVisibility(GONE);
            backgroundView.setBackgroundResource(R.drawable.micro_spec_photo_cover);
            ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(),
                    coverImage);
        }
    }

    /**
     * Flag 0 (no description) gives the title 20dp top padding and the label none; flag 1 (one
     * description line) gives both 10dp; flag 2 (split description) gives both 0. Any other flag
     * leaves padding unchanged.
     */
    private void updatePadding(int flag) {
        int padding = DensityUtils.dpToPx(10);
        if (flag == 1) {
            titleView.setPadding(titleView.getTotalPaddingLeft(), padding,
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
            infoView.setPadding(infoView.getTotalPaddingLeft(), padding,
                    infoView.getPaddingRight(), infoView.getPaddingBottom());
        } else if (flag == 0) {
            titleView.setPadding(titleView.getTotalPaddingLeft(), 2 * padding,
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
            infoView.setPadding(infoView.getTotalPaddingLeft(), 0,
                    infoView.getPaddingRight(), infoView.getPaddingBottom());
        } else if (flag == 2) {
            titleView.setPadding(titleView.getTotalPaddingLeft(), 0,
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
            infoView.setPadding(infoView.getTotalPaddingLeft(), 0,
                    infoView.getPaddingRight(), infoView.getPaddingBottom());
        }

    }
}
