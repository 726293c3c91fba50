/*
 * Shows text capped at a number of lines, plus a toggle view that expands it to full height and
 * collapses it back, optionally animating the container height. setText marks the box for
 * measuring. The next onMeasure measures the text uncapped and records its full height. It then
 * caps the text at maxCollapsedLines and records the collapsed container height, showing the
 * toggle only when the text has more lines than the cap. A click flips collapsed, stores it in
 * stateMap, and runs ExpandCollapseAnimation when animation is on. setText and onMeasure rely on
 * the two child views that onFinishInflate finds, so the box must be inflated from a layout
 * containing them.
 */
package com.netease.edu.box;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 展开/收起 文本控件<br/>
 * 继承自LinearLayout，且只支持垂直方向Orientation<br/>
 * 包含一个用于展示展开/收起文本的TextView,和一个用于展开收起操作的TextView
 * <p/>
 * <p/>
 * 注:  AnimEnable 为false 时 ，不会有动画效果，
 * 但是还是转发状态更新回调：onExpandStateChanged
 */
public class ExpandableTextViewBox extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextViewBox.class.getSimpleName();

    protected TextView expandableTextView;
    protected TextView toggleTextView;

    /**
     * Current state; its starting value comes from the defaultCollapse attribute, read in
     * readAttributes.
     */
    private boolean collapsed = true;
    /**
     * Line cap while collapsed, 8 unless the maxCollapsedLines attribute sets it. Text with this
     * many lines or fewer gets no toggle unless forceButtonVisible is set.
     */
    private int maxCollapsedLines;

    /**
     * Measured container height with the text capped; the collapse animation ends at this height.
     */
    private int collapsedHeight;
    /**
     * Container height minus text view height, i.e. the space taken by the toggle and padding. The
     * animation subtracts it so that the text's max height follows the container height.
     */
    private int collapsedOffset;
    private int animDuration;
    private float animAlphaStart;
    private boolean animEnabled = true;

    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    /**
     * Records the collapsed flag under the key position on each toggle.
     */
    private SparseBooleanArray stateMap;
    private int position;
    private boolean expandButtonDismiss = false;
    private boolean forceButtonVisible = false;
    private boolean textViewEllipsize = false;

    /**
     * Set by setText and cleared by the next onMeasure, so the multi-pass measuring runs once per
     * new text.
     */
    private boolean needsMeasure;
    @Nullable
    private OnExpandStateChangeListener expandStateListener;
    /**
     * 动画状态，动画中不接收 onTouch 事件
     */
    private boolean animating;
    /**
     * Uncapped text view height from getFullTextHeight, used to compute the expanded target
     * height.
     */
    private int fullTextHeight;


    public ExpandableTextViewBox(Context context) {
        this(context, null);
    }

    /**
     * stateMap is created before readAttributes; readAttributes also forces vertical orientation
     * through setOrientation.
     */
    public ExpandableTextViewBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateMap = new SparseBooleanArray();
        readAttributes(attrs);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextViewBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stateMap = new SparseBooleanArray();
        readAttributes(attrs);
    }

    /**
     * Rejects HORIZONTAL with an exception; any other value is passed on.
     */
    @Override
    public void setOrientation(int orientation) {
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextViewBox only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * When true, expanding hides the toggle, and since onClick needs a visible toggle, later
     * clicks on the text do nothing.
     */
    public void setExpandButtonDimiss(boolean dimiss) {
        expandButtonDismiss = dimiss;
    }

    /**
     * Only applied when onMeasure caps the text, as end ellipsis.
     */
    public void setTextViewEllipsize(boolean enable) {
        textViewEllipsize = enable;
    }

    /**
     * Shows the toggle even when the text fits within the cap.
     */
    public void setForceButtonVisible(boolean enable) {
        forceButtonVisible = enable;
    }

    public void setAnimEnable(boolean enable) {
        animEnabled = enable;
    }


    /**
     * Both the text view and the toggle route here, and clicks are ignored while the toggle is
     * hidden, e.g. when the text fits the cap.
     */
    @Override
    public void onClick(View v) {
        if (toggleTextView.getVisibility() == View.VISIBLE) {
            toggle();
        }
    }

    private void toggle() {
        collapsed = !collapsed;
        // While collapsed the toggle shows expandDrawable, otherwise collapseDrawable.
        toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                collapsed ? expandDrawable : collapseDrawable, null);

        if (expandButtonDismiss) {
            if (!collapsed) {
                toggleTextView.setVisibility(View.GONE);
            }
        }

        if (stateMap != null) {
            stateMap.put(position, collapsed);
        }
        // The animation is the only step here that changes the box's height; the listener below is
        // called either way.
        if (animEnabled) {
            animating = true;

            Animation anim;
            if (collapsed) {
                // collapsedHeight holds the container height measured with the maxCollapsedLines
                // cap, so collapsing returns to that height.
                anim = new ExpandCollapseAnimation(this, getHeight(), collapsedHeight);
            } else {
                final int startHeight = getHeight();
                // The box grows by the text's missing height. Example: container 300, capped text
                // view 240, fullTextHeight 600 gives 300 + 600 - 240 = 660.
                final int fullyExpandedHeightWithFullText = startHeight + fullTextHeight - expandableTextView.getHeight();
                // Taking the larger value keeps an expand from shrinking a box that is already
                // taller than the computed target.
                final int endHeight = startHeight > fullyExpandedHeightWithFullText ? startHeight : fullyExpandedHeightWithFullText;
                anim = new ExpandCollapseAnimation(this, startHeight, endHeight);
            }

            // Keeps the last frame's state after the animation ends instead of reverting.
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The text starts at animAlphaStart and applyTransformation fades it toward
                    // fully opaque.
                    setViewAlpha(expandableTextView, animAlphaStart);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    // Clearing animating lets onInterceptTouchEvent pass touches to the children
                    // again.
                    animating = false;
                    if (expandStateListener != null)
                        expandStateListener.onExpandAnimationEnd(expandableTextView, !collapsed);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Drops any running animation, so a quick second toggle starts from the current
            // height.
            clearAnimation();
            startAnimation(anim);
        }

        // Fires right away, before any animation has finished.
        if (expandStateListener != null) {
            expandStateListener.onExpandStateChanged(expandableTextView, !collapsed);
        }

    }

    /**
     * Returning true while animating swallows touch events before the children see them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // while an animation is running, to prevent the use 'accidentally' click a link or something.
        return animEnabled && animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without new text, or while hidden, this is a plain measure that keeps the current caps.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;
        // The toggle is hidden and the cap removed so that this pass gives the true line count.
        toggleTextView.setVisibility(View.GONE);
        expandableTextView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (forceButtonVisible) {
            toggleTextView.setVisibility(View.VISIBLE);
        }

        // Text that fits keeps no cap and leaves the toggle hidden unless forceButtonVisible
        // showed it.
        if (expandableTextView.getLineCount() <= maxCollapsedLines) {
            return;
        }

        fullTextHeight = getFullTextHeight(expandableTextView);

        // Example: with the default cap of 8, a 12-line text is cut to 8 lines and the toggle
        // appears.
        expandableTextView.setMaxLines(maxCollapsedLines);
        if (textViewEllipsize)
            expandableTextView.setEllipsize(TextUtils.TruncateAt.END);
        toggleTextView.setVisibility(View.VISIBLE);

        // Second pass with the cap in place; its measured height becomes collapsedHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Posted because getHeight values are only valid after layout, not during measuring.
        expandableTextView.post(new Runnable() {
            @Override
            public void run() {
                collapsedOffset = getHeight() - expandableTextView.getHeight();
            }
        });
        collapsedHeight = getMeasuredHeight();

        // Re-measure with new setting
        if (!collapsed) {
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * Null or empty text hides the whole box. getLayoutParams must not be null here, so the box
     * needs a parent that set its layout params.
     */
    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        expandableTextView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // An animated toggle fixed the layout height; the new text sizes the box again.
        clearAnimation();
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string until the text view has been found.
        return expandableTextView == null ? "" : expandableTextView.getText();
    }

    /**
     * Defaults: 8 collapsed lines, collapsed at start, 300 ms animation, starting alpha 0.7.
     * Missing drawables fall back to the library's own arrow icons.
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewBox);

        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextViewBox_maxCollapsedLines, 8);
        collapsed = typedArray.getBoolean(R.styleable.ExpandableTextViewBox_defaultCollapse, true);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextViewBox_animDuration, 300);
        animAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextViewBox_animAlphaStart, 0.7f);

        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextViewBox_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextViewBox_collapseDrawable);

        if (expandDrawable == null) {
            expandDrawable = loadDrawable(getContext(), R.drawable.edu_ico_arrow_up);
        }
        if (collapseDrawable == null) {
            collapseDrawable = loadDrawable(getContext(), R.drawable.edu_ico_arrow_down);
        }

        typedArray.recycle();

        setOrientation(VERTICAL);
    }

    /**
     * The text view gets the click listener too, so tapping the text also toggles.
     */
    private void initViews() {
        expandableTextView = (TextView) findViewById(R.id.expandable_text);
        expandableTextView.setOnClickListener(this);

        toggleTextView = (TextView) findViewById(R.id.expand_collapse);

        toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                collapsed ? expandDrawable : collapseDrawable, null);
        toggleTextView.setOnClickListener(this);

    }

    /**
     * Animates the target view's layout height between two values over animDuration, resizing the
     * text view's max height along with it.
     */
    class ExpandCollapseAnimation extends Animation {
        private final View view;
        private final int startHeight;
        private final int endHeight;

        public ExpandCollapseAnimation(View v, int startHeight, int endHeight) {
            view = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;

            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear height between start and end. Example: 300 to 660 at interpolatedTime 0.5
            // gives 480, and the text max height becomes 480 minus collapsedOffset.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            expandableTextView.setMaxHeight(newHeight - collapsedOffset);
            // Alpha is left alone when the starting alpha is already fully opaque.
            if (Float.compare(animAlphaStart, 1.0f) != 0)
                setViewAlpha(expandableTextView, animAlphaStart + (1.0f - animAlphaStart) * interpolatedTime);
            // The fixed height stays after the animation ends, until setText sets WRAP_CONTENT
            // again.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Tells the framework that the animation changes the view's size, not just its drawing.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param view     - the TextView whose state has changed
         * @param expanded - true if the TextView has been expanded
         */
        public void onExpandAnimationEnd(TextView view, boolean expanded);

        /**
         * 组件状态转发
         * Called on every expand/collapse toggle, whether or not {@code animEnable} is set.
         * When {@code animEnable} == true, {@code onExpandAnimationEnd} is also called once the animation ends.
         *
         * @param view     - the TextView whose state has changed
         * @param expanded - true if the TextView has been expanded
         */
        public void onExpandStateChanged(TextView view, boolean expanded);
    }


    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Before Honeycomb, a zero-length AlphaAnimation kept by fill-after stands in for setAlpha,
     * replacing any animation running on that view.
     */
    @TargetApi(11)
    private static void setViewAlpha(View v, float alpha) {
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    /**
     * Uses the theme-aware getDrawable overload on Lollipop and later, the older one before.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(@NonNull Context context, @DrawableRes int resId) {
        final Resources res = context.getResources();
        if (isLollipopOrLater()) {
            return res.getDrawable(resId, context.getTheme());
        } else {
            return res.getDrawable(resId);
        }
    }

    /**
     * 计算全文本控件的高度
     */
    private static int getFullTextHeight(@NonNull TextView tv) {
        // The top of the line at index lineCount is the bottom of the last line, so this is the
        // full text height plus top and bottom compound padding. It needs a laid-out TextView
        // because getLayout must not be null.
        return tv.getLayout().getLineTop(tv.getLineCount())
                + tv.getCompoundPaddingBottom() + tv.getCompoundPaddingTop();
    }


}
