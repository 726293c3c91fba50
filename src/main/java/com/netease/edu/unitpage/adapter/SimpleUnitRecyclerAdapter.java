/*
 * Backs a RecyclerView with a mixed list of view models, where each model class maps to an integer
 * view type and each type maps to a box view that is itself the row. getItemViewType picks the
 * type, onCreateViewHolder builds the matching box, and onBindViewHolder dispatches on the model
 * class again to bind it, so the two dispatches must stay in step. A web-view model is not bound
 * to its box but handed to the contract, while recommendation boxes forward their clicks to it. A
 * titled block of recommendations can be appended once.
 */
package com.netease.edu.unitpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.ModuleTitleBox;
import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.box.recommend.RecommendBoxFactory;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.WebViewBox;
import com.netease.framework.util.ResourcesUtils;

import java.util.LinkedList;
import java.util.List;

public class SimpleUnitRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy of the row models. On this LinkedList each get(position) walks the list.
     * getItems() returns it live.
     */
    private final List<Object> items = new LinkedList<>();
    /**
     * Set only after a non-empty recommendation list has been appended, so later calls to
     * addRecommendItems do nothing.
     */
    private boolean recommendAdded = false;
    private final SimpleUnitRecyclerAdapter.IActionContract contract;

    /**
     * A null or empty data list leaves the adapter empty. Otherwise the elements are copied, so
     * later changes to the caller's list are not seen here.
     */
    public SimpleUnitRecyclerAdapter(List<Object> data, SimpleUnitRecyclerAdapter.IActionContract myContract) {
        if(data != null && data.size() > 0){
            items.clear();
            items.addAll(data);
        }
        contract = myContract;
    }

    /**
     * Exposes the live backing list. Changes made through it are not announced to the
     * RecyclerView, so the caller must issue the notify calls itself.
     */
    public List<Object> getItems(){
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UnitViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUnitViewHolder(parent, viewType);
    }


    /**
     * The row view is the box itself. The unchecked cast in the constructor lets each binder read
     * it back as the box type it expects.
     */
    static class UnitViewHolder<T> extends RecyclerView.ViewHolder {

        T box;

        public UnitViewHolder(View itemView) {
            super(itemView);
            box = (T) itemView;
        }
    }

    /**
     * Types 50 and 60 are fixed, and any other value is treated as a RecommendBoxFactory box type.
     * A recommendation type id equal to 50 or 60 would therefore get the wrong box. Returns null
     * when the factory yields no box.
     */
    public UnitViewHolder createUnitViewHolder(ViewGroup parent, int viewType) {
        UnitViewHolder viewHolder = null;
        if (viewType == 50) {
            WebViewBox webViewBox = new WebViewBox(parent.getContext());
            viewHolder = new UnitViewHolder(webViewBox);
        }else if (viewType == 60){
            ModuleTitleBox moduleTitleBox = new ModuleTitleBox(parent.getContext());
            viewHolder = new UnitViewHolder(moduleTitleBox);
        }else {
            AbstractItemBox box = RecommendBoxFactory.createBox(parent.getContext(), RecommendBoxFactory.RecommendBoxType.fromInt(viewType));
            if(box != null){
                viewHolder = new UnitViewHolder(box);
            }
        }
        return viewHolder;
    }

    /**
     * Chooses the binder from the model's class, in the same order as getItemViewType. For a
     * web-view model the box is left unbound, and the contract's onWebViewClick receives the model
     * on each bind.
     */
    public void bindItem(final UnitViewHolder holder, final int position) {
        Object model = items.get(position);
        if(model instanceof WebViewBox.ViewModel){
            contract.onWebViewClick((WebViewBox.ViewModel) model);
        }else if(model instanceof ItemViewModel){
            bindItemBox(holder, (ItemViewModel)model, position);
        }else if(model instanceof ModuleTitleBox.ViewModel){
            bindModuleTitle(holder, (ModuleTitleBox.ViewModel) model);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object model = items.get(position);

        // A model of no known class keeps type 0, which createUnitViewHolder hands to the
        // recommendation factory.
        int viewType = 0;

        if (model instanceof WebViewBox.ViewModel) {
            viewType = 50;
        }else if (model instanceof ItemViewModel) {
            viewType = resolveBoxType((ItemViewModel)model);
        }else if (model instanceof ModuleTitleBox.ViewModel){
            viewType = 60;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: with 5 rows and 3 recommendations, the title goes to index 5 and the items to 6
     * through 8, and notifyItemRangeInserted(5, 4) covers all four new rows. A null or empty list
     * changes nothing and leaves the flag clear, so a later call can still add.
     */
    public void addRecommendItems(List<ItemViewModel> recommandList) {
        if(!recommendAdded){
            int startIndex = items.size();
            if(recommandList != null && recommandList.size() > 0){
                recommendAdded = true;
                ModuleTitleBox.ViewModel titleModel = new ModuleTitleBox.ViewModel();
                titleModel.setTitle(ResourcesUtils.getString(R.string.unit_page_recommend_related));
                titleModel.setTextSize(15);
                titleModel.setMarginTop(0);
                items.add(titleModel);
                items.addAll(recommandList);
                notifyItemRangeInserted(startIndex, recommandList.size()+1);
            }
        }

    }

    /**
     * Falls back to the Normal type unless the extra is a RecommendItem that has both a display
     * style and a resource type. These are converted to the factory's own enums through their int
     * values, and a null result from the factory also gives Normal.
     */
    private int resolveBoxType(ItemViewModel itemViewModel) {
        int boxType = RecommendBoxFactory.RecommendBoxType.Normal.toInt();

        if (itemViewModel.getExtra() == null || !(itemViewModel.getExtra() instanceof RecommendItem)) {
            return boxType;
        }

        RecommendItem recommendItem = (RecommendItem) itemViewModel.getExtra();
        RecommendItem.DisplayStyle displayStyle = recommendItem.getDisplayStyle();
        RecommendItem.ResourceType resourceType = recommendItem.getResourceType();
        if (displayStyle == null || resourceType == null) {
            return boxType;
        }

        RecommendBoxFactory.RecommendBoxType recommendBoxType
                = RecommendBoxFactory.resolveBoxType(
                RecommendBoxFactory.ResourceType.fromInt(resourceType.toInt())
                , RecommendBoxFactory.DisplayStyle.fromInt(displayStyle.toInt())
        );

        if (recommendBoxType != null) {
            boxType = recommendBoxType.toInt();
        }else{
            boxType = RecommendBoxFactory.RecommendBoxType.Normal.toInt();
        }
        return boxType;
    }



    public interface IActionContract {

        void onItemClick(ItemViewModel model);

        void onWebViewClick(WebViewBox.ViewModel model);
    }


    /**
     * Assumes the holder was created for type 60. Any other box fails the cast.
     */
    private void bindModuleTitle(final UnitViewHolder holder, final ModuleTitleBox.ViewModel model) {
        ModuleTitleBox box = (ModuleTitleBox) holder.box;
        box.bindViewModel(model);
        box.update();
    }

    /**
     * The model is bound and drawn first, then the click listener is set again, so a recycled box
     * does not keep an older listener. A holder whose box is not an AbstractItemBox is left as it
     * was.
     */
    private void bindItemBox(final UnitViewHolder holder, final ItemViewModel model, final int position){
        if (holder.box instanceof AbstractItemBox) {
            AbstractItemBox box = (AbstractItemBox) holder.box;
            box.bindViewModel(model);
            box.update();
            box.setOnBoxClickListener(new AbstractItemBox.OnBoxClickListener(){

                @Override
                public void onBoxClick(ItemViewModel model) {
                    contract.onItemClick(model);
                }
            });
        }
    }

}
