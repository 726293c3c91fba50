/*
 * Overlay for the player with three visible looks: a spinner while loading, an error icon that
 * retries when tapped, and an error whose text holds a tappable link asking the controller to
 * switch CDN. There is also a hidden state. showLoading, showError and hideLoading all go through
 * updateState, which sets the isLoading flag. That flag stops showLoading from firing onLoadStart
 * again while already loading, and lets notifyRetry call the listener only outside the loading
 * state. The listener comes from setOnPlayerLoadingListener and is cleared on detach; the
 * controller from bind is used only by the CDN link.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class PlayerLoadingView extends LinearLayout {

    private TextView progressText;

    private ImageView errorIcon;

    private TextView loadingText;

    private ProgressBar progressBar;

    /**
     * True from state 0 until the next error or hide state.
     */
    private boolean isLoading = false;

    private OnPlayerLoadingListener listener;

    private PlayerDataGroupLesson lesson;

    private PlayerControllerBase controller;

    public PlayerLoadingView(Context context) {
        super(context);
        initViews();
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener means a later retry tap or showLoading reaches no outside code.
        listener = null;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_loading, this);
        progressText = (TextView) findViewById(R.id.player_loading_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.player_loading_progress);
        errorIcon = (ImageView) findViewById(R.id.player_error_icon);
        loadingText = (TextView) findViewById(R.id.player_loading_text);
    }

    public void bind(PlayerDataGroupLesson lesson, PlayerControllerBase controller) {
        this.lesson = lesson;
        this.controller = controller;
    }

    public void setOnPlayerLoadingListener(OnPlayerLoadingListener listener) {
        this.listener = listener;
    }

    // 0: loading, 1: error, 3: error with CDN switch link, 2: hidden
    private void updateState(int state) {
        // State values other than 0 to 3 change nothing. Each branch sets the visibility of every
        // child it relies on, because the same view moves between states.
        switch (state) {
            case 0:
                isLoading = true;
                // Raises the overlay above its siblings in the parent so that it covers the video.
                bringToFront();
                setVisibility(VISIBLE);
                errorIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                loadingText.setText(R.string.player_load_ing);
                setClickable(false);

                // Hides progressText, so a percentage left over from an earlier load does not show
                // under the spinner.
                setLoadingTextVisibility(GONE);
                break;
            case 1:
            case 3:
                isLoading = false;
                bringToFront();
                setVisibility(VISIBLE);
                errorIcon.setVisibility(VISIBLE);
                progressText.setVisibility(GONE);

                progressBar.setVisibility(GONE);
                loadingText.setVisibility(VISIBLE);

                // Plain error text is set first; in state 3 it is replaced straight away by the
                // spannable with the link.
                loadingText.setText(R.string.player_load_error);

                if (state == 3) {
                    String cdnChangeMsg = ResourcesUtils.getString(R.string.player_cdn_change);
                    String cdnErrorMsg = ResourcesUtils.getString(R.string.player_cdn_error);
                    final SpannableString spannable = new SpannableString(cdnErrorMsg);
                    // Fallback range when the link text is not found in the message
                    int start = spannable.length() - 6;
                    int end = spannable.length() - 2;
                    // When the link text occurs in the message, the span covers its first
                    // occurrence, as found by indexOf.
                    if (cdnErrorMsg.contains(cdnChangeMsg)) {
                        start = cdnErrorMsg.indexOf(cdnChangeMsg);
                        end = start + cdnChangeMsg.length();
                    }
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            if (controller != null) {
                                controller.switchCdn(true);
                                loadingText.setText(spannable);
                            }
                        }
                    };
                    spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // If the skin color is missing, the error is logged and the link keeps the
                    // default color. The clickable span is already attached, so the link still
                    // works.
                    try {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor2("color_2cc17b"));
                        spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Resources.NotFoundException e) {
                        NTLog.error("PlayerLoadingView", e.getMessage());
                    }
                    loadingText.setText(spannable);
                    // Without LinkMovementMethod, the TextView would not pass taps to the
                    // ClickableSpan.
                    loadingText.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // Both error states make the whole overlay tappable for retry. Each call replaces
                // the previous click listener rather than adding another.
                setClickable(true);
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NTLog.debug("PlayerLoadingView", "LoadingPage onClick");
                        notifyRetry();
                    }
                });
                break;
            case 2:
                // Hiding leaves the clickable flag and the click listener in place; notifyRetry
                // still runs its isLoading and listener check.
                isLoading = false;
                setLoadingTextVisibility(GONE);
                progressBar.setVisibility(GONE);
                setVisibility(GONE);
                break;
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Calls made while already loading are ignored, so onLoadStart fires once for each move into
     * the loading state.
     */
    public void showLoading() {
        if (!isLoading()) {
            updateState(0);
            if (listener != null) {
                listener.onLoadStart();
            }
        }
    }

    /**
     * Calls the listener only outside the loading state and when a listener is set. The boolean
     * that onRetryClick returns is not used here.
     */
    public void notifyRetry() {
        if (!isLoading() && listener != null) {
            listener.onRetryClick();
        }
    }

    public void hideLoading() {
        updateState(2);
    }

    public void showError(boolean isCdnChange) {
        if (isCdnChange) {
            updateState(3);
        } else {
            updateState(1);
        }
    }

    /**
     * Showing the progress text also hides the spinner so the two do not overlap. Any other
     * visibility leaves the spinner as it is.
     */
    public void setLoadingTextVisibility(int visibility) {
        if (progressText != null) {
            progressText.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                progressBar.setVisibility(GONE);
            }
        }
    }

    public void setLoadingErrorIconVisibility(int visibility) {
        if (errorIcon != null) {
            errorIcon.setVisibility(visibility);
        }
    }

    public void setLoadingProgressContent(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    public void setLoadingTextContent(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    /**
     * Gets loading and retry events; this class never reads the value returned by onRetryClick.
     */
    public interface OnPlayerLoadingListener {
        public void onLoadStart();

        public boolean onRetryClick();
    }
}
