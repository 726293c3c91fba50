/*
 * A compound view holding an icon and a title, inflated from edu_box_shortcut and first filled
 * from XML attributes. Each attribute has a fallback: default_img for the icon, 8dp for the gap,
 * 13dp for the text size and text_color_black for the color. A bound ViewModel can later replace
 * the icon and the text through update().
 */
package com.netease.edu.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

/**
 * 快捷按钮组件
 */
public class ShortcutBox extends LinearLayout implements IBox {

    private ImageView iconView;
    private TextView titleView;

    /**
     * Must be set through setViewModel or bindViewModel before update() is called, because
     * update() reads its fields directly.
     */
    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object object) {
        // The object must be a ShortcutBox.ViewModel, or the cast throws ClassCastException.
        setViewModel((ViewModel) object);
    }

    public static class ViewModel {
        @DrawableRes
        private int iconRes;
        private String text;

        public ViewModel(@DrawableRes int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    public ShortcutBox(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        initView(context, attrs);
    }

    public ShortcutBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.edu_box_shortcut, this);
        iconView = (ImageView) findViewById(R.id.iv_shortcut_icon);
        titleView = (TextView) findViewById(R.id.tv_shortcut_title);

        // The attributes are read with no default style, so each getter's fallback applies
        // whenever the XML omits that attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShortcutBox);
        int iconRes = typedArray.getResourceId(R.styleable.ShortcutBox_android_src, R.drawable.default_img);
        iconView.setImageDrawable(getResources().getDrawable(iconRes));

        // The gap becomes a bottom margin under the icon, with DensityUtils.dpToPx(8) as the fallback.
        // The cast needs the icon's parent in edu_box_shortcut to give LinearLayout.LayoutParams.
        int gapSize = typedArray.getDimensionPixelSize(R.styleable.ShortcutBox_gapSize, DensityUtils.dpToPx(8));
        ((LayoutParams)iconView.getLayoutParams()).setMargins(0, 0, 0, gapSize);

        String title = typedArray.getString(R.styleable.ShortcutBox_android_text);
        titleView.setText(title);

        // The size is read as pixels and set with COMPLEX_UNIT_PX so it is not scaled a second
        // time. The 13dp fallback is converted through DensityUtils.dpToPx.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.ShortcutBox_android_textSize, DensityUtils.dpToPx(13));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int textColor = typedArray.getColor(R.styleable.ShortcutBox_android_textColor, ResourcesUtils.getColor(R.color.text_color_black));
        titleView.setTextColor(textColor);

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // Replaces whatever the attributes set. iconRes is resolved through
        // ResourcesUtils.getDrawable.
        iconView.setImageDrawable(ResourcesUtils.getDrawable(viewModel.iconRes));
        titleView.setText(viewModel.text);
    }


}
