/*
 * Puts a full-size dimming layer above the activity's content frame, with a shaped focus area at a
 * target view and text, image and button decorations placed around that area. show() builds a
 * Calculator from the target, shape, radius and fullScreen flag. It then finds the view two
 * parents above android.R.id.content and reuses any layer already tagged there. Only a newly
 * created layer gets a ShowcaseBox and its decorations, and both read their geometry from that
 * calculator. hide() fades the layer out, and the built-in fade-out ends in dismiss(), which
 * removes the layer and notifies the DismissListener.
 */
package com.netease.edu.box.showcase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;

import java.util.List;

/**
 * <b>阴影区域展示控件</b><br/>
 * <b>功能：</b>该控件可以在目标view处显示一个阴影区域提示给用户，阴影区域形状（圆形、椭圆形等）和颜色可以自定义，展示内容也可以自定义<br/>
 * <b>使用方法：</b><br/>
 * 请在目标view初始化完成后（如view的post方法中）再调用{@link #show()}，因为只有当view初始化完才能获取到view的坐标和大小<br/>
 */
public class ShowcaseView{

    /**
     * 调用{@link #show()}时用于区分showcaseView是否已经被添加到主view上的tag
     */
    private static final String TAG_SHOWCASE_VIEW = "ShowCaseViewTag";
    /**activity对象*/
    private Activity activity;

    /**阴影区域要显示的位置view*/
    private View target;
    /**自定义展示的内容列表*/
    private List<DecorView> decorViews;
    /**目标view的形状*/
    private ShowcaseType shape;
    /**目标区域半径(下列float类型单位统一为dp)*/
    private double radius;
    /**目标区域椭圆宽度*/
    private float ovalWidth;
    /**目标区域椭圆高度*/
    private float ovalHeight;
    /**目标区域圆半径*/
    private float circleRadius;

    /**阴影区域颜色（一般颜色和透明度）*/
    private int backgroundColor;
    /**阴影区域是否居中*/
    private boolean centered;
    /**是否点击dismiss*/
    private boolean dismissOnClick;
    /**是否全屏*/
    private boolean fullScreen;

    /**遮罩区域*/
    private RelativeLayout showcaseLayout;
    /**
     * Ancestor that holds the showcase layer and is where dismiss() removes it from; it is set
     * only inside show(), so show() must run before hide() or dismiss().
     */
    private ViewGroup contentParent;

    /**计算类*/
    private Calculator calculator;
    /**圆心x坐标*/
    private int anchorX;
    /**圆心y坐标*/
    private int anchorY;
    /**
     * Copied from the calculator together with anchorX and anchorY only when it reports a focus
     * area; otherwise all three keep their earlier values, which are zero on a new instance.
     */
    private int anchorHeight;

    /**显示动画*/
    private Animation showAnimation;
    /**	隐藏动画*/
    private Animation hideAnimation;

    /**dismiss监听事件*/
    private DismissListener dismissListener;

