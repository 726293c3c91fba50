/*
 * Shows one flash-sale item as a card: cover image, a name clipped to two lines, the sale price, a
 * struck-through original price, the remaining-count text and an action button whose look follows
 * the sale status. The host hands over a ViewModel and a CommandContainer through the bind methods
 * and then calls update. update reads only those stored objects and writes them into the child
 * views found at construction. Button taps run the start command and card taps run the item
 * command, and the inner span keeps the button label vertically centred beside its icon.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

/**
 * Acts as its own click listener, so the whole card can be wired to the item command or cleared
 * with one call.
 */
public class SecKillBox extends LinearLayout implements View.OnClickListener, IBox2<SecKillBox.ViewModel, SecKillBox.CommandContainer> ,
        NoProguard {

    private TextView mName;
    private TextView mPrice;
    private TextView mOriginPrice;
    private TextView mRemainCount;
    private TextView mStartBtn;
    private ImageView mImg;
    /**
     * Built once per view and reused for every image load: the placeholder and error image are the
     * same default drawable, and the corners are rounded by 2 dp.
     */
    private DisplayImageConfig mDisplayImageOptions;
    private CommandContainer mCommandContainer;
    private ViewModel mViewModel;
    /**
     * This line limit is checked after layout; the factor 2 in setEllipsizeStr assumes the same
     * value.
     */
    private static final int TEXT_MAX_LINES = 2;
    // 秒杀状态
    public static final int TYPE_NOT_START = 0;
    public static final int TYPE_ABOUT_TO_START = 1;
    public static final int TYPE_STARTED = 3;
    public static final int TYPE_FINISHED = 4;
    // 秒杀提醒时间：15分钟
    public static final int TIME_SEC_KILL_ABOUT_TO_START = 15 * 60 * 1000;

    public SecKillBox(Context context) {
        this(context, null);
    }

    public SecKillBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; the layout is inflated into this view itself, so the
     * findViewById lookups below must run after inflation or they would return null.
     */
    public SecKillBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.edu_box_item_sec_kill, this);
        mName = (TextView) findViewById(R.id.tv_sec_kill_name);
        mPrice = (TextView) findViewById(R.id.tv_sec_kill_price);
        mOriginPrice = (TextView) findViewById(R.id.tv_sec_kill_origin_price);
        mRemainCount = (TextView) findViewById(R.id.tv_remain_count);
        mStartBtn = (TextView) findViewById(R.id.tv_sec_kill_start_btn);
        mImg = (ImageView) findViewById(R.id.im_sec_kill);

        mDisplayImageOptions = new DisplayImageConfig.Builder()
                .setErrorResId(R.drawable.default_img)
                .setPlaceholderResId(R.drawable.default_img)
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(2), 0))
                .build();

    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // Only stores the model; nothing is shown until update runs.
        mViewModel = viewModel;
    }

    @Override
    public void update() {
        // Without a model, the views keep whatever an earlier update set.
        if (mViewModel == null) {
            return;
        }
        // A null or empty URL skips the load and leaves the image view untouched.
        if (mViewModel.getImageUrl() != null && !TextUtils.isEmpty(mViewModel.getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), mViewModel.getImageUrl(), mImg,
                    mDisplayImageOptions);
        }
        if (mViewModel.getName() != null && !TextUtils.isEmpty(mViewModel.getName())) {
            mName.setText(mViewModel.getName());
            // The line count is only known after layout, so the check waits for the next global
            // layout pass. It unregisters itself first, so it runs once per update.
            mName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mName.getLineCount() > TEXT_MAX_LINES) {
                        // Replaces the full name with an ellipsized copy; the original text is
                        // read again from the model, not from the view.
                        setEllipsizeStr(mName, mViewModel.getName());
                    }
                }
            });

        }
        // The sale price falls back to the original price when no sale price is given; with
        // neither, the price view is left as it was.
        if (mViewModel.getPrice() != null && !TextUtils.isEmpty(mViewModel.getPrice())) {
            mPrice.setText(ResourcesUtils.getFormattedString(R.string.boxes_price_format, mViewModel.getPrice()));
        } else if (!TextUtils.isEmpty(mViewModel.getOriginPrice())) {
            mPrice.setText(ResourcesUtils.getFormattedString(R.string.boxes_price_format, mViewModel.getOriginPrice()));
        }
        if (mViewModel.getOriginPrice() != null && !TextUtils.isEmpty(mViewModel.getOriginPrice())) {
            // The strikethrough spans the whole formatted string, from index 0 to its length.
            SpannableString spanString = new SpannableString(ResourcesUtils.getFormattedString(R.string.boxes_price_format, mViewModel.getOriginPrice()));
            StrikethroughSpan span = new StrikethroughSpan();
            spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOriginPrice.setText(spanString);
        }
        if (mRemainCount != null && mViewModel.getRemainCount() != null && !TextUtils.isEmpty(mViewModel.getRemainCount())) {
            // The not-started and started statuses get the highlight colour; every other status
            // gets the grey one.
            if(mViewModel.getStatus() == TYPE_NOT_START || mViewModel.getStatus() == TYPE_STARTED) {
                mRemainCount.setTextColor(getResources().getColor(R.color.color_ff4400));
                mRemainCount.setText(mViewModel.getRemainCount());
            } else {
                mRemainCount.setTextColor(getResources().getColor(R.color.color_8b8f97));
                mRemainCount.setText(mViewModel.getRemainCount());
            }
        }
        // Only statuses 0, 3 and 4 change the button; any other value leaves its background,
        // colour and text from the previous update.
        if (mViewModel.getStatus() == TYPE_NOT_START) {
            // 即将开始
            mStartBtn.setBackground(getResources().getDrawable(R.drawable.edu_shape_raduis_bg_solid));
            mStartBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
            mStartBtn.setText(getResources().getString(R.string.btn_sec_kill_about_to_start));
        } else if (mViewModel.getStatus() == TYPE_STARTED) {
            // 开始抢购
            mStartBtn.setBackground(getResources().getDrawable(R.drawable.edu_shape_raduis_bg_solid));
            // The leading # is a placeholder character that the ImageSpan below draws as the icon,
            // so the label text starts at index 1.
            String result = "#" + getResources().getString(R.string.btn_sec_kill_started);
            SpannableString spannableString = new SpannableString(result);
            Drawable drawable = getResources().getDrawable(R.drawable.edu_ic_light);
            // ImageSpan needs bounds on the drawable; using the intrinsic size keeps the icon at
            // its natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new ImageSpan(drawable),0,"#".length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the text after the icon gets the centring span, so the label is drawn around
            // the line's middle instead of on the usual baseline.
            spannableString.setSpan(new CustomVerticalCenterSpan(),"#".length(),
                    spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mStartBtn.setText(spannableString);
            mStartBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else if (mViewModel.getStatus() == TYPE_FINISHED) {
            // 秒杀结束
            mStartBtn.setBackground(getResources().getDrawable(R.drawable.edu_shape_raduis_bg_stroke));
            mStartBtn.setTextColor(getResources().getColor(R.color.color_ff4400));
            mStartBtn.setText(getResources().getString(R.string.btn_sec_kill_finished));
        }
        // A new listener is attached on each update; it reads mCommandContainer when the click
        // happens, not when the listener was set.
        if (mCommandContainer != null && mCommandContainer.getStartCommand() != null) {
            mStartBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommandContainer.getStartCommand().execute();
                }
            });
        }
        // The card is clickable only while an item command exists; otherwise its listener is
        // removed.
        if (mCommandContainer != null && mCommandContainer.getItemCommand() != null) {
            this.setOnClickListener(this);
        } else {
            this.setOnClickListener(null);
        }
    }

    /**
     * Fits content into roughly two lines of the view's inner width, minus room for three
     * characters at the current text size. Example: width 300, padding 10 on each side and text
     * size 40 give (280 × 2) − 120 = 440 px for TextUtils.ellipsize to fill before the ellipsis.
     * Reads getWidth, so the result is only meaningful after layout.
     */
    private void setEllipsizeStr(TextView view, String content) {
        if (view != null) {
            TextPaint paint = view.getPaint();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            float ellipsizeWid = view.getTextSize() * 3;
            view.setText(TextUtils.ellipsize(content, paint, (view.getWidth() - paddingLeft - paddingRight) * 2 - ellipsizeWid, TextUtils.TruncateAt.END));
        }
    }

    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
    }

    @Override
    public void onClick(View v) {
        // Checks the container again at tap time, because it is read from the field when the click
        // happens rather than captured when update wired the listener.
        if (mCommandContainer != null && mCommandContainer.getItemCommand() != null) {
            mCommandContainer.getItemCommand().execute();
        }
    }

    /**
     * Holds the card's data with getters only; remainCountText is shown as given, and status is
     * compared against the TYPE_ constants.
     */
    public static class ViewModel implements IViewModel {
        private String imageUrl;
        private String name;
        private String price;
        private String originPrice;
        private String remainCountText;
        private int status;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getRemainCount() {
            return remainCountText;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Both commands are optional; a null start command means update attaches no button listener,
     * and a null item command clears the card listener.
     */
    public static class CommandContainer implements ICommandContainer {
        private ICommand startCommand;
        private ICommand itemCommand;

        public ICommand getStartCommand() {
            return startCommand;
        }

        public ICommand getItemCommand() {
            return itemCommand;
        }
    }

    /**
     * Draws its text so that the vertical middle of the glyphs sits on the middle of the line box.
     * It reports the plain text width, so horizontal spacing is unchanged.
     */
    public class CustomVerticalCenterSpan extends ReplacementSpan {

        @Override
        public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return (int) paint.measureText(charSequence.subSequence(start, end).toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence text = charSequence.subSequence(start, end);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Baseline shift: the text middle is (2y + descent + ascent)/2 and the line middle is
            // (bottom + top)/2. Example: y 40, ascent −30, descent 8, top 0 and bottom 50 give 29
            // and 25, so the text is drawn at baseline 36, 4 px higher. Integer division drops any
            // fractions.
            canvas.drawText(text.toString(), x, y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2), paint);
        }
    }
}
