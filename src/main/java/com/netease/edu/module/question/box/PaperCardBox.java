/*
 * Card view for one paper: an optional label, title, start time, credit and credit-hour lines,
 * deadline, score and divider, all filled from a ViewModel. Unlike the other boxes, bindViewModel
 * and setViewModel only store the model; nothing is drawn until update() runs, which reads every
 * getter and toggles each optional view. The click listener comes either directly from
 * setPaperCardClickListener or from a CommandContainer through bindCommandContainer. A tap
 * anywhere on the card sends the model's paper id to that listener.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

/**
 * <p>试卷卡片控件。</p>
 * <p>
 * <p/>
 * 为减少模块间的耦合，该控件对外依赖的所有数据都通过{@link ViewModel}传入该控件，该控件内部不做任何数据有效性的校验，
 * 全部交由外部ViewModel产生者保证。详见{@link #setViewModel(ViewModel)}。
 * <p>
 * <p/>
 * <p>另外，当点击试卷时，如果需要响应点击事件，可以添加相应的点击事件接口，详见{@link #setPaperCardClickListener(PaperButtonClickListener)}</p>
 */
public class PaperCardBox extends RelativeLayout implements View.OnClickListener, IBox2 {

    /**
     * Held between setViewModel and update; while it is null, update does nothing and clicks are
     * not reported.
     */
    private ViewModel viewModel;
    /**
     * Visible only when the model's label is non-empty.
     */
    private TextView labelView;

