/*
 * Shows up to five recommendation items stacked vertically, each built by RecommendBoxFactory from
 * a (type, item model) pair and placed into one of five FrameLayout slots created in the
 * constructor. setViewModel trims the list to five, update builds the item boxes and fills the
 * slots in order, and onScrollChanged reports items as shown once they become fully visible.
 * Clicks from item boxes go to the optional OnBoxItemClickListener and to a built-in tracker that
 * reports to the unit page track scope and to statistics; on detach every item is reported hidden.
 * trackedIndices, lastTrackedIndex and itemViews hold the tracking state that update and the
 * scroll callback share.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.edu.box.R;
import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.box.recommend.RecommendBoxFactory;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.statistics.UnitPageStatisticsUtil;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class RelatedRecommendBox extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener, IBox {

    /**
     * Unchecked cast; another type throws ClassCastException.
     */
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public static class ViewModel {
        public List<Pair<RecommendBoxFactory.RecommendBoxType, ItemViewModel>> items;

        public boolean isEmpty() {
            // A null list counts as empty, so callers can test this instead of checking items for
            // null.
            return items == null ? true : items.isEmpty();
        }
    }

    public static interface OnTrack {
        void onItemClick(ItemViewModel item);
        void onItemShown(ItemViewModel item);
        void onItemHidden(ItemViewModel item);
    }

    public static interface OnBoxItemClickListener {
        void onItemClick(ItemViewModel item);
    }

    /**
     * Default tracker: clicks and exposures go to the track scope when one is available, and
     * statistics calls always pass 0 as their last argument.
     */
    OnTrack trackListener = new OnTrack() {

        @Override
        public void onItemClick(ItemViewModel item) {
            if (UnitPageInstance.getInstance().getScope() != null && UnitPageInstance.getInstance().getScope().getTrackScope() != null) {
                UnitPageInstance.getInstance().getScope().getTrackScope().trackItemClick(item);
            }

            UnitPageStatisticsUtil.reportRecommendItemClick(item, 0);
        }

        @Override
        public void onItemShown(ItemViewModel item) {
            if (UnitPageInstance.getInstance().getScope() != null && UnitPageInstance.getInstance().getScope().getTrackScope() != null) {
                UnitPageInstance.getInstance().getScope().getTrackScope().trackItemExposure(item);
            }

            UnitPageStatisticsUtil.reportRecommendItemExposure(item, true, 0);
        }

        @Override
        public void onItemHidden(ItemViewModel item) {
            // Hiding is reported only to statistics, not to the track scope.
            UnitPageStatisticsUtil.reportRecommendItemExposure(item, false, 0);
        }
    };
    OnBoxItemClickListener itemClickListener;

    private ViewModel viewModel;

    /**
     * Shared by every item box created in createBoxes; a box click notifies the external listener
     * first, then the tracker.
     */
    private AbstractItemBox.OnBoxClickListener boxClickListener = new AbstractItemBox.OnBoxClickListener() {

        @Override
        public void onBoxClick(ItemViewModel item) {
            if(itemClickListener!=null){
                itemClickListener.onItemClick(item);
            }
            if(trackListener!=null){
                trackListener.onItemClick(item);
            }
        }
    };
    private AbstractItemBox.OnGroupItemClickListener groupItemClickListener = new AbstractItemBox.OnGroupItemClickListener() {

        @Override
        public void onGroupItemClick(int index, ItemViewModel item) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }

            if (trackListener != null) {
                trackListener.onItemClick(item);
            }
        }

        @Override
        public void onUrlClick(String url) {
            // Navigation is delegated to the unit page scope using this view's context.
            UnitPageInstance.getInstance().getScope().jumpToTarget(getContext(), url);
        }
    };

    /**
     * Indices already reported as shown; an index is added only when reported, so each item is
     * reported at most once while this box lives.
     */
    private Set<Integer> trackedIndices = new HashSet<Integer>();
    /**
     * Highest fully visible index seen so far, -1 meaning none yet; scrolls that reveal nothing
     * beyond it are ignored.
     */
    private int lastTrackedIndex = -1;

    /**
     * The five slots from the constructor; update fills them by position, in step with the
     * five-item cap in setViewModel.
     */
    private List<FrameLayout> itemContainers = new ArrayList<FrameLayout>();

    /**
     * Views placed into slots by the last update, in slot order; getLastVisibleViewIndex measures
     * these.
     */
    private List<View> itemViews = new ArrayList<View>();

    public void setOnBoxItemClickListener(OnBoxItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stacks one empty container per item that setViewModel keeps; update fills them in order.
     */
    protected RelatedRecommendBox(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < 5; i++) {
            FrameLayout container = new FrameLayout(context);
            addView(container);
            itemContainers.add(container);
        }
    }

    @Override
    public void onScrollChanged() {
        // Nothing to report without a tracker or a non-empty model.
        if (trackListener == null || viewModel == null || viewModel.isEmpty()) {
            return;
        }

        int lastVisibleViewIndex = getLastVisibleViewIndex();
        // Example: with items 0 and 1 already reported (lastTrackedIndex 1) and no fully visible
        // item past 1, the scan returns -1 and this exits.
        if (lastVisibleViewIndex <= lastTrackedIndex) {
            return;
        }

        lastTrackedIndex = lastVisibleViewIndex;

        int size = viewModel.items.size();
        // Runs from the count of reported indices up to the newest visible index; example: with
        // {0,1} reported and index 3 now fully visible, items 2 and 3 are both reported, even if
        // item 2 was never measured fully visible.
        for (int i = trackedIndices.size(); i <= lastVisibleViewIndex; i++) {
            // size > i guards against a visible index beyond the model list; null item models are
            // skipped without being recorded.
            if (!trackedIndices.contains(i) && size > i) {
                ItemViewModel item = viewModel.items.get(i).second;
                if (item != null) {
                    Log.d("RelatedRecommendBox", "onTrack");
                    trackListener.onItemShown(item);
                    trackedIndices.add(i);
                }
            }

        }
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        // Keeps the caller's object and may replace its items with a subList view of the first
        // five, so the caller's model sees the trim too.
        this.viewModel = viewModel;

        if (this.viewModel != null && !this.viewModel.isEmpty()) {
            if (this.viewModel.items.size() > 5) {
                this.viewModel.items = this.viewModel.items.subList(0, 5);//最多显示五项
            }
        }
    }

    @Override
    public void update() {
        if (viewModel == null || viewModel.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Cleared so visibility measurement sees only views from this update; trackedIndices and
        // lastTrackedIndex are not reset here.
        itemViews.clear();

        List<AbstractItemBox> boxes = createBoxes(getContext(), viewModel.items);
        // createBoxes drops pairs with a null type or item model, so this can be empty for a
        // non-empty list; the box then stays visible and its slots keep their earlier contents.
        if (boxes == null || boxes.size() == 0) {
            return;
        }

        int index = 0;
        int size = boxes.size();

        // The model list only serves as a counter: the k-th created box goes into slot k, so
        // skipped pairs shift later boxes up. Example: with pairs A, null, C the boxes are [A, C],
        // filling slots 0 and 1, and the loop breaks at the third pair because index 2 equals the
        // box count.
        for (Pair<RecommendBoxFactory.RecommendBoxType, ItemViewModel> p : viewModel.items) {
            if (boxes.size() > index) {
                itemContainers.get(index).removeAllViews();
                if (boxes.get(index) instanceof View) {
                    View item = boxes.get(index);
                    itemContainers.get(index).addView(item);

                    // Each box except the last gets a divider at the bottom of its slot; with
                    // three boxes, slots 0 and 1 get one and slot 2 does not.
                    if (index < size - 1) {
                        addDivider(itemContainers.get(index));
                    }

                    itemViews.add(item);
                    index++;
                } else {
                    continue;
                }
            } else {
                break;
            }
        }
    }

    private List<AbstractItemBox> createBoxes(Context context, List<Pair<RecommendBoxFactory.RecommendBoxType, ItemViewModel>> vms) {
        if (context == null || vms == null || vms.size() == 0) {
            return null;
        }

        List<AbstractItemBox> boxes = new ArrayList<AbstractItemBox>();

        for (Pair<RecommendBoxFactory.RecommendBoxType, ItemViewModel> p : vms) {
            if (p == null || p.first == null || p.second == null) {
                continue;
            }

            AbstractItemBox box = RecommendBoxFactory.createBox(getContext(), p.first);

            if (boxes == null) {
                continue;
            }

            // Each box is bound and refreshed before it is attached to a slot, and receives the
            // shared click listeners.
            box.bindViewModel(p.second);
            box.update();
            box.setOnBoxClickListener(boxClickListener);
            box.setOnGroupItemClickListener(groupItemClickListener);

            boxes.add(box);
        }

        return boxes;
    }

    private int getLastVisibleViewIndex() {
        // Scans only items after lastTrackedIndex and returns the highest one that is fully on
        // screen, or -1 if there is none.
        int lastVisibleIndex = -1;

        for (int i = lastTrackedIndex + 1; i < itemViews.size(); i++) {
            Rect rect = new Rect();
            getHitRect(rect);

            View item = itemViews.get(i);

            if (item != null && item.getLocalVisibleRect(rect)) {
                // An item counts only when its whole height is visible; a 200px item with 120px on
                // screen is skipped.
                if (rect.height() == item.getHeight()) {
                    lastVisibleIndex = i;
                }
            }
        }

        return lastVisibleIndex;
    }

    private void addDivider(ViewGroup layout) {
        // Inflated without a parent so the layout params below fix its size and place: 1dp high,
        // at the bottom of the slot, 16dp in from each side.
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.edu_box_divider, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = DensityUtils.dpToPx(1);
        layoutParams.leftMargin = DensityUtils.dpToPx(16);
        layoutParams.rightMargin = DensityUtils.dpToPx(16);
        layout.addView(divider, layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reports every current item as hidden, not only those reported as shown; each pair's item
        // model is passed as is, even when null.
        if (trackListener != null && viewModel != null && viewModel.items != null) {
            for (Pair<RecommendBoxFactory.RecommendBoxType, ItemViewModel> item : viewModel.items) {
                trackListener.onItemHidden(item.second);
            }
        }
    }
}
