/*
 * Flattens the courseware tree held by CoursewareBox.ViewModel into list rows. When the base
 * adapter rebuilds, it keeps every item, or only items whose Expandable ancestors are all
 * expanded. Every row inflates the same layout holding a group box, a label box and a content box,
 * and bindItem shows just the one matching the item's type. A row tap toggles an Expandable item
 * and refreshes the list, or reports a content item to the CoursewareBox listener. Download taps
 * inside a content row go to the ContentItemBox listener passed through setListeners.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.ui.view.AdapterBase;

import java.util.ArrayList;
import java.util.List;

public class CoursewareAdapter extends AdapterBase<  CoursewareBox.ViewModel> implements View.OnClickListener {
    /**
     * True hides rows under collapsed groups; each expand/collapse toggle forces it back to true.
     */
    private boolean onlyVisible = true;

    ContentItemBox.OnClickListener contentClickListener;
    private CoursewareBox.OnClickListener listener;

    public CoursewareAdapter(Context mContext, CoursewareBox.ViewModel data) {
        super(mContext, data);
    }

    public void setListeners(CoursewareBox.OnClickListener listener, ContentItemBox.OnClickListener contentClickListener) {
        this.listener = listener;
        this.contentClickListener = contentClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // items holds the rebuilt, possibly filtered list, so position counts only visible rows.
        ItemData item = (ItemData) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_courseware, null);
        }
        // The tag is how onClick later recovers the item behind the tapped row.
        convertView.setTag(R.id.tag_obj_one, item);
        convertView.setOnClickListener(this);
        bindItem(convertView, item);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ItemData item = null;
        if (v != null && v.getTag(R.id.tag_obj_one) != null && v.getTag(R.id.tag_obj_one) instanceof ItemData) {
            item = (ItemData) v.getTag(R.id.tag_obj_one);
        }
        if (item != null) {
            if (item instanceof Expandable) {
                Expandable expandItem = (Expandable) item;
                // The callback argument is the collapsed state after the toggle: collapsing
                // reports true, expanding reports false.
                if (expandItem.isExpanded()) {
                    expandItem.collapse();
                    if (listener != null) {
                        listener.onExpandChanged(true);
                    }
                } else {
                    expandItem.expand();
                    if (listener != null) {
                        listener.onExpandChanged(false);
                    }
                }
                // Reset before the refresh so the rebuild hides the children of a group that was
                // just collapsed, even if filtering had been switched off.
                onlyVisible = true;
                notifyDataSetChanged();
            } else if (item instanceof ContentItemData) {
                ContentItemData contentData = (ContentItemData) item;
                if (listener != null) {
                    // Content rows report the raw item; the ContentItemBox listener is not used
                    // for plain row taps.
                    listener.onContentItemClick(item);
                }
            }
        }
    }

    void setOnlyVisible(boolean onlyVisible) {
        this.onlyVisible = onlyVisible;
    }

    @Override
    protected void rebuildItems() {
        if (onlyVisible) {
            // Each item's visibility check walks its whole ancestor chain, so rebuild cost grows
            // with tree depth.
            for (ItemData item : ((CoursewareBox.ViewModel) data).getItems()) {
                if (isVisibleInTree(item)) {
                    items.add(item);
                }
            }
        } else {
            items.addAll(((CoursewareBox.ViewModel) data).getItems());
        }
    }

    /**
     * Walks every ancestor up to the root. The item is excluded when any Expandable ancestor
     * is collapsed. A null item is never shown.
     */
    private boolean isVisibleInTree(ItemData item) {
        if (item != null) {
            // Ancestors are collected first and then checked: an item under an expanded chapter
            // inside a collapsed section is hidden.
            List<ItemData> parents = new ArrayList<ItemData>();
            ItemData parent = item.getParent();
            while (parent != null) {
                parents.add(parent);
                parent = parent.getParent();
            }
            for (ItemData parentItem : parents) {
                if (parentItem instanceof Expandable) {
                    if (!((Expandable) parentItem).isExpanded())
                        return false;
                }
            }
            return true;
        } else return false;
    }

    /**
     * All three boxes must exist in the row layout. Any item that is neither GroupItemData nor
     * ContentItemData is shown as a label.
     */
    protected void bindItem(View view, ItemData itemData) {
        if (view != null && itemData != null) {

            ItemBoxBase itemBox = null;
            ExpandItemBox groupItem = (ExpandItemBox) view.findViewById(R.id.courseware_box_item_group);
            LabelItemBox labelItem = (LabelItemBox) view.findViewById(R.id.courseware_box_item_label);
            ContentItemBox contentItem = (ContentItemBox) view.findViewById(R.id.courseware_box_item_content);

            if (itemData instanceof GroupItemData) {
                groupItem.setVisibility(View.VISIBLE);
                labelItem.setVisibility(View.GONE);
                contentItem.setVisibility(View.GONE);
                itemBox = groupItem;
            } else if (itemData instanceof ContentItemData) {
                groupItem.setVisibility(View.GONE);
                labelItem.setVisibility(View.GONE);
                contentItem.setVisibility(View.VISIBLE);
                // The listener is set again on every bind because rows are reused across items.
                contentItem.setOnClickListener(contentClickListener);
                itemBox = contentItem;
            } else {
                groupItem.setVisibility(View.GONE);
                labelItem.setVisibility(View.VISIBLE);
                contentItem.setVisibility(View.GONE);
                itemBox = labelItem;
            }
            if (itemBox != null) {
                itemBox.setItemData(itemData);
                itemBox.update();
            }
        }
    }
}