    // 标题
    private TextView titleView;
    // 开始时间
    private TextView startTimeView;
    // 截止日期
    private TextView deadlineView;
    // 学分信息
    private TextView creditInfoView;
    // 课时信息
    private TextView creditHourInfoView;
    // 当前分数
    private TextView scoreView;
    private View dividerLine;
    // 回调监听器
    private PaperButtonClickListener clickListener;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // Any container that is not a CommandContainer throws ClassCastException at this cast.
        this.applyCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.setViewModel((ViewModel) viewModel);
    }

    /**
     * 设置点击添加监听器，当点击时会调用监听器的 {@link PaperButtonClickListener#onPaperClick(long paperId)} 方法。
     *
     * @param clickListener 点击事件监听器
     */
    public void setPaperCardClickListener(PaperButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Only a listener and a model are required; no enabled flag is checked, so any bound card
        // reports its clicks.
        if (clickListener != null
                && viewModel != null) {
            clickListener.onPaperClick(viewModel.getPaperId());
        }
    }

    public PaperCardBox(Context context) {
        this(context, null);
    }

    public PaperCardBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperCardBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.box_paper_card, this);
        labelView = (TextView) findViewById(R.id.paper_label);
        titleView = (TextView) findViewById(R.id.paper_title);
        startTimeView = (TextView) findViewById(R.id.paper_start_time);
        deadlineView = (TextView) findViewById(R.id.submit_deadline);
        creditInfoView = (TextView) findViewById(R.id.tv_credit_info);
        creditHourInfoView = (TextView) findViewById(R.id.tv_credit_hour_info);
        scoreView = (TextView) findViewById(R.id.current_score);
        dividerLine =  findViewById(R.id.divider_line);
        // The whole card is the click target, handled by onClick.
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * 设置ViewModel.
     *
     * @param vm ViewModel实例
     */
    public void setViewModel(ViewModel vm) {
        // Only stores the model; update() must be called afterwards for the views to reflect it.
        this.viewModel = vm;
    }


    /**
     * A null container is ignored and keeps the current listener, while a container whose listener
     * is null clears it.
     */
    public void applyCommandContainer(CommandContainer cc) {
        if (null != cc) {
            this.setPaperCardClickListener(cc.getClickListener());
        }
    }

    /**
     * Every optional field sets both its visibility and its text, so a card reused for another
     * model keeps no stale rows from the previous one.
     */
    @Override
    public void update() {
        if (viewModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(viewModel.getLabel())) {
            labelView.setVisibility(VISIBLE);
            labelView.setText(viewModel.getLabel());
        } else {
            labelView.setVisibility(GONE);
        }

        // 设置标题
        titleView.setText(viewModel.getTitle());
        // The size is applied in raw pixels, so the model must supply a pixel value rather than
        // sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewModel.getTitleSize());

        // 设置时间
        if (TextUtils.isEmpty(viewModel.getStartTime())) {
            startTimeView.setVisibility(GONE);
        } else {
            startTimeView.setVisibility(VISIBLE);
            String tip = getResources().getString(R.string.exam_start_time);
            String time = viewModel.getStartTime();
            startTimeView.setText(tip + " " + time);
        }
        // 设置试题信息
        if (TextUtils.isEmpty(viewModel.getCreditInfo())) {
            creditInfoView.setVisibility(GONE);
        } else {
            creditInfoView.setVisibility(VISIBLE);
            creditInfoView.setText(viewModel.getCreditInfo());
        }

        if (TextUtils.isEmpty(viewModel.getCreditHourInfo())) {
            creditHourInfoView.setVisibility(GONE);
        } else {
            creditHourInfoView.setVisibility(VISIBLE);
            creditHourInfoView.setText(viewModel.getCreditHourInfo());
        }


        // 设置截止日期
        if (TextUtils.isEmpty(viewModel.getDeadline())) {
            deadlineView.setVisibility(GONE);
        } else {
            deadlineView.setVisibility(VISIBLE);
            // The text is the resource label, a space and the model value; urgent deadlines use
            // color fc7 and others fc5.
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.submit_deadline));
            sb.append(" ").append(viewModel.getDeadline());
            // 设置截止日期颜色
            if (viewModel.isDeadlineUrgent()) {
                deadlineView.setTextColor(getResources().getColor(R.color.fc7));
            } else {
                deadlineView.setTextColor(getResources().getColor(R.color.fc5));
            }
            deadlineView.setText(sb.toString());
        }

        // 设置分数
        StringBuilder score = new StringBuilder();

        // The score line is always shown: the label, a space and the score, followed by "/" and
        // the full score only when the full score is non-empty. For example, score "85" with full
        // score "100" gives the label plus " 85/100".
        score.append(getResources().getString(R.string.current_score));
        score.append(" ").append(viewModel.getScore());
        if (!TextUtils.isEmpty(viewModel.getFullScore())) {
            score.append("/");
            score.append(viewModel.getFullScore());
        }
        // 判断是否对分数高亮显示
        if (viewModel.isScoreHighlighted()) {
            // The span covers exactly the score characters: it starts after the label and its
            // space and runs for getScore().length() characters. With a 4-character label and
            // score "85", st is 5 and ed is 7, so "/100" keeps the normal color. getScore() must
            // be non-null here because its length is taken.
            int st = getResources().getString(R.string.current_score).length() + 1; // +1 是算上空格
            int ed = getResources().getString(R.string.current_score).length()
                    + 1 + viewModel.getScore().length();
            SpannableString style = new SpannableString(score.toString());
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fc7)),
                    st, ed,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(style);
        } else {
            scoreView.setText(score.toString());
        }
        // The divider is shown or hidden here on every update.
        if (viewModel.isDividerVisible()) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }
    }


    /**
     * Carries the click listener for bindCommandContainer; getClickListener may return null.
     */
    public static class CommandContainer implements ICommandContainer {

        PaperButtonClickListener clickListener;

        public PaperButtonClickListener getClickListener() {
            return clickListener;
        }
    }

    /**
     * <p>定义该控件的View Model，在控件外部不可修改状态。</p>
     */
    public interface ViewModel extends IViewModel {

        /**
         * Passed to PaperButtonClickListener.onPaperClick when the card is tapped.
         */
        long getPaperId();

        /**
         * 获取试卷名称。
         *
         * @return 试卷名称
         */
        String getTitle();

        /**
         * 获取开始时间。
         *
         * @return 开始时间
         */
        String getStartTime();

        /**
         * 获取截止日期。
         *
         * @return 截止日期
         */
        String getDeadline();

        /**
         * 获取学分信息。
         *
         * @return 学分信息
         */
        String getCreditInfo();

        /**
         * 获取课时信息。
         *
         * @return 课时信息
         */
        String getCreditHourInfo();

        /**
         * 用于判断Deadline信息是否紧急，如果紧急{@link #getDeadline()}将被高亮显示。
         *
         * @return true：Deadline信息紧急，并高亮显示；false：Deadline信息不紧急，不高亮显示
         */
        boolean isDeadlineUrgent();

        /**
         * 获取分数。
         *
         * @return 分数
         */
        String getScore();

        /**
         * 获取是否高亮显示分数。
         *
         * @return true：高亮显示；false：不高亮显示(正常)
         */
        boolean isScoreHighlighted();

        /**
         * 获取完整分数。
         *
         * @return 完整分数
         */
        String getFullScore();

        /**
         * An empty or null value hides the label view.
         */
        String getLabel();

        /**
         * Applied with TypedValue.COMPLEX_UNIT_PX, so this is a size in pixels.
         */
        float getTitleSize();

        /**
         * False hides the divider.
         */
        boolean isDividerVisible();
    }
}
