/*
 * Extends LoadingView so that every state change hides the icon and the progress bar.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.framework.ui.view.LoadingView;

/**
 * 只显示提示文字的LoadingView：各状态下都不显示图标和进度条
 */
public class TextOnlyLoadingView extends LoadingView {

    public TextOnlyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setType(int type) {
        super.setType(type);
        // Hidden after super.setType so this overrides whatever visibility the base set for the
        // state.
        loadingIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
