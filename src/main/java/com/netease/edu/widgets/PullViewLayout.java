/*
 * Holds a prompt header above vertically stacked children and lets the user drag it into view. The
 * header is inflated, added as the first child and hidden above the top with a negative top margin
 * equal to its measured height. onInterceptTouchEvent takes a drag once it passes 12 raw pixels in
 * the direction that pullFrom selects, if canPull allows. onTouchEvent then moves the header by
 * 30% of each finger movement, and on release it calls the CallBack and animates the header back
 * to hidden. The header's top margin is the shared state: moveHeader, setHeaderTopMargin and
 * animateHeader write it, and the release logic reads it.
 */
package com.netease.edu.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.Util;

/**
 *下拉刷新控件
 *
 */
@Deprecated
public class PullViewLayout extends LinearLayout {

    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Raw screen Y of the last ACTION_DOWN. The drag distance for interception is measured from
     * this point.
     */
    int interceptDownY;
    private View headerView;
    private int headerHeight;
    private TextView promptText;
    /**
     * Set on ACTION_DOWN, and moved forward only when a move actually changes the header margin.
     */
    private int lastTouchY;
    private RotateAnimation arrowAnimation;
    private CallBack callBack;
    private boolean canPull;
    private WebView webView;
    private ListView listView;

    /**
     * A value of 1 intercepts downward drags and 2 intercepts upward drags. Any other value never
     * intercepts on a move.
     */
    private int pullFrom;

    /**
     * 80 dp, converted once from the application context when the class loads.
     */
    private static int refreshThreshold = Util.dpToPx(BaseApplication.getInstance(), 80.0F);

    public void setCanPull(boolean pull) {
        this.canPull = pull;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setPullFrom(int pullFrom) {
        this.pullFrom = pullFrom;
    }

    public void setPullDesc(int resId) {
        if (promptText != null) promptText.setText(getResources().getString(resId));
    }

    public PullViewLayout(Context context) {
        super(context);
        init();
    }

    public PullViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PullViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        // This runs in the constructor, before any XML children are added, so the header is child
        // 0.
        addHeader();
        arrowAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(100);
        arrowAnimation.setInterpolator(interpolator);
        arrowAnimation.setFillAfter(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findScrollableChildren();
    }

    /**
     * When several children match, the last ListView and the last WebView found are kept.
     * Over-scroll is turned off on each match.
     */
    private void findScrollableChildren(){
        for (int i = 0; i < getChildCount(); i++){
            View curView = getChildAt(i);
            if(curView instanceof ListView){
                listView = (ListView) curView;
                listView.setOverScrollMode(OVER_SCROLL_NEVER);
            }else if(curView instanceof WebView){
                webView = (WebView) curView;
                webView.setOverScrollMode(OVER_SCROLL_NEVER);
            }
        }
    }

    private void addHeader() {
        // The header is inflated without a parent, so it has no layout params yet. When they are
        // not a RelativeLayout's, addView later supplies LinearLayout defaults, which
        // setHeaderTopMargin and moveHeader cast to.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_prompt_view, null);
        promptText = (TextView) headerView.findViewById(R.id.promptTV);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        addView(headerView);
        // The header starts hidden by a margin equal to its own height; for example, a 120 px
        // header starts at top margin -120.
        setHeaderTopMargin(-headerHeight);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (child instanceof RelativeLayout) {
                child.setLayoutParams(p);
            }
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is left unconstrained.
        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed height is used exactly. A wrap or match height is measured unconstrained, so
        // headerHeight is the content's natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                interceptDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance from the down point. For example, a down at 500 and a move at 515 gives
                // 15, which is past the 12 px slop, so pullFrom 1 takes the gesture from the
                // child.
                int dY = (y - interceptDownY);
                if (dY > 12 && canPull && pullFrom == 1)
                    return true;
                else if (pullFrom == 2)
                    return isDraggedUp(dY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isDraggedUp(int y) {
        // True for an upward drag past the 12 px slop while canPull is set, such as a dY of -20.
        return (y < -12 && canPull);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Delta since the last move that shifted the header, not since the down point.
                int dY = (y - lastTouchY);
                if (callBack != null)
                    callBack.onPulling();
                int marginBefore = getLayoutTopMargin();
                moveHeader(dY);
                // A small delta can leave the margin unchanged: at margin 10, a 3 px move gives
                // 10.9, which truncates to 10. Keeping lastTouchY in that case lets the next delta
                // grow to 4, which gives 11.2 and a margin of 11.
                if (getLayoutTopMargin() != marginBefore)
                    lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // All four outcomes animate the header back to -headerHeight over 350 ms and
                // differ only in the callback. For example, with a 160 px threshold, a margin of
                // -250 is below -208 and calls onRefresh, while -100 calls onReset. Any positive
                // margin calls onRefresh, and exactly 0 calls onReset.
                int topMargin = getLayoutTopMargin();
                if (topMargin < 0) {
                    if (topMargin < -1.3f * refreshThreshold) {
                        if (callBack != null)
                            callBack.onRefresh();
                        animateHeader(-headerHeight, 350);
                    } else {
                        if (callBack != null)
                            callBack.onReset();
                        animateHeader(-headerHeight, 350);
                    }
                } else if (topMargin > 0) {
                    if (callBack != null)
                        callBack.onRefresh();
                    animateHeader(-headerHeight, 350);
                } else {
                    if (callBack != null)
                        callBack.onReset();
                    animateHeader(-headerHeight, 350);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveHeader(int y) {
        LayoutParams headerParams = (LayoutParams) headerView.getLayoutParams();
        // Applies 30% damping. The int cast truncates toward zero, so -100 plus a 3 px move
        // becomes -99.1 and then -99.
        headerParams.topMargin = (int) (headerParams.topMargin + y * 0.3f);
        headerView.setLayoutParams(headerParams);
        invalidate();
    }

    private int getLayoutTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    public interface CallBack {
        void onRefresh();
        void onPulling();
        void onReset();
    }

    public void animateHeader(float dstTranslationY, int duration) {
        // Animates the top margin, not a translation, from its current value to dstTranslationY,
        // and writes each frame through setHeaderTopMargin.
        ValueAnimator animator = ValueAnimator.ofFloat(getLayoutTopMargin(), dstTranslationY);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setHeaderTopMargin((int) value);
            }
        });
        animator.start();
    }
}
