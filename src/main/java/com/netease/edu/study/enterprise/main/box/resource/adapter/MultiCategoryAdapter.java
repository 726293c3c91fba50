/*
 * Drives one column of a multi-level category filter. Element 0 of the item list is always a
 * header string ("all", "back" or "all second-level"), and every later element is a CategoryModel.
 * The side value chooses the header text, the colours and the click rules, and
 * enterSubCategoryMode or enterSecondCategoryMode can switch it in place. A click updates
 * selectedPosition and reports the row, the parent category, the side and a repeat flag to the
 * OnItemCLickListener. A restore mode highlights restorePosition on the next bind instead of
 * selectedPosition.
 */
package com.netease.edu.study.enterprise.main.box.resource.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.box.resource.MultiCategoryFilterBox;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.framework.util.ResourcesUtils;

import java.util.List;

/**
 * 多级分类adapter
 */

public class MultiCategoryAdapter extends RecyclerView.Adapter<MultiCategoryAdapter.CategoryViewHolder> {

    /**
     * Used to inflate rows and to create fresh background drawables.
     */
    private Context context;

    private OnItemCLickListener onItemClickListener;

    /**
     * This is the caller's own list, not a copy. The header is inserted into it and replaced in it
     * directly.
     */
    private List<Object> items;
    /**
     * Holds one of the AdapterSide values.
     */
    private int side;

    /**
     * The parent category of this column, passed back with every click.
     */
    private CategoryModel category;

    /**
     * A value of -1 means nothing is selected. On the primary side the header row is then drawn as
     * selected.
     */
    private int selectedPosition = -1;

