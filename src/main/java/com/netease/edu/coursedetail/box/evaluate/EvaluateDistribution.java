/*
 * Turns a list of per-score counts into rows of star ratings with percentage bars and stacks them
 * vertically. update() rebuilds everything from the bound ViewModel in a fixed order:
 * getDistribution pairs each count with a mark, createBars builds one RatingBarWithProgress per
 * pair, and layoutBars swaps the old rows for the new ones. The distribution and progressBars
 * lists carry the state between these steps and are emptied at the start of each update.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分分布，展示各个分值分布占比 包含多个{@link RatingBarWithProgress}<br>
 * 其中进度条对应比例，星级对应分值<br>
 */
public class EvaluateDistribution extends LinearLayout implements IBox2 {

    /**
     * 内聚Viewmodel
     *
     */
    public static class ViewModel implements IViewModel {
        // 总分
        private int total;
        // 步进
        private int step;
        // 各分值的数量
        private int[] counts;
        // 总人数
        private int sum;
        // 是否逆序
        private boolean reversed;
        /**
         * Copied into every row's rating bar to set the direction its stars fill from.
         */
        private boolean rightToLeft;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int[] getCounts() {
            return counts;
        }

        public void setCounts(int[] counts) {
            this.counts = counts;
        }

        public boolean isReversed() {
            return reversed;
        }

        public void setReversed(boolean reversed) {
            this.reversed = reversed;
        }

        public boolean isRightToLeft() {
            return rightToLeft;
        }

        public void setRightToLeft(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
        }

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

    }

    /**
     * 内聚CommandContainer
     *
     */
    public class CommandContainer implements ICommandContainer {

    }

    /**
     * 占比与分值列表
     */
    private List<Pair<Integer, Integer>> distribution;

    private ViewModel viewModel;

    private CommandContainer commandContainer;

    private Context context;

    private List<RatingBarWithProgress> progressBars;

    public EvaluateDistribution(Context context) {
        this(context, null, 0);
    }

    public EvaluateDistribution(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both lists start empty, so update can run before any model is bound; vertical orientation
     * stacks one row per score.
     */
    public EvaluateDistribution(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        progressBars = new ArrayList<>();
        distribution = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object model) {
        // Throws ClassCastException if the model is not an EvaluateDistribution.ViewModel.
        setViewModel((ViewModel) model);
    }

    @Override
    public void bindCommandContainer(ICommandContainer contianer) {
        setCommandContainer((CommandContainer) contianer);
    }

    public void setViewModel(ViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void update() {
        // Without a model the rows from the last update stay on screen.
        if (viewModel == null) {
            return;
        }
        clearLists();
        // 更新评分显示
        getDistribution();
        createBars();
        layoutBars();
    }

    /**
     * 清空各个集合
     */
    private void clearLists() {
        if (null != distribution) {
            distribution.clear();
        } else {
            distribution = new ArrayList<>();
        }
        if (null != progressBars) {
            progressBars.clear();
        } else {
            progressBars = new ArrayList<>();
        }
    }

    public void setCommandContainer(CommandContainer container) {
        this.commandContainer = container;
    }

    /**
     * 获取分数分布
     */
    private void getDistribution() {
        distribution.clear();
        // Empty or missing counts leave distribution empty, so createBars and layoutBars end with
        // no rows.
        if (viewModel == null || null == viewModel.getCounts() || viewModel.getCounts().length == 0) {
            return;
        }
        int remainMark = viewModel.getTotal();
        int step = viewModel.getStep();
        int sum = viewModel.getSum();
        int[] counts = viewModel.getCounts();
        int index = 0;
        // Walks marks down from total by step, pairing each mark with the next count; once counts
        // run out the loop keeps stepping but adds nothing, and counts beyond the last mark are
        // ignored. step must be positive for remainMark to reach zero.
        while (remainMark > 0) {
            if (index < counts.length) {
                // The percentage is truncated: with counts[index] 1 and sum 3 it is 33.33, stored
                // as 33. With total 5 and step 1, counts[0] pairs with mark 5 and counts[4] with
                // mark 1. A sum of 0 makes the double division NaN or Infinity, which the cast
                // turns into 0 or Integer.MAX_VALUE.
                Pair<Integer, Integer> pair = new Pair<>((int) ((double) counts[index] / sum * 100), remainMark);
                distribution.add(pair);
                index++;
            }
            remainMark -= step;
        }
    }

    /**
     * 创建初始化的带有评分的进度条列表 {@link RatingBarWithProgress}
     */
    private void createBars() {
        if (null == distribution || 0 == distribution.size()) {
            return;
        }
        for (Pair<Integer, Integer> pair : distribution) {
            RatingBarWithDividerWidth.ViewModel ratingBarViewModel = new RatingBarWithDividerWidth.ViewModel();
            // Every row has five stars with the pair's mark as the number selected, so the row for
            // mark 3 shows three filled stars; rows are read-only.
            ratingBarViewModel.setStarCount(5);
            ratingBarViewModel.setCountSelected(pair.second);
            ratingBarViewModel.setRightToLeft(viewModel.isRightToLeft());
            ratingBarViewModel.setCanEdit(false);

            RatingBarWithProgress.ViewModel barWithProgressViewModel = new RatingBarWithProgress.ViewModel();
            barWithProgressViewModel.setProgress(pair.first);
            barWithProgressViewModel.setRatingBarViewModel(ratingBarViewModel);

            RatingBarWithProgress ratingBarWithProgress =
                    new RatingBarWithProgress(context);
            ratingBarWithProgress.setViewModel(barWithProgressViewModel);
            progressBars.add(ratingBarWithProgress);
        }
    }

    /**
     * 给各评分进度条布局
     */
    private void layoutBars() {
        // Clears the previous rows first so repeated updates do not stack duplicates; it also runs
        // when the new list is empty, leaving the layout blank.
        removeAllViews();
        if (null == progressBars || 0 == progressBars.size()) {
            return;
        }
        if (viewModel.isReversed()) {// 逆序
            // Walks the list from the end, so with marks 5 down to 1 the mark-1 row is added first
            // and shows on top.
            for (int i = progressBars.size(); i > 0; i--) {
                RatingBarWithProgress progressBar = progressBars.get(i - 1);
                addBar(progressBar);
            }
        } else {
            for (RatingBarWithProgress progressBar : progressBars) {
                addBar(progressBar);
            }
        }
    }

    private void addBar(RatingBarWithProgress bar) {
        addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each bar is refreshed only after it is attached, using the view model set in createBars.
        bar.update();
    }
}
