/*
 * Draws the per-item download state for a ContentItemData as a downloaded label, a downloading
 * label or a download icon. After setItemData or bindViewModel, update reads the item's
 * downloadable, downloaded and downloading flags together with its DownloadIconMode. From these it
 * picks at most one of the three, and it hides the whole box for items that cannot be downloaded.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.framework.box.IBox;
import com.netease.skinswitch.SkinManager;

/**
 * 使用此Box一般程序自己控制显示逻辑，可以支持3种模式：
 * 1. 只使用其"已下载"文字显示功能；
 * 2. 其"已下载"文字跟"正在下载"状态显示功能同时使用；
 * 3. 3种功能都启用。
 */
public class DownloadIconBox extends RelativeLayout implements IBox {

    /**
     * These skin colors and the icon are loaded once at class load and shared by all instances.
     */
    private static int inactiveColor = SkinManager.getInstance().getColor2("color_c2c5cc");
    private static int activeColor = SkinManager.getInstance().getColor2("color_2cc17b");
    private static Drawable iconDrawable = SkinManager.getInstance().getDrawable2("ic_course_detail_download");

    private ImageView iconView;
    private TextView statusText;
    private ContentItemData itemData;

    public DownloadIconBox(Context context) {
        this(context, null, 0);
    }

    public DownloadIconBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadIconBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor nothing is inflated, leaving iconView and statusText null.
        if (isInEditMode()) {
            return;
        }

        inflate(context, R.layout.box_download_icon, this);
        iconView = (ImageView) findViewById(R.id.download_icon);
        iconView.setImageDrawable(iconDrawable);
        statusText = (TextView) findViewById(R.id.download_status_text);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setItemData((ContentItemData)viewModel);
    }

    public void setItemData(ContentItemData data) {
        itemData = data;
    }

    @Override
    public void update() {
        if (itemData == null || !itemData.isDownloadable()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // Both views are reset first: the icon goes INVISIBLE so it keeps its space, the text goes
        // GONE, and a branch below then shows at most one of them.
        iconView.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.GONE);

        if (itemData.isDownloaded()) {
            // 已下载模式
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.coursedetail_box_downloaded);
            // The downloaded label uses activeColor only in ALL mode and inactiveColor in every
            // other mode.
            statusText.setTextColor(itemData.getDownloadIconMode() == ContentItemData.DownloadIconMode.ALL ? activeColor : inactiveColor);

            iconView.setVisibility(View.GONE);
        } else if (itemData.getDownloadIconMode() != ContentItemData.DownloadIconMode.DOWNLOAD_FINISH_ONLY && itemData.isDownloading()) {
            // 正在下载模式
            statusText.setVisibility(View.VISIBLE);
            // This branch runs in every mode except DOWNLOAD_FINISH_ONLY. In that mode a
            // downloading, not yet downloaded item matches no branch, so only the empty INVISIBLE
            // icon space remains.
            statusText.setText(R.string.coursedetail_box_downloading);
            statusText.setTextColor(inactiveColor);

            iconView.setVisibility(View.GONE);
        } else if (itemData.getDownloadIconMode() == ContentItemData.DownloadIconMode.ALL) {
            // 开始下载模式
            iconView.setVisibility(View.VISIBLE);
        }
    }

}
