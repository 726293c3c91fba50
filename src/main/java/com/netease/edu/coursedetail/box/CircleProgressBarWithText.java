/*
 * Shows a ring progress view with a main text line and a subtitle, and fills all three from a
 * bound view model. bindViewModel casts and stores the model, and nothing changes on screen until
 * update() copies its texts, the stored colors and the count into the child views. The ring
 * animates from its current angle to the new one, so calling update() again with a new count moves
 * the arc rather than jumping it.
 */
package com.netease.edu.coursedetail.box;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

public class CircleProgressBarWithText extends RelativeLayout implements IBox {

    private CircleProgressBox progressBox;
    private TextView subTitleTextView;
    private TextView mainTextView;
    private ViewModel viewModel;
    private int mainContentColor;
    private int subTitleColor;

    @Override
    public void bindViewModel(Object viewModel) {
        // Throws ClassCastException for any object that is not this class's ViewModel.
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            // A null main text or an empty subtitle leaves whatever those views showed before.
            if (viewModel.getMainText() != null) {
                mainTextView.setText(viewModel.getMainText());
            }
            if (!TextUtils.isEmpty(viewModel.getSubTitle())) {
                subTitleTextView.setText(viewModel.getSubTitle());
            }
            // The colors are applied on every update, so setMainContentColor and setSubTitleColor
            // must be called first; left unset, both fields are 0, which as an ARGB int is fully
            // transparent.
            mainTextView.setTextColor(mainContentColor);
            subTitleTextView.setTextColor(subTitleColor);
            // The ring takes the count as a share of its maximum of 100, so a count of 40 fills
            // 144 degrees.
            progressBox.setCurrentCount(viewModel.getCurrentCount());
        }
    }

    public void setMainContentColor(@ColorInt int color) {
        this.mainContentColor = color;
    }

    public void setSubTitleColor(@ColorInt  int color) {
        this.subTitleColor = color;
    }

    @Override
    public View asView() {
        return null;
    }

    /**
     * The lookups must come after the inflate call because they find children that the inflated
     * layout adds to this view.
     */
    protected CircleProgressBarWithText(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.box_circle_progress_with_text, this);
        progressBox = (CircleProgressBox) findViewById(R.id.circle_progress_with_text_ring);
        mainTextView = (TextView) findViewById(R.id.circle_progress_with_text_main);
        subTitleTextView = (TextView) findViewById(R.id.circle_progress_with_text_subtitle);
    }

    public static class ViewModel implements IViewModel {
        private String subTitle;
        private int currentCount = 0;
        private SpannableString mainText;

        public String getSubTitle() {
            return subTitle;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public SpannableString getMainText() {
            return mainText;
        }
    }
}
