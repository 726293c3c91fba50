/*
 * Shows teaching-style options as a three-column grid and reports the one the user picks. Titles
 * come from a view model that pairs a string array resource with a parallel array of style ids.
 * Inflation builds the adapter and its spacing. setViewModel or bindViewModel stores the model
 * and, once the adapter exists, pushes the titles into it. A tap reaches onStyleClick from the
 * adapter, which turns the position into a style id and title for the registered choose listener.
 * onMeasure derives the height from the number of rows the model needs.
 */
package com.netease.edu.study.enterprise.main.box.resource;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.box.resource.adapter.TeachingStyleFilterBoxAdapter;
import com.netease.edu.study.enterprise.main.box.resource.adapter.TeachingStyleFilterItemDecoration;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

public class TeachingStyleFilterBox extends RecyclerView implements TeachingStyleFilterBoxAdapter
    .ITeachingStyleFilterClickListener, IBox {


    @Override
    public void bindViewModel(Object o) {
        setViewModel((TeachingFilterBoxViewModel) o);
    }

    public TeachingStyleFilterBox(@NonNull Context context) {
        super(context);
    }

    public TeachingStyleFilterBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeachingStyleFilterBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecyclerView recyclerView;
    private TeachingStyleFilterBoxAdapter adapter;
    private ITeachingStyleChooseListener chooseListener;
    private TeachingFilterBoxViewModel viewModel;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The grid list is looked up under this view by id; all adapter, layout and decoration
        // setup goes onto that list.
        recyclerView = (RecyclerView) findViewById(R.id.rv_filter);


        // The model can still be null when inflation finishes, as when the popup inflates this
        // view before binding. The adapter then starts with null titles and zero items until
        // update() supplies them.
        if (viewModel != null) {
            adapter = new TeachingStyleFilterBoxAdapter(recyclerView.getContext(), viewModel.getTitles());
        } else {
            adapter = new TeachingStyleFilterBoxAdapter(recyclerView.getContext(), null);
        }
        adapter.setClickListener(this);
        // The span of 3 must match the decoration's spanCount and the row arithmetic in onMeasure.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.setAdapter(adapter);

        // The arguments are inner spacing 10dp, edge spacing 5dp, and top and bottom spacing of
        // 30dp each.
        TeachingStyleFilterItemDecoration decoration = new TeachingStyleFilterItemDecoration(DensityUtils.dpToPx(10),
            DensityUtils.dpToPx(5), DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));

        recyclerView.addItemDecoration(decoration);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int line = 0;
        if (viewModel != null && viewModel.getCount() > 0) {
            // This is ceiling division by the span. For example, 7 titles give (7 - 1) / 3 + 1 = 3
            // rows and 3 titles give 1 row; with no model or 0 titles the row count stays 0.
            line = (viewModel.getCount() - 1) / 3 + 1;

        }

        // Height is a fixed 30 plus 64 per row, passed through DensityUtils.dpToPx, and
        // heightMeasureSpec is ignored. With 3 rows this is dpToPx(30) + 3 * dpToPx(64).
        int height = DensityUtils.dpToPx(30) + line * DensityUtils.dpToPx(64);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * After this call the adapter and listener are null, so update, setClickedPos and onStyleClick
     * all do nothing.
     */
    public void clearReferences() {
        recyclerView = null;
        adapter = null;
        chooseListener = null;
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(TeachingFilterBoxViewModel viewModel) {
        this.viewModel = viewModel;
        // If the adapter is not built yet, update skips it, and onFinishInflate reads the stored
        // model instead.
        update();
    }

    /**
     * Sets which cell is highlighted, without notifying the choose listener.
     */
    public void setClickedPos(int index) {
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
    }

    @Override
    public void update() {
        if (adapter != null) {

            // Requires a model to have been set, because viewModel is dereferenced without a
            // check.
            adapter.setTitles(viewModel.getTitles());
        }
    }

    @Override
    public void onStyleClick(int pos) {
        if (chooseListener != null) {
            // The position indexes both arrays, so styleIds must be at least as long as titles.
            chooseListener.onStyleChosen(viewModel.getStyleId(pos), viewModel.getTitle(pos));
        }
    }

    public void setTeachingStyleChooseListener(ITeachingStyleChooseListener listener) {
        this.chooseListener = listener;
    }

    public interface ITeachingStyleChooseListener {
        void onStyleChosen(int typeId, String title);
    }



    /**
     * 教学形式列表
     */
    public static class TeachingFilterBoxViewModel {
        /**
         * titles and styleIds are parallel: the entry at a given position in each describes the
         * same option.
         */
        String[] titles;
        int[] styleIds;

        public TeachingFilterBoxViewModel(@ArrayRes int teachingStylebresId,int[] styleIds) {
            titles = ResourcesUtils.getStringArray(teachingStylebresId);
            this.styleIds = styleIds;
        }

        public int getCount(){
            return titles.length;
        }

        public String[] getTitles(){
            return titles;
        }

        public String getTitle(int pos){
            // A position past the last title returns null rather than throwing.
            if (titles == null || pos > titles.length - 1) {
                return null;
            }
            // Position 0 reports the fixed teaching-style filter label instead of titles[0]. Any
            // other valid position returns its own array entry.
            if (pos == 0) {
                return ResourcesUtils.getString(R.string.filter_bar_teaching_style);
            }
            return titles[pos];
        }

        public int getStyleId(int pos){
            // Unlike getTitle there is no range check, so an out-of-range position throws
            // ArrayIndexOutOfBoundsException.
            return styleIds[pos];
        }
    }
}
