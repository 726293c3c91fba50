/*
 * Lists units being downloaded, each with a progress bar, a title, status text and
 * downloaded-over-total size. In edit mode every row shows a selected or unselected mark. The mode
 * is changed through onEditStateChanged, which redraws only on a real change. Row clicks hand the
 * unit back through OnItemClick.
 */
package com.netease.edu.study.coursedownload.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.fragment.OnEditStateChangeListener;
import com.netease.edu.study.coursedownload.logic.CourseDownloadLogic;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.skinswitch.SkinManager;

public class DownloadingListAdapter extends AdapterBase<CourseDownloadLogic> implements
        View.OnClickListener,
        OnEditStateChangeListener {

    private boolean editMode = false;
    private OnItemClick itemClickListener;

    public interface OnItemClick {
        void onUnitItemClick(DownloadItem.UnitItem unitItem);
    }

    public DownloadingListAdapter(Context context, CourseDownloadLogic logic) {
        super(context, logic);
    }

    public void setItemClickListener(OnItemClick listener) {
        itemClickListener = listener;
    }

    @Override
    protected void rebuildItems() {
        items.clear();
        // Every item must be a UnitItem, because getView casts each one.
        items.addAll(data.getUnitItems());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_item_course_downloading, null);
            // The skin is applied only when a row is inflated; reused rows keep the skin they got
            // then.
            if (skinOperator != null) {
                skinOperator.applySkin(convertView);
            }
        }

        DownloadItem.ListItem item = (DownloadItem.ListItem) items.get(position);
        bindUnitItem(convertView, (DownloadItem.UnitItem) item);
        convertView.setTag(R.id.tag_obj_one, item);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object tagOne = v.getTag(R.id.tag_obj_one);
        if (tagOne != null && tagOne instanceof DownloadItem.UnitItem) {
            if (itemClickListener != null) {
                itemClickListener.onUnitItemClick((DownloadItem.UnitItem) tagOne);
            }
        }
    }

    @Override
    public void onEditStateChanged(boolean isEdit) {
        // Calls with the same state are ignored, so no needless redraw happens.
        if (isEdit != editMode) {
            editMode = isEdit;
            forceNotifyDataSetChanged();
        }
    }

    private void bindUnitItem(View itemView, DownloadItem.UnitItem item) {
        ImageView iv = (ImageView) itemView.findViewById(R.id.ic_select);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        TextView titleView = (TextView) itemView.findViewById(R.id.title_text);
        TextView leftTextView = (TextView) itemView.findViewById(R.id.text_left);
        TextView rightTextView = (TextView) itemView.findViewById(R.id.text_right);

        // The mark is hidden outside edit mode, so selection is visible only while editing.
        if (editMode) {
            iv.setVisibility(View.VISIBLE);

            if (item.isSelected()) {
                iv.setImageResource(R.drawable.ic_course_download_item_selected);
            } else {
                iv.setImageResource(R.drawable.ic_course_download_item_unselected);
            }
        } else {
            iv.setVisibility(View.GONE);
        }

        progressBar.setProgress(item.getProgress());
        // The skinned progress drawable is fetched on every bind. If the resource is missing, the
        // error is logged and binding goes on.
        try {
            progressBar.setProgressDrawable(SkinManager.getInstance().getDrawable2(
                    "layer_list_my_course_progress_drawable"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("DownloadingListAdapter",e.getMessage());
        }
        titleView.setText(item.getTitle());
        // The color is chosen from the failed state first, before the checked state is looked at.
        if (item.isFailed()) {
            // red
            leftTextView.setTextColor(context.getResources().getColor(R.color.color_ff4400));
        } else {
            // gray
            leftTextView.setTextColor(context.getResources().getColor(R.color.color_99a4bf));
        }
        // A checked item overrides both colors with gray text that shows the downloading string,
        // even if it has also failed. Otherwise the item's own status text is shown in the color
        // picked above.
        if (item.isChecked()) {
            leftTextView.setTextColor(context.getResources().getColor(R.color.color_99a4bf));
            leftTextView.setText(R.string.course_download_item_downloading);
        } else {
            leftTextView.setText(item.getStatusText());
        }
        // Joins the two size texts with a slash, downloaded size first.
        rightTextView.setText(item.getDownloadedSizeText() + "/" + item.getFileSizeText());
    }
}
