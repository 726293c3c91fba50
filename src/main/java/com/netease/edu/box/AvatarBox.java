/*
 * Shows either a loaded thumbnail or a text avatar: update picks the image when the model has a
 * URL, and otherwise shows the tail of the name on a tinted background. The image and text views
 * are stacked full-size in the frame, and only one of them is visible at a time. setAvatarColors
 * must be called before a text avatar is updated, since update indexes the color array directly.
 * Setting a model does not redraw; callers call update afterwards.
 */
package com.netease.edu.box;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.ResourcesUtils;

/**
 * 头像：有头像地址时显示圆形头像，否则在按名字选色的底图上显示名字的最后两个字
 */
public class AvatarBox extends FrameLayout implements IBox<AvatarBox.ViewModel> {

    private ImageView imageView;
    private TextView textView;
    private ViewModel viewModel;
    private int[] avatarColors;
    private int avatarBackgroundRes;

    public AvatarBox(Context context) {
        this(context, null);
    }

    public AvatarBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * @param colorResIds 文字头像可选的底色（颜色资源）
     * @param backgroundRes 文字头像的底图，按所选底色着色
     */
    public void setAvatarColors(int[] colorResIds, int backgroundRes) {
        avatarColors = colorResIds;
        avatarBackgroundRes = backgroundRes;
    }

    /**
     * 文字头像的字号（像素）
     */
    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        setViewModel(viewModel);
    }

    @Override
    public void update() {
        // Without a model, the views keep whatever they showed last.
        if (viewModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(viewModel.avatarUrl)) {
            imageView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
            ImageLoaderManager.getImageLoader().loadThumbnail(getContext(), viewModel.avatarUrl, imageView);
        } else {
            imageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            // A null name is treated as empty, giving blank text.
            String name = viewModel.name == null ? "" : viewModel.name;
            // Names of two characters or fewer are shown whole, and longer ones keep only their
            // last two characters.
            textView.setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
            // 同一名字总是同一底色
            int color = avatarColors[Math.abs(name.hashCode() % avatarColors.length)];
            textView.setBackground(ResourcesUtils.getTintedDrawable(avatarBackgroundRes, color));
        }
    }

    public static class ViewModel implements IViewModel {
        private String avatarUrl;
        private String name;

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
