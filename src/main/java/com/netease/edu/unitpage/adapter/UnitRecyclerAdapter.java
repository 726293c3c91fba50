/*
 * Drives the unit page's RecyclerView from one mixed list of view models: cover, source
 * course/column/book, intro, operation bar, web view, contents, module titles, recommendation
 * items, and comment rows wrapped in BoxModelAndCommands. getItemViewType maps each model class to
 * an integer view type, createUnitViewHolder builds the matching box as the row view, and bindItem
 * dispatches on the class again. bindItem wires each box's callbacks to the IActionContract and to
 * statistics reporting. Recommendations are appended once behind a title row, and comments fill
 * the tail of the list from their header row onward, where they can be replaced or extended. The
 * single contents box is kept so the page can refresh it directly.
 */
package com.netease.edu.unitpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.ModuleTitleBox;
import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.box.recommend.RecommendBoxFactory;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.ContentsBox;
import com.netease.edu.unitpage.box.CoverBox;
import com.netease.edu.unitpage.box.FromBookBox;
import com.netease.edu.unitpage.box.FromColumnBox;
import com.netease.edu.unitpage.box.FromCourseBox;
import com.netease.edu.unitpage.box.IntroBox;
import com.netease.edu.unitpage.box.KnowledgeMapBox;
import com.netease.edu.unitpage.box.UnitOperateBox;
import com.netease.edu.unitpage.box.WebViewBox;
import com.netease.edu.unitpage.comment.box.CommentItemBox;
import com.netease.edu.unitpage.comment.box.CommentModuleTitleBox;
import com.netease.edu.unitpage.comment.box.RecentlyReplysBox;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.statistics.UnitPageStatisticsUtil;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UnitRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Owned list of row models. Positional access on this LinkedList walks the list, and
     * findPositionByType does this for each index it checks.
     */
    private final List<Object> items = new LinkedList<>();
    /**
     * The one ContentsBox reused for every type-90 holder, kept so that pauseContents,
     * startContents and stopContents can reach it. It stays null until the first such holder is
     * created.
     */
    private ContentsBox contentsBox;
    /**
     * Set only after a non-empty recommendation list has been appended, so addRecommendItems adds
     * at most one block.
     */
    private boolean recommendAdded = false;
    private final IActionContract contract;

    /**
     * data is read without a null check, so a null list throws here. Its elements are copied, so
     * the caller's list is not shared with the adapter.
     */
    public UnitRecyclerAdapter(@NonNull List<Object> data, @NonNull IActionContract myContract) {
        if(data.size() > 0){
            items.clear();
            items.addAll(data);
        }
        contract = myContract;
    }

    /**
     * Exposes the live backing list. Changes made through it bypass the notify calls the other
     * mutators make, so callers must notify the RecyclerView themselves.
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
     * The row view is the box itself. The unchecked cast lets each binder read it back as the box
     * type it expects, and a mismatched cast only fails when the binder uses it.
     */
    static class UnitViewHolder<T> extends RecyclerView.ViewHolder{

        T box;

        public UnitViewHolder(View itemView) {
            super(itemView);
            box = (T) itemView;
        }
    }

    /**
     * The fixed types 10 to 103 are checked first, and any other value goes to
     * RecommendBoxFactory, so recommendation type ids must avoid these numbers. Returns null when
     * the factory yields no box.
     */
    public UnitViewHolder createUnitViewHolder(ViewGroup parent, int viewType) {
        UnitViewHolder viewHolder = null;
        if (viewType == 10) {
            CoverBox coverBox = new CoverBox(parent.getContext());
            viewHolder = new UnitViewHolder(coverBox);
        }else if (viewType == 20){
            FromCourseBox fromCourseBox = new FromCourseBox(parent.getContext());
            viewHolder = new UnitViewHolder(fromCourseBox);
        }else if (viewType == 70){
            FromColumnBox fromColumnBox = new FromColumnBox(parent.getContext());
            viewHolder = new UnitViewHolder(fromColumnBox);
        }else if (viewType == 30){
            IntroBox introBox = new IntroBox(parent.getContext());
            viewHolder = new UnitViewHolder(introBox);
        }else if (viewType == 40){
            UnitOperateBox unitOperateBox = new UnitOperateBox(parent.getContext());
            viewHolder = new UnitViewHolder(unitOperateBox);
        }else if (viewType == 50) {
            WebViewBox webViewBox = new WebViewBox(parent.getContext());
            viewHolder = new UnitViewHolder(webViewBox);
        }else if (viewType == 80) {
            FromBookBox fromBookBox = new FromBookBox(parent.getContext());
            viewHolder = new UnitViewHolder(fromBookBox);
        }else if (viewType == 60){
            ModuleTitleBox moduleTitleBox = new ModuleTitleBox(parent.getContext());
            viewHolder = new UnitViewHolder(moduleTitleBox);
        }else if(viewType == 90){
            // Reuses the cached box instead of creating another, so every type-90 holder wraps the
            // same view.
            if(contentsBox == null){
                contentsBox = new ContentsBox(parent.getContext());
            }
            viewHolder = new UnitViewHolder(contentsBox);
        }else if (viewType == 100) {//评价
            CommentModuleTitleBox commentModuleTitleBox = new CommentModuleTitleBox(parent.getContext());
            viewHolder = new UnitViewHolder(commentModuleTitleBox);
        }else if (viewType == 101){//评论item
            CommentItemBox commentItemBox = new CommentItemBox(parent.getContext());
            viewHolder = new UnitViewHolder(commentItemBox);
        }else if(viewType == 102){//最近回复
            RecentlyReplysBox recentlyReplysBox = new RecentlyReplysBox(parent.getContext());
            viewHolder = new UnitViewHolder(recentlyReplysBox);
        }else if(viewType == 103){//知识地图
            KnowledgeMapBox knowledgeMapBox = new KnowledgeMapBox(parent.getContext());
            viewHolder = new UnitViewHolder(knowledgeMapBox);
        }else{
            AbstractItemBox box = RecommendBoxFactory.createBox(parent.getContext(), RecommendBoxFactory.RecommendBoxType.fromInt(viewType));
            if(box != null){
                viewHolder = new UnitViewHolder(box);
            }
        }
        return viewHolder;
    }

    /**
     * Dispatch order matches getItemViewType. A web-view model is not bound to its box but passed
     * to the contract's onWebViewClick on each bind. A model that matches no branch leaves the
     * holder untouched.
     */
    public void bindItem(final UnitViewHolder holder, final int position) {
        Object model = items.get(position);
        if (model instanceof CoverBox.ViewModel) {
            bindCover(holder, (CoverBox.ViewModel)model);
        }else if (model instanceof FromCourseBox.ViewModel) {
            bindFromCourse(holder, (FromCourseBox.ViewModel)model);
        }else if (model instanceof FromColumnBox.ViewModel) {
                bindFromColumn(holder, (FromColumnBox.ViewModel)model);
        }else if (model instanceof IntroBox.ViewModel) {
            bindIntro(holder, (IntroBox.ViewModel)model);
        }else if (model instanceof UnitOperateBox.ViewModel) {
            bindUnitOperate(holder, (UnitOperateBox.ViewModel)model);
        }else if(model instanceof WebViewBox.ViewModel){
            contract.onWebViewClick((WebViewBox.ViewModel)model);
        }else if(model instanceof FromBookBox.ViewModel){
            bindFromBook(holder, (FromBookBox.ViewModel) model);
        }else if(model instanceof ItemViewModel){
            bindItemBox(holder, (ItemViewModel)model, position);
        }else if(model instanceof ModuleTitleBox.ViewModel){
            bindModuleTitle(holder, (ModuleTitleBox.ViewModel) model);
        }else if(model instanceof ContentsBox.ViewModel){
            bindContents(holder, (ContentsBox.ViewModel) model);
        }else if(model instanceof BoxModelAndCommands){
            bindBoxWithCommands(holder, (BoxModelAndCommands) model);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The fixed ids here must match those tested in createUnitViewHolder. Recommendation items get
     * their id from resolveBoxType instead.
     */
    @Override
    public int getItemViewType(int position) {
        Object model = items.get(position);

        // Unmatched models keep type 0. This includes a BoxModelAndCommands whose view model is
        // none of the four listed classes.
        int viewType = 0;

        if (model instanceof CoverBox.ViewModel) {
            viewType = 10;
        }else if (model instanceof FromCourseBox.ViewModel) {
            viewType = 20;
        }else if (model instanceof FromColumnBox.ViewModel) {
            viewType = 70;
        }else if (model instanceof IntroBox.ViewModel) {
            viewType = 30;
        }else if (model instanceof UnitOperateBox.ViewModel) {
            viewType = 40;
        }else if (model instanceof WebViewBox.ViewModel) {
            viewType = 50;
        } else if (model instanceof FromBookBox.ViewModel) {
            viewType = 80;
        }else if (model instanceof ItemViewModel) {
            viewType = resolveBoxType((ItemViewModel)model);
        }else if (model instanceof ModuleTitleBox.ViewModel){
            viewType = 60;
        }else if (model instanceof ContentsBox.ViewModel){
            viewType = 90;
        }else if(model instanceof BoxModelAndCommands){
            // All comment-area rows share the BoxModelAndCommands wrapper, so the type is chosen
            // by the class of the wrapped view model.
            IViewModel viewModel = ((BoxModelAndCommands) model).viewModel;
            if(viewModel instanceof CommentModuleTitleBox.ViewModel){
                viewType = 100;
            }else if(viewModel instanceof CommentItemBox.ViewModel){
                viewType = 101;
            }else if(viewModel instanceof RecentlyReplysBox.ViewModel){
                viewType = 102;
            }else if(viewModel instanceof KnowledgeMapBox.ViewModel){
                viewType = 103;
            }
        }
        return viewType;
    }

    /**
     * Returns the first index whose view type equals type, or -1 when there is none. Each step
     * recomputes the type, which includes running resolveBoxType for recommendation items.
     */
    public int findPositionByType(int type) {
        int position = -1;
        for(int i = 0, size = items.size(); i < size; i++){
            if(type == getItemViewType(i)){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Replaces the model at pos and redraws only that row. A null item or an out-of-range pos is
     * ignored without notifying.
     */
    public void setItem(Object item, int pos){
        if(item != null && pos >= 0 && pos < items.size()){
            items.remove(pos);
            items.add(pos, item);
            notifyItemChanged(pos);
        }
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    public Object getItem(int position){
        if(items != null && position >= 0 && position < items.size()){
            return items.get(position);
        }else{
            return null;
        }
    }

    /**
     * Appends the item and announces one new row at the last index. A null item is ignored.
     */
    public void addItem(Object item){
        if(item != null){
            items.add(item);
            notifyItemInserted(items.size()-1);
        }
    }

    /**
     * Callbacks and queries the boxes need from the page. The binders call these on each bind or
     * click and do not store the results.
     */
    public interface IActionContract {

        void onItemClick(ItemViewModel model);

        void onContentItemClick(HorizonContentItemData item,int lastItemIndex);

        void onContentsClick(ContentsBox.ViewModel model);

        void onWebViewClick(WebViewBox.ViewModel model);

        void onGroupNameClick(String groupName);

        void onAutoPlayChanged(boolean isAutoPlay);

        boolean isAutoPlay();

        int getSelectedTab();

        int getTabCount();

        void onPreviousClick();

        void onNextClick();

        void onCourseButtonClick();

        void onBookButtonClick();

        void onColumnClick();

        void onOperateFirstClick();

        void onOperateSecondClick();

        void onOperateThirdClick();

        void onCancelNextClick();

        void onBookClick();

        void onOperateFourthClick();

        Unit getUnit();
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
     * The listener is installed before the model is set and drawn. Existing
     * RecyclerView.LayoutParams are resized in place, and only a box with none gets new params.
     */
    private void bindCover(final UnitViewHolder holder, final CoverBox.ViewModel model) {
        CoverBox box = (CoverBox)holder.box;
        box.setOnBoxClickListener(new CoverBox.OnBoxClickListener() {
            @Override
            public void onPlayClick() {
                contract.onPreviousClick();
            }

            @Override
            public void onPayClick() {
                contract.onNextClick();
            }

            @Override
            public void onCancelAutoNext() {
                NTLog.debug("UnitRecyclerAdapter", "取消下一课");
                contract.onCancelNextClick();
            }

            @Override
            public void onAutoNext(boolean isAutoPlay) {
                NTLog.debug("UnitRecyclerAdapter", "播放下一课 auto = " + isAutoPlay);
                contract.onAutoPlayChanged(isAutoPlay);
            }
        });
        box.setViewModel(model);
        box.update();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) box.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(contract.getSelectedTab(), contract.getTabCount());
        } else {
            params.width = contract.getSelectedTab();
            params.height = contract.getTabCount();
        }
        box.setLayoutParams(params);

        // The enroll loading state is set from the contract on every bind, so a recycled cover box
        // does not keep an earlier state.
        if (contract.isAutoPlay()) {
            box.showEnrollLoading();
        }else {
            box.hideEnrollLoading();
        }
    }

    /**
     * A book item click goes to the contract first, then is recorded together with the unit the
     * contract currently returns.
     */
    private void bindFromBook(final UnitViewHolder holder, final FromBookBox.ViewModel model) {
        FromBookBox box = (FromBookBox)holder.box;
        box.setOnBoxClickListener(new FromBookBox.OnBoxClickListener() {
            @Override
            public void onContentClick() {
                contract.onBookButtonClick();
            }

            @Override
            public void onItemClick(FromBookBox.ViewModel model) {
                contract.onBookClick();
                UnitPageStatisticsUtil.trackBookClick(model, contract.getUnit());
            }
        });
        box.setViewModel(model);
        box.update();
    }

    /**
     * The listeners capture position at bind time, so the index they report is the row's position
     * when it was last bound. Item clicks and group-item clicks both notify the contract, track
     * the click in the unit page scope, and report it. Group URL clicks only pass the group name
     * to the contract.
     */
    private void bindItemBox(final UnitViewHolder holder, final ItemViewModel model, int position){
        if (holder.box instanceof AbstractItemBox) {
            AbstractItemBox box = (AbstractItemBox) holder.box;
            box.bindViewModel(model);
            box.update();
            box.setOnBoxClickListener(new AbstractItemBox.OnBoxClickListener(){

                @Override
                public void onBoxClick(ItemViewModel model) {
                    contract.onItemClick(model);
                    UnitPageInstance.getInstance().getScope().getTrackScope().trackItemClick(model);
                    UnitPageStatisticsUtil.reportRecommendItemClick(model, position);
                }
            });
            box.setOnGroupItemClickListener(new AbstractItemBox.OnGroupItemClickListener() {
                @Override
                public void onGroupItemClick(int index, ItemViewModel model) {
                    contract.onItemClick(model);
                    UnitPageInstance.getInstance().getScope().getTrackScope().trackItemClick(model);
                    UnitPageStatisticsUtil.reportRecommendItemClick(model, position);
                }

                @Override
                public void onUrlClick(String groupName) {
                    contract.onGroupNameClick(groupName);
                }
            });
        }
    }

    /**
     * Maps the box's four actions onto the contract's numbered callbacks: collect to first,
     * explore to second, share to third, and download to fourth.
     */
    private void bindUnitOperate(final UnitViewHolder holder, final UnitOperateBox.ViewModel model) {
        UnitOperateBox box = (UnitOperateBox) holder.box;
        box.setOnBoxClickListener(new UnitOperateBox.OnBoxClickListener() {
            @Override
            public void onCollect() {
                contract.onOperateFirstClick();
            }

            @Override
            public void onShare() {
                contract.onOperateThirdClick();
            }

            @Override
            public void onExplore() {
                contract.onOperateSecondClick();
            }

            @Override
            public void onDownload() {
                contract.onOperateFourthClick();
            }
        });
        box.setViewModel(model);
        box.update();
    }

    private void bindIntro(final UnitViewHolder holder, final IntroBox.ViewModel model) {
        IntroBox box = (IntroBox) holder.box;
        box.setViewModel(model);
        box.update();
    }

    /**
     * A column click notifies the contract, then is recorded with the contract's current unit.
     */
    private void bindFromColumn(final UnitViewHolder holder, final FromColumnBox.ViewModel model) {
        FromColumnBox box = (FromColumnBox)holder.box;
        box.setOnBoxClickListener(new FromColumnBox.OnBoxClickListener() {
            @Override
            public void onItemClick(FromColumnBox.ViewModel model) {
                contract.onColumnClick();
                UnitPageStatisticsUtil.trackColumnClick(model, contract.getUnit());
            }
        });
        box.setViewModel(model);
        box.update();
    }

    /**
     * A course item click notifies the contract, then is recorded with the contract's current
     * unit.
     */
    private void bindFromCourse(final UnitViewHolder holder, final FromCourseBox.ViewModel model) {
        FromCourseBox box = (FromCourseBox) holder.box;
        box.setOnButtonClickListener(new FromCourseBox.OnButtonClickListener() {

            @Override
            public void onContentClick() {
                contract.onBookButtonClick();
            }

            @Override
            public void onItemClick(FromCourseBox.ViewModel model) {
                contract.onCourseButtonClick();
                UnitPageStatisticsUtil.trackCourseClick(model, contract.getUnit());
            }
        });
        box.setViewModel(model);
        box.update();
    }

    /**
     * Binds the model before installing the listener. Both callbacks pass their arguments to the
     * contract unchanged.
     */
    private void bindContents(final UnitViewHolder holder, final ContentsBox.ViewModel model) {
        ContentsBox box = (ContentsBox) holder.box;
        box.setViewModel(model);
        box.update();
        box.setOnBoxClickListener(new ContentsBox.OnBoxClickListener(){

            @Override
            public void onContentClick(HorizonContentItemData item, int lastItemIndex) {
                if(contract != null){
                    contract.onContentItemClick(item,lastItemIndex);
                }
            }

            @Override
            public void onTargetClick(ContentsBox.ViewModel model) {
                if(contract != null){
                    contract.onContentsClick(model);
                }
            }
        });
    }

    /**
     * Used for the comment and knowledge-map rows, types 100 to 103. The holder's box is cast to
     * IBox2, so each box created for these types must implement it. The view model and command
     * container are both bound before update.
     */
    private void bindBoxWithCommands(UnitViewHolder holder, BoxModelAndCommands model){
        IBox2 box = (IBox2) holder.box;
        box.bindViewModel(model.viewModel);
        box.bindCommandContainer(model.commandContainer);
        box.update();
    }


    /**
     * Falls back to the Normal type unless the extra is a RecommendItem with both a display style
     * and a resource type. These are converted to the factory's enums through their int values,
     * and a null result from the factory also gives Normal.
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

    /**
     * Example: with 5 rows and 3 recommendations, the title goes to index 5 and the items to 6
     * through 8, and notifyItemRangeInserted(5, 4) covers the title plus the three items. A null
     * or empty list changes nothing and leaves recommendAdded clear, so a later call can still
     * add.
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
     * Replaces the comment block. When a comment header (type 100) is found at an index above 0,
     * every row from it to the end is removed, and then the new list is appended at the end.
     * Example: with 10 rows and the header at 6, rows 6 to 9 are removed with
     * notifyItemRangeRemoved(6, 4), and the new comments start at index 6. A null or empty list
     * keeps the old comments.
     */
    public void setComments(List<BoxModelAndCommands> commentList){
        if(commentList == null || commentList.isEmpty()){
            return;
        }
        //需要清除老的评论列表
        int index = findPositionByType(100);
        if(index > 0){
            List<Object> needRemovedList = new ArrayList<Object>();
            for(int i=index;i<items.size();i++){
                needRemovedList.add(items.get(i));
            }
            items.removeAll(needRemovedList);
            notifyItemRangeRemoved(index, needRemovedList.size());
        }
        // Read after the removal, so the new comments are inserted at the current end of the list.
        int startIndex = items.size();
        items.addAll(commentList);
        notifyItemRangeInserted(startIndex,commentList.size());
    }

    /**
     * These three hooks forward to the cached contents box and do nothing while no contents row
     * has been created.
     */
    public void pauseContents(){
        if(contentsBox != null){
            contentsBox.refreshTitle();
        }
    }

    public void startContents(){
        if(contentsBox != null){
            contentsBox.refreshHighlight();
        }
    }

    public void stopContents(){
        if(contentsBox != null){
            contentsBox.refreshCourseware();
        }
    }

    /**
     * 底部加载后追加评论列表
     */
    public void appendComments(List<BoxModelAndCommands> commentList) {
        // The first (row count minus header index) entries of commentList are taken as already
        // shown, and only the rest are appended. Example: with 12 rows and the header at 8, 4 rows
        // are counted as shown, so a list of 7 appends entries 4 to 6 at index 12. Nothing is
        // added when there is no header, or when the list is no longer than the shown count.
        int startIndex = items.size();
        int headerIndex = findPositionByType(100);
        //只追加尚未显示的评论
        if(headerIndex >= 0){
            int addtionIndex = startIndex - headerIndex;
            if(addtionIndex > 0 && addtionIndex < commentList.size()){
                List<BoxModelAndCommands> validList = commentList.subList(addtionIndex, commentList.size());
                items.addAll(validList);
                notifyItemRangeInserted(startIndex, validList.size());
            }
        }
    }

}