    private int restorePosition = -1;
    /**
     * A value of 0 means no custom colour, so rows use the default bg2 colour. It is only ever set
     * on the sub-category side.
     */
    private int backgroundColor = 0;
    /**
     * While true, the highlight follows restorePosition instead of selectedPosition.
     */
    private boolean restorePending = false;
    /**
     * When false, row clicks are ignored entirely.
     */
    private boolean clickable = true;

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategoryViewHolder(holder, position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    /**
     * The header is inserted into the passed list, which shifts positions by one. For example, a
     * category at list index 0 becomes adapter position 1.
     */
    public MultiCategoryAdapter(Context context, CategoryModel category, List<Object> items, @AdapterSide int
        side, boolean restorePending) {
        this.context = context;

        this.items = items;
        this.category = category;
        this.side = side;
        this.restorePending = restorePending;
        addHeaderItem();
    }

    public MultiCategoryAdapter(Context context, CategoryModel category, List<Object> items, @AdapterSide int side){
        this(context, category, items, side, false);
    }

    /**
     * 拷贝当前状态的adapter
     * @return adapter
     */
    public MultiCategoryAdapter copy(){
        // The copy shares the same items list. Its constructor adds no second header because
        // element 0 is already a String. backgroundColor and clickable are not carried over.
        MultiCategoryAdapter adapter = new MultiCategoryAdapter(context, category, items, side, restorePending);
        adapter.setSelectedPosition(getSelectedPosition());
        adapter.setRestorePosition(getRestorePosition());
        adapter.setOnItemClickListener(onItemClickListener);
        return adapter;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int
        position) {
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_category_filter, parent, false);
        final CategoryViewHolder holder = new CategoryViewHolder(convertView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && clickable) {
                    // The position is read from the tag set during binding, so a recycled holder
                    // reports the row it currently shows.
                    if (selectedPosition == (Integer) holder.title.getTag()
                        && side == AdapterSide.SECOND_CATEGORY_SIDE
                        && items.get((int) holder.title.getTag()) instanceof CategoryModel){
                        // Tapping an already-selected second-level row that has no subcategories
                        // returns early. In that case neither the selection nor the listener
                        // changes.
                        if (!MultiCategoryFilterBox.MultiCategoryModel.hasSubcategories(items.get
                            ((int) holder.title.getTag()))){

                            //重复点击二级分类中没有子分类的项时不做任何处理
                            return;
                        }
                    }

                    int oldItem = selectedPosition;
                    // On the sub-category side, position 0 is the back row. Tapping it keeps the
                    // existing selection.
                    if (side != AdapterSide.SUB_CATEGORY_SIDE
                        || (int) holder.title.getTag() != 0) {

                        //如果点击的分类是子分类的第一项(即"返回"项)，不改变selectedPosition
                        selectedPosition = (int) holder.title.getTag();
                    }
                    // The repeat flag is true when the tapped position equals the selection before
                    // this click. For example, with row 3 selected, tapping row 3 passes true.
                    if (oldItem == (int) holder.title.getTag()) {
                        onItemClickListener.onCategoryClick((int) holder.title.getTag(), category, items.get((int) holder
                            .title.getTag()), side, true);
                    } else {
                        onItemClickListener.onCategoryClick((int) holder.title.getTag(), category, items.get((int)
                            holder.title.getTag()), side, false);
                    }
                    // Rebinds every row so the highlight moves to the new selection.
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, int
        position) {
        // The tag is written first, because the click handler reads the position from it.
        holder.title.setTag(position);
        // Text colour is reset on every bind because holders are recycled. Any highlight applied
        // below overrides it.
        holder.title.setTextColor(ResourcesUtils.getColor(R.color.fc3));
        // On the second-category side the layout's own background is restored.
        if (side == AdapterSide.SUB_CATEGORY_SIDE || side == AdapterSide.PRIMARY_SIDE) {
            if (backgroundColor == 0) {
                // 未设置背景色时使用默认背景色
                holder.container.setBackgroundColor(ResourcesUtils.getColor(R.color.bg2));
            } else {
                holder.container.setBackgroundColor(backgroundColor);
            }
        } else {
            // A new drawable is built from the constant state captured when the holder was
            // created, so the layout's original background returns after a highlight.
            holder.container.setBackgroundDrawable(holder.defaultBackground == null ? null
                : holder.defaultBackground.newDrawable(context.getResources()));
        }
        if (position == 0) {
            holder.title.setText((String) items.get(position));
            holder.rightArrow.setVisibility(View.GONE);
            if (side == AdapterSide.SUB_CATEGORY_SIDE) {
                holder.leftArrow.setVisibility(View.VISIBLE);
                holder.title.setTextColor(ResourcesUtils.getColor(R.color.fc5));
            } else {
                holder.leftArrow.setVisibility(View.GONE);
                // && binds tighter than ||. The header is highlighted when pending with
                // restorePosition < 0, or when not pending with selectedPosition < 0, meaning
                // nothing is chosen.
                if (side == AdapterSide.PRIMARY_SIDE && (restorePending && restorePosition < 0 || !restorePending && selectedPosition < 0)) {
                    holder.title.setTextColor(ResourcesUtils.getColor(R.color.fc0));
                    holder.container.setBackgroundColor(ResourcesUtils.getColor(R.color.bg4));
                }
            }
        } else {
            // Every non-header item must be a CategoryModel, or this cast fails.
            holder.title.setText(((CategoryModel) items.get(position)).getName());

            if (MultiCategoryFilterBox.MultiCategoryModel.hasSubcategories(items.get(position))) {
                holder.rightArrow.setVisibility(View.VISIBLE);
            } else {
                holder.rightArrow.setVisibility(View.GONE);
            }
        }
        // Only the row at restorePosition is highlighted, and the flag is cleared once it binds.
        // Rows bound later then fall back to selectedPosition. If that row is never bound, the
        // flag stays set and no row shows selectedPosition.
        if (restorePending) {
            if (position == restorePosition) {
                holder.title.setTextColor(ResourcesUtils.getColor(R.color.fc0));
                holder.container.setBackgroundColor(ResourcesUtils.getColor(R.color.bg4));
                restorePending = false;
            }
        } else if (position == selectedPosition) {
            holder.title.setTextColor(ResourcesUtils.getColor(R.color.fc0));
            holder.container.setBackgroundColor(ResourcesUtils.getColor(R.color.bg4));

        }
    }

    public void setOnItemClickListener(OnItemCLickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Ignored on every side except sub-category.
     */
    public void setBackgroundColor(int backgroundColor) {
        if (side == AdapterSide.SUB_CATEGORY_SIDE){
            this.backgroundColor = backgroundColor;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void addHeaderItem() {
        // The header is added only to a non-empty list whose first element is not already a
        // String. This avoids a second header, and an empty list stays empty.
        if (items != null && items.size() > 0 && !(items.get(0) instanceof String)) {
            if (side == AdapterSide.PRIMARY_SIDE) {
                items.add(0, ResourcesUtils.getString(R.string.filter_bar_all_category));
            } else if (side == AdapterSide.SUB_CATEGORY_SIDE) {
                items.add(0, ResourcesUtils.getString(R.string.filter_bar_go_back_category));
            } else {
                items.add(0, ResourcesUtils.getString(R.string.filter_bar_all_second_category));
            }
        }
    }

    /**
     * The primary side keeps its header unchanged.
     */
    public void resetFirstItem(){
        if (side == AdapterSide.PRIMARY_SIDE) {
            return;
        } else if (side == AdapterSide.SUB_CATEGORY_SIDE) {
            replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_go_back_category));
        } else {
            replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_all_second_category));
        }
    }


