/*
 * Shows a list of recommendation items, choosing each item's box from its resource type and
 * display style. getItemViewType resolves a box type number through RecommendBoxFactory, and
 * onCreateViewHolder turns that number back into a box, falling back to a second-style normal
 * resource box. onBindViewHolder binds each RecommendItem, attaches exposure reporting and wires
 * its taps to one shared handler. That handler notifies the optional item listener and opens the
 * item's link through the URL interceptor with a bundle of display extras. Exposure starts,
 * exposure ends and taps are each reported through RecommendBIUtil with their own code.
 */
package com.netease.edu.study.enterprise.main.adapter.listadapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.box.recommend.NormalResourceItemBox;
import com.netease.edu.box.recommend.RecommendBoxFactory;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.app.launch.UserActionSchemeLaunch;
import com.netease.edu.study.enterprise.main.model.ERecommendItemImpl;
import com.netease.edu.study.enterprise.main.statistics.RecommendBIUtil;
import com.netease.framework.log.NTLog;
import com.netease.url.interceptor.UrlInterceptor;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;

    private List<Object> items = new ArrayList<Object>();

    private RecommendAdapter.OnItemClickListener itemClickListener;

    public RecommendAdapter(Context context, List<Object> items)
    {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so later changes to it appear once
        // the caller notifies the adapter. A null list counts as empty in getItemCount.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final RecommendBoxFactory.RecommendBoxType boxType = RecommendBoxFactory.RecommendBoxType.fromInt(viewType);
        if (boxType != null)
        {
            // getItemViewType only returns numbers that came from a resolved box type, or 0, so
            // the null branch below handles 0 whenever fromInt gives null for it.
            return new RecommendViewHolder(RecommendBoxFactory.createBox(parent.getContext(), boxType, true));
        }
        else
        {
            return new RecommendViewHolder(new NormalResourceItemBox.Builder(parent.getContext()).setSecondStyle().build());
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        // Items that are not RecommendItem are left unbound.
        Object item = items.get(position);
        if (item instanceof RecommendItem)
        {
            bindItem((RecommendViewHolder) holder, item, position);
            ((RecommendViewHolder) holder).box.setOnExposureListener(new AbstractItemBox.OnExposureListener()
            {
                @Override
                public void onExposureStart(int action, ItemViewModel itemViewModel)
                {
                    if (itemViewModel instanceof RecommendItem)
                    {
                        RecommendBIUtil.reportPersonalizedRecommend(500116,
                                (RecommendItem) itemViewModel, holder.getAdapterPosition());
                    }
                }

                @Override
                public void onExposureEnd(int action, ItemViewModel itemViewModel)
                {
                    if (itemViewModel instanceof RecommendItem)
                    {
                        RecommendBIUtil.reportPersonalizedRecommend(500117,
                                (RecommendItem) itemViewModel, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Each tap first runs the shared boxClickListener and then reports the tap with the position
     * captured at bind time. This differs from the exposure listener, which reads the position
     * when the event fires.
     */
    private void bindItem(RecommendAdapter.RecommendViewHolder holder, Object item, final int position)
    {
        if (item instanceof ItemViewModel)
        {
            holder.bind((ItemViewModel) item);
            holder.setClickListener(new AbstractItemBox.OnBoxClickListener()
            {
                @Override
                public void onBoxClick(ItemViewModel viewModel)
                {
                    if (boxClickListener != null)
                    {
                        boxClickListener.onBoxClick(viewModel);
                    }
                    if (viewModel instanceof RecommendItem)
                    {
                        RecommendBIUtil.reportPersonalizedRecommend(500118,
                                (RecommendItem) viewModel, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    /**
     * The shared tap handler ignores a null model. It passes a RecommendItem to itemClickListener
     * when one is set. A model with a link is opened through UrlInterceptor with the link as a Uri
     * plus its title and description, and ERecommendItemImpl models also add the article provider
     * name and image. Any exception while building the bundle or opening the link is logged and
     * dropped.
     */
    private AbstractItemBox.OnBoxClickListener boxClickListener = new AbstractItemBox.OnBoxClickListener()
    {
        @Override
        public void onBoxClick(ItemViewModel viewModel)
        {
            if (viewModel != null)
            {
                if (itemClickListener != null && viewModel instanceof RecommendItem)
                {
                    itemClickListener.onItemClick((RecommendItem) viewModel);
                }
                if (viewModel.getLink() != null)
                {
                    try
                    {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("redirect", true);
                        bundle.putBoolean("shareable", true);
                        bundle.putParcelable("key_original_uri", Uri.parse(viewModel.getLink()));
                        if (viewModel instanceof ERecommendItemImpl)
                        {
                            bundle.putString("articleProvider", ((ERecommendItemImpl) viewModel).getArticleProvider());
                            bundle.putString("articleProviderImgUrl", ((ERecommendItemImpl) viewModel).getArticleProviderImgUrl());
                        }
                        bundle.putString("articalTitle", viewModel.getTitle());
                        bundle.putString("articalDesc", viewModel.getDesc());
                        UrlInterceptor.getInstance().intercept(context, viewModel.getLink(), new UserActionSchemeLaunch(), bundle);
                    }
                    catch (Exception e)
                    {
                        NTLog.error("RecommendAdapter", e.getMessage());
                    }
                }
            }
        }
    };

    @Override
    public int getItemViewType(int position)
    {
        // Positions outside the list, items that are not RecommendItem, and items whose box type
        // cannot be resolved all return 0.
        if (position < 0 || items.size() <= position)
        {
            return 0;
        }

        Object item = items.get(position);
        if (item instanceof RecommendItem)
        {
            RecommendItem rItem = (RecommendItem) item;
            RecommendBoxFactory.RecommendBoxType boxType = RecommendBoxFactory.resolveBoxType(RecommendBoxFactory.ResourceType.fromInt(rItem
                    .getResourceType().toInt()), RecommendBoxFactory.DisplayStyle.fromInt(rItem.getDisplayStyle().toInt()));
            if (boxType != null)
            {
                return boxType.toInt();
            }
        }

        NTLog.error("RecommendAdapter", "ItemViewType Error " + item.getClass().toString());

        return 0;
    }

    public void setOnItemClickListener(RecommendAdapter.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(RecommendItem item);
    }

    /**
     * Holder whose item view must be an AbstractItemBox. bind pushes the model and redraws, and a
     * null listener leaves the box's current click listener in place.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder
    {
        protected AbstractItemBox box;

        public RecommendViewHolder(View itemView)
        {
            super(itemView);
            box = (AbstractItemBox) itemView;
        }

        public void bind(ItemViewModel item)
        {
            if (box != null)
            {
                box.bindViewModel(item);
                box.update();
            }
        }

        public void setClickListener(AbstractItemBox.OnBoxClickListener listener)
        {
            if (box != null && listener != null)
            {
                box.setOnBoxClickListener(listener);
            }
        }
    }
}
