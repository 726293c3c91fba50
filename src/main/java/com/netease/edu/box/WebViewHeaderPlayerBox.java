/*
 * A header player that shows a video Fragment in its player container and hides itself through its
 * close button or hidePlayer(). update() reads a bound ViewModel. When the model is ready and its
 * url differs from the one playing, update() replaces the container's fragment through the model's
 * FragmentManager, with a scale-in animation if nothing was playing. playingUrl records what is
 * shown, and the close button and hidePlayer() clear it and reset a bound model so the next
 * update() starts fresh. Urls are compared after normalizeUrl(), so addresses that normalize the
 * same count as one video.
 */
package com.netease.edu.box;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.FullScreenUtil;
import com.netease.framework.util.UrlUtil;

/**
 * WebView 顶部的播放器box
 */
public class WebViewHeaderPlayerBox extends RelativeLayout implements View.OnClickListener, ViewPagerBox.IGestureConsumer, IBox {

    /**
     * This is computed once when the class loads, while setLayout() recomputes the same expression
     * on each call. If DensityUtils.getScreenWidth() gives 1080, the height is 1080 * 9 / 16 = 607 after
     * integer division.
     */
    private static final int playerHeight = DensityUtils.getScreenWidth() * 9 / 16;//初始节目时候播放界面高度
    private FrameLayout playerContainer;
    /**
     * Null or empty means nothing is playing, and isPlayingUrl() and update() treat both the same
     * way.
     */
    private String playingUrl;//播放中的视频的url

    private ImageView closeButton;
    /**
     * The id used in fragment transactions. setId() keeps it equal to the container's own id.
     */
    private int containerId = R.id.player_container;

    /**
     * Kept so that closing and hidePlayer() can remove it. It is not cleared after removal.
     */
    private Fragment currentFragment;//当前播放的Fragment
    private ViewModel viewModel;

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void bindViewModel(Object object) {
        setViewModel((ViewModel) object);
    }


    public static class ViewModel implements IViewModel {
        private String url;//视频地址
        private String playerTag;
        private int width;//WebView中播放view的宽
        private int height;//WebView中播放view的高
        private Fragment fragment;//播放的fragment
        private FragmentManager fragmentManager;

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }

        public void setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPlayerTag(String playerTag) {
            this.playerTag = playerTag;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Leaves fragment and fragmentManager in place, so isReady() turns false only because the
         * url is now empty.
         */
        public void reset() {
            playerTag = "";
            url = "";
            width = 0;
            height = 0;
        }

        /**
         * Needs a FragmentManager and a non-empty url. The fragment itself is not checked.
         */
        public boolean isReady() {
            return fragmentManager!=null && !TextUtils.isEmpty(url);
        }

    }


    @Override
    public void update() {
        if (viewModel != null && viewModel.isReady()) {
            // The same normalized url means the same video, so the shown fragment is left alone.
            if (!isPlayingUrl(viewModel.getUrl())) {
                // Animates only when coming from an empty state, not when one video replaces
                // another.
                if (TextUtils.isEmpty(playingUrl)) {
                    playEnterAnimation();
                }
                currentFragment = viewModel.getFragment();
                // commit() runs the transaction later, while playingUrl is updated right away.
                viewModel.getFragmentManager().beginTransaction().replace(containerId, currentFragment).commit();
                playingUrl = viewModel.getUrl();
            } else {
                NTLog.debug("HeaderPlayerBox", "the video is playing");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Acts only for the close button, and only when a bound model has a FragmentManager.
        if (view != null && viewModel != null && viewModel.getFragmentManager() != null
                && view.getId() == R.id.player_close) {
            // Removing only when isAdded() is true skips a fragment that hidePlayer() has already
            // taken out.
            if (currentFragment != null && currentFragment.isAdded()) {
                viewModel.getFragmentManager().beginTransaction().remove(currentFragment).commit();
            }
            viewModel.reset();
            playingUrl = null;
            setVisibility(GONE);//隐藏播放器
        }
    }

    public WebViewHeaderPlayerBox(@NonNull Context context) {
        this(context, null);
    }

    public WebViewHeaderPlayerBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewHeaderPlayerBox(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The activity supplies the window. The close button is hidden in full screen, and setLayout()
     * resets the height.
     */
    public void setFullScreen(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            FullScreenUtil.enterFullScreen(activity.getWindow());
            closeButton.setVisibility(View.GONE);
        } else {
            FullScreenUtil.exitFullScreen(activity.getWindow());
            closeButton.setVisibility(View.VISIBLE);
        }
        setLayout(fullScreen);
    }


    public void hidePlayer() {
        // When a fragment is showing, it is removed and the Activity is switched to portrait. In
        // every case the box is hidden.
        if (viewModel != null && viewModel.isReady() && currentFragment != null && currentFragment.isAdded()) {
            viewModel.getFragmentManager().beginTransaction().remove(currentFragment).commit();
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换横竖屏
            }
            this.setVisibility(View.GONE);
        }else{
            setVisibility(View.GONE);
        }
        // playingUrl is set to empty here rather than null, and both read as nothing playing.
        if(viewModel!=null) {
            viewModel.reset();
            playingUrl = "";
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_header_player, this);
        closeButton = (ImageView) findViewById(R.id.player_close);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        closeButton.setOnClickListener(this);
    }

    private void setLayout(boolean fullScreen) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // If no parent has given layout params, new RelativeLayout params of MATCH_PARENT by
        // WRAP_CONTENT are made before the height is set.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (fullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Uses 16:9 of the screen width, so a width of 720 gives a height of 405.
            layoutParams.height = DensityUtils.getScreenWidth() * 9 / 16;
        }
        setLayoutParams(layoutParams);
    }

    private void playEnterAnimation() {
        float pivotX, pivotY;
        // The pivot is a fraction of the box's own size. A width of 540 with DensityUtils.getScreenWidth() at
        // 1080 gives pivotX 0.5. Only when both width and height are 0 does it fall back to the
        // center; a single zero puts that axis at 0.
        pivotX = viewModel.getWidth() * 1.0F / DensityUtils.getScreenWidth();
        pivotY = viewModel.getHeight() * 1.0F / playerHeight;
        if (viewModel.getWidth() == 0 && viewModel.getHeight() == 0) {
            pivotX = 0.5F;
            pivotY = 0.5F;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        // Scales from 0 to 1 on both axes over 300 ms around the pivot computed above.
        scaleAnimation.setDuration(300);
        startAnimation(scaleAnimation);
    }

    private boolean isPlayingUrl(String url) {

        // With nothing playing, any url counts as new.
        if (!TextUtils.isEmpty(playingUrl)) {
            url = normalizeUrl(url);
            return normalizeUrl(playingUrl).equals(url);
        }
        return false;
    }

    /**
     * 按 ak 参数规整 url，用于判断是否为同一视频
     */
    private String normalizeUrl(String url) {
        // Empty or null input is returned unchanged. Otherwise the ak query value is read,
        // becoming the text "null" in the concatenation when absent, and "ak=" plus that value is
        // passed with the url to UrlUtil.replaceQuery.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String ak = uri.getQueryParameter("ak");
                url = UrlUtil.replaceQuery(url, "ak=" + ak);
            }
        }
        return url;
    }

    @Override
    public void setId(int containerId) {
        // super.setId is not called, so the box's own id stays the same; only the container id and
        // the transaction id follow the argument.
        this.containerId = containerId;
        playerContainer.setId(containerId);
    }
}
