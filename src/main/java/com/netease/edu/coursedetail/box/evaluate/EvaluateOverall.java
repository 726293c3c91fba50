/*
 * Summarizes a course's ratings from per-star counts: a total count line and, once there are at
 * least ten reviews, a rounded average score and an EvaluateDistribution of percentage bars.
 * update() first sums the counts to show or hide the whole view and the count, then builds the
 * distribution's model from the same counts. A null counts array leaves every view as it was.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

import java.math.BigDecimal;

/**
 * 评价总汇<br>
 * 
 */
public class EvaluateOverall extends RelativeLayout implements IBox2 {
    /**
     * 内聚Viewmodel
     *
     */
    public static class ViewModel implements IViewModel {
        // 各星评价数量
        private int[] counts;
        // 平均分
        private double average = 0;
        // 是否显示评价总数
        private boolean showCount = false;

        public int[] getCounts() {
            return counts;
        }

        public double getAverage() {
            return average;
        }
    }

    /**
     * 内聚CommandContainer
     *
     */
    public static class CommandContainer implements ICommandContainer {

    }

    // 评价总数
    private TextView numberView;
    // 分布
    private EvaluateDistribution distribution;
    // viewModel
    private ViewModel viewModel;
    private CommandContainer commandContainer;
    // 得分
    private TextView scoreView;
    // 头部区域
    private View headView;

    public EvaluateOverall(Context context) {
        this(context, null);
    }

    public EvaluateOverall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateOverall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.box_evaluate_over_all, this);
        // findViews must follow the inflate, because the fields come from the inflated layout.
        findViews();
    }

    @Override
    public void bindViewModel(Object model) {
        setViewModel((ViewModel) model);
    }

    @Override
    public void bindCommandContainer(ICommandContainer contianer) {
        setCommandContainer((CommandContainer) contianer);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void update() {
        if (viewModel == null) {
            return;
        }

        // 更新评价总数
        updateCount();
        // 更新评分显示
        updateDistribution();
    }

    public void setCommandContainer(CommandContainer container) {
        this.commandContainer = container;
    }

    /**
     * 更新评论总数
     */
    private void updateCount() {
        if (viewModel != null && viewModel.getCounts() != null) {
            int[] counts = viewModel.getCounts();
            int number = 0;
            for (int aCount : counts) {
                number += aCount;
            }

            // No reviews hides the whole summary; any review shows it again, so the view can be
            // reused across models.
            if (number == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }

            // showCount is read straight from the nested model's private field, which Java allows
            // inside the outer class.
            if (viewModel.showCount) {
                numberView.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_box_evaluate_count_format,
                        new Object[]{number}));
                numberView.setVisibility(VISIBLE);
            } else {
                numberView.setVisibility(GONE);
            }
        }
    }

    private void updateScore() {
        // Rounds half up to one decimal from the exact binary value of the double, so 4.25 becomes
        // 4.3, but 4.35, stored just below, becomes 4.3 too; 4.0 prints as "4.0".
        String score =
                String.valueOf(new BigDecimal(viewModel.getAverage()).setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue());
        int length = score.length();
        String s = ResourcesUtils.getFormattedString(R.string.coursedetail_box_evaluate_star, new Object[]{score});

        SpannableString ss = new SpannableString(s);
        // Enlarges only the first length characters to 58dp, which are the score only if the
        // format places it at the start; 4.3 gives length 3.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(58)), 0, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        scoreView.setText(ss);
    }



    private void findViews() {
        headView = findViewById(R.id.overall_head);
        numberView = (TextView) findViewById(R.id.evaluate_number);
        distribution = (EvaluateDistribution) findViewById(R.id.evaluate_distribution);
        scoreView = (TextView) findViewById(R.id.text_score);
    }

    private void updateDistribution() {
        if (viewModel.getCounts() != null) {
            EvaluateDistribution.ViewModel vm = new EvaluateDistribution.ViewModel();

            // Marks run from 5 down to 1, so counts[0] is the five-star count and counts[4] the
            // one-star count; reversed false keeps five stars on top.
            vm.setTotal(5);
            vm.setStep(1);
            vm.setCounts(viewModel.getCounts());
            vm.setReversed(false);
            vm.setRightToLeft(true);

            int[] counts = viewModel.getCounts();
            int number = 0;
            for (int aCount : counts) {
                number += aCount;
            }

            // Fewer than ten reviews hides both score and bars; for example, counts {6,3,1,0,0}
            // sum to 10 and show rows of 60, 30, 10, 0 and 0 percent.
            if (number < 10) {// 评论数小于10条
                distribution.setVisibility(GONE);
                scoreView.setVisibility(GONE);
            } else {
                distribution.setVisibility(VISIBLE);
                // Sum must be set before update, since each row's percentage divides by it.
                vm.setSum(number);
                distribution.setViewModel(vm);
                distribution.update();
                scoreView.setVisibility(VISIBLE);
                updateScore();
            }
        }
    }
}
