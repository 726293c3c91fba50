/*
 * Renders a list of lector column cards as a single-column grid. bindViewModel stores the view
 * model, and update builds a fresh ColumnAdapter from that model's card list and installs it on
 * the RecyclerView that init found in the inflated layout. The adapter gives each row a new
 * LectorColumnCardBox and pushes that card's view model into it with bindViewModel followed by
 * update. bindViewModel has to come before update, because update reads mViewModel directly.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class RecommendColumnBox extends LinearLayout
        implements IBox<RecommendColumnBox.ViewModel>, NoProguard {
    private ViewModel mViewModel;

    private RecyclerView recyclerView;

    public RecommendColumnBox(Context context) {
        this(context, null);
    }

    public RecommendColumnBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById call on the next line can reach the RecyclerView.
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_recommend_lector_layout, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.lector_column_recyclerview);
        recyclerView.setFocusable(false);
        // A span count of 1 puts one card in each row, so the grid behaves like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtils.dpToPx(0));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void update() {
        // A new adapter is built on every call, so each update rebinds every row from the current
        // card list instead of diffing against the previous one.
        ColumnAdapter columnAdapter = new ColumnAdapter(mViewModel.getCards());
        recyclerView.setAdapter(columnAdapter);
    }

    /**
     * Carries the cards that are shown one per row; getCards may return null, and ColumnAdapter
     * treats that the same as an empty list.
     */
    public static class ViewModel implements IViewModel {
        private List<LectorColumnCardBox.ViewModel> cards;

        public List<LectorColumnCardBox.ViewModel> getCards() {
            return cards;
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = DensityUtils.dpToPx(0);
            outRect.right = DensityUtils.dpToPx(0);
            outRect.bottom = DensityUtils.dpToPx(0);
        }
    }

    class ColumnAdapter extends RecyclerView.Adapter<ColumnViewHolder> {
        /**
         * Starts as an empty list, so getItemCount returns 0 when the constructor receives a null
         * or empty list.
         */
        private List<LectorColumnCardBox.ViewModel> cards = new ArrayList<>();

        public ColumnAdapter(List<LectorColumnCardBox.ViewModel> cards) {

            // A non-empty list is kept by reference, not copied, so the adapter reads whatever
            // that list holds when rows are bound.
            if (cards != null && cards.size() > 0) {
                this.cards = cards;
            }
        }

        @Override
        public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row view is a fresh LectorColumnCardBox, which is what ColumnViewHolder's cast
            // expects.
            return new ColumnViewHolder(new LectorColumnCardBox(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ColumnViewHolder holder, int position) {
            LectorColumnCardBox.ViewModel data = cards.get(position);

            // The data is bound before update is called, so update draws the card for this
            // position and not the data left over from the row this holder showed before.
            holder.box.bindViewModel(data);
            holder.box.update();

        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }

    public static class ColumnViewHolder extends RecyclerView.ViewHolder {

        public LectorColumnCardBox box;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            // The cast only holds because onCreateViewHolder always passes in a
            // LectorColumnCardBox.
            box = (LectorColumnCardBox) itemView;
        }

    }
}
