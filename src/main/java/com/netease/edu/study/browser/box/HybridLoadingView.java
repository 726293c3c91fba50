/*
 * A full-size overlay that inflates its loading layout into itself from every constructor. show
 * and hide then switch it between visible and removed from the layout.
 */
package com.netease.edu.study.browser.box;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.edu.study.browser.R;

public class HybridLoadingView extends FrameLayout {

    public HybridLoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HybridLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HybridLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.layout_hybrid_loading, this);
    }


    public void show() {
        setVisibility(View.VISIBLE);
    }


    public void hide() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no space in the layout and
        // receives no touches.
        setVisibility(View.GONE);
    }

}
