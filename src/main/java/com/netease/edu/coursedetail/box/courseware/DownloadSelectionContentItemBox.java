/*
 * Extends the content row with a download checkbox for choosing items to download. initViews, run
 * from the ItemBoxBase constructor, finds the checkbox and routes its clicks to onCheckClicked.
 * onCheckClicked flips the item's checked flag, mirrors it into the checkbox and reports the item
 * through onItemClickListener. update sets the checkbox from the item's download state.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;

/**
 * Content row with a download checkbox; the item's checked flag holds its state.
 */
public class DownloadSelectionContentItemBox extends ContentItemBox implements View.OnClickListener {

    /**
     * Assigned in initViews during the super constructor; it has no initializer, because one would
     * reset it to null after super() returns.
     */
    private CheckBox checkBox;

    public DownloadSelectionContentItemBox(Context context) {
        super(context);
    }

    public DownloadSelectionContentItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadSelectionContentItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void update() {
        super.update();

        if (itemData != null && itemData instanceof ContentItemData) {
            ContentItemData contentItemData = (ContentItemData)itemData;
            boolean downloadable = contentItemData.isDownloadable();
            // INVISIBLE rather than GONE keeps the checkbox's space for items that cannot be
            // downloaded. The checked state is set only in DOWNLOAD_SELECTION mode.
            checkBox.setVisibility(downloadable ? VISIBLE : INVISIBLE);
            if (downloadable) {
                if (contentItemData.getDownloadIconMode() == ContentItemData.DownloadIconMode.DOWNLOAD_SELECTION) {
                    setCheckStatus(contentItemData);
                }
            }
        }
    }

    private void setCheckStatus(ContentItemData contentItemData) {
        // Items already downloading or downloaded show as checked and disabled, whatever their
        // checked flag says.
        if (contentItemData.isDownloading() || contentItemData.isDownloaded()) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        } else {
            checkBox.setChecked(contentItemData.isChecked());
            checkBox.setEnabled(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        checkBox = (CheckBox) findViewById(R.id.content_item_download_checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClicked();
            }
        });

        setOnClickListener(this);
    }

    @Override
    protected int getTextColor(ContentItemData contentItemData) {
        return contentItemData.canDownload() ? textColor : grayColor;
    }

    private void onCheckClicked() {
        if (!checkBox.isEnabled()) {
            return;
        }

        if (itemData instanceof ContentItemData) {
            ContentItemData itemData = (ContentItemData)this.itemData;
            itemData.setChecked(!itemData.isChecked());
            // A CheckBox toggles itself before its click listener runs, so the box is set back
            // from the model to stay in step with it.
            checkBox.setChecked(itemData.isChecked());
            onItemClickListener.onContentClick(itemData);
        }
    }

}
