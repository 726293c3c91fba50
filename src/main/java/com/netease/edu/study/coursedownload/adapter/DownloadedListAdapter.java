/*
 * Lists the downloaded content of one course as a flat mix of term headers, lesson titles and unit
 * rows, fetched from the logic with the id given at construction. Each row uses one layout that
 * holds three sub-views, and binding shows only the one that matches the item's type. Edit mode,
 * set through onEditStateChanged, swaps each unit's type icon for a selected or unselected mark.
 * Term and unit clicks reach the listener; lesson rows carry their item, but no callback handles
 * them.
 */
package com.netease.edu.study.coursedownload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.fragment.OnEditStateChangeListener;
import com.netease.edu.study.coursedownload.logic.CourseDownloadLogic;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

public class DownloadedListAdapter extends AdapterBase<CourseDownloadLogic> implements
        View.OnClickListener, OnEditStateChangeListener {

    private OnItemClick itemClickListener;
    /**
     * Passed to getListItemsForTerm on every rebuild, and fixed for the adapter's life.
     */
    private long courseId;

    /**
     * Read in bindUnitItem on each bind, and changed only through onEditStateChanged.
     */
    private boolean editMode = false;

    public interface OnItemClick {
        void onTermItemClick(DownloadItem.TermItem termItem);
        void onUnitItemClick(DownloadItem.UnitItem unitItem);
    }

    public DownloadedListAdapter(Context context, CourseDownloadLogic logic, long courseId) {
        super(context, logic);
        this.courseId = courseId;
    }

    public void setItemClickListener(OnItemClick listener) {
        itemClickListener = listener;
    }

    @Override
    protected void rebuildItems() {
        items.clear();
        // The list comes back already flattened, so positions map one to one onto items.
        items.addAll(data.getListItemsForTerm(this.courseId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same reuse rule as the other lists: a row without a plain tag is replaced by a new
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_item_course_downloaded, null);
        }

        DownloadItem.ListItem listItem = (DownloadItem.ListItem) items.get(position);
        bindItem(convertView, listItem);
        convertView.setTag(R.id.tag_obj_one, listItem);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object tagOne = v.getTag(R.id.tag_obj_one);
        // Nothing happens when no listener is set, and a LessonItem tag matches neither branch.
        if (tagOne != null && itemClickListener != null) {
            if (tagOne instanceof DownloadItem.TermItem) {
                itemClickListener.onTermItemClick((DownloadItem.TermItem) tagOne);
            } else if (tagOne instanceof DownloadItem.UnitItem) {
                itemClickListener.onUnitItemClick((DownloadItem.UnitItem) tagOne);
            }
        }
    }

    @Override
    public void onEditStateChanged(boolean isEdit) {
        // Repeated calls with the same state do not redraw; only a real change forces the refresh
        // that rebinds the icons.
        if (isEdit != editMode) {
            editMode = isEdit;
            forceNotifyDataSetChanged();
        }
    }

    private void bindItem(View itemView, DownloadItem.ListItem item) {
        View termItemView = ViewHolder.findView(itemView, R.id.term_item);
        View lessonItemView = ViewHolder.findView(itemView, R.id.lesson_item);
        View unitItemView = ViewHolder.findView(itemView, R.id.unit_item);
        // Items of any other ListItem type leave the three sub-views as they were.
        if (itemView != null && item != null) {
            if (item instanceof DownloadItem.TermItem) {
                termItemView.setVisibility(View.VISIBLE);
                lessonItemView.setVisibility(View.GONE);
                unitItemView.setVisibility(View.GONE);
                bindTermItem(termItemView, (DownloadItem.TermItem) item);
            } else if (item instanceof DownloadItem.LessonItem) {
                termItemView.setVisibility(View.GONE);
                lessonItemView.setVisibility(View.VISIBLE);
                unitItemView.setVisibility(View.GONE);
                bindLessonItem(lessonItemView, (DownloadItem.LessonItem) item);
            } else if (item instanceof DownloadItem.UnitItem) {
                termItemView.setVisibility(View.GONE);
                lessonItemView.setVisibility(View.GONE);
                unitItemView.setVisibility(View.VISIBLE);
                bindUnitItem(unitItemView, (DownloadItem.UnitItem) item);
            }
        }
    }

    private void bindTermItem(View itemView, DownloadItem.TermItem item) {
        TextView courseNameView = (TextView) itemView.findViewById(R.id.course_name);
        TextView termNameView = (TextView) itemView.findViewById(R.id.term_name);
        courseNameView.setText(item.getCourseName());
        termNameView.setText(item.getTermName());
    }

    /**
     * The lesson_item view must itself be a TextView, because it is cast directly.
     */
    private void bindLessonItem(View itemView, DownloadItem.LessonItem item) {
        ((TextView) itemView).setText(item.getName());
    }

    private void bindUnitItem(View itemView, DownloadItem.UnitItem item) {
        TextView titleView = (TextView) itemView.findViewById(R.id.unit_item_title);
        TextView fileSizeView = (TextView) itemView.findViewById(R.id.unit_item_file_size);
        View fileMissView = itemView.findViewById(R.id.unit_item_file_miss);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.unit_item_icon);

        titleView.setText(item.getTitle());
        fileSizeView.setText(item.getFileSizeText());
        // The missing-file marker shows when the unit reports that its file does not exist.
        fileMissView.setVisibility(item.isFileExists() ? View.GONE : View.VISIBLE);
        // In edit mode the selection mark replaces the type icon; otherwise a video, PDF or
        // fallback icon is shown.
        if(editMode){
            if (item.isSelected()) {
                iconView.setImageResource(R.drawable.ic_course_download_item_selected);
            } else {
                iconView.setImageResource(R.drawable.ic_course_download_item_unselected);
            }
        }else{
            if (item.isVideo()) {
                iconView.setImageResource(R.drawable.ic_unit_video);
            } else if (item.isPdf()) {
                iconView.setImageResource(R.drawable.ic_unit_pdf);
            } else {
                iconView.setImageResource(R.drawable.ic_unit_unkown);
            }
        }
    }
}
