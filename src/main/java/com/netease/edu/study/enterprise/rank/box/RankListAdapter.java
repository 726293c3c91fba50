/*
 * Adapts an IDataProvider's list of rank view models to a RecyclerView. Each model class maps to a
 * view type, and each view type to a holder wrapping a dedicated box. The adapter keeps no copy of
 * the items: item count, view type and binding each call getItems() again, so the provider's list
 * must not change between calls unless the adapter is notified. Title rows push rank cycle changes
 * back to the provider through onCycleChanged.
 */
package com.netease.edu.study.enterprise.rank.box;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.rank.model.AbstractRankViewModel;
import com.netease.edu.study.enterprise.rank.model.RankContentViewModel;
import com.netease.edu.study.enterprise.rank.model.RankNoContentViewModel;
import com.netease.edu.study.enterprise.rank.model.RankPlaceHolderViewModel;
import com.netease.edu.study.enterprise.rank.model.RankTitleViewModel;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Source of both the items and the cycle changes; supplied once in the constructor.
     */
    private IDataProvider dataProvider;

    public RankListAdapter(Context context, IDataProvider dataProvider) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.dataProvider = dataProvider;
    }

    /**
     * View types 0, 1, 3 and 4 must match the cases in onCreateViewHolder. A null item or any other
     * model falls back to super.getItemViewType(position).
     */
    @Override
    public int getItemViewType(int position) {
        // Reads the provider's current list each time, so the position must lie within it.
        AbstractRankViewModel viewModel = dataProvider.getItems().get(position);
        if (viewModel != null) {
            if (viewModel instanceof RankTitleViewModel) {
                return 0;
            } else if (viewModel instanceof RankContentViewModel) {
                return 1;
            } else if (viewModel instanceof RankNoContentViewModel) {
                return 3;
            } else if (viewModel instanceof RankPlaceHolderViewModel) {
                return 4;
            }
        }
        // RecyclerView.Adapter's default returns 0, so a null or unrecognised model is given the
        // title view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType yields only 0, 1, 3 or 4, with 0 as its fallback, so the default branch
        // is not reached for types this adapter reports.
        switch (viewType) {
            case 0:
                viewHolder = new TitleItemHolder(new RankTitleItemBox(context));
                break;

            case 1:
                viewHolder = new ContentItemHolder(new RankContentItemBox(context));
                break;

            case 3:
                // Inflated with the parent's layout params but not attached, since the
                // RecyclerView attaches it; this row is never bound to a model.
                viewHolder = new NoContentItemHolder(inflater.inflate(R.layout.box_rank_no_content, parent, false));
                break;

            case 4:
                viewHolder = new ContentPlaceHolderItemHolder(new RankPlaceHolderBox(context));
                break;

            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below hold because getItemViewType pairs each holder class with its model
        // class. A null list or a null model leaves the holder as it was.
        List<AbstractRankViewModel> viewModels = dataProvider.getItems();
        if (viewModels != null) {
            AbstractRankViewModel viewModel = viewModels.get(position);
            if (viewModel != null) {
                if (holder instanceof TitleItemHolder) {
                    TitleItemHolder titleHolder = (TitleItemHolder)holder;
                    titleHolder.titleBox.setViewModel((RankTitleViewModel)viewModel);
                    titleHolder.titleBox.update();
                } else if (holder instanceof ContentItemHolder) {
                    ContentItemHolder contentHolder = (ContentItemHolder)holder;
                    contentHolder.contentBox.setViewModel((RankContentViewModel)viewModel);
                    contentHolder.contentBox.update();
                } else if (holder instanceof ContentPlaceHolderItemHolder) {
                    ContentPlaceHolderItemHolder placeHolderHolder = (ContentPlaceHolderItemHolder)holder;
                    placeHolderHolder.placeHolderBox.setViewModel((RankPlaceHolderViewModel)viewModel);
                    // NoContentItemHolder matches no branch, so it keeps its static layout.
                    placeHolderHolder.placeHolderBox.update();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the provider's live list, the same list the positions above index
        // into.
        return dataProvider.getItems().size();
    }

    private class TitleItemHolder extends RecyclerView.ViewHolder {

        private RankTitleItemBox titleBox;

        TitleItemHolder(RankTitleItemBox titleBox) {
            super(titleBox);
            this.titleBox = titleBox;
            // The listener is set once, when the holder is created, so a recycled title holder
            // keeps forwarding to the same provider whatever model it later binds.
            this.titleBox.setOnRankCycleChangedListener(new RankTitleItemBox.OnRankCycleChangedListener() {
                @Override
                public void onRankCycleChanged(int rankCycle) {
                    dataProvider.onCycleChanged(rankCycle);
                }
            });
        }
    }

    private class ContentItemHolder extends RecyclerView.ViewHolder {

        private RankContentItemBox contentBox;

        ContentItemHolder(RankContentItemBox contentBox) {
            super(contentBox);
            this.contentBox = contentBox;
        }
    }

    private class ContentPlaceHolderItemHolder extends RecyclerView.ViewHolder {

        private RankPlaceHolderBox placeHolderBox;

        ContentPlaceHolderItemHolder(RankPlaceHolderBox placeHolderBox) {
            super(placeHolderBox);
            this.placeHolderBox = placeHolderBox;
        }
    }

    private class NoContentItemHolder extends RecyclerView.ViewHolder {

        NoContentItemHolder(View view) {
            super(view);
        }
    }

    /**
     * Implemented by the owner of the data. getItems must return the list that positions refer to,
     * and onCycleChanged receives the cycle picked in a title row.
     */
    public interface IDataProvider {
        List<AbstractRankViewModel> getItems();
        void onCycleChanged(int rankCycle);
    }
}
