/*
 * Shows one row per downloaded term, taken from the logic's term items. Each row shows a cover,
 * the course and term names and a line with the courseware count and total size. Row clicks go to
 * the adapter itself, which reads the item back from the row's tag and passes it to the
 * OnItemClick listener.
 */
package com.netease.edu.study.coursedownload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.logic.CourseDownloadLogic;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyImageLoaderUtil;

/**
 * 展示课程列表
 */
public class DownloadHomeListAdapter extends AdapterBase<CourseDownloadLogic> implements
        View.OnClickListener {

    private OnItemClick itemClickListener;

    public interface OnItemClick {
        void onItemClick(DownloadItem.TermItem termItem);
    }

    public DownloadHomeListAdapter(Context context, CourseDownloadLogic logic) {
        super(context, logic);
    }

    public void setItemClickListener(OnItemClick listener) {
        itemClickListener = listener;
    }

    @Override
    protected void rebuildItems() {
        // Rebuilt from scratch each time, so the list always matches the logic's current term
        // items, in the logic's order.
        items.clear();
        items.addAll(data.getTermItems());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it carries a plain tag; otherwise a fresh row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_item_course_download_home, null);
        }

        DownloadItem.TermItem item = (DownloadItem.TermItem) items.get(position);
        bindView(convertView, item);
        // Stores the item under tag_obj_one so onClick can recover it without a position.
        convertView.setTag(R.id.tag_obj_one, item);
        convertView.setOnClickListener(this);
        View divider = convertView.findViewById(R.id.divider);
        // The last row has no divider: with 3 items, position 2 hides it and positions 0 and 1
        // show it.
        if (position == getCount() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object tagOne = v.getTag(R.id.tag_obj_one);

        if (tagOne != null && tagOne instanceof DownloadItem.TermItem) {
            dispatchItemClick((DownloadItem.TermItem) tagOne);
        }
    }

    private void bindView(View view, DownloadItem.TermItem item) {
        ImageView courseImageView = (ImageView) ViewHolder.findView(view, R.id.course_image);
        TextView courseNameView = (TextView) ViewHolder.findView(view, R.id.course_name);
        TextView termNameView = (TextView) ViewHolder.findView(view, R.id.term_name);
        TextView infoNameView = (TextView) ViewHolder.findView(view, R.id.item_info);
        StudyImageLoaderUtil.getInstance().displayImage(item.getCoverPhoto(), courseImageView);
        courseNameView.setText(item.getCourseName());
        termNameView.setText(item.getTermName());
        // Fills the format string with the item count and the item's file size made readable by
        // FileUtils.
        infoNameView.setText(ResourcesUtils.getFormattedString(
                R.string.course_download_home_info_courseware_format, item.getCount(),
                FileUtils.formatFileSize(item.getFileSize())));
    }

    private void dispatchItemClick(DownloadItem.TermItem item) {
        // Clicks are dropped while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }
}