    /**
     * Whatever sits at index 0 is dropped. Element 0 must therefore already be the header, or a
     * category is lost.
     */
    private void replaceFirstItem(String str){
        if (items != null && items.size() > 0){
            items.remove(0);
            items.add(0, str);
        }

    }


    /**
     * The side changes in place and the header is relabelled. selectedPosition is kept as it was.
     */
    public void enterSubCategoryMode(){
        side = AdapterSide.SUB_CATEGORY_SIDE;
        replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_go_back_category));
        notifyDataSetChanged();

    }

    public void enterSecondCategoryMode(){
        side = AdapterSide.SECOND_CATEGORY_SIDE;
        replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_all_second_category));
        notifyDataSetChanged();
    }

    /**
     * A list starting with a CategoryModel gets a header inserted; otherwise the existing header
     * is relabelled for the current side. For a null or empty list the fields still change but no
     * rebind happens. restore can only turn the pending flag on, never off.
     */
    public void updateData(CategoryModel category, List<Object> items, boolean restore) {
        this.category = category;
        this.items = items;
        if (this.items != null && this.items.size() > 0) {
            if (this.items.get(0) instanceof CategoryModel) {
                addHeaderItem();
            } else {
                if (side == AdapterSide.PRIMARY_SIDE) {
                    replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_all_category));
                } else if (side == AdapterSide.SUB_CATEGORY_SIDE) {
                    replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_go_back_category));
                } else {
                    replaceFirstItem(ResourcesUtils.getString(R.string.filter_bar_all_second_category));
                }
            }
            if (restore){

                // 标记恢复状态，绑定时选中之前选中的分类
                restorePending = true;

            }
            notifyDataSetChanged();
        }
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * This does not notify, so the default colour appears on the next bind.
     */
    public void resetBackgroundColor() {
        this.backgroundColor = 0;
    }

    public void setRestorePending(boolean restorePending) {
        this.restorePending = restorePending;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setRestorePosition(int restorePosition) {
        this.restorePosition = restorePosition;
    }

    public int getRestorePosition() {
        return restorePosition;
    }

    @AdapterSide
    public int getSide(){
        return side;
    }

    public void setSide(@AdapterSide int side){
        this.side = side;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView leftArrow;
        ImageView rightArrow;
        RelativeLayout container;
        Drawable.ConstantState defaultBackground;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_category_name);
            leftArrow = (ImageView) itemView.findViewById(R.id.iv_left_arrow);
            rightArrow = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            container = (RelativeLayout) itemView.findViewById(R.id.layout_category);
            // The background is captured before any bind changes it, so it keeps the layout's own
            // background for later restoring.
            defaultBackground = container.getBackground() == null ? null : container.getBackground().getConstantState();
        }
    }



    /**
     * 多级分类listener
     */
    public interface OnItemCLickListener {
        /**
         * item click
         * @param pos 指定的pos
         * @param category 当前列表所属的分类
         * @param item clicked item
         * @param side  side
         * @param repeatClick 是不是重复点击的
         */
        void onCategoryClick(int pos, CategoryModel category, Object item, @AdapterSide int side, boolean repeatClick);
    }

    /**
     * Restricts side values to 0 (root), 1 (sub-category) and 2 (second level).
     */
    @IntDef({
        AdapterSide.PRIMARY_SIDE,
        AdapterSide.SUB_CATEGORY_SIDE,
        AdapterSide.SECOND_CATEGORY_SIDE})
    public @interface AdapterSide {
        /**
         * PRIMARY_SIDE: 根分类
         * SUB_CATEGORY_SIDE: 子分类
         * SECOND_CATEGORY_SIDE: 二级分类
         */
        int PRIMARY_SIDE = 0;
        int SUB_CATEGORY_SIDE = 1;
        int SECOND_CATEGORY_SIDE = 2;
    }


}
