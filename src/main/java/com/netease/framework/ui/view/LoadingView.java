/*
 * A frame overlay that switches between four states, loading (10), load error (11), no content
 * (12) and hidden (13), by showing or hiding its inflated icon, text, progress bar, foreground
 * image and animation container. The show and hide methods all route through setType, which reads
 * the text, icon, color and background fields set earlier by the setters, so a setter takes effect
 * only at the next state change. In the error state a click calls reload, which returns to loading
 * and notifies the OnLoadingListener. Skin colors and icons come from SkinManager at construction.
 */
package com.netease.framework.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.framework.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

/**
 * 加载等待View
 */
public class LoadingView extends FrameLayout {
    //loading默认灰色
    protected static final int DEFAULT_LOADING_COLOR = Color.parseColor("#ced1da");
    //默认透明图
    protected static final Drawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.parseColor("#00000000"));
    //默认loading背景
    protected static final Drawable DEFAULT_BACKGROUND =
            ResourcesUtils.getDrawable(R.drawable.shape_loading_background_default);

    protected LinearLayout loadingLayout;
    protected ImageView loadingIcon;
    protected TextView loadingText;
    protected ImageView foregroundView; // 前景View, 一般为图片
    protected ProgressBar progressBar;
    /**
     * Null-checked by showAnimation and hideAnimation, which otherwise only toggle
     * animationContainer.
     */
    protected AbstractAnimationView animationView; //对于loading动画，则要启用动画View
    protected FrameLayout animationContainer;
    protected OnLoadingListener loadingListener;

    protected Drawable noContentIcon;
    protected Drawable errorIcon;

    /**
     * The last code passed to setType: 10 loading, 11 error, 12 no content, 13 hidden;
     * isNoContentShowing compares it against 12.
     */
    protected int type; //loading显示的类型，由它来决定整个loading的显示和各个组建的显示
    /**
     * When true, the loading state shows the animation instead of progressBar (unless a progress
     * drawable is set), and the other states hide the animation and leave progressBar untouched.
     */
    protected boolean useAnimation = false; //是否开启loading动画
    protected boolean showLoadingBackground = false; //是否显示loading状态的背景
    protected String loadingHint = ResourcesUtils.getString(R.string.framework_on_loading);
    protected String noContentText = ResourcesUtils.getString(R.string.framework_context_deleted);
    protected String loadingErrorText = ResourcesUtils.getString(R.string.framework_load_error);
    /**
     * Read when the error view is clicked, not when the listener is installed, so changing it
     * after showError still affects the next click.
     */
    protected boolean canReload = true; //标记是否可以reload

    //皮肤化后的相关变量，保留默认值，以使用户指定
    @ColorInt
    protected int noContentTextColor = DEFAULT_LOADING_COLOR;
    /**
     * Applied only in the no-content state, so by default that state shows a transparent
     * background instead of defaultBackground.
     */
    protected Drawable noContentBackground = TRANSPARENT_DRAWABLE;
    /**
     * Replaced in initViews by whatever background the view had after construction, and restored
     * in the loading, error and hidden states.
     */
    protected Drawable defaultBackground = TRANSPARENT_DRAWABLE;
    protected Drawable loadingBackground = DEFAULT_BACKGROUND;
    /**
     * When non-null, the loading state shows it in loadingIcon and hides both progressBar and the
     * animation.
     */
    protected Drawable loadingProgressDrawable = null;

    protected Context context; //上下文

    /**
     * Each constructor stores the context before initViews, because initViews inflates the layout
     * with it.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 里面会对皮肤化的属性进行配置
     */
    public void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates into this view itself, so the findViewById calls below find the new children.
        mInflater.inflate(R.layout.widget_loading_view, this);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        loadingText = (TextView) findViewById(R.id.loading_txt);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress) ;

        // These skin icons are the defaults for the no-content and error states; the setters and
        // showNoContentWithIcon can replace them.
        noContentIcon = (SkinManager.getInstance().getDrawable2("default_page_normal"));
        errorIcon = (SkinManager.getInstance().getDrawable2("default_page_unhappy"));

        foregroundView = (ImageView)findViewById(R.id.loading_foreground);
        animationContainer = (FrameLayout)findViewById(R.id.loading_animation_view_container);

        //保存默认背景
        defaultBackground = getBackground();

        // If the color lookup throws, the drawable lookup is skipped and loadingBackground keeps
        // DEFAULT_BACKGROUND; if the color is found but the drawable lookup throws, the catch
        // still resets the color to the default.
        try {
            noContentTextColor = SkinManager.getInstance().getColor2("loading_text_color");
            loadingBackground = SkinManager.getInstance().getDrawable2("loading_background");
        } catch (Resources.NotFoundException e) {
            noContentTextColor = DEFAULT_LOADING_COLOR;
        }
        // Starts in state 13, so the view is GONE until a show method is called.
        hideLoading(); //隐藏整个LoadingView
    }

    /**
     * 设置Loading前景图,会填充整个LoadingView,符合指定容器宽度
     * 实际就是调整图片的几何变换矩阵(Matrix)
     * @param drawable
     */
    public void setLoadingForeground(@Nullable final Drawable drawable) {
        // The matrix is built in a posted runnable so that it runs later, once foregroundView has
        // a width; if that width or the drawable's intrinsic size is still 0, the image is left
        // unscaled.
        try {
            if (drawable != null) {
                foregroundView.setImageDrawable(drawable);
                foregroundView.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable dr = foregroundView.getDrawable();
                        if(dr != null) {
                            float w = dr.getIntrinsicWidth();
                            float h = dr.getIntrinsicHeight();
                            if((foregroundView.getWidth() == 0) || (w == 0) || (h == 0)) {
                            } else {
                                RectF from = new RectF(0, 0, w, h);
                                // Only the width is stretched and the intrinsic height is kept: a
                                // 200x100 image in a 400-pixel-wide view gets scale 2 horizontally
                                // and 1 vertically, since FILL scales each axis separately.
                                RectF to = new RectF(0, 0, foregroundView.getWidth(), h);
                                Matrix m = new Matrix();
                                //根据两个矩形边界进行缩放设定矩阵,支持各种缩放,平移,旋转等,这里是第一个矩形(里面的图片)根据第二个矩形的大小来缩放
                                // 刚好合适
                                m.setRectToRect(from, to, Matrix.ScaleToFit.FILL);
                                //直接设置给图片.
                                foregroundView.setImageMatrix(m);
                                foregroundView.invalidate();
                            }
                        }
                    }
                });
            } else {
                foregroundView.setImageDrawable(null);
            }
        } catch (OutOfMemoryError e) {
            // Only errors from setImageDrawable are caught here; the posted runnable runs later,
            // outside this try.
            NTLog.error("LoadingView", e.getMessage()); //防止OOM
        }

    }

    /** 设置是否显示loading背景 */
    public void setShowLoadingBackground(boolean show) {
        this.showLoadingBackground = show;
    }

    public void setLoadingText(String loadingText) {
        this.loadingHint = loadingText;
    }

    public void setNocontentText(String nocontentText) {
        this.noContentText = nocontentText;
    }

    public void setLoadingErrorText(String text) {
        this.loadingErrorText = text;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public void setNoContentIconDrawable(Drawable noContentIconDrawable) {
        this.noContentIcon = noContentIconDrawable;
    }

    public void setErrorIconDrawable(Drawable errorIconDrawable) {
        this.errorIcon = errorIconDrawable;
    }

    public void setLoadingProgressDrawable(Drawable loadingProgressDrawable) {
        this.loadingProgressDrawable = loadingProgressDrawable;
    }

    /**
     * 配置整个LoadingView的类型和对应的各个组建状况
     * @param type
     */
    protected void setType(int type) {
        // The listener is cleared first so that only the error state, which installs its own,
        // responds to clicks through reload; a code other than 10 to 13 stores type and clears the
        // listener but changes nothing else.
        this.type = type;
        //先清除点击事件
        this.setOnClickListener(null);
        switch (type) {
            case 10: //加载中
                // The card-style loadingBackground appears only when
                // setShowLoadingBackground(true) was called before this state change.
                if (showLoadingBackground) {
                    loadingLayout.setBackground(loadingBackground);
                } else {
                    loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                foregroundView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);

                // A custom progress drawable wins over both progressBar and the animation; without
                // one, useAnimation picks between the animation and progressBar.
                if (loadingProgressDrawable == null) {
                    loadingIcon.setVisibility(View.GONE);
                    if (useAnimation) showAnimation();
                    else progressBar.setVisibility(View.VISIBLE);
                } else {
                    loadingIcon.setVisibility(View.VISIBLE);
                    loadingIcon.setImageDrawable(loadingProgressDrawable);
                    progressBar.setVisibility(View.GONE);
                    if (useAnimation) hideAnimation();
                }

                loadingText.setText(loadingHint);
                this.setVisibility(View.VISIBLE);
                // The loading text always uses the default gray; only the no-content state uses
                // noContentTextColor.
                loadingText.setTextColor(DEFAULT_LOADING_COLOR);
                if (defaultBackground != null) {
                    setBackgroundDrawable(defaultBackground);
                }
                break;
            case 11: //加载失败
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                // INVISIBLE rather than GONE keeps the foreground's space in the layout.
                foregroundView.setVisibility(View.INVISIBLE);
                loadingIcon.setImageDrawable(errorIcon);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                if (useAnimation) hideAnimation();
                else progressBar.setVisibility(View.GONE);
                loadingText.setText(loadingErrorText);
                this.setVisibility(View.VISIBLE);
                //重新加载
                this.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click is ignored while canReload is false, but the listener stays
                        // installed until the next setType.
                        if (canReload) {
                            reload();
                        }
                    }
                });

                loadingText.setTextColor(DEFAULT_LOADING_COLOR);
                if (defaultBackground != null) {
                    setBackground(defaultBackground);
                }
                break;
            case 12: //无内容
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                foregroundView.setVisibility(View.INVISIBLE);
                loadingIcon.setImageDrawable(noContentIcon);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                if (useAnimation)  hideAnimation();
                else progressBar.setVisibility(View.GONE);
                loadingText.setText(noContentText);
                this.setVisibility(View.VISIBLE);
                // The skin-derived or caller-set color applies only here.
                loadingText.setTextColor(noContentTextColor);
                // With the default TRANSPARENT_DRAWABLE this clears the view's original
                // background; setNoContentBgColor replaces it with a solid color.
                if (noContentBackground != null) {
                    setBackground(noContentBackground);
                }
                break;
            case 13: //消失
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                foregroundView.setVisibility(View.INVISIBLE);
                loadingText.setVisibility(View.INVISIBLE);
                if (useAnimation)  hideAnimation();
                else progressBar.setVisibility(View.INVISIBLE);
                // GONE removes the whole overlay from layout; child visibilities set above are
                // what the next state starts from.
                this.setVisibility(View.GONE);
                loadingText.setTextColor(DEFAULT_LOADING_COLOR);
                if (defaultBackground != null) {
                    setBackground(defaultBackground);
                }
                break;

        }
    }

    /** 外部判断是否正处于loading状态，判断是否有动画播放 */
    public boolean isLoadingShowing() {
        // With a custom loadingProgressDrawable the loading state hides progressBar, so this
        // reports false then unless animationContainer is visible.
        if (animationContainer != null) {
            return progressBar.getVisibility() == View.VISIBLE ||
                    animationContainer.getVisibility() == View.VISIBLE;
        }
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /** 是否无内容 */
    public boolean isNoContentShowing() {
        return this.type == 12;
    }

    /** 加载失败后重新加载 */
    public void reload() {
        // Skipped while loading is already showing, so a second click during a reload does not
        // call onReload again.
        if (!isLoadingShowing()) {
            showLoading();
            if (loadingListener != null) {
                loadingListener.onReload();
            }
        }
    }

    /** 设置加载监听 */
    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /** 加载中 */
    public void showLoading() {
        setType(10);
    }

    /** 隐藏 */
    public void hideLoading() {
        setType(13);
    }

    /** 无内容 */
    public void showNoContent(String text) {
        // The text is stored in noContentText, so later showNoContentType calls reuse it.
        setNocontentText(text);
        showNoContentType();
    }

    /** 无内容 */
    public void showNoContentType() {
        setType(12);
    }


    public void showNoContentWithIcon(String text) {
        // Replaces noContentIcon for good, so later plain showNoContent calls also show the
        // unhappy icon.
        setNoContentIconDrawable(SkinManager.getInstance().getDrawable2("default_page_unhappy"));
        showNoContent(text);
    }

    /** 加载失败 */
    public void showError() {
        setType(11);
    }

    /**
     * 设置无内容文字颜色
     * @param color
     */
    public void setNoContentTextColor(@ColorInt int color) {
        noContentTextColor = color; //调整默认无内容颜色
    }

    /**
     * 设置无内容背景，优先级高于LoadingView的背景
     * @param color
     */
    public void setNoContentBgColor(@ColorInt int color) {
        // A new ColorDrawable on each call; it is shown only at the next setType(12).
        noContentBackground = new ColorDrawable(color);
    }

    /** 隐藏点动画 */
    private void hideAnimation() {
        // The container is hidden even when animationView is null.
        if (animationContainer != null) animationContainer.setVisibility(GONE);
        if (animationView != null) {
            animationView.setVisibility(GONE);
            animationView.stopAnimating();
        }

    }

    /** 显示点动画 */
    private void showAnimation() {
        if (animationContainer != null) animationContainer.setVisibility(VISIBLE);
        if (animationView != null) {
            animationView.setVisibility(VISIBLE);
            animationView.startAnimating();
        }
    }

    /**
     * Called from reload after the view has switched back to the loading state.
     */
    public interface OnLoadingListener {

        /** 加载失败后的重新加载回调 */
        public void onReload();
    }

}
