/*
 * Shows the home page as one RecyclerView list of mixed sections: message bar, banner, shortcuts,
 * recommendations, recent learning, rankings, horizontal projects, column titles, course and
 * project cards, and a load-more row. The adapter copies the provider's items into its own list
 * and reloads that list only in getItemCount after requestRefresh. getItemViewType maps each model
 * class to a number, and createHomeViewHolder builds the matching box and holder for that number.
 * bindHomeViewHolder dispatches on the same model classes to each holder's bindModel. Holders
 * whose boxes must be stopped are tracked so that recycleHolders can stop them together.
 */
package com.netease.edu.study.enterprise.main.adapter.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.ShortcutBox;
import com.netease.edu.box.banner.BannerBox;
import com.netease.edu.box.banner.model.BannerItemViewModel;
import com.netease.edu.box.banner.model.BannerViewModel;
import com.netease.edu.model.home.RecommendBoothMobVo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.box.GridRecyclerViewItemDecoration;
import com.netease.edu.study.enterprise.main.box.homepage.HeaderViewModel;
import com.netease.edu.study.enterprise.main.box.homepage.HomeColumnTitleBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeEmptyProjectBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeHorizontalProjectBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeHorizontalRecentBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeLoadMoreBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeMessageBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeRankBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeRecommendBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeShortcutBox;
import com.netease.edu.study.enterprise.main.box.homepage.IHomeItemViewModel;
import com.netease.edu.study.enterprise.main.box.homepage.IHomePageCommandContainer;
import com.netease.edu.study.enterprise.main.datasource.IHomePageDataProvider;
import com.netease.edu.study.enterprise.resource.box.CourseItemBox;
import com.netease.edu.study.enterprise.resource.box.ProjectItemBox;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.edu.util.Command;
import com.netease.framework.box.IBox2;

import java.util.ArrayList;
import java.util.List;

public class HomePageListAdapter extends RecyclerView.Adapter
{

    private Context context;

    private IHomePageDataProvider dataProvider;

    private IHomePageCommandContainer commandContainer;

    /**
     * The adapter's own copy of the provider's items. It is replaced only inside getItemCount when
     * a refresh is pending, so the bound positions always index this list.
     */
    private List<IHomeItemViewModel> items = new ArrayList<IHomeItemViewModel>();

    /**
     * Set by requestRefresh and cleared by getItemCount once it has reloaded items from the
     * provider.
     */
    private boolean refreshPending = false;

    /**
     * Holders whose boxes need stopping. Only message holders (type 1) and recommend holders (type
     * 4) are added, in createHomeViewHolder, and nothing in this class removes them.
     */
    private List<BaseViewHolder> recyclableHolders = new ArrayList<BaseViewHolder>();

    /**
     * A single border instance that getDecorationBorder returns for every position.
     */
    private GridRecyclerViewItemDecoration.DecorationBorder border = new GridRecyclerViewItemDecoration.DecorationBorder(15, 3,
            4, 12);

    private class ViewType
    {
    }

    public HomePageListAdapter(Context context, IHomePageDataProvider dataProvider, IHomePageCommandContainer commandContainer)
    {
        this.context = context;
        this.dataProvider = dataProvider;
        // Takes a snapshot of the provider's items when the adapter is built; later provider
        // changes appear only after requestRefresh.
        this.items.addAll((dataProvider.getHomeItems()));
        this.commandContainer = commandContainer;
    }

    /**
     * Defers the reload. notifyDataSetChanged makes the RecyclerView query getItemCount again, and
     * that query swaps in the provider's current items.
     */
    public void requestRefresh()
    {
        this.refreshPending = true;
        notifyDataSetChanged();
    }

