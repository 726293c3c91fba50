/*
 * Drives the chapter navigation list of a bundled enterprise course. rebuildItems flattens the
 * view model's item tree into the rows whose expandable ancestors are all open. getView inflates
 * one row layout and lets bindItem show the box matching the item's type, while onClick toggles
 * groups or reports item clicks. Toggling changes which rows rebuildItems keeps, and
 * selectedPosition records where the last recommended row landed, for getSelectedPosition.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.assembledsession.AssembleExpandItemBox;
import com.netease.edu.coursedetail.box.assembledsession.AssembledCommonItemBox;
import com.netease.edu.coursedetail.box.assembledsession.SubSessionItemBox;
import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.ExamDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.QuestionnaireDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.QuizDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.SubSessionDataModel;
import com.netease.edu.coursedetail.box.courseware.ContentItemBox;
import com.netease.edu.coursedetail.box.courseware.CoursewareAdapter;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.Expandable;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.coursedetail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 企业课程章节导航（套餐课专属）
 */
public class EnterpriseAssembleSessionCatalogAdapter extends CoursewareAdapter
{

    /**
     * The one listener for both expand changes and item clicks. It is set through setListeners and
     * may be null, so every use is guarded.
     */
    private CoursewareBox.OnClickListener clickListener;

    /**
     * Index in items of the last recommended row found by rebuildItems, or -1 when no visible row
     * is recommended.
     */
    protected int selectedPosition = -1;

    public EnterpriseAssembleSessionCatalogAdapter(Context context, CoursewareBox.ViewModel data)
    {
        super(context, data);
    }

    @Override
    public void setListeners(CoursewareBox.OnClickListener basicListener, ContentItemBox.OnClickListener deprecatedListener)
    {
        // The second listener is ignored; all clicks are reported through the basic one.
        this.clickListener = basicListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemData data = (ItemData) items.get(position);

        if (convertView == null)
        {
            convertView =
                    inflater.inflate(R.layout.enterprise_box_assemblesession_courseware, null);
        }

        // The item is stored under a keyed tag so onClick can tell which row was tapped from the
        // view alone.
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
            // Expandable rows toggle. The listener receives the state before the toggle, so
            // collapsing reports true and expanding reports false.
            if (item instanceof Expandable)
            {
                Expandable e = (Expandable) item;

                if (e.isExpanded())
                {
                    e.collapse();
                    if (clickListener != null)
                    {
                        clickListener.onExpandChanged(true);
                    }
                }
                else
                {
                    e.expand();
                    if (clickListener != null)
                    {
                        clickListener.onExpandChanged(false);
                    }
                }

                // Asks the list to redraw after the expand state changed.
                notifyDataSetChanged();
            }
            else if (item instanceof CommDataModel)
            {
                if (clickListener != null)
                {
                    clickListener.onContentItemClick(item);
                }
            }
        }

    }

    @Override
    protected void rebuildItems()
    {
        // build & filter out hidden items
        Collection<ItemData> tempItems = ((CoursewareBox.ViewModel) data).getItems();
        // Reset before the scan, so a rebuild with no recommended visible row reports -1 rather
        // than an old index.
        selectedPosition = -1;

        for (ItemData tempItem : tempItems)
        {
            if (isAncestorsExpanded(tempItem))
            {
                if (isVisibleInTree(tempItem))
                {
                    // items.size() before the add is the index this row is about to take. A later
                    // recommended row overwrites it, so the last one wins. For example, if items
                    // already holds two rows, the recommended row added next is recorded as 2.
                    selectedPosition = items.size();
                }
                items.add(tempItem);
            }
        }
    }

    /**
     * True only for the four session, quiz, exam and questionnaire models whose getRecommended() is
     * true; every other type, groups included, is false.
     */
    private boolean isVisibleInTree(ItemData item)
    {
        if (item instanceof SubSessionDataModel)
        {
            SubSessionDataModel dataModel = (SubSessionDataModel) item;
            return dataModel.getRecommended();
        }

        if (item instanceof QuizDataModel)
        {
            QuizDataModel dataModel = (QuizDataModel) item;
            return dataModel.getRecommended();
        }

        if (item instanceof ExamDataModel)
        {
            ExamDataModel dataModel = (ExamDataModel) item;
            return dataModel.getRecommended();
        }

        if (item instanceof QuestionnaireDataModel)
        {
            QuestionnaireDataModel dataModel = (QuestionnaireDataModel) item;
            return dataModel.getRecommended();
        }

        return false;
    }

    /**
     * @return true if every expandable ancestor is expanded, so the item should be added to adapter
     */
    private boolean isAncestorsExpanded(ItemData itemData)
    {
        // A null item counts as hidden and is skipped.
        if (itemData == null)
        {
            return false;
        }

        List<ItemData> nodePath = new ArrayList<>();

        // Collects every ancestor up to the root. An item with no parent has an empty path and is
        // always kept.
        ItemData parent = itemData.getParent();
        while (parent != null)
        {
            nodePath.add(parent);
            parent = parent.getParent();
        }

        for (ItemData item : nodePath)
        {
            // Non-expandable ancestors do not affect visibility, but one collapsed expandable
            // ancestor at any depth hides the item. For example, a quiz under an expanded group
            // that sits under a collapsed group is left out.
            if (item instanceof Expandable)
            {
                Expandable e = (Expandable) item;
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
        // A null view or null data leaves the row as it was.
        if (view == null || data == null)
        {
            return;
        }

        ItemBoxBase box = null;

        // group
        AssembleExpandItemBox groupBox =
                (AssembleExpandItemBox) view.findViewById(R.id.courseware_box_item_group);
        box = groupBox;

        // sub session
        SubSessionItemBox subSessionBox =
                (SubSessionItemBox) view.findViewById(R.id.courseware_box_item_subsession);

        // common
        AssembledCommonItemBox commonBox =
                (AssembledCommonItemBox) view.findViewById(R.id.assembled_courseware_box_item);

        // hide all
        groupBox.setVisibility(View.GONE);
        // All three boxes live in the same row layout. Hiding them first keeps a recycled row from
        // still showing the box of its previous item.
        subSessionBox.setVisibility(View.GONE);
        commonBox.setVisibility(View.GONE);

        if (data instanceof GroupItemData)
        {
            box = groupBox;
            box.setVisibility(View.VISIBLE);
        }
        else if (data instanceof SubSessionDataModel)
        {
            box = subSessionBox;
            box.setVisibility(View.VISIBLE);
        }
        else if (data instanceof QuizDataModel || data instanceof ExamDataModel
                || data instanceof QuestionnaireDataModel)
        {
            box = commonBox;
            box.setVisibility(View.VISIBLE);
        }
        else
        {
            // Unmatched types get no box, so the row stays blank with every box gone.
            box = null;
        }

        if (box != null)
        {
            // Only the chosen box receives the item and redraws from it.
            box.setItemData(data);
            box.update();
        }
    }

    /**
     * Returns the index saved by the last rebuildItems, or -1 if none.
     */
    public int getSelectedPosition()
    {
        return selectedPosition;
    }
}
