/*
 * Shows one of several page states over content, chosen by the integer passed to setType: a
 * loading indicator, the load-error message, the no-content message, nothing, or the not-logged-in
 * prompt. Each case sets the visibility, text, colour, icon and background of the views bound in
 * initViews. Taps reach this view in two ways. The reload and action texts use onClick, while in
 * the error state interceptEnabled lets the whole view take touches, so any finger lift calls
 * reload when canReload allows. Clicks on the action text and the diagnosis text are forwarded to
 * the listener given through setJump.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

@Deprecated
public class LoadingViewWithDiagnos extends LoadingView implements View.OnClickListener {

    /**
     * These strings are resolved once, when the class loads, so they do not follow resource
     * changes made while the process runs.
     */
    protected static final String loadErrorText = ResourcesUtils.getString(R.string.widget_load_error);
    protected static final String notLoginText = ResourcesUtils.getString(R.string.widget_not_login_tip);
    protected static final String wantLoginText = ResourcesUtils.getString(R.string.widget_want_login);
    /**
     * The colour is looked up from the current skin once per instance, when the field initialiser
     * runs.
     */
    protected int themeColor = SkinManager.getInstance().getColor2("color_2cc17b");

    protected TextView actionText;
    protected TextView reloadingText;
    protected OnClickDialogInfoText jumpListener;
    protected Drawable logoutDrawable;
    protected TextView diagnosText;
    private String errorReason;
    /**
     * This is true only while type 11 is shown, because setType resets it on every call before the
     * switch.
     */
    private boolean interceptEnabled = false;

    public LoadingViewWithDiagnos(Context context) {
        super(context);
    }

    public LoadingViewWithDiagnos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingViewWithDiagnos(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        // Inflates into this view, then binds the fields inherited from LoadingView and the ones
        // declared here. Each clickable text gets this view as its listener.
        LayoutInflater.from(context).inflate(R.layout.widget_loading_view_with_diagnos, this);
        loadingIcon = (ImageView) this.findViewById(R.id.loading_icon);
        loadingText = (TextView) this.findViewById(R.id.loading_txt);
        actionText = (TextView) this.findViewById(R.id.action_txt);
        reloadingText = (TextView) this.findViewById(R.id.reloading_txt);
        progressBar = (ProgressBar) this.findViewById(R.id.loading_progress);
        // The no-content icon comes from the skin, while the error and logout icons come from app
        // resources.
        noContentIcon = SkinManager.getInstance().getDrawable2("default_page_normal");
        errorIcon = context.getResources().getDrawable(R.drawable.default_page_no_network);
        logoutDrawable = context.getResources().getDrawable(R.drawable.default_page_logout);
        foregroundView = (ImageView) this.findViewById(R.id.loading_foreground);
        // The background is captured before any state change, so the states that swap the
        // background can restore it later.
        defaultBackground = this.getBackground();
        diagnosText = (TextView) this.findViewById(R.id.loading_error_diagnos_text);

        reloadingText.setOnClickListener(this);
        actionText.setOnClickListener(this);
        diagnosText.setOnClickListener(this);
        hideLoading();
    }

    @Override
    protected void setType(int type) {
        this.type = type;
        // The action text and touch interception are reset first, so each case only turns on what
        // it needs. A type that matches no case gets only these resets plus the hidden diagnosis
        // text.
        actionText.setVisibility(GONE);
        interceptEnabled = false;
        switch (this.type) {
            case 10:
                diagnosText.setVisibility(GONE);
                reloadingText.setVisibility(GONE);
                foregroundView.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);

                // When a custom loadingProgressDrawable is set, it takes the progress bar's place
                // in the icon slot.
                if (loadingProgressDrawable == null) {
                    loadingIcon.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                } else {
                    loadingIcon.setVisibility(VISIBLE);
                    loadingIcon.setImageDrawable(loadingProgressDrawable);
                    progressBar.setVisibility(GONE);
                }

                loadingText.setText(loadingHint);
                setVisibility(VISIBLE);
                loadingText.setTextColor(DEFAULT_LOADING_COLOR);
                if (defaultBackground != null) {
                    setBackgroundDrawable(defaultBackground);
                }
                break;

            case 11:
                // This lets onInterceptTouchEvent take every touch from the children, so a tap
                // anywhere reaches onTouchEvent and can reload.
                interceptEnabled = true;
                loadingText.setVisibility(VISIBLE);
                loadingText.setText(loadErrorText);
                loadingText.setTextColor(getResources().getColor(R.color.color_999999));
                actionText.setVisibility(GONE);
                reloadingText.setVisibility(GONE);
                diagnosText.setVisibility(GONE);
                foregroundView.setVisibility(INVISIBLE);
                loadingIcon.setImageDrawable(errorIcon);
                loadingIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                if (defaultBackground != null) {
                    setBackgroundDrawable(defaultBackground);
                }
                break;

            case 12:
                loadingText.setVisibility(GONE);
                diagnosText.setVisibility(GONE);
                foregroundView.setVisibility(INVISIBLE);
                loadingIcon.setImageDrawable(noContentIcon);
                loadingIcon.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingText.setText(noContentText);
                setVisibility(VISIBLE);
                loadingText.setTextColor(noContentTextColor);
                // This is the only case that uses noContentBackground. The other visible cases
                // restore the default background.
                if (noContentBackground != null) {
                    setBackgroundDrawable(noContentBackground);
                }
                break;

            case 13:
                foregroundView.setVisibility(INVISIBLE);
                loadingText.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
                // The whole view is gone in this case, but the text colour and background are
                // still reset, so the next visible state starts from the defaults.
                setVisibility(GONE);

                loadingText.setTextColor(DEFAULT_LOADING_COLOR);
                if (defaultBackground != null) {
                    setBackgroundDrawable(defaultBackground);
                }
                break;

            case 257:
                loadingText.setVisibility(VISIBLE);
                loadingText.setText(notLoginText);
                loadingText.setTextColor(getResources().getColor(R.color.color_999999));
                // This is the only case that shows the action text. Tapping it reaches
                // jumpListener.onActionClick.
                actionText.setVisibility(VISIBLE);
                actionText.setText(wantLoginText);
                reloadingText.setVisibility(GONE);
                diagnosText.setVisibility(GONE);
                foregroundView.setVisibility(INVISIBLE);
                loadingIcon.setImageDrawable(logoutDrawable);
                loadingIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                if (defaultBackground != null) {
                    setBackgroundDrawable(defaultBackground);
                }
                break;
        }
        // This runs after every case, so the diagnosis text ends hidden whatever the type.
        diagnosText.setVisibility(GONE);
    }

    public void setJump(OnClickDialogInfoText listener) {
        this.jumpListener = listener;
    }

    public String getErrorReason() {
        return errorReason;
    }

    @Override
    public void onClick(View v) {
        // Reload happens only when canReload is set. The action and diagnosis texts do nothing
        // until a listener is given through setJump.
        if (v == reloadingText) {
            if (canReload) {
                reload();
            }
        } else if (v == actionText || v == diagnosText) {
            if (jumpListener != null) {
                jumpListener.onActionClick();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so each touch that reaches this view is consumed. Only
        // ACTION_UP in type 11 can trigger a reload.
        if (type == 11 && MotionEvent.ACTION_UP == event.getAction()) {
            if (canReload) {
                reload();
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptEnabled;
    }

    public interface OnClickDialogInfoText {
        void onActionClick();
    }
}
