/*
 * Horizontal list that shows each item of its view model through a box class named by the view
 * model, creating one box per view holder by reflection. bindViewModel swaps scroll listeners,
 * resets the divider and remembers the first item's class of the previous model. update then
 * applies padding and a divider, refreshes the adapter, and restores a saved scroll offset when
 * the new first item has the same class. Offsets are saved per view-model hash on detach and
 * restored through tasks posted to mHandler, which detach clears.
 */
package com.netease.edu.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

/**
 * 横向RecycleViewBox
 */
public class HorizontalRecycleViewBox extends RelativeLayout implements ViewPagerBox.IGestureConsumer,
        IBox2<HorizontalRecycleViewBox.ViewModel, HorizontalRecycleViewBox.CommandContainer>, NoProguard {

    private static final String TAG = "HorizontalRecycleViewBox";

    private RecyclerView mRecyclerView;
    private Context mContext;
    private ViewModel mViewModel;
    private CompositeItemAdapter mAdapter;
    private CommandContainer mCommandContainer;
    /**
     * Maps a view model's hashCode to the horizontal scroll offset saved when the box was
     * detached.
     */
    private Map<Integer, Integer> mScrollXMap = new ArrayMap<>();
    private Handler mHandler = new Handler();
    private ItemDecoration mItemDecoration;
    /**
     * Keeps update from adding a second divider decoration for the same bound model.
     */
    private boolean mHasAddDividerDectoration = false;
    /**
     * Class of the first item of the model bound before the current one; update compares against
     * it before restoring scroll.
     */
    private Class mLastItemClass;

    /**
     * Numbers each box class from 1 upward as it is first bound; the number is the adapter's view
     * type, so holders made for one box class are not reused for another.
     */
    private Map<Class, Integer> mBoxTypeMap = new ArrayMap<>();
    private int mCurBoxType = 0;

    public HorizontalRecycleViewBox(Context context) {
        this(context, null);
    }

    public HorizontalRecycleViewBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the list layout into this view and sets up the recycler before any model is bound.
     */
    public HorizontalRecycleViewBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.edu_box_composite_item_card_list, this);
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.composite_item_list_recyclerview);
        mRecyclerView.setFocusable(false);
        // 0: horizontal orientation
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext, 0, false));
        mAdapter = new CompositeItemAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel model) {
        // The divider is reset on every bind so that update builds one from the new model's color
        // and width.
        mHasAddDividerDectoration = false;
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mItemDecoration = null;
        if (mViewModel != null && mViewModel.scrollListener != null) {
            mRecyclerView.removeOnScrollListener(mViewModel.scrollListener);
        }
        // Captured before mViewModel is replaced, so it describes the previous model.
        if(mViewModel != null && mViewModel.getItems() != null && !mViewModel.getItems().isEmpty()){
            mLastItemClass = mViewModel.getItems().get(0).getClass();
        }
        mViewModel = model;
        if(mViewModel != null) {
            if (model.scrollListener != null) {
                // Removes every scroll listener on the recycler, including any added from outside,
                // before adding the model's.
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(model.scrollListener);
            }
            if(mBoxTypeMap.get(mViewModel.boxClass) == null){
                // Example: the first class bound gets 1, a second distinct class gets 2, and
                // binding a known class again keeps its number.
                mBoxTypeMap.put(mViewModel.boxClass, ++mCurBoxType);
            }
        }
    }

    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
    }

    @Override
    public void update() {
        // A missing model or an empty or null item list hides the box.
        if (mViewModel == null || mViewModel.items == null || mViewModel.items.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        if(mViewModel.hasDivider && !mHasAddDividerDectoration){
            mItemDecoration = new ItemDecoration(mViewModel.dividerColor, mViewModel.dividerWidth);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mHasAddDividerDectoration = true;
        }

        mRecyclerView.setPadding(mViewModel.paddingLeft, mViewModel.paddingTop, mViewModel.paddingRight, mViewModel.paddingBottom);

        setVisibility(VISIBLE);
        mAdapter.notifyDataSetChanged();
        // Restores the offset only when the first item's class matches the previous model's. When
        // no earlier model had items, mLastItemClass is null and nothing is restored here.
        if (mLastItemClass == mViewModel.items.get(0).getClass()) {
            postAdjustScrollTask(mViewModel.hashCode());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A height change reapplies the saved offset after the pass, through the handler.
        if (h != oldh && mViewModel != null) {
            postAdjustScrollTask(mViewModel.hashCode());
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewModel != null) {
            // Saved under the current model's hash so that binding the same model object later can
            // scroll back to this position.
            mScrollXMap.put(mViewModel.hashCode(), mRecyclerView.computeHorizontalScrollOffset());
        }
        // Drops pending restore tasks so none run while detached.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void postAdjustScrollTask(final int viewModelHash) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adjustScrollX(viewModelHash);
            }
        });
    }

    private void adjustScrollX(final int viewModelHash) {
        Integer mapValue = mScrollXMap.get(viewModelHash);
        // scrollBy is relative, so only the difference between the saved offset and the current
        // position is scrolled. A missing or zero offset skips it.
        if (mapValue == null || mapValue == 0) {
            return;
        }
        // Example: saved offset 400 and current offset 150 scroll by 250 to the right.
        mRecyclerView.scrollBy(mapValue - mRecyclerView.computeHorizontalScrollOffset(), 0);
    }


    private class CompositeItemAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCompositeItem((HorizontalCompositeItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCompositeViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        public HorizontalCompositeItemViewHolder createCompositeViewHolder(ViewGroup parent, int viewType) {
            Class boxClass = mViewModel.boxClass;
            IBox box = null;
            if (boxClass != null && IBox.class.isAssignableFrom(boxClass)) {
                try {
                    Constructor<IBox> constructor = boxClass.getDeclaredConstructor(Context.class);
                    box = constructor.newInstance(parent.getContext());
                } catch (Exception e) {
                    NTLog.error(TAG, e.getMessage());
                }
            }

            if (box == null) {
                box = new NullBox(parent.getContext());
            }
            // The holder casts this view to IBox2, so the box's view must implement IBox2 as well.
            return new HorizontalCompositeItemViewHolder(box.asView());
        }

        /**
         * The per-position command container is bound first and the shared one after it, so a box
         * that keeps only its last container ends up with the shared one.
         */
        public void bindCompositeItem(HorizontalCompositeItemViewHolder holder, int position) {
            Object vm = mViewModel.items.get(position);
            holder.box.bindViewModel((IViewModel) vm);
            if (mCommandContainer != null && mCommandContainer.getCommands() != null &&
                    position >= 0 && position < mCommandContainer.getCommands().size()) {
                holder.box.bindCommandContainer((ICommandContainer) mCommandContainer.getCommands().get(position));
            }
            if (mCommandContainer != null && mCommandContainer.getSharedCommand() != null) {
                holder.box.bindCommandContainer(mCommandContainer.getSharedCommand());
            }
            holder.box.update();
        }

        @Override
        public int getItemCount() {
            if(mViewModel != null && mViewModel.items != null) {
                return mViewModel.items.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            Integer type = mBoxTypeMap.get(mViewModel.boxClass);
            return type != null ? type.intValue() : 0;
        }
    }

    private static class HorizontalCompositeItemViewHolder extends RecyclerView.ViewHolder {
        protected IBox2<IViewModel, ICommandContainer> box;

        HorizontalCompositeItemViewHolder(View itemView) {
            super(itemView);
            box = (IBox2<IViewModel, ICommandContainer>) itemView;
        }
    }

    /**
     * Leaves a gap of dividerWidth to the right of every child, including the last, and fills it
     * with the divider color between the recycler's top and bottom padding.
     */
    private static class ItemDecoration extends RecyclerView.ItemDecoration {
        private final Drawable divider;
        private final int dividerWidth;

        ItemDecoration(int color, int width) {
            divider = new ColorDrawable(color);
            dividerWidth = width;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child == null) {
                    continue;
                }
                DividerDesc dividerDesc = getDividerDesc(child, parent);
                int left = child.getRight();
                int right = left + dividerDesc.right;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            DividerDesc dividerDesc = getDividerDesc(view, parent);
            outRect.set(dividerDesc.left, dividerDesc.top, dividerDesc.right, dividerDesc.bottom);
        }

        /**
         * The same right-only offset is used for every child, whatever its position.
         */
        private DividerDesc getDividerDesc(View view, RecyclerView parent) {
            return new DividerDesc(0, 0, dividerWidth, 0);
        }

        private static class DividerDesc {
            final int left;
            final int top;
            final int right;
            final int bottom;

            DividerDesc(int left, int top, int right, int bottom) {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }

    }

    /**
     * Data for the list. B is the box class used for every item and T is the item view-model type.
     * Defaults are 16 dp left padding, an 8 dp divider in color 0, and the divider turned on.
     */
    public static class ViewModel<B, T extends IViewModel> implements IViewModel {

        int paddingLeft = DensityUtils.dpToPx(16);
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom =0;

        int dividerColor = 0;
        int dividerWidth = DensityUtils.dpToPx(8);
        boolean hasDivider = true;

        protected List<T> items;
        protected Class<B> boxClass;

        RecyclerView.OnScrollListener scrollListener;

        public ViewModel(List<T> items, Class<B> boxClass) {
            this.items = items;
            this.boxClass = boxClass;
        }

        public List<T> getItems() {
            return items;
        }

        public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
        }

        public void setDividerWidth(int width){
            this.dividerWidth = width;
        }

    }

    /**
     * Holds an optional per-position list of command containers and one shared container; the
     * constructor sets only the shared one.
     */
    public static class CommandContainer<A extends ICommandContainer> implements ICommandContainer {

        private List<A> commands;
        private A sharedCommand;

        public CommandContainer(A command) {
            sharedCommand = command;
        }

        public List<A> getCommands() {
            return commands;
        }

        public A getSharedCommand() {
            return sharedCommand;
        }

    }
}
