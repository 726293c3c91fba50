/*
 * Shows a vertical list of child boxes inside a RecyclerView, one child per view model in this
 * box's ViewModel. bindViewModel stores the model, and update builds a fresh WrapperAdapter from
 * the model's items. update must follow bindViewModel, because it reads the model without a null
 * check. The adapter asks WrapperBoxFactory for a type number for each item, creates a box of that
 * type for each view holder, then binds the item to it and calls its update. Type 3 maps back to
 * this class, so lists can nest.
 */
package com.netease.edu.box.mooc;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class EpWrapperTabBox extends LinearLayout implements IBox<EpWrapperTabBox.ViewModel>, NoProguard{

    private static String TAG = "EpWrapperTabBox";

    private ViewModel mViewModel;
    private RecyclerView recyclerView;

    public EpWrapperTabBox(Context context) {
        this(context, null);
    }

    public EpWrapperTabBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation attaches the layout to this box (attachToRoot true), which is why findViewById on
     * this box finds the RecyclerView.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_course_box_layout, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.ep_coursebox_recyclerview);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    /**
     * Each call replaces the adapter, so every child box is recreated and rebound even when only
     * one item changed.
     */
    @Override
    public void update() {
        WrapperAdapter adapter = new WrapperAdapter(mViewModel.getItems());
        recyclerView.setAdapter(adapter);
    }

    public static class ViewModel implements IViewModel {
        private List<IViewModel> items;

        public List<IViewModel> getItems() {
            return items;
        }
    }

    class WrapperAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts as an empty list, so a null or empty source gives zero rows instead of failing in
         * getItemCount.
         */
        private List<IViewModel> items = new ArrayList<IViewModel>();
        public WrapperAdapter(List<IViewModel> infos) {
            if (infos != null && infos.size() > 0) {
                items = infos;
            }
        }

        /**
         * WrapperViewHolder casts the view to IBox, so the view returned by asView must itself be
         * the box, as the boxes in this package return this.
         */
        public WrapperViewHolder createWrapperViewHolder(ViewGroup parent, int boxType) {
            return new WrapperViewHolder(WrapperBoxFactory.createBox(parent.getContext(), boxType).asView());
        }

        public void bindWrapperViewHolder(WrapperViewHolder holder, final int pos) {
            // The model is bound before update, because the child box's update reads the model it
            // was given.
            IViewModel viewModel = items.get(pos);
            holder.box.bindViewModel(viewModel);
            holder.box.update();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createWrapperViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindWrapperViewHolder((WrapperViewHolder)holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions out of range fall back to type 0, which WrapperBoxFactory.createBox turns
            // into a NullBox.
            int boxType = 0;
            if (position >= 0 && position < getItemCount()) {
                boxType = WrapperBoxFactory.getBoxType(items.get(position));
            } else {
                NTLog.error(TAG, "getItemViewType position = " + position + "error");
            }
            return boxType;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Keeps the child box so onBindViewHolder can hand it the item's view model.
     */
    public static class WrapperViewHolder extends RecyclerView.ViewHolder {
        public IBox box;
        public WrapperViewHolder(View view) {
            super(view);
            box = (IBox) view;
        }
    }
}
