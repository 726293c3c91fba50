/*
 * Pairs a star rating bar with a progress bar in one row, inflated from
 * box_ratingbar_with_progress. The ViewModel holds the rating bar's own ViewModel plus an integer
 * progress. update hands the nested model to the rating bar, asks it to redraw, and then sets the
 * progress value.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class RatingBarWithProgress extends LinearLayout implements IBox2 {

    private RatingBarWithDividerWidth ratingBar;
    private ProgressBar progressBar;

    private Context context;
    private ViewModel viewModel;
    private CommandContainer commandContainer;

    public static class ViewModel implements IViewModel {

        private RatingBarWithDividerWidth.ViewModel ratingBarViewModel;
        /**
         * Passed as-is to ProgressBar.setProgress, which clamps it to the bar's range, e.g. 120
         * with a max of 100 shows a full bar.
         */
        private int progress;

        public RatingBarWithDividerWidth.ViewModel getRatingBarViewModel() {
            return ratingBarViewModel;
        }

        public void setRatingBarViewModel(RatingBarWithDividerWidth.ViewModel ratingBarViewModel) {
            this.ratingBarViewModel = ratingBarViewModel;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    public class CommandContainer implements ICommandContainer {

    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    /**
     * Delegates with a null AttributeSet and style 0, for creating the row from code.
     */
    public RatingBarWithProgress(Context context) {
        this(context, null, 0);
    }

    public RatingBarWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating into this view before initViews lets the two child lookups find their views.
        LayoutInflater.from(context).inflate(R.layout.box_ratingbar_with_progress, this);
        initViews();
    }

    private void initViews() {
        ratingBar = (RatingBarWithDividerWidth) findViewById(R.id.rating_bar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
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
        // Both the model and its nested rating model must be present. Otherwise update does
        // nothing and both bars keep their previous state, including the old progress.
        if (viewModel != null && viewModel.getRatingBarViewModel() != null) {
            ratingBar.setViewModel(viewModel.getRatingBarViewModel());
            ratingBar.update();
            progressBar.setProgress(viewModel.getProgress());
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }
}
