/*
 * A full-page status view with four looks: loading (spinner and text), error (icon and text, tap
 * to reload), empty (icon, large text and a subtitle) and hidden. setType applies each look, and
 * the public show/hide/reload methods are thin wrappers around it. Texts set through the setters
 * appear on the next setType call, and reload() switches to loading and then tells the
 * OnLoadingListener.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class LiveLoadingView extends LinearLayout {

    protected ImageView icon;
    protected TextView loadingText;
    protected TextView subText;
    protected ProgressBar progressBar;

    /**
     * These are internal type codes that are only passed to setType.
     */
    private final int TYPE_LOADING = 10;
    private final int TYPE_ERROR = 11;
    private final int TYPE_EMPTY = 12;
    private final int TYPE_HIDDEN = 13;

    private int type;
    private Context context;
    /**
     * The default texts come from string resources when the view is constructed, and the owner can
     * replace them with the setters.
     */
    private String loadingTextValue = ResourcesUtils.getString(R.string.live_loading_text);
    private String emptyText = ResourcesUtils.getString(R.string.live_loading_no_content);

    private String emptySubText = "";
    private String errorText = ResourcesUtils.getString(R.string.live_loading_error);

    private OnLoadingListener loadingListener;
    private boolean canReload = true;

    public LiveLoadingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LiveLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Every constructor calls this, so a new view starts hidden.
     */
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_view_live, this);
        icon = (ImageView) findViewById(R.id.loading_icon);
        loadingText = (TextView) findViewById(R.id.loading_txt);
        subText = (TextView) findViewById(R.id.loading_txt_second);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        hide();
    }

    /**
     * Stores the text only, and it appears the next time the loading look is applied.
     */
    public void setLoadingText(String loadingText) {
        this.loadingTextValue = loadingText;
    }

    public void setEmptyText(String emptyText, String emptySubText) {
        this.emptyText = emptyText;
        this.emptySubText = emptySubText;
    }

    public void setLoadingErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    protected void setType(final int newType) {
        this.type = newType;
        // Any click listener is removed first, so only the error look can be tapped.
        setOnClickListener(null);
        switch (type) {
            case TYPE_EMPTY:
                icon.setImageDrawable(SkinManager.getInstance().getDrawable2("live_load_page_unhappy"));
                icon.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingText.setText(emptyText);
                // The empty look uses a larger 20sp title, and the other looks use 15sp.
                loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                subText.setVisibility(VISIBLE);
                subText.setText(emptySubText);
                setVisibility(View.VISIBLE);
                break;
            case TYPE_ERROR:
                icon.setImageDrawable(SkinManager.getInstance().getDrawable2("live_load_page_unhappy"));
                icon.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingText.setText(errorText);
                loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                subText.setVisibility(View.INVISIBLE);
                setVisibility(VISIBLE);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When canReload is false, taps on the error view do nothing.
                        if (canReload){
                            reload();
                        }
                    }
                });
                break;
            case TYPE_LOADING:
                icon.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(loadingTextValue);
                loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                subText.setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case TYPE_HIDDEN:
                // The icon is left as it was, and the whole view is then set to GONE.
                loadingText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                subText.setVisibility(View.INVISIBLE);
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public boolean isLoading() {
        // Only the loading look shows the progress bar, so this is true only between a
        // TYPE_LOADING switch and the next setType call.
        return progressBar.getVisibility() == VISIBLE;
    }

    public void reload() {
        // A reload while already loading is ignored, so repeated taps do not send repeated
        // onReload calls.
        if (isLoading()) {
            return;
        }
        setType(TYPE_LOADING);
        if (loadingListener != null) {
            loadingListener.onReload();
        }
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void hide() {
        setType(TYPE_HIDDEN);
    }

    public void showEmptyWithText(String tiptext, String subText) {
        setEmptyText(tiptext, subText);
        showEmpty();
    }

    public void showEmpty(){
        setType(TYPE_EMPTY);
    }

    public void showError() {
        setType(TYPE_ERROR);
    }

    public interface OnLoadingListener {
        void onReload();
    }
}
