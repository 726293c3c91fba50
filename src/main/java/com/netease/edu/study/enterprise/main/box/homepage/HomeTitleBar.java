/*
 * Shows a home page title bar that displays either a bold text title or a logo image loaded from a
 * URL, and passes scan and search taps to the bound command container. After bindViewModel,
 * update() sets the title text. If the model has a non-empty image URL and the network is
 * available, update() also hides the title, shows the logo area and starts an image load with this
 * view as the listener. A loaded bitmap is shown and the entrance animation starts one second
 * later; a failed load starts it at once. The animation plays the logo animation, switches back to
 * the title layout and eases the bar's height toward a fixed value.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoader;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NetworkUtils;

public class HomeTitleBar extends RelativeLayout implements View.OnClickListener, IBox2<HomeTitleBar.ViewModel, IHomePageCommandContainer> , ImageLoader.ResourceListener {

    private ImageView logoImage;
    private View logoLayout, titleLayout;
    private TextView titleText;
    private ViewModel viewModel;
    private IHomePageCommandContainer commandContainer;

    private View scanButton, searchButton;
    /**
     * Fixed bar height: 53 dp converted to pixels once, when the class loads. Both the title state
     * and the height animation target this value.
     */
    private static final int titleBarHeight = DensityUtils.dpToPx(53);

    public HomeTitleBar(Context context) {
        super(context);
        inflate(context, R.layout.box_home_titlebar, this);
        initViews();
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.box_home_titlebar, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(final ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void bindCommandContainer(final IHomePageCommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            titleText.setText(viewModel.getTitle());
            if (viewModel.isImageLoadable(getContext())) {
                DisplayImageConfig options = new DisplayImageConfig.Builder().setScaleType(DisplayImageConfig.EduScaleType.FIT_CENTER).build();
                // Passing this as the listener sends the result to onResourceReady or
                // onLoadFailed, and both of them start the entrance animation.
                ImageLoaderManager.getImageLoader().loadWithConfigAndListener(getContext(), viewModel.getImageUrl(), logoImage, options, this);
                // Shows the logo area while the image loads; the bar height is left unchanged on
                // this path.
                setTitleVisibility(false);
            } else {
                setTitleVisibility(true);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Ids other than the two buttons do nothing, and each tap is dropped if no container is
        // bound.
        switch (v.getId()) {
            case R.id.iv_scan:
                if (commandContainer!= null) {
                    commandContainer.onScanClicked();
                }
                break;
            case R.id.iv_search:
                if (commandContainer!= null) {
                    commandContainer.onSearchClicked();
                }
                break;
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleLayout = findViewById(R.id.rl_title);
        logoLayout = findViewById(R.id.logo_layout);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        scanButton = findViewById(R.id.iv_scan);
        searchButton = findViewById(R.id.iv_search);

        scanButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Starts the logo animation at once and a 900 ms height animation 200 ms later. The title
     * animation starts only when the logo animation ends.
     */
    private void playEntranceAnimation() {
        final Animation titleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_home_title);
        Animation logoAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_home_logo);

        logoAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                logoImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Besides swapping the logo for the title, this snaps the height to titleBarHeight
                // and requests a layout.
                setTitleVisibility(true);
                titleLayout.startAnimation(titleAnim);

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        // The values 1 to 1000 only count progress; each frame divides by 1000, so a value of 500
        // gives a fraction of 0.5.
        final ValueAnimator va = ValueAnimator.ofInt(1, 1000);
        // Requires the view to already have layout params, because every frame writes the new
        // height into them.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        logoImage.startAnimation(logoAnim);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private IntEvaluator ie = new IntEvaluator();
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float fraction = (int)animation.getAnimatedValue() / 1000f;
                        // Each frame starts from the current height, not from a fixed start, so
                        // the height closes in on the target. For example, height 200, target 140
                        // and fraction 0.5 give 200 + 0.5 × (140 − 200) = 170.
                        lp.height = ie.evaluate(fraction, lp.height, titleBarHeight);
                        requestLayout();
                    }
                });
                va.setDuration(900);
                va.start();
            }
        }, 200);
    }

    /**
     * true shows only the title layout and forces the fixed height; false shows the logo area and
     * image and leaves the height as it is.
     */
    private void setTitleVisibility(final boolean init) {
        titleLayout.setVisibility(init ? VISIBLE : GONE);
        logoLayout.setVisibility(init ? GONE : VISIBLE);
        logoImage.setVisibility(init ? GONE : VISIBLE);
        if (init) {
            getLayoutParams().height = titleBarHeight;
            requestLayout();
        }
    }

    @Override
    public void onResourceReady(final Bitmap bitmap) {
        logoImage.setImageBitmap(bitmap);
        // The bitmap is shown first and stays for one second before the animation begins.
        delayedPlayEntranceAnimation();
    }

    @Override
    public void onLoadFailed(final Exception e) {
        // On failure the animation starts without the one-second wait.
        playEntranceAnimation();
    }

    private void delayedPlayEntranceAnimation() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        }, 1000);
    }

    public static final class ViewModel implements IViewModel {

        private String title;
        private String imageUrl;

        public ViewModel(String title, String imageUrl) {
            this.title = title;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isImageLoadable(final Context context) {
            // A null or empty URL, or no network, sends update() down the plain title path.
            return !TextUtils.isEmpty(getImageUrl()) && NetworkUtils.isNetworkAvailable(context);
        }

        public int getDisplayDuration() {
            return 2000;
        }
    }
}
