/*
 * An overlay for live video that shows either a spinner with loading text or an error message with
 * a refresh button. Tapping refresh calls retry(), which goes back to the loading look and then
 * calls the OnLiveVideoLoadingListener. showError() and hide() are the other two states.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

public class LiveVideoLoadingView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView loadingText;
    private View refreshView;

    private OnLiveVideoLoadingListener listener;

    public LiveVideoLoadingView(Context context) {
        this(context, null);
    }

    public LiveVideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_live_video_loading, this);
        initViews();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.live_loading_progress);
        loadingText = (TextView) findViewById(R.id.live_loading_text);
        refreshView = findViewById(R.id.btn_live_video_loading_refresh);
        // The refresh button's background, icon and text colour come from the skin manager, so
        // they follow the active skin.
        refreshView.setBackgroundDrawable(SkinManager.getInstance().getDrawable2("btn_green_selector"));
        ((ImageView)refreshView.findViewById(R.id.refresh_icon)).setImageDrawable(SkinManager.getInstance().getDrawable2("icon_net_error_refresh_selector"));
        ((TextView)refreshView.findViewById(R.id.refresh_text)).setTextColor(SkinManager.getInstance().getColorStateList2("text_green_white_color"));
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    /**
     * The refresh button is shown only with the error message and is hidden again while loading.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.live_video_loading_text);
        refreshView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingText.setText(R.string.live_video_loading_error);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * The loading look is shown before the listener is told, so the spinner is already visible
     * while the retry runs.
     */
    public void retry() {
        NTLog.log("LiveVideoLoadingView", "load");
        reloadRequested = true;
        showLoading();
        if (listener != null) {
            listener.onRetry();
        }
    }
    
    private boolean reloadRequested = false;

    public void hide() {
        reloadRequested = true;
        // Hides the whole overlay. The current spinner and text stay as they are, so the next
        // showLoading or showError sets them again.
        setVisibility(View.GONE);
    }

    public void showError() {
        reloadRequested = true;
        showErrorView();
    }

    public void setOnLiveVideoLoadingListener(OnLiveVideoLoadingListener listener) {
        this.listener = listener;
    }

    public interface OnLiveVideoLoadingListener {
        void onRetry();
    }
}
