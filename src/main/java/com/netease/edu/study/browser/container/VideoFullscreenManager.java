/*
 * Moves page video into a fullscreen container. When the web view asks to show a custom view, it
 * switches the window to fullscreen landscape, puts the view in the container, and hides the web
 * view and the host's title bar. Hiding reverses each step and returns to portrait. init supplies
 * the activity, component and container, and until then both callbacks return early.
 */
package com.netease.edu.study.browser.container;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.netease.edu.study.browser.R;
import com.netease.edu.study.browser.core.IHybridComponent;
import com.netease.edu.study.browser.core.config.listener.OnVideoFullscreenListener;
import com.netease.framework.util.FullScreenUtil;

public class VideoFullscreenManager {
    private Activity activity;
    private IHybridComponent hybridComponent;
    private FrameLayout fullscreenContainer;

    private OnVideoFullscreenListener fullscreenListener = new OnVideoFullscreenListener() {

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (activity == null || view == null || fullscreenContainer == null) {
                return;
            }
            // Window and orientation change before the check below. A repeated request while the
            // container is visible still forces fullscreen landscape, but is turned down through
            // onCustomViewHidden.
            FullScreenUtil.enterFullScreen(activity.getWindow());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (fullscreenContainer.getVisibility() == View.VISIBLE && callback != null) {
                callback.onCustomViewHidden();
            } else {
                if (fullscreenContainer != null) {
                    // Clearing first keeps at most one custom view in the container.
                    fullscreenContainer.removeAllViews();
                    fullscreenContainer.addView(view);
                    fullscreenContainer.setVisibility(View.VISIBLE);
                }

                // The component and its web view are assumed present; only the inner view is
                // checked.
                if (hybridComponent.getWebView().getView() != null) {
                    hybridComponent.getWebView().setVisibility(View.GONE);
                }

                if (activity instanceof IFragmentHybridContainer) {
                    ((IFragmentHybridContainer) activity).hideTitleBar();
                }
            }
        }

        @Override
        public void onHideCustomView() {
            if (activity == null || fullscreenContainer == null) {
                return;
            }

            // Runs even if nothing was shown, and always ends in portrait with the web view and
            // title bar visible.
            FullScreenUtil.exitFullScreen(activity.getWindow());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (fullscreenContainer != null) {
                fullscreenContainer.removeAllViews();
                fullscreenContainer.setVisibility(View.GONE);
            }

            if (hybridComponent.getWebView().getView() != null) {
                hybridComponent.getWebView().setVisibility(View.VISIBLE);
            }

            if (activity instanceof IFragmentHybridContainer) {
                ((IFragmentHybridContainer) activity).showTitleBar();
            }
        }

    };

    public void init(Activity activity, IHybridComponent hybridComponent, ViewGroup container) {
        this.activity = activity;
        this.hybridComponent = hybridComponent;
        fullscreenContainer = (FrameLayout) container.findViewById(R.id.layout_fullscreen);
    }

    public OnVideoFullscreenListener getFullscreenListener() {
        return fullscreenListener;
    }

    public void bringContainerToFront() {
        if (fullscreenContainer != null) {
            fullscreenContainer.bringToFront();
        }
    }
}
