/*
 * Shows either a preview text or a lock icon for a content item. After setContentItem or
 * bindViewModel, update chooses between the two from the item's preview text and locked flag. The
 * views are inflated in the constructor.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.framework.box.IBox;

/**
 * 课程详情页面的预览图标。
 */
public class PreviewIconBox extends RelativeLayout implements IBox {

    private TextView previewText;
    private ImageView lockIcon;

    /**
     * Set by setContentItem and read only by update.
     */
    private ContentItemData contentItem;

    public PreviewIconBox(Context context) {
        this(context, null);
    }

    public PreviewIconBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewIconBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setContentItem((ContentItemData)viewModel);
    }

    public void setContentItem(ContentItemData contentItem) {
        this.contentItem = contentItem;
    }

    @Override
    public void update() {
        // With no item bound, update leaves both views exactly as the previous call set them.
        if (contentItem == null || previewText == null || lockIcon == null) {
            return;
        }

        // 预览文字优先于锁图标显示
        if (contentItem.hasPreviewText()) {
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(contentItem.getPreviewText());
            lockIcon.setVisibility(View.GONE);
        } else {
            // Each branch sets both views, so a recycled box never keeps a stale lock icon or
            // preview text.
            previewText.setVisibility(View.GONE);

            // The lock shows only for locked items without a preview text.
            if (contentItem.isLocked()) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        // Inflated into this layout itself, so the found views are its children.
        LayoutInflater.from(getContext()).inflate(R.layout.box_preview_icon, this);
        previewText = (TextView) findViewById(R.id.content_item_preview);
        lockIcon = (ImageView) findViewById(R.id.content_item_lock);
    }

}
