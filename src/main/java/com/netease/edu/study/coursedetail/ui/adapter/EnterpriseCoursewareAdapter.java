/*
 * Drives the courseware list of an enterprise course. rebuildItems keeps only the view model's
 * items whose expandable ancestors are all open. getView binds each item into a row that holds one
 * box per item type, and onClick toggles groups or reports content and course clicks. The last
 * tapped item is remembered so markLastClickedLearned can mark it finished later, and rebuildItems
 * records the index of the highlighted content item for getSelectedPosition.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.courseware.ContentItemBox;
import com.netease.edu.coursedetail.box.courseware.CoursewareAdapter;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.ExpandItemBox;
import com.netease.edu.coursedetail.box.courseware.Expandable;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.LabelItemBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CompositeTitleItemBox;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CompositeTitleItemData;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CourseItemBox;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CourseItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EnterpriseCoursewareAdapter extends CoursewareAdapter
{

    /**
     * Receives expand changes and clicks on content and course rows.
     */
    private CoursewareBox.OnClickListener groupClickListener;
    /**
     * Attached directly to each ContentItemBox in bindItem; this adapter never calls it itself.
     */
    private ContentItemBox.OnClickListener contentClickListener2;

    /**
     * Set on every click on a row that carries an ItemData, whatever its type; read by
     * markLastClickedLearned.
     */
    protected ItemData lastClickedItem;
    /**
     * Index in items of the last highlighted content row found by rebuildItems, or -1.
     */
    protected int selectedPosition = -1;

    public EnterpriseCoursewareAdapter(Context context, CoursewareBox.ViewModel data)
    {
        super(context, data);
    }

    @Override
    public void setListeners(CoursewareBox.OnClickListener basicListener, ContentItemBox.OnClickListener deprecatedListener)
    {
        this.groupClickListener = basicListener;
        this.contentClickListener2 = deprecatedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemData data = (ItemData) items.get(position);

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.enterprise_box_courseware, null);
        }

        // The keyed tag lets onClick find the row's item from the tapped view.
        convertView.setTag(R.id.tag_obj_one, data);
        convertView.setOnClickListener(this);

        bindItem(convertView, data);

        return convertView;
    }

    @Override
    public void onClick(View view)
    {
        ItemData item = null;
        if (view != null && view.getTag(R.id.tag_obj_one) != null
                && view.getTag(R.id.tag_obj_one) instanceof ItemData)
        {
            item = (ItemData) view.getTag(R.id.tag_obj_one);
        }

        if (item != null)
        {
            // Recorded before the type checks, so groups and other types also become the last
            // clicked item.
            lastClickedItem = item;

            if (item instanceof Expandable)
            {
                Expandable e = (Expandable) item;

                // The listener receives the state before the toggle: true when collapsing, false
                // when expanding.
                if (e.isExpanded())
                {
                    e.collapse();
                    if (groupClickListener != null)
                    {
                        groupClickListener.onExpandChanged(true);
                    }
                }
                else
                {
                    e.expand();
                    if (groupClickListener != null)
                    {
                        groupClickListener.onExpandChanged(false);
                    }
                }

                // Redraws once the expand state has changed.
                notifyDataSetChanged();
            }
            else if ((item instanceof ContentItemData || item instanceof CourseItemData)
                    && groupClickListener != null)
            {
                groupClickListener.onContentItemClick(item);
            }
        }

    }

    @Override
    protected void rebuildItems()
    {
        // build & filter out hidden items
        Collection<ItemData> tempItems = ((CoursewareBox.ViewModel) data).getItems();
        // Cleared first, so a rebuild without a highlighted visible content item yields -1.
        selectedPosition = -1;

        for (ItemData tempItem : tempItems)
        {
            if (isVisibleInTree(tempItem))
            {
                // remember the position of the learning item
                if (tempItem instanceof ContentItemData
                        && ((ContentItemData) tempItem).isHighlighted())
                {
                    // items.size() before the add is the index this row will take, and with
                    // several highlighted rows the last one is kept. For example, if items holds
                    // three rows, the highlighted content row is recorded as 3.
                    selectedPosition = items.size();
                }

                items.add(tempItem);
            }
        }
    }

    /**
     * An item is shown only when none of its expandable ancestors is collapsed. The check walks up
     * through getParent to the root and ignores non-expandable ancestors. A root item has no
     * ancestors and is shown; null is hidden.
     */
    private boolean isVisibleInTree(ItemData item)
    {
        if (item == null)
        {
            return false;
        }

        List<ItemData> nodePath = new ArrayList<>();

        ItemData parent = item.getParent();
        while (parent != null)
        {
            nodePath.add(parent);
            parent = parent.getParent();
        }

        for (ItemData node : nodePath)
        {
            if (node instanceof Expandable)
            {
                Expandable e = (Expandable) node;
                if (!e.isExpanded())
                {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void bindItem(View view, ItemData data)
    {
        if (view == null || data == null)
        {
            return;
        }

        ItemBoxBase box = null;

        // title
        CompositeTitleItemBox titleBox =
                (CompositeTitleItemBox) view.findViewById(R.id.courseware_box_item_title);
        box = titleBox;

        // group
        ExpandItemBox groupBox =
                (ExpandItemBox) view.findViewById(R.id.courseware_box_item_group);

        // label
        LabelItemBox labelBox =
                (LabelItemBox) view.findViewById(R.id.courseware_box_item_label);

        // content
        ContentItemBox contentBox =
                (ContentItemBox) view.findViewById(R.id.courseware_box_item_content);

        // course
        CourseItemBox courseBox =
                (CourseItemBox) view.findViewById(R.id.courseware_box_item_course);

        // hide all
        titleBox.setVisibility(View.GONE);
        // Every row layout holds all five boxes. They are all hidden first so a recycled row never
        // keeps the box of its previous item.
        groupBox.setVisibility(View.GONE);
        labelBox.setVisibility(View.GONE);
        contentBox.setVisibility(View.GONE);
        courseBox.setVisibility(View.GONE);

        // The checks run in this order, so an item that matches several types gets the first box
        // listed.
        if (data instanceof CompositeTitleItemData)
        {
            box = titleBox;
            box.setVisibility(View.VISIBLE);
        }
        else if (data instanceof GroupItemData)
        {
            box = groupBox;
            box.setVisibility(View.VISIBLE);
        }
        else if (data instanceof ContentItemData)
        {
            box = contentBox;
            box.setVisibility(View.VISIBLE);
            // Content rows send their own clicks to the second listener, hide the preview and show
            // the learned state.
            contentBox.setOnClickListener(contentClickListener2);
            contentBox.hidePreview();
            contentBox.setIsNeedShowHasLearned(true);
        }
        else if (data instanceof CourseItemData)
        {
            box = courseBox;
            box.setVisibility(View.VISIBLE);
        }
        else
        {
            // Any type not matched above falls back to the label box, so every non-null item is
            // drawn by some box.
            box = labelBox;
            box.setVisibility(View.VISIBLE);
        }

        if (box != null)
        {
            box.setItemData(data);
            box.update();
        }
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    /**
     * Does nothing before the first click. For content items it sets finished before the
     * refresh; other item types only trigger a refresh.
     */
    public void markLastClickedLearned()
    {
        if (lastClickedItem != null)
        {
            if (lastClickedItem instanceof ContentItemData)
            {
                ((ContentItemData) lastClickedItem).setFinished(true);
            }

            notifyDataSetChanged();
        }
    }
}
