/*
 * Extends the framework TitleBar with assist, message, evaluate and share image buttons, which
 * each constructor inflates into the bar through initViews. The four buttons send clicks to this
 * bar's onClick, which runs TitleBar's handling first and then forwards to the single listener
 * stored by setOnClickListener. That listener is dropped when the view is detached. Assist,
 * message and share visibility come from the CourseDetailInstance config at construction, and
 * setTitleBackgroundAlpha fades the background.
 */
package com.netease.edu.study.coursedetail.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

public class CourseDetailTitle extends TitleBar {

    private ImageView assistBtn;
    private ImageView messageBtn;
    private ImageView evaluateBtn;
    private ImageView shareBtn;
    private OnClickListener clickListener;

    public CourseDetailTitle(Context context) {
        super(context);
        initViews();
    }

    public CourseDetailTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseDetailTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
     */
    public void setEvaluateBtnVisible(int visible) {
        if (evaluateBtn != null) {
            evaluateBtn.setVisibility(visible);
        }
    }

    public void setShareBtnVisible(int visible) {
        if (shareBtn != null) {
            shareBtn.setVisibility(visible);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setTitleBackgroundAlpha(int alpha) {
        // Takes the RGB of the colour resource and combines it with the given alpha (0 to 255). If
        // the resource is missing, rgb stays 0 and the result is black at that alpha. Example:
        // 0xFFFFFF with alpha 128 gives argb(128, 255, 255, 255).
        int rgb = 0;
        try {
            rgb = ResourcesUtils.getColor(R.color.color_ffffff);
        } catch (Resources.NotFoundException e) {
            NTLog.error("CourseDetailTitle", e.getMessage());
        }
        setBackColor(Color.argb(alpha, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After the view is detached and attached again, button clicks are no longer forwarded
        // until setOnClickListener is called again.
        if (clickListener != null) {
            clickListener = null;
        }
    }

    private void initViews() {
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.widget_course_detail_title, this, true);
        messageBtn = (ImageView) topView.findViewById(R.id.titlebar_message);
        shareBtn = (ImageView) topView.findViewById(R.id.titlebar_share);
        evaluateBtn = (ImageView) topView.findViewById(R.id.titlebar_evaluate);
        assistBtn = (ImageView) topView.findViewById(R.id.titlebar_assist);
        // The base title text is hidden. The evaluate button is not driven by the config here and
        // keeps its layout visibility until setEvaluateBtnVisible is called.
        setTitleVisible(View.GONE);
        evaluateBtn.setOnClickListener(this);
        assistBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        assistBtn.setVisibility(CourseDetailInstance.getInstance().getConfig().hasAssistBtn() ? VISIBLE : GONE);
        messageBtn.setVisibility(CourseDetailInstance.getInstance().getConfig().hasMessageBtn() ? VISIBLE : GONE);
        shareBtn.setVisibility(CourseDetailInstance.getInstance().getConfig().hasShareBtn() ? VISIBLE : GONE);
    }
}
