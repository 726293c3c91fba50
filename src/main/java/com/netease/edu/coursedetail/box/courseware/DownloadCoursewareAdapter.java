/*
 * Binds courseware list rows for the download screen, where each row view holds a group box, a
 * label box and a download-selection content box and shows just one of them per item.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.view.View;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;

public class DownloadCoursewareAdapter extends CoursewareAdapter {

    public DownloadCoursewareAdapter(Context context, CoursewareBox.ViewModel viewModel) {
        super(context, viewModel);
    }

    /**
     * Rows are recycled, so all three visibilities are set on every bind. The item's type picks
     * the box: GroupItemData uses the expand box, ContentItemData the download content box, and
     * any other type the label box. The chosen box then gets the item and redraws through update.
     */
    @Override
    protected void bindItem(View convertView, ItemData itemData) {
        if (convertView == null || itemData == null) {
            return;
        }

        ItemBoxBase groupBox = (ExpandItemBox) convertView.findViewById(R.id.courseware_box_item_group);
        ItemBoxBase labelBox = (LabelItemBox) convertView.findViewById(R.id.courseware_box_item_label);
        DownloadSelectionContentItemBox contentBox = (DownloadSelectionContentItemBox) convertView.findViewById(R.id.courseware_box_item_download_content);
        ItemBoxBase box = null;

        if (itemData instanceof GroupItemData) {
            groupBox.setVisibility(View.VISIBLE);
            labelBox.setVisibility(View.GONE);
            contentBox.setVisibility(View.GONE);

            box = groupBox;
        } else if (itemData instanceof ContentItemData) {
            groupBox.setVisibility(View.GONE);
            labelBox.setVisibility(View.GONE);
            contentBox.setVisibility(View.VISIBLE);

            // Replaces the click listener the content box registers on itself in initViews, since
            // a view keeps a single click listener.
            contentBox.setOnClickListener(contentClickListener);
            box = contentBox;
        } else {
            groupBox.setVisibility(View.GONE);
            labelBox.setVisibility(View.VISIBLE);
            contentBox.setVisibility(View.GONE);

            box = labelBox;
        }

        if (box != null) {
            box.setItemData(itemData);
            box.update();
        }
    }
}
