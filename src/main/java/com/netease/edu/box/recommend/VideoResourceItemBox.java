/*
 * A recommendation item that shows a video's title and its cover image with rounded corners, built
 * on the shared item logic in AbstractItemBox. update runs the base update first, then fills in
 * the title and loads the cover using the display config that initViews built. As a focus view it
 * reports the cover's visible rectangle on screen and can capture the cover as a bitmap.
 * updateBrowsed dims the title for items already browsed.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.ui.view.exposure.OnViewFocusFilter;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ScreenshotUtil;

public class VideoResourceItemBox extends AbstractItemBox implements OnViewFocusFilter.FocusView {

    private TextView titleView;
    private ImageView coverImage;

    public VideoResourceItemBox(Context context) {
        this(context, null, 0);
    }

    public VideoResourceItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initViews runs, because initViews
        // looks up child views by id.
        inflate(context, R.layout.edu_box_video_resource_item, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        super.update();
        if (mItemData != null) {
            titleView.setText(mItemData.getTitle());
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), coverImage, mDisplayImageConfig);
        }
    }

    private void initViews() {
        // vToolbar and mDisplayImageConfig are not declared here; they are inherited fields that
        // AbstractItemBox uses, and they are set here.
        vToolbar = (NormalResourceToolbarBox) findViewById(R.id.edu_box_video_resource_item_toolbar);
        titleView = (TextView) findViewById(R.id.edu_box_video_resource_item_title);
        coverImage = (ImageView) findViewById(R.id.edu_box_video_resource_item_cover);
        // The same drawable is used while the cover loads and when it fails, and every cover gets
        // a 1.5dp corner radius.
        mDisplayImageConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.drawable.edu_recommend_bg_single_small)
                .setErrorResId(R.drawable.edu_recommend_bg_single_small)
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(1.5f), 0))
                .build();
    }

    @Override
    public boolean getFocusRect(Rect out) {
        // Returns false rather than filling the rect when there is no rect to fill or no cover
        // view.
        if (out == null || coverImage == null) {
            return false;
        }
        // getGlobalVisibleRect fills out with the cover's on-screen bounds and returns false when
        // no part of the cover is visible.
        return coverImage.getGlobalVisibleRect(out);
    }

    public Bitmap getFocusCover() {
        // The capture background is the white color resource, and it falls back to black only when
        // resources are unavailable.
        int bgColor = getResources() != null ? getResources().getColor(R.color.color_ffffff) : Color.BLACK;
        return ScreenshotUtil.captureView(coverImage, bgColor);
    }

    @Override
    protected void updateBrowsed(boolean browsed) {
        // Browsed items get the lighter 999999 title color, and unbrowsed ones get the darker
        // 333333.
        if (browsed) {
            titleView.setTextColor(COLOR_999999);
        } else {
            titleView.setTextColor(COLOR_333333);
        }
    }
}
