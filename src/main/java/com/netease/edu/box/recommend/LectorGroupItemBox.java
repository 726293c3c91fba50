/*
 * Shows a titled, horizontally scrolling row of lecturer column cards, one per child of the
 * inherited item data. update() hides the box when there are no children; otherwise it sets the
 * header and tells the adapter to rebind. The adapter reads the children list at bind time instead
 * of keeping a copy. Each card is a LectorColumnBox, and its click and exposure callbacks are
 * forwarded to this box's inherited listeners with the card's current adapter position.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.util.DensityUtils;

import java.util.List;

/**
 * @Description：专栏
 */
public class LectorGroupItemBox extends AbstractItemBox {

    private TextView headerTitle;
    private RecyclerView columnList;
    private LectorColumnAdapter columnAdapter;

    public LectorGroupItemBox(Context context) {
        this(context, null);
    }

    public LectorGroupItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectorGroupItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edu_box_lector_group, this);
        headerTitle = (TextView) this.findViewById(R.id.edu_box_group_item_column_head);
        columnList = (RecyclerView) this.findViewById(R.id.edu_box_group_item_column_scrollview);
        columnAdapter = new LectorColumnAdapter();
        // A horizontal LinearLayoutManager lays the cards out side by side in one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        columnList.setLayoutManager(layoutManager);
        columnList.setAdapter(columnAdapter);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        if (mItemData != null && mItemData.getChildren() != null
            && mItemData.getChildren().size() > 0) {
            this.setVisibility(VISIBLE);
            bindHeader();
            refreshAdapter();
        } else {
            this.setVisibility(GONE);
        }
    }

    private void refreshAdapter() {
        // Rebinds every card from the current children, since the adapter holds no data of its
        // own.
        columnAdapter.notifyDataSetChanged();
    }

    private void bindHeader() {
        String title = mItemData.getTitle();
        // A null or empty title is shown as empty text, so a rebind clears an earlier header.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        headerTitle.setText(title);
    }

    private class LectorColumnAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LectorColumnBoxViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * viewType is ignored: every holder wraps a new LectorColumnBox, which the holder's cast
         * to AbstractItemBox relies on.
         */
        public LectorColumnBoxViewHolder createHolder(ViewGroup parent, int viewType) {
            LectorColumnBox box = new LectorColumnBox(parent.getContext());
            return new LectorColumnBoxViewHolder(box);
        }

        public void bindHolder(final LectorColumnBoxViewHolder holder, int position) {
            List<ItemViewModel> list = mItemData.getChildren();
            int itemCount = list.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are given in dp before conversion. With three children, position 0 gets left
            // 16 and right 20, position 1 gets right 20, and position 2 gets right 16. A single
            // child gets 16 on both sides because it is both first and last.
            if (position != itemCount - 1) {//不是最后一个
                layoutParams.rightMargin = DensityUtils.dpToPx(20);
            }
            if (position == 0) {//第一个
                layoutParams.leftMargin = DensityUtils.dpToPx(16);
            }
            if (position == itemCount - 1) {//最后一个
                layoutParams.rightMargin = DensityUtils.dpToPx(16);
            }
            holder.boxView.setLayoutParams(layoutParams);
            holder.boxView.bindViewModel(list.get(position));
            holder.boxView.update();
            holder.boxView.setOnBoxClickListener(new OnBoxClickListener() {
                @Override
                public void onBoxClick(ItemViewModel viewModel) {
                    if (mOnGroupItemClickListener != null) {
                        // getAdapterPosition is read at click time, so the reported index follows
                        // later insertions or removals rather than the position the card was bound
                        // at.
                        mOnGroupItemClickListener.onGroupItemClick(holder.getAdapterPosition(), viewModel);
                    }
                }
            });
            holder.boxView.setOnExposureListener(new OnExposureListener() {
                @Override
                public void onExposureStart(int position, ItemViewModel viewModel) {
                    if (mOnExposureListener != null) {
                        // The position passed by the card is replaced by the holder's adapter
                        // position, so listeners see the card's index within this row.
                        mOnExposureListener.onExposureStart(holder.getAdapterPosition(), viewModel);
                    }
                }

                @Override
                public void onExposureEnd(int position, ItemViewModel viewModel) {
                    if (mOnExposureListener != null) {
                        mOnExposureListener.onExposureEnd(holder.getAdapterPosition(), viewModel);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null checks let the RecyclerView ask for a count before any item data is bound.
            return mItemData != null && mItemData.getChildren() != null
                ? mItemData.getChildren().size() : 0;
        }
    }

    private static class LectorColumnBoxViewHolder extends RecyclerView.ViewHolder {

        AbstractItemBox boxView;

        public LectorColumnBoxViewHolder(View itemView) {
            super(itemView);
            boxView = (AbstractItemBox) itemView;
        }
    }
}
