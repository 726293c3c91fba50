/*
 * Drives a video player box placed above the web view. A page's JsPlayVideo call reaches
 * playVideoHandler, which first offers the video to BrowserInstance as a url override and
 * otherwise fills the box's ViewModel and shows it. init must run first, because the handler, the
 * orientation handling and the player all use the fragment, component and box it stores. The
 * fragment releases the player when it pauses or is hidden, and forwards orientation changes here.
 */
package com.netease.edu.study.browser.container;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.WebViewHeaderPlayerBox;
import com.netease.edu.study.browser.R;
import com.netease.edu.study.browser.core.IHybridComponent;
import com.netease.edu.study.browser.jsplugin.JsPlayVideo;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.util.PlayerFullScreenUtil;
import com.netease.framework.fragment.FragmentBase;

public class HeaderPlayerManager {
    private FragmentBase fragment;
    private IHybridComponent hybridComponent;
    private WebViewHeaderPlayerBox playerBox;
    private WebViewHeaderPlayerBox.ViewModel playerModel;
    private String pageUrl;

    private JsPlayVideo.IPlayVideoHandler playVideoHandler = new JsPlayVideo.IPlayVideoHandler() {
        @Override
        public void handlePlayVideo(JsPlayVideo.Params params) {
            // Invalid params or any missing piece make the call a no-op; for example, before init
            // the player box is null.
            if (params == null
                    || !params.valid()
                    || hybridComponent == null
                    || hybridComponent.getWebView() == null
                    || playerBox == null
                    || playerModel == null) {
                return;
            }
            boolean isUrlOverrided = BrowserInstance.getInstance().dispatchUrlOverride(hybridComponent
                            .getWebView().getContext(),
                    pageUrl,
                    params.getVideoUrl(),
                    params.getVideoTitle(),
                    params.getPointX(),
                    params.getPointY()
            );
            // When an override handler takes the video, the box is left untouched.
            if (!isUrlOverrided) {
                playerBox.setVisibility(View.VISIBLE);
                playerModel.setFragmentManager(fragment.getFragmentManager());
                playerModel.setUrl(params.getVideoUrl());
                playerModel.setPlayerTag(params.getVideoTitle());
                // pointX and pointY become the player's width and height. The player fragment is
                // requested from the scope for this url and title.
                playerModel.setWidth(params.getPointX());
                playerModel.setHeight(params.getPointY());
                playerModel.setFragment(BrowserInstance.getInstance().getScope().getPlayerFragment(params.getVideoUrl(), params.getVideoTitle()));
                playerBox.update();
            }
        }
    };

    public void init(String pageUrl, FragmentBase fragment, IHybridComponent hybridComponent, ViewGroup container) {
        this.pageUrl = pageUrl;
        this.fragment = fragment;
        this.hybridComponent = hybridComponent;
        playerBox = (WebViewHeaderPlayerBox) container.findViewById(R.id.box_header_player);
        playerModel = new WebViewHeaderPlayerBox.ViewModel();
        playerBox.setViewModel(playerModel);
    }

    public JsPlayVideo.IPlayVideoHandler getPlayVideoHandler() {
        return playVideoHandler;
    }


    public void release() {
        // Only hides the player. The box and its model stay bound for the next play request.
        if (playerBox != null) {
            playerBox.hidePlayer();
        }
    }

    public void onOrientationChanged(Configuration newConfig) {
        // Portrait restores the views registered for this fragment and leaves fullscreen, while
        // landscape hides them and enters it. Other orientations change nothing. init must have
        // run, because fragment and playerBox are used without checks.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PlayerFullScreenUtil.restoreViews(fragment);
            playerBox.setFullScreen(false, fragment.getActivity());
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PlayerFullScreenUtil.hideViews(fragment);
            playerBox.setFullScreen(true, fragment.getActivity());
        }
    }

    public void bringPlayerToFront() {
        if (playerBox != null) {
            playerBox.bringToFront();
        }
    }
}