    /**
     * 显示阴影区域
     */
    public void show() {
        // Without an activity there is nothing to attach to, so the call returns quietly, while a
        // missing target is treated as a hard error.
        if (activity == null) {
            return;
        }
        if (target == null) {
            throw new IllegalStateException("Target View can not be null!");
        }

        // The calculator is rebuilt on every call, but the box and the decorations read it only
        // when a new layer is created below.
        calculator = new Calculator(activity, shape, target, radius, fullScreen);

        // 遮罩背景bitmap，创建后未被使用
        Bitmap bitmap = Bitmap.createBitmap(calculator.getWidth(), calculator.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backgroundColor);
        // android.R.id.content is the frame that holds the activity's layout, and the layer is
        // attached two levels above it; both casts assume those ancestors are ViewGroups.
        contentParent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getParent().getParent();
        //ShowCaseView层，已添加过则直接复用
        showcaseLayout = (RelativeLayout) contentParent.findViewWithTag(TAG_SHOWCASE_VIEW);
        // The tag lookup makes a repeated show() reuse the existing layer instead of stacking a
        // second one, and in that case only the fade-in runs again, without applying this call's
        // shape, color or decorations.
        if (showcaseLayout == null) {
            showcaseLayout = new RelativeLayout(activity);
            showcaseLayout.setTag(TAG_SHOWCASE_VIEW);
            //点击灰色遮罩区域消失
            showcaseLayout.setClickable(true);
            // Because the layer is clickable it consumes taps instead of passing them to the views
            // underneath; dismissOnClick is read when a tap arrives, so later changes to it still
            // take effect.
            showcaseLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (dismissOnClick) {
                        hide();
                    }
                }
            });
            showcaseLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // addView without an index appends the layer after the parent's existing children, so
            // it is drawn over them.
            contentParent.addView(showcaseLayout);

            //绘制遮罩区域层
            ShowcaseBox showcaseBox;
            // OVAL uses the oval width and height, and CIRCLE uses circleRadius only when it is
            // positive. Every other case, including CIRCLE with a radius of 0, uses the default
            // constructor. Sizes are kept in dp and converted here: a 40 dp radius at density 3.0
            // becomes 120 px.
            if (this.shape == ShowcaseType.OVAL) {
                showcaseBox = new ShowcaseBox(activity, toPixels(ovalWidth),
                        toPixels(ovalHeight));
            } else if (this.shape == ShowcaseType.CIRCLE && this.circleRadius > 0) {
                showcaseBox = new ShowcaseBox(activity, toPixels(circleRadius));
            } else {
                showcaseBox = new ShowcaseBox(activity);
            }

            // The anchor fields are filled only when the calculator reports a focus area.
            if (calculator.hasFocusArea()) {
                this.anchorX = calculator.getCenterX();
                this.anchorY = calculator.getCenterY();
                this.anchorHeight = calculator.getAnchorHeight();
            }



            // centered only turns the box's anchor off; the decoration anchor views are still
            // positioned from the calculator in addAnchorView.
            if (this.centered) {
                showcaseBox.setAnchorEnabled(false);
            }

            // The box and the decoration anchor take their geometry from the same calculator, so
            // both line up with the same focus area.
            showcaseBox.init(this.backgroundColor, calculator);
            showcaseBox.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showcaseLayout.addView(showcaseBox);

            // Decorations are added after the box, so they are drawn on top of the mask.
            this.addDecorViews();

        }
        //绘制遮罩区域层-end

        fadeIn();

    }


    /**
     * Only the built-in fade-out attaches an end listener that calls dismiss(); a custom
     * hideAnimation is started as given, and nothing here removes the layer or notifies the
     * listener when it ends.
     */
    public void hide() {
        if (hideAnimation != null) {
            showcaseLayout.startAnimation(hideAnimation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scv_fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Fill-after holds the faded-out state once the animation ends, so the layer does not
            // return to full opacity before dismiss() removes it.
            animation.setFillAfter(true);
            showcaseLayout.startAnimation(animation);
        }
    }

    /**
     * Either animation runs on the whole layer, so the mask and every decoration fade in together.
     */
    private void fadeIn() {
        if (showAnimation != null) {
            showcaseLayout.startAnimation(showAnimation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scv_fade_in);
            animation.setFillAfter(true);
            showcaseLayout.startAnimation(animation);
        }
    }

    /**
     * Removes the layer at once with no animation, then notifies the listener; the next show() no
     * longer finds the tag and builds a fresh layer.
     */
    public void dismiss() {
        contentParent.removeView(showcaseLayout);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    /**
     * The anchor views are added first because every showcase-relative decoration refers to the
     * anchor's id. decorViews must not be null, and an empty list adds only the two anchor views.
     */
    private void addDecorViews() {

        View anchorView = addAnchorView();

        for (DecorView decorView : decorViews) {
            addViewByType(decorView, anchorView);
        }

    }

    /**
     * Decoration types other than IMAGEVIEW, TEXTVIEW and BUTTON are skipped without adding a
     * view.
     */
    private void addViewByType(DecorView decorView, View anchorView) {
        switch (decorView.getType()) {
            case IMAGEVIEW:
                addImageView(decorView, anchorView);
                break;
            case TEXTVIEW:
                addTextView(decorView, anchorView);
                break;
            case BUTTON:
                addButton(decorView, anchorView);
                break;
            default:
                break;
        }
    }

    /**
     * Builds two transparent views the size of the focus area. The first is placed by top and left
     * margins so that its center falls on the calculator's center: a center of (300, 500) with a
     * 200×100 focus gives a left margin of 200 and a top margin of 450. The second takes the first
     * view's bounds through align rules, and its id is returned for decorations to refer to.
     */
    private View addAnchorView() {
        RelativeLayout.LayoutParams fakeAnchorViewParams = new
                RelativeLayout.LayoutParams(calculator.getFocusWidth(), calculator.getFocusHeight());
        // A default view that serves as the base for the anchor view
        View fakeAnchorView = new View(activity);
        fakeAnchorView.setId(R.id.showcase_view_fake_anchor_view);
        fakeAnchorView.setBackgroundColor(Color.TRANSPARENT);
        // Only the top and left margins are set, so the view's position comes entirely from its
        // offset against the parent's top-left corner.
        fakeAnchorViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        fakeAnchorViewParams.setMargins(
                calculator.getCenterX() - calculator.getFocusWidth() / 2,
                calculator.getCenterY() - calculator.getFocusHeight() / 2, 0, 0);
        fakeAnchorView.setLayoutParams(fakeAnchorViewParams);
        showcaseLayout.addView(fakeAnchorView);

        RelativeLayout.LayoutParams anchorViewParams = new
                RelativeLayout.LayoutParams(calculator.getFocusWidth(), calculator.getFocusHeight());
        // The anchor view that the decor views are positioned against
        View anchorView = new View(activity);
        anchorView.setId(R.id.showcase_view_anchor_view);
        anchorView.setBackgroundColor(Color.TRANSPARENT);
        // Aligning all four edges to the first view makes this view cover exactly the same
        // rectangle.
        anchorViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.showcase_view_fake_anchor_view);
        anchorViewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.showcase_view_fake_anchor_view);
        anchorViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.showcase_view_fake_anchor_view);
        anchorViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.showcase_view_fake_anchor_view);
        anchorView.setLayoutParams(anchorViewParams);
        showcaseLayout.addView(anchorView);

        return anchorView;
    }

    /**
     * Converts each size and margin from dp to pixels. A size is used only when both width and
     * height are positive, and otherwise the view wraps its content. The cast truncates, so 33.3
     * dp at density 1.5 gives 49.95 px, which becomes 49.
     */
    private RelativeLayout.LayoutParams createLayoutParams(final DecorView decorView, View anchorView){
        RelativeLayout.LayoutParams params;
        if (decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            params = new RelativeLayout.LayoutParams((int) toPixels(decorView.getWidth()), (int) toPixels(decorView.getHeight()));

        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        int left = decorView.getMarginLeft();
        int right = decorView.getMarginRight();
        int top = decorView.getMarginTop();
        int bottom = decorView.getMarginBottom();

        // A null position adds no rule here, so only the flags below place the view, and with none
        // of them set RelativeLayout puts it at the top-left.
        if (decorView.getPosition() != null) {
            switch (decorView.getPosition()) {
                case TO_RIGHT_OF_SHOWCASE:
                    params.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
                    break;
                case BELOW_OF_SHOWCASE:
                    params.addRule(RelativeLayout.BELOW,  anchorView.getId());
                    break;
                case ABOVE_OF_SHOWCASE:
                    params.addRule(RelativeLayout.ABOVE,  anchorView.getId());
                    break;
                case TO_LEFT_OF_SHOWCASE:
                    params.addRule(RelativeLayout.LEFT_OF,  anchorView.getId());
                    break;
                case ALIGN_PARENT_LEFT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case ALIGN_PARENT_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case ALIGN_PARENT_RIGHT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case ALIGN_PARENT_BOTTOM:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                // A relative position against another view adds a rule only when a nonzero id is
                // given; with an id of 0 this case adds nothing.
                case TO_LEFT_OF:
                    if (decorView.getRelativeId() != 0) {
                        params.addRule(RelativeLayout.LEFT_OF, decorView.getRelativeId());
                    }
                    break;
                case TO_RIGHT_OF:
                    if (decorView.getRelativeId() != 0) {
                        params.addRule(RelativeLayout.RIGHT_OF, decorView.getRelativeId());
                    }
                    break;
                case ABOVE:
                    if (decorView.getRelativeId() != 0) {
                        params.addRule(RelativeLayout.ABOVE, decorView.getRelativeId());
                    }
                    break;
                case BELOW:
                    if (decorView.getRelativeId() != 0) {
                        params.addRule(RelativeLayout.BELOW, decorView.getRelativeId());
                    }
                    break;
                // Any position value not listed above centers the view in the layer.
                default:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }



        // These flags add to the position rule instead of replacing it: BELOW_OF_SHOWCASE together
        // with centerHorizontal puts the view under the focus area, centered across the layer's
        // width.
        if (decorView.isCenterHorizontal()) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (decorView.isCenterVertical()) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (decorView.isAlignParentLeft()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (decorView.isAlignParentRight()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (decorView.isAlignParentTop()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (decorView.isAlignParentBottom()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Margins are applied last in every case, after being converted from dp to pixels.
        params.setMargins((int) toPixels(left), (int) toPixels(top), (int) toPixels(right), (int) toPixels(bottom));
        return params;
    }


    private void addTextView(final DecorView decorView, View anchorView){
        TextView textView = new TextView(activity);
        // An id is set only when it is nonzero, which lets other decorations use TO_LEFT_OF, ABOVE
        // and the other relative positions against this view.
        if (decorView.getViewId() != 0) {
            textView.setId(decorView.getViewId());
        }
        textView.setText(TextUtils.isEmpty(decorView.getText()) ? "" : decorView.getText());
        textView.setTextAppearance(activity, decorView.getTextAppearance());
        textView.setLayoutParams(createLayoutParams(decorView, anchorView));
        //点击处理
        if (decorView.getOnClickListener() != null) {
            textView.setClickable(true);
            textView.setOnClickListener(decorView.getOnClickListener());
        } else {
            // Without a listener the view is not clickable, so a tap falls through to the layer,
            // whose own listener may hide the showcase.
            textView.setClickable(false);
        }
        showcaseLayout.addView(textView);

    }

    /**
     * An image resource is set only when its id is positive; otherwise the ImageView stays empty.
     */
    private void addImageView(final DecorView decorView, View anchorView){
        ImageView imageView = new ImageView(activity);
        if (decorView.getImageResource() > 0) {
            imageView.setImageResource(decorView.getImageResource());
        }
        if (decorView.getViewId() != 0) {
            imageView.setId(decorView.getViewId());
        }
        imageView.setLayoutParams(createLayoutParams(decorView, anchorView));
        //点击处理
        if (decorView.getOnClickListener() != null) {
            imageView.setClickable(true);
            // The caller's listener runs first and hide() then starts the fade-out. Tapping an
            // image therefore always hides the showcase, while text and button listeners are
            // attached unchanged.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decorView.getOnClickListener().onClick(v);
                    hide();
                }
            });
        } else {
            imageView.setClickable(false);
        }
        showcaseLayout.addView(imageView);

    }

    private void addButton(final DecorView decorView, View anchorView){
        Button button = new Button(activity);
        if (decorView.getViewId() != 0) {
            button.setId(decorView.getViewId());
        }
        button.setText(TextUtils.isEmpty(decorView.getText()) ? "" : decorView.getText());
        button.setLayoutParams(createLayoutParams(decorView, anchorView));
        //点击处理
        if (decorView.getOnClickListener() != null) {
            button.setClickable(true);
            button.setOnClickListener(decorView.getOnClickListener());
        } else {
            button.setClickable(false);
        }
        showcaseLayout.addView(button);
    }


    /**
     * 获取dismiss监听
     * @return 返回dismiss监听
     */
    protected DismissListener getDismissListener() {
        return this.dismissListener;
    }

    /**
     * dismiss() calls this listener after the layer has been removed, and a null listener turns
     * the notification off.
     */
    protected void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * dp换算为pixel，activity为空时返回0
     */
    private float toPixels(float dp) {
        // Conversion uses the display density, so 16 dp at density 2.0 gives 32 px.
        if (this.activity != null) {
            DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        } else {
            return 0;
        }
    }

    public static class Builder{
    }

}
