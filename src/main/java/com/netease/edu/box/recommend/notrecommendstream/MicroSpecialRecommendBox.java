/*
 * Shows a recommendation card with a 16:9 cover sized from the screen width, a title led by an
 * inline badge image, a provider line, a description and an optional play button. The constructor
 * inflates the layout, builds the image config and badge span once, and makes the whole card
 * clickable. Callers then bind a ViewModel and a CommandContainer and call update. A click runs
 * the container's click command. onFocus, getFocusRect and getFocusCover serve the focus-view
 * interface with a focus command, the cover's on-screen rectangle and a capture of the cover.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.autostat.NodeDataType;
import com.netease.autostat.annotation.Action;
import com.netease.autostat.annotation.AutoStat;
import com.netease.autostat.annotation.NodeData;
import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.ui.view.exposure.OnViewFocusFilter;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ScreenshotUtil;

/**
 *  微专业Recommond Box
 */
@AutoStat
public class MicroSpecialRecommendBox extends RelativeLayout implements
        View.OnClickListener, IBox2<MicroSpecialRecommendBox.ViewModel,
        MicroSpecialRecommendBox.CommandContainer>, OnViewFocusFilter.FocusView, NoProguard {

    /**
     * Horizontal inset in pixels, computed once when the class loads from 12dp; it is doubled when
     * sizing the cover.
     */
    private static final int DP_12 = DensityUtils.dpToPx(12);
    @Action
    CommandContainer mCommandContainer;
    ImageView vMicroSpecialImage;
    ImageView vPlayBtn;
    TextView vTitle;
    TextView vProvider;
    TextView vDesc;
    private final float mRatio = 0;
    private Context mContext;
    ViewModel mViewModel;
    private DisplayImageConfig mDisplayImageOptions;
    private Drawable textImg;
    private MarginImageSpan mImageSpan;

    public MicroSpecialRecommendBox(Context context) {
        this(context, null);
    }

    public MicroSpecialRecommendBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroSpecialRecommendBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        LayoutInflater.from(context).inflate(
                R.layout.edu_box_micro_special_recommend, this, true);

        initView();
    }

    private void initView() {
        this.vMicroSpecialImage = (ImageView) findViewById(R.id.micro_special_image_view);
        this.vPlayBtn = (ImageView) findViewById(R.id.micro_special_play_btn);
        this.vTitle = (TextView) findViewById(R.id.micro_special_title);
        this.vProvider = (TextView) findViewById(R.id.micro_special_provider);
        this.vDesc = (TextView) findViewById(R.id.micro_special_desc);

        // The cover config rounds the top corners by 4dp and uses the color_ced1da resource as
        // both placeholder and error image.
        mDisplayImageOptions = new DisplayImageConfig.Builder()
                .setErrorResId(R.color.color_ced1da)
                .setPlaceholderResId(R.color.color_ced1da)
                .setTransformation(new RoundedCornersTransformation(
                        DensityUtils.dpToPx(4), 0, RoundedCornersTransformation.CornerType.TOP))
                .build();

        textImg = this.getResources().getDrawable(R.drawable.edu_ico_recommend_micro);
        // The badge needs bounds before use because MarginImageSpan sizes and places itself from
        // them: 52dp by 20dp, for example 156 by 60 px at density 3.
        textImg.setBounds(0, 0, DensityUtils.dpToPx(52), DensityUtils.dpToPx(20));
        // One span instance is reused by every update of this view. Baseline alignment makes draw
        // lift it by the font descent.
        mImageSpan = new MarginImageSpan(textImg, DynamicDrawableSpan.ALIGN_BASELINE);
        mImageSpan.setRightMargin(DensityUtils.dpToPx(8));
        mImageSpan.setVerticalOffset(DensityUtils.dpToPx(2));

        // The listener is set once here; onClick checks for the command on each tap, so an unbound
        // container only makes taps do nothing.
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        // The cover is resized even when no model is bound.
        switchImageRatio();

        if (mViewModel != null) {
            if (mViewModel.isPlayable()) {
                vPlayBtn.setVisibility(View.VISIBLE);
            } else {
                vPlayBtn.setVisibility(View.INVISIBLE);
            }

            // The leading # is only a placeholder character for the badge span, which covers range
            // 0 to 1 and is drawn in its place.
            String text = "#" + mViewModel.getTitle();

            SpannableString spannableString = new SpannableString(text);
            // SPAN_INCLUSIVE_EXCLUSIVE ties the span to exactly the first character of this fresh
            // string.
            spannableString.setSpan(mImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vTitle.setText(spannableString);
            vProvider.setText(mViewModel.getProvider());
            vDesc.setText(mViewModel.getDescription());

            ImageLoaderManager.getImageLoader().loadWithConfig(mContext, mViewModel.getImageUrl(),
                    vMicroSpecialImage, mDisplayImageOptions);
        }
    }

    private void switchImageRatio() {
        if (vMicroSpecialImage != null) {
            ViewGroup.LayoutParams lp = vMicroSpecialImage.getLayoutParams();

            // Cover width is the screen width minus 12dp on each side, and height is 9/16 of that
            // with integer division. For example, a 1080 px screen at density 3 gives 1080 - 72 =
            // 1008 px wide and 1008 * 9 / 16 = 567 px high.
            lp.width = DensityUtils.getScreenWidth() - DP_12 * 2;
            lp.height = lp.width * 9 / 16;

            vMicroSpecialImage.setLayoutParams(lp);
        }
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
    }

    @Override
    public void onClick(View v) {
        if (mCommandContainer != null && mCommandContainer.getClickCommand() != null) {
            mCommandContainer.getClickCommand().execute();
        }
    }

    /**
     * Runs the focus command if one is set; focusCommand has no getter and is read directly from
     * the nested class.
     */
    public void onFocus() {
        if (mCommandContainer != null && mCommandContainer.focusCommand != null) {
            mCommandContainer.focusCommand.execute();
        }
    }

    @Override
    public boolean getFocusRect(Rect outRect) {
        if (outRect != null && vMicroSpecialImage != null) {
            // Reports the cover's visible area in screen coordinates; getGlobalVisibleRect returns
            // false when none of it is visible, and missing inputs also give false.
            return vMicroSpecialImage.getGlobalVisibleRect(outRect);
        }

        return false;
    }

    public Bitmap getFocusCover() {
        // Black serves as the capture background only when getResources returns null; otherwise
        // color_f2f4f7 is used.
        int color = Color.BLACK;
        if (getResources() != null) {
            color = getResources().getColor(R.color.color_f2f4f7);
        }

        return ScreenshotUtil.captureView(vMicroSpecialImage, color);
    }

    /**
     * No setters appear here; nodeType is preset from NodeDataType.Microspec for every instance.
     */
    public static class ViewModel implements IViewModel {
        @NodeData
        private String title;
        private String provider;
        private String description;
        private String imageUrl;
        private boolean playable;
        @NodeData
        private String nodeType = NodeDataType.Microspec.getValueStr();

        public String getTitle() {
            return title;
        }

        public String getProvider() {
            return provider;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isPlayable() {
            return playable;
        }
    }

    /**
     * clickCommand is exposed through a getter, while the private focusCommand is reached directly
     * by the enclosing box.
     */
    public static class CommandContainer implements ICommandContainer {
        private ICommand clickCommand;
        private ICommand focusCommand;

        public ICommand getClickCommand() {
            return clickCommand;
        }

    }

    /**
     * An ImageSpan that reserves horizontal space around its drawable and shifts it vertically by
     * a set offset; this is an inner class, so each instance belongs to a box.
     */
    public class MarginImageSpan extends ImageSpan {

        private int rightMargin;

        private int verticalOffset;

        private int leftMargin;

        public MarginImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }

        /**
         * 设置右边距
         *
         * @param margin
         */
        public void setRightMargin(int margin) {
            rightMargin = margin;
        }

        /**
         * 设置竖直方向偏移
         *
         * @param offset
         */
        public void setVerticalOffset(int offset) {
            verticalOffset = offset;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reports the drawable's width plus both margins. When font metrics are requested, it
            // makes the line at least as tall as the drawable above the baseline, with nothing
            // below. With 156x60 px bounds and an 8dp (24 px) right margin, the size is 180 px and
            // the ascent becomes -60.
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                fm.ascent = -rect.bottom;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            return rect.right + leftMargin + rightMargin;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Drawable b = getDrawable();
            // save and restore confine the translation to this drawable, so text after the span is
            // drawn at its own position.
            canvas.save();
            // The drawable's bottom is first aligned to the line bottom and lifted by the font
            // descent for baseline alignment. It is then moved down by verticalOffset, for example
            // 2dp = 6 px at density 3.
            int transY = bottom - b.getBounds().bottom;
            if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
                transY -= paint.getFontMetricsInt().descent;
            }
            transY += verticalOffset;
            canvas.translate(x + leftMargin, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