    /**
     * Common base for every home holder. It hands the adapter's command container to an IBox2 item
     * view and remembers the last bound model, so binding an equal model again skips the box
     * update.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder
    {
        private IHomeItemViewModel model;

        public BaseViewHolder(View itemView)
        {
            super(itemView);
            // isBox can be overridden and is called from this constructor before any subclass
            // field is set. HeaderViewHolder's override returns false, so its banner gets no
            // container.
            if (isBox(itemView))
            {
                ((IBox2) itemView).bindCommandContainer(HomePageListAdapter.this.commandContainer);
            }
        }

        protected boolean isBox(View targetView)
        {
            return targetView instanceof IBox2;
        }

        /**
         * Returns true and stores newModel on the first bind or when newModel differs from the
         * stored one. Returns false and keeps the stored model when they are equal. For example,
         * binding A, then an equal A, then B returns true, false, true.
         */
        protected boolean isModelChanged(IHomeItemViewModel newModel)
        {
            boolean isChanged = true;
            if (model == null)
            {
                model = newModel;
            }
            else if (model.equals(newModel))
            {
                isChanged = false;
            }
            else
            {
                model = newModel;
            }
            return isChanged;
        }

        /**
         * Does nothing by default. The message and recommend holders override it to stop their
         * boxes, and recycleHolders calls it.
         */
        protected void recycle()
        {
            // do nothing
        }
    }

    /**
     * Wraps a HomeMessageBox. Its recycle stops the box, because this holder type is registered in
     * recyclableHolders.
     */
    private class MessageViewHolder extends BaseViewHolder
    {
        private HomeMessageBox messageBox;

        public MessageViewHolder(View itemView)
        {
            super(itemView);
            messageBox = (HomeMessageBox) itemView;
        }

        private void bindModel(HomeMessageBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                messageBox.setViewModel(model);
                messageBox.update();
            }
        }

        @Override
        public void recycle()
        {
            if (messageBox != null)
            {
                messageBox.stop();
            }
        }
    }

    private class HeaderViewHolder extends BaseViewHolder
    {
        private BannerBox bannerBox;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            bannerBox = (BannerBox) itemView;
        }

        /**
         * Turns the booth list into banner item models, one per booth, each carrying the booth's
         * photo URL and a tap command.
         */
        private void bindModel(HeaderViewModel model)
        {
            if (isModelChanged(model))
            {
                List<RecommendBoothMobVo> booths = model.getBooths();
                List<BannerItemViewModel> itemVMs = new ArrayList<BannerItemViewModel>();
                for (final RecommendBoothMobVo booth : booths)
                {
                    BannerItemViewModel itemVM = new BannerItemViewModel();
                    itemVM.setPhotoUrl(booth.getPhotoUrl());
                    // The command captures this booth and checks the container at tap time, so a
                    // tap does nothing while the container is null.
                    itemVM.setClickCommand(new Command()
                    {
                        @Override
                        public void execute()
                        {
                            if (commandContainer != null)
                            {
                                commandContainer.handleRecommendBooth(booth.getType(), booth.getContent());
                            }
                        }
                    });
                    itemVMs.add(itemVM);
                }
                BannerViewModel bannerVModel = new BannerViewModel(itemVMs);
                // Auto scroll is switched on before the new banner model is bound and the box is
                // updated.
                bannerBox.setAutoScroll(true);
                bannerBox.bindViewModel(bannerVModel);
                bannerBox.update();
            }
        }

        /**
         * Keeps the base constructor from binding the command container to the banner. Booth taps
         * go through the commands built in bindModel instead.
         */
        @Override
        protected boolean isBox(View targetView)
        {
            return false;
        }
    }

    private class ShortcutViewHolder extends BaseViewHolder
    {
        private HomeShortcutBox shortcutBox;

        public ShortcutViewHolder(View itemView)
        {
            super(itemView);
            shortcutBox = (HomeShortcutBox) itemView;
        }

        private void bindModel(HomeShortcutBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                shortcutBox.setViewModel(model);
                shortcutBox.update();
            }
        }
    }

    private class RecommendViewHolder extends BaseViewHolder
    {
        private HomeRecommendBox recommendBox;

        public RecommendViewHolder(View itemView)
        {
            super(itemView);
            recommendBox = (HomeRecommendBox) itemView;
        }

        private void bindModel(HomeRecommendBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                recommendBox.setViewModel(model);
                recommendBox.update();
            }
        }

        /**
         * Stops the recommend box when recycleHolders runs; this holder type is registered at
         * creation.
         */
        @Override
        public void recycle()
        {
            if (recommendBox != null)
            {
                recommendBox.stop();
            }
        }
    }

    private class RecentLearningViewHolder extends BaseViewHolder
    {
        private HomeHorizontalRecentBox recentBox;

        public RecentLearningViewHolder(View itemView)
        {
            super(itemView);
            recentBox = (HomeHorizontalRecentBox) itemView;
        }

        private void bindModel(HomeHorizontalRecentBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                recentBox.setViewModel(model);
                recentBox.update();
            }
        }
    }

    private class RankListViewHolder extends BaseViewHolder
    {
        private HomeRankBox rankBox;

        public RankListViewHolder(View itemView)
        {
            super(itemView);
            rankBox = (HomeRankBox) itemView;
        }

        private void bindModel(HomeRankBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                rankBox.setViewModel(model);
                rankBox.update();
            }
        }
    }

    private class HorizontalProjectViewHolder extends BaseViewHolder
    {
        private HomeHorizontalProjectBox horizontalProjectBox;

        public HorizontalProjectViewHolder(View itemView)
        {
            super(itemView);
            horizontalProjectBox = (HomeHorizontalProjectBox) itemView;
        }

        private void bindModel(HomeHorizontalProjectBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                horizontalProjectBox.setViewModel(model);
                horizontalProjectBox.update();
            }
        }
    }

    private class ColumnTitleViewHolder extends BaseViewHolder
    {
        private HomeColumnTitleBox columnTitleBox;

        public ColumnTitleViewHolder(View itemView)
        {
            super(itemView);
            columnTitleBox = (HomeColumnTitleBox) itemView;
        }

        private void bindModel(HomeColumnTitleBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                columnTitleBox.setViewModel(model);
                columnTitleBox.update();
            }
        }
    }

    private class ProjectCardViewHolder extends BaseViewHolder
    {
        private ProjectItemBox projectBox;

        public ProjectCardViewHolder(View itemView)
        {
            super(itemView);
            projectBox = (ProjectItemBox) itemView;
        }

        /**
         * The card's background depends on its column. A getColumnPosition of -1 (right column)
         * gives the right-hand shape and 0 gives the left-hand one. The background is set only
         * when the model changed, together with the box update.
         */
        private void bindModel(int position, ProjectItemViewModel model)
        {
            if (isModelChanged(model))
            {
                projectBox.bindViewModel(model);
                projectBox.update();
                projectBox.setBackgroundResource(getColumnPosition(position) == -1 ? R.drawable.shape_bg_home_project_small_right
                        : R.drawable.shape_bg_home_project_small_left);
            }
        }
    }

    private class CourseCardViewHolder extends BaseViewHolder
    {
        private CourseItemBox courseBox;

        public CourseCardViewHolder(View itemView)
        {
            super(itemView);
            courseBox = (CourseItemBox) itemView;
        }

        private void bindModel(CourseItemViewModel model)
        {
            if (isModelChanged(model))
            {
                courseBox.bindViewModel(model);
                courseBox.update();
            }
        }
    }

    private class LoadMoreViewHolder extends BaseViewHolder
    {
        private HomeLoadMoreBox loadMoreBox;

        public LoadMoreViewHolder(View itemView)
        {
            super(itemView);
            loadMoreBox = (HomeLoadMoreBox) itemView;
        }

        private void bindModel(HomeLoadMoreBox.ViewModel model)
        {
            if (isModelChanged(model))
            {
                loadMoreBox.setViewModel(model);
                loadMoreBox.update();
            }
        }
    }

    /**
     * Holds an empty-project box and has no bindModel. bindHomeViewHolder has no branch for its
     * model, so the box is shown as it was created.
     */
    private class EmptyProjectCardViewHolder extends BaseViewHolder
    {
        public EmptyProjectCardViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHomeViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Dispatches on the model's class and casts the holder to the class that createHomeViewHolder
     * builds for that item's view type. The class checks here therefore have to agree with
     * getItemViewType. A null model (a position past the end) binds nothing.
     */
    public void bindHomeViewHolder(BaseViewHolder holder, int position)
    {
        IHomeItemViewModel model = (IHomeItemViewModel) getItem(position);
        if (model != null)
        {
            if (model instanceof HomeMessageBox.ViewModel)
            {
                ((MessageViewHolder) holder).bindModel((HomeMessageBox.ViewModel) model);
            }
            else if (model instanceof HeaderViewModel)
            {
                ((HeaderViewHolder) holder).bindModel((HeaderViewModel) model);
            }
            else if (model instanceof ShortcutBox.ViewModel)
            {
                ((ShortcutViewHolder) holder).bindModel((HomeShortcutBox.ViewModel) model);
            }
            else if (model instanceof HomeRecommendBox.ViewModel)
            {
                ((RecommendViewHolder) holder).bindModel((HomeRecommendBox.ViewModel) model);
            }
            else if (model instanceof HomeHorizontalRecentBox.ViewModel)
            {
                ((RecentLearningViewHolder) holder).bindModel((HomeHorizontalRecentBox.ViewModel) model);
            }
            else if (model instanceof HomeRankBox.ViewModel)
            {
                ((RankListViewHolder) holder).bindModel((HomeRankBox.ViewModel) model);
            }
            else if (model instanceof HomeHorizontalProjectBox.ViewModel)
            {
                ((HorizontalProjectViewHolder) holder).bindModel((HomeHorizontalProjectBox.ViewModel) model);
            }
            else if (model instanceof HomeColumnTitleBox.ViewModel)
            {
                ((ColumnTitleViewHolder) holder).bindModel((HomeColumnTitleBox.ViewModel) model);
            }
            else if (model instanceof ProjectItemViewModel)
            {
                ((ProjectCardViewHolder) holder).bindModel(position, (ProjectItemViewModel) model);
            }
            else if (model instanceof CourseItemViewModel)
            {
                ((CourseCardViewHolder) holder).bindModel((CourseItemViewModel) model);
            }
            else if (model instanceof HomeLoadMoreBox.ViewModel)
            {
                ((LoadMoreViewHolder) holder).bindModel((HomeLoadMoreBox.ViewModel) model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHomeViewHolder(parent, viewType);
    }

    /**
     * Maps each view type number from getItemViewType to a new box and holder. It returns null for
     * any other number, including the 0 that getItemViewType returns as its fallback.
     */
    public BaseViewHolder createHomeViewHolder(ViewGroup parent, int viewType)
    {
        BaseViewHolder holder = null;
        switch (viewType)
        {
            case 1:
                holder = new MessageViewHolder(new HomeMessageBox(context));
                // Message holders are registered so that recycleHolders can stop their boxes.
                if (!recyclableHolders.contains(holder))
                {
                    recyclableHolders.add(holder);
                }
                break;
            case 2:
                holder = new HeaderViewHolder(new BannerBox(context));
                break;
            case 3:
                holder = new ShortcutViewHolder(new HomeShortcutBox(context));
                break;
            case 4:
                holder = new RecommendViewHolder(new HomeRecommendBox(context));
                if (!recyclableHolders.contains(holder))
                {
                    recyclableHolders.add(holder);
                }
                break;
            case 5:
                holder = new RecentLearningViewHolder(new HomeHorizontalRecentBox(context));
                break;
            case 6:
                holder = new RankListViewHolder(new HomeRankBox(context));
                break;
            case 7:
                holder = new HorizontalProjectViewHolder(new HomeHorizontalProjectBox(context));
                break;
            case 8:
                holder = new ColumnTitleViewHolder(new HomeColumnTitleBox(context));
                break;
            case 9:
                holder = new CourseCardViewHolder(new CourseItemBox(context));
                break;
            case 10:
                holder = new ProjectCardViewHolder(new ProjectItemBox(context));
                break;
            case 11:
                holder = new LoadMoreViewHolder(new HomeLoadMoreBox(context));
                break;
            case 12:
                holder = new EmptyProjectCardViewHolder(new HomeEmptyProjectBox(context));
                break;
        }
        return holder;
    }

    /**
     * Also reloads items when requestRefresh has set refreshPending, so the new list is in place
     * from the first count query after notifyDataSetChanged.
     */
    @Override
    public int getItemCount()
    {
        if (refreshPending)
        {
            items.clear();
            items.addAll((dataProvider.getHomeItems()));
            refreshPending = false;
        }

        return items.size();
    }

    /**
     * Course, project and empty-project cards (types 9, 10 and 12) take one span, and every other
     * item takes two. This lets two cards share the width of a full-width section.
     */
    public int getSpanSize(int position)
    {
        int viewType = getItemViewType(position);
        if (viewType == 9 || viewType == 10 || viewType == 12)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    // Returns -1 for items in the right column, counted from the nearest column title above
    public int getColumnPosition(int position)
    {
        // Walks back to the nearest column title at or above the position and takes the parity of
        // the distance after it. With a title at 3, position 4 gives 0 and position 5 gives -1.
        // With no title above, counting starts from index 0: position 2 gives (2-1)%2 = 1, so -1,
        // and position 0 gives -1 % 2 = -1, so 0.
        int i = position;
        while (i >= 0)
        {
            if (items.get(i) instanceof HomeColumnTitleBox.ViewModel)
            {
                return (position - i - 1) % 2 == 1 ? -1 : 0;
            }
            else
            {
                i--;
            }
        }
        return (position - 0 - 1) % 2 == 1 ? -1 : 0;
    }

    public boolean isGridItem(int position)
    {
        // Compares the position itself with 9, not its view type.
        return position == 9;
    }

    public GridRecyclerViewItemDecoration.DecorationBorder getDecorationBorder(int position)
    {
        // Ignores position and returns the shared border built in the field initialiser.
        return border;
    }

    private Object getItem(int position)
    {
        // Returns null for any position at or past the end of items, which both getItemViewType
        // and bindHomeViewHolder treat as no item.
        if (items.size() > position)
        {
            return items.get(position);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Project models map to 10 and course models map to 9, matching the holders built in
        // createHomeViewHolder. Items of any class not listed here fall back to the base adapter's
        // type 0.
        Object item = getItem(position);
        if (item != null)
        {
            if (item instanceof HomeMessageBox.ViewModel)
            {
                return 1;
            }
            else if (item instanceof HeaderViewModel)
            {
                return 2;
            }
            else if (item instanceof HomeShortcutBox.ViewModel)
            {
                return 3;
            }
            else if (item instanceof HomeRecommendBox.ViewModel)
            {
                return 4;
            }
            else if (item instanceof HomeHorizontalRecentBox.ViewModel)
            {
                return 5;
            }
            else if (item instanceof HomeRankBox.ViewModel)
            {
                return 6;
            }
            else if (item instanceof HomeHorizontalProjectBox.ViewModel)
            {
                return 7;
            }
            else if (item instanceof HomeColumnTitleBox.ViewModel)
            {
                return 8;
            }
            else if (item instanceof ProjectItemViewModel)
            {
                return 10;
            }
            else if (item instanceof CourseItemViewModel)
            {
                return 9;
            }
            else if (item instanceof HomeLoadMoreBox.ViewModel)
            {
                return 11;
            }
            else if (item instanceof HomeEmptyProjectBox.ViewModel)
            {
                return 12;
            }
        }

        return super.getItemViewType(position);
    }

    public void recycleHolders()
    {
        // Calls recycle on every registered holder, which stops the message and recommend boxes.
        // The holders stay registered, so a later call stops them again.
        if (recyclableHolders != null && recyclableHolders.size() > 0)
        {
            for (BaseViewHolder holder : recyclableHolders)
            {
                holder.recycle();
            }
        }
    }
}
