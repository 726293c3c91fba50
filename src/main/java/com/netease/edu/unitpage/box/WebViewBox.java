/*
 * Provides an empty FrameLayout that sets its own id, width, height and top padding, and does no
 * data binding. Its ViewModel declares nothing, and setViewModel and update do nothing.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;

public class WebViewBox extends FrameLayout implements IBox {
    @Override
    public void bindViewModel(Object dataModel) {
        // The cast still runs, so a dataModel of another type throws ClassCastException even
        // though the model is unused.
        setViewModel((ViewModel) dataModel);
    }

    public interface ViewModel {

    }

    public WebViewBox(Context context){
        this(context, null, 0);
    }

    public WebViewBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every instance takes the same id, R.id.unit_page_module_webview.
        setId(R.id.unit_page_module_webview);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the top padding is replaced, set to 53dp converted to pixels; left, right and
        // bottom keep the values from attrs or style.
        setPadding(getPaddingLeft(), DensityUtils.dpToPx(53), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel){}

    @Override
    public void update() {

    }
}
