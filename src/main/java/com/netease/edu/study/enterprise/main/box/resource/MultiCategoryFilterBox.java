/*
 * Shows a category tree as a filter panel of two lists split by a guideline: the left list holds
 * the current level and the right list the children of the item tapped there. Taps arrive through
 * onCategoryClick, which opens or refreshes the right list, slides a level across with an animated
 * overlay list, or reports a leaf or title choice to ICategorySearchListener. Each side keeps a
 * stack of adapters with a parallel stack of scroll positions. Push and pop start an animation,
 * and onAnimationEnd moves the top adapter between stacks according to the direction field.
 * Reporting a choice snapshots the stacks, and restoreState rebuilds both lists from that
 * snapshot.
 */
package com.netease.edu.study.enterprise.main.box.resource;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.box.resource.adapter.MultiCategoryAdapter;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.framework.box.IBox;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ConstraintUtil;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MultiCategoryFilterBox extends ConstraintLayout
        implements Animator.AnimatorListener, MultiCategoryAdapter.OnItemCLickListener, IBox {

    /**
     * Temporary list laid over one column during a push or pop animation; finishTransition removes
     * it from this layout when the animation ends.
     */
    private RecyclerView overlayRecycler;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private Guideline guideline;

    private MultiCategoryModel model;

    private ICategorySearchListener searchListener;

    /**
     * Adapter stacks: the last entry of leftAdapters is shown in leftRecycler and the last of
     * rightAdapters in rightRecycler, and earlier entries are the levels to return to.
     * rightAdapters can hold two entries after a pop, or while pushRightColumn's animation runs.
     */
    private List<MultiCategoryAdapter> leftAdapters = new ArrayList<>();
    private List<MultiCategoryAdapter> rightAdapters = new ArrayList<>();
    /**
     * Scroll positions paired with the adapter stacks, each being the first completely visible
     * item index read by getSelectedPosition. leftPositions must stay one-to-one with
     * leftAdapters, which saveState and popRightColumn check.
     */
    private List<Integer> leftPositions = new ArrayList<>();
    private List<Integer> rightPositions = new ArrayList<>();

    /**
     * Snapshot written by saveState when a choice is reported. Each level gets its selected item,
     * an adapter copy and its scroll position, with the left levels first and then, for a
     * right-column choice, one right entry. restoreState needs all three lists to have the same
     * non-zero length.
     */
    private List<Integer> savedSelections = new ArrayList<>();
    private List<MultiCategoryAdapter> savedAdapters = new ArrayList<>();
    private List<Integer> savedPositions = new ArrayList<>();


    /**
     * Read in onAnimationEnd: 1 for a push, where a right adapter moves left, and 0 for a pop,
     * where a left adapter moves right.
     */
    private int direction = 0;

    /**
     * Panel height and column widths in pixels, fixed at construction from the screen size: 57% of
     * the height, and 54% and about 46% of the width. The 0.54 guideline percent used for two
     * columns matches leftWidth.
     */
    private int boxHeight;
    private int leftWidth;
    private int rightWidth;

    @Override
    public void bindViewModel(Object viewModel) {
        // The cast throws ClassCastException for any other model type; binding resets the panel to
        // the first level.
        MultiCategoryModel model = (MultiCategoryModel) viewModel;
        bindModel(model);
    }

    /**
     * Unlike the two constructors below, inflates no layout and leaves boxHeight and both widths
     * at 0.
     */
    public MultiCategoryFilterBox(Context context) {
        super(context);
    }

    public MultiCategoryFilterBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.box_category_filter, this, true);
        boxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.57f);
        leftWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.54f);
        rightWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.45999998f);
    }

    public MultiCategoryFilterBox(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.box_category_filter, this, true);
        boxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.57f);
        leftWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.54f);
        rightWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.45999998f);
    }

    /**
     * 设置品类搜索回调
     */
    public void setCategorySearchListener(ICategorySearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the superclass measure first, then pins the height of the inflated root and of each
        // of its direct children to boxHeight. The reported size keeps the width from the spec:
        // for example, a 1080 px wide spec on a 1920 px tall screen gives 1080 x 1094.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View clContainer = getChildAt(0);
        clContainer.getLayoutParams().height = boxHeight;
        if (clContainer instanceof ConstraintLayout) {
            for (int i = 0; i < ((ConstraintLayout) clContainer).getChildCount(); i++) {
                ((ConstraintLayout) clContainer).getChildAt(i).getLayoutParams().height = boxHeight;
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), boxHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up once the inflated children exist; box_category_filter must provide
        // these three ids.
        guideline = (Guideline) findViewById(R.id.guide_line);
        leftRecycler = (RecyclerView) findViewById(R.id.left_recycler);
        rightRecycler = (RecyclerView) findViewById(R.id.right_recycler);
    }

    @Override
    public View asView() {
        return null;
    }

    public void bindModel(MultiCategoryModel model) {
        this.model = model;
        update();
    }

    @Override
    public void update() {
        // Refreshing always goes back to the first level; restoreState is the separate path that
        // rebuilds a saved drill path.
        showFirstLevel();
    }

    /**
     * Resets the stacks and shows the model's top-level items as a single full-width left column
     * (guideline at 1.0) with side 0. Requires bindModel to have set a model.
     */
    public void showFirstLevel() {
        clearAll();

        MultiCategoryAdapter leftAdapter =
                new MultiCategoryAdapter(getContext(), null, model.getItems(), 0);
        leftAdapter.setOnItemClickListener(this);
        // A position of 0 keeps leftPositions one-to-one with leftAdapters.
        leftPositions.add(0);

        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecycler.setAdapter(leftAdapter);
        leftAdapters.add(leftAdapter);

        ConstraintUtil.setGuidePercent(guideline, 1.0f);
    }

    /**
     * Rebuilds the columns from the last snapshot. When the last saved adapter is on side 0 or 1,
     * every saved level goes to the left stack and one column is shown. On side 2, all but the
     * last go left and the last becomes the right column, which needs at least two entries. Other
     * cases fall back to the first level, except a last side outside 0 to 2, which changes
     * nothing.
     */
    public void restoreState() {
        if (savedSelections.size() > 0 &&
                savedAdapters.size() == savedSelections.size() &&
                savedAdapters.size() == savedPositions.size()) {
            if (lastAdapter(savedAdapters).getSide() == 0 ||
                    lastAdapter(savedAdapters).getSide() == 1) {
                leftAdapters.clear();
                rightAdapters.clear();
                leftPositions.clear();
                rightPositions.clear();
                for (int i = 0; i < savedAdapters.size(); i++) {
                    // Works on copy() results rather than the snapshot entries themselves. The
                    // pending-restore flag is cleared here and set again by showLeftColumn or
                    // showTwoColumns when the adapter is attached.
                    MultiCategoryAdapter adapter = savedAdapters.get(i).copy();
                    adapter.setRestorePending(false);
                    adapter.resetFirstItem();
                    leftAdapters.add(adapter);
                    leftPositions.add(savedPositions.get(i));
                }
                MultiCategoryAdapter leftAdapter = lastAdapter(leftAdapters);
                int leftPosition = lastPosition(leftPositions);
                // The top level shows its saved selection, and its saved scroll position is passed
                // on for scrolling.
                leftAdapter.setSelectedPosition(leftAdapter.getRestorePosition());
                showLeftColumn(leftAdapter, leftPosition);
            } else if (lastAdapter(savedAdapters).getSide() == 2) {
                if (savedAdapters.size() >= 2 && savedPositions.size() >= 2) {
                    leftAdapters.clear();
                    rightAdapters.clear();
                    leftPositions.clear();
                    rightPositions.clear();
                    for (int i = 0; i < savedAdapters.size() - 1; i++) {
                        MultiCategoryAdapter adapter = savedAdapters.get(i).copy();
                        adapter.setRestorePending(false);
                        adapter.resetFirstItem();
                        leftAdapters.add(adapter);
                        leftPositions.add(savedPositions.get(i));
                    }
                    // The last snapshot entry, a right-column choice, becomes the single right
                    // adapter with its own scroll position.
                    MultiCategoryAdapter rightSavedAdapter = lastAdapter(savedAdapters).copy();
                    rightSavedAdapter.setRestorePending(false);
                    rightSavedAdapter.resetFirstItem();
                    rightAdapters.add(rightSavedAdapter);
                    rightPositions.add(lastPosition(savedPositions));
                    MultiCategoryAdapter leftAdapter = lastAdapter(leftAdapters);
                    int leftPosition = lastPosition(leftPositions);
                    leftAdapter.setSelectedPosition(leftAdapter.getRestorePosition());
                    rightSavedAdapter
                            .setSelectedPosition(rightSavedAdapter.getRestorePosition());
                    showTwoColumns(leftAdapter, leftPosition, rightSavedAdapter,
                            lastPosition(rightPositions));
                } else {
                    showFirstLevel();
                }

            }
        } else {
            showFirstLevel();
        }
    }

    /**
     * Attaches a restored left adapter, scrolls it so the saved position sits at the top, and
     * collapses the panel to one column.
     */
    private void showLeftColumn(MultiCategoryAdapter adapter, int position) {
        adapter.setRestorePending(true);
        leftRecycler.setAdapter(adapter);
        scrollToPosition(leftRecycler, position);
        ConstraintUtil.setGuidePercent(guideline, 1.0f);
    }

    /**
     * Two-column form of showLeftColumn: both adapters are marked restore-pending before they are
     * attached, and the guideline returns to the 54% split.
     */
    private void showTwoColumns(MultiCategoryAdapter leftAdapter, int leftPosition,
            MultiCategoryAdapter rightAdapter, int rightPosition) {
        leftAdapter.setRestorePending(true);
        rightAdapter.setRestorePending(true);
        leftRecycler.setAdapter(leftAdapter);
        rightRecycler.setAdapter(rightAdapter);
        scrollToPosition(leftRecycler, leftPosition);
        scrollToPosition(rightRecycler, rightPosition);
        ConstraintUtil.setGuidePercent(guideline, 0.54f);
    }

    @Override
    public void onCategoryClick(int position, CategoryModel category, Object categoryModel,
            @MultiCategoryAdapter.AdapterSide int side, boolean shouldAnimate) {
        // Sides 0 and 1 are handled as the left column and side 2 as the right. On the left, a tap
        // on an item with children during an animated click is ignored. Position 0 is the title
        // row, whose String model means step back (side 1) or report -1 with the title text (side
        // 0).
        if (side == 0 || side == 1) {
            if (shouldAnimate && categoryModel instanceof CategoryModel &&
                    MultiCategoryModel.hasSubcategories(categoryModel)) {
                return;
            }

            if (position == 0) {
                // title item clicked

                if (categoryModel instanceof String) {
                    if (side == 1) {
                        if (rightAdapters.size() > 0) {
                            popRightColumn();
                        } else {
                            showPreviousLevel();
                        }
                    } else {
                        if (!shouldAnimate) {
                            // Choosing the top title collapses the panel to one column and resets
                            // leftPositions to a single 0. saveState then records the left levels
                            // only if that still matches leftAdapters in size.
                            rightAdapters.clear();
                            rightPositions.clear();
                            leftPositions.clear();
                            leftPositions.add(0);
                            // left recycler is selected
                            ConstraintUtil.setGuidePercent(guideline, 1.0f);
                            saveState(side);
                            if (searchListener != null) {
                                // -1 stands for no category id; the title text is passed as the
                                // name.
                                searchListener.onCategorySelected(-1, (String) categoryModel);
                            }
                        }
                    }
                }
            } else if (categoryModel instanceof CategoryModel) {
                // A category with children opens the right column, or reuses the existing right
                // adapter for the new children, after recording the left scroll position.
                if (MultiCategoryModel.hasSubcategories(categoryModel)) {
                    // should show right column
                    replaceLastPosition(leftPositions);
                    if (rightAdapters.size() <= 0) {
                        createRightColumn((CategoryModel) categoryModel,
                                MultiCategoryModel.getSubcategories(categoryModel));
                    } else {
                        updateRightColumn(((CategoryModel) categoryModel),
                                MultiCategoryModel.getSubcategories(categoryModel));
                    }

                } else if (!shouldAnimate) {
                    // should search for selection
                    if (rightAdapters.size() >= 0) {
                        // A leaf on the left collapses the panel to one column, drops the right
                        // stacks, records the left scroll position, saves and reports the leaf's
                        // id and name.
                        ConstraintUtil.setGuidePercent(guideline, 1.0f);
                        rightAdapters.clear();
                        rightPositions.clear();
                    }
                    removeLastPosition(leftPositions);
                    leftPositions.add(getSelectedPosition(leftRecycler));
                    saveState(side);
                    if (searchListener != null) {
                        searchListener.onCategorySelected(((CategoryModel) categoryModel).getId(),
                                ((CategoryModel) categoryModel).getName());
                    }
                }
            }
        } else {
            // Right column: position 0 is the title row, which reports the parent category the
            // adapter was built with and records a scroll position of 0. A child with children is
            // pushed to the left, and a leaf records both scroll positions before saving and
            // reporting.
            if (position == 0) {
                // title item clicked
                if (category != null) {
                    removeLastPosition(rightPositions);
                    rightPositions.add(0);
                    saveState(side);
                    if (searchListener != null) {
                        searchListener.onCategorySelected(category.getId(), category.getName());
                    }
                }
            } else if (categoryModel instanceof CategoryModel) {
                if (MultiCategoryModel.hasSubcategories(categoryModel)) {
                    // has next level
                    pushRightColumn(((CategoryModel) categoryModel),
                            MultiCategoryModel.getSubcategories(categoryModel));
                } else {
                    // should search for selection
                    removeLastPosition(leftPositions);
                    leftPositions.add(getSelectedPosition(leftRecycler));
                    rightPositions.clear();
                    rightPositions.add(getSelectedPosition(rightRecycler));
                    saveState(side);
                    if (searchListener != null) {
                        searchListener.onCategorySelected(((CategoryModel) categoryModel).getId(),
                                ((CategoryModel) categoryModel).getName());
                    }
                }
            }
        }
    }

    /**
     * Overwrites the last entry with the left list's current scroll position, whatever list is
     * passed; an empty list is left empty.
     */
    private void replaceLastPosition(List<Integer> offsets) {
        if (offsets.size() > 0) {
            offsets.remove(offsets.size() - 1);
            offsets.add(getSelectedPosition(leftRecycler));
        }
    }

    /**
     * Reuses the top right adapter for a newly tapped left item. It clears the adapter's selection
     * and restore flag and passes updateData the new parent, the children and whether the left
     * selections still match the snapshot. The right list then scrolls to the top in both
     * branches.
     */
    private void updateRightColumn(CategoryModel category, List<Object> children) {
        if (rightAdapters != null && rightAdapters.size() > 0) {
            MultiCategoryAdapter adapter = lastAdapter(rightAdapters);
            adapter.setSelectedPosition(-1);
            adapter.setRestorePending(false);
            boolean shouldPendRestore = isSelectionUnchanged(false);
            adapter.updateData(category, children, shouldPendRestore);
            if (shouldPendRestore) {
                scrollToPosition(rightRecycler, 0);
            } else {
                scrollToPosition(rightRecycler, 0);
            }
        }
    }

    /**
     * Builds the first right column on side 2, replaces any right adapters, starts its scroll
     * record at 0 and opens the 54/46 split.
     */
    private void createRightColumn(CategoryModel category, List<Object> children) {
        MultiCategoryAdapter adapter = new MultiCategoryAdapter(getContext(), category, children,
                2, false);
        adapter.setOnItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        rightAdapters.clear();

        rightRecycler.setLayoutManager(manager);
        rightRecycler.setAdapter(adapter);
        rightAdapters.add(adapter);
        rightPositions.add(0);

        ConstraintUtil.setGuidePercent(guideline, 0.54f);
    }

    /**
     * Steps back one level without animation when the left title is tapped and the right column is
     * empty. The top left adapter becomes the right column in second-category mode, and the one
     * under it returns to the left list. The left scroll position taken before the move is kept
     * for the right list. Needs at least two left levels.
     */
    private void showPreviousLevel() {
        // if has backLevel
        if (leftAdapters.size() >= 2 && leftPositions.size() >= 2) {
            rightPositions.add(getSelectedPosition(leftRecycler));
            removeLastPosition(leftPositions);

            MultiCategoryAdapter adapter = removeLastAdapter(leftAdapters);
            if (adapter != null) {
                adapter.setSide(2);
                adapter.enterSecondCategoryMode();
                rightAdapters.add(adapter);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                rightRecycler.setLayoutManager(manager);

                rightRecycler.setAdapter(adapter);
                scrollToPosition(rightRecycler, lastPosition(rightPositions));

                MultiCategoryAdapter leftAdapterBack = lastAdapter(leftAdapters);
                leftRecycler.setAdapter(leftAdapterBack);
                scrollToPosition(leftRecycler, lastPosition(leftPositions));

                // Keeps the snapshot's last adapter in step with the moved one, so restoreState,
                // which branches on the last adapter's side, sees side 2.
                if (savedAdapters.size() > 0) {
                    savedAdapters.remove(savedAdapters.size() - 1);
                    savedAdapters.add(adapter);
                }

                ConstraintUtil.setGuidePercent(guideline, 0.54f);
            }
        }
    }

    /**
     * Moves a level left with an animation when a right item with children is tapped. The left
     * position is refreshed and the right list's scroll position is pushed for the adapter about
     * to move left. The outgoing right adapter is taken off, and a new side-2 adapter for the
     * children takes its place. An overlay showing the outgoing adapter is added over the right
     * column and animated.
     */
    private void pushRightColumn(CategoryModel category, List<Object> children) {
        if (leftPositions.size() > 0) {
            leftPositions.set(leftPositions.size() - 1, getSelectedPosition(leftRecycler));
            leftPositions.add(getSelectedPosition(rightRecycler));
            removeLastPosition(rightPositions);

            MultiCategoryAdapter adapter = removeLastAdapter(rightAdapters);
            if (adapter != null) {
                MultiCategoryAdapter newAdapter = new MultiCategoryAdapter(getContext(), category,
                        children, 2, false);

                // 来自于逆向滑动，有可能不存在
                if (rightAdapters.size() > 0) {
                    // A remaining right adapter is one left by an earlier pop; its restore
                    // position carries over to the new adapter, and it is dropped from the stack.
                    newAdapter.setRestorePosition(removeLastAdapter(rightAdapters)
                            .getRestorePosition());
                }

                newAdapter.setOnItemClickListener(this);

                overlayRecycler = new RecyclerView(getContext());
                overlayRecycler.setBackgroundColor(ResourcesUtils.getColor(R.color.bg4));
                ConstraintLayout.LayoutParams params =
                        new ConstraintLayout.LayoutParams(rightWidth, boxHeight);
                params.rightToRight = R.id.right_recycler;
                params.leftToLeft = R.id.right_recycler;
                params.topToTop = R.id.right_recycler;
                params.bottomToBottom = R.id.right_recycler;
                overlayRecycler.setLayoutParams(params);
                overlayRecycler.setPadding(0, DensityUtils.dpToPx(5), 0, 0);

                overlayRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

                // Order matters here: the outgoing adapter must be last so that finishTransition
                // moves it, leaving newAdapter as the right column.
                rightAdapters.add(newAdapter);
                rightAdapters.add(adapter);

                // Restore stays pending only when every left selection and the outgoing adapter's
                // selection still match the snapshot. In that case the right list returns to its
                // last scroll position; otherwise the record restarts at 0.
                boolean shouldPend = isSelectionUnchanged(true);
                newAdapter.setRestorePending(shouldPend);

                rightRecycler.setAdapter(newAdapter);

                if (shouldPend && rightPositions.size() > 0) {
                    scrollToPosition(rightRecycler, lastPosition(rightPositions));
                } else {
                    rightPositions.clear();
                    rightPositions.add(0);
                }

                overlayRecycler.setAdapter(adapter);
                // The overlay is scrolled to the position just pushed onto leftPositions, which is
                // where the outgoing list was.
                scrollToPosition(overlayRecycler, lastPosition(leftPositions));

                addView(overlayRecycler);
                // left right transition
                animateColumns(overlayRecycler, 1,
                        rightWidth, leftWidth,
                        Integer.toHexString(getResources().getColor(com.netease.edu.study.enterprise.R.color.bg4)),
                        Integer.toHexString(getResources().getColor(R.color.bg2)));
            }
        }
    }

    /**
     * Animated step back, which needs matching left stacks with at least two levels. The right
     * list's position is refreshed, and the left list's position is pushed for the adapter moving
     * right. The left list shows the level below, while an overlay over the left column shows the
     * outgoing top adapter and narrows from leftWidth to rightWidth. onAnimationEnd (direction 0)
     * then moves that adapter to rightAdapters.
     */
    private void popRightColumn() {
        if (leftPositions.size() == leftAdapters.size() && leftAdapters.size() >= 2) {
            rightPositions.set(rightPositions.size() - 1, getSelectedPosition(rightRecycler));
            rightPositions.add(getSelectedPosition(leftRecycler));
            leftPositions.remove(leftPositions.size() - 1);

            MultiCategoryAdapter newAdapter = lastAdapter(leftAdapters);
            MultiCategoryAdapter oldAdapter = leftAdapters.get(leftAdapters.size() - 2);

            // left right back transition
            overlayRecycler = new RecyclerView(getContext());
            overlayRecycler.setBackgroundColor(ResourcesUtils.getColor(R.color.bg2));
            ConstraintLayout.LayoutParams params =
                    new ConstraintLayout.LayoutParams(leftWidth, boxHeight);
            params.leftToLeft = R.id.left_recycler;
            params.rightToRight = R.id.left_recycler;
            params.topToTop = R.id.left_recycler;
            params.bottomToBottom = R.id.left_recycler;
            overlayRecycler.setLayoutParams(params);
            overlayRecycler.setPadding(0, DensityUtils.dpToPx(5), 0, 0);
            overlayRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

            leftRecycler.setAdapter(oldAdapter);

            overlayRecycler.setAdapter(newAdapter);

            scrollToPosition(leftRecycler, lastPosition(leftPositions));
            scrollToPosition(overlayRecycler, lastPosition(rightPositions));

            addView(overlayRecycler);

            animateColumns(overlayRecycler, 0,
                    leftWidth, rightWidth,
                    Integer.toHexString(getResources().getColor(R.color.bg2)),
                    Integer.toHexString(getResources().getColor(R.color.bg4)));
        }
    }

    /**
     * Plays three animators together for 300 ms. The overlay slides horizontally by leftWidth (in
     * from that offset for a push, out to it for a pop), its width runs between the two column
     * widths, and a colour animation runs between the two hex strings. Registering this box as
     * listener blocks clicks during the run and completes the stack move at the end.
     */
    private void animateColumns(RecyclerView overlay, int direction, int fromWidth, int toWidth,
            String fromColor, String toColor) {

        this.direction = direction;

        ObjectAnimator translateOverlay = direction == 1 ?
                ObjectAnimator.ofFloat(overlay, "translationX", leftWidth, 0) :
                ObjectAnimator.ofFloat(overlay, "translationX", 0, leftWidth);

        ValueAnimator changeWidth = ValueAnimator.ofInt(fromWidth, toWidth);
        changeWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (overlayRecycler != null) {
                    // Width updates go to overlayRecycler rather than the overlay argument; both
                    // callers pass the same view.
                    int width = (int) animation.getAnimatedValue();
                    overlayRecycler.getLayoutParams().width = width;
                    overlayRecycler.requestLayout();
                }
            }
        });

        ObjectAnimator backgroundColor =
                ObjectAnimator.ofObject(this, "color", new ColorEvaluator(), fromColor, toColor);
        backgroundColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // Each animated value is read as a colour string; a value that
                    // Color.parseColor rejects is logged, and that frame's colour is skipped. The
                    // colour also goes to the overlay's adapter, but only when that adapter
                    // reports side 1.
                    int color = Color.parseColor((String) animation.getAnimatedValue());
                    overlayRecycler.setBackgroundColor(color);

                    RecyclerView.Adapter adapter = overlayRecycler.getAdapter();
                    if (adapter != null && adapter instanceof MultiCategoryAdapter) {
                        if (((MultiCategoryAdapter) adapter).getSide() == 1) {
                            ((MultiCategoryAdapter) overlayRecycler.getAdapter())
                                    .setBackgroundColor(color);
                        }
                    }

                    overlayRecycler.invalidate();
                } catch (Exception e) {
                    NTLog.error("MultiCategoryFilterBox",
                            "parse color failed:Unknown color");
                }
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.addListener(this);
        animSet.playTogether(changeWidth, translateOverlay, backgroundColor);
        animSet.start();
    }

    /**
     * Completes a push or pop. The top adapter of fromAdapters switches mode, moves onto
     * toAdapters, and is attached to toRecycler at the last recorded position, after which the
     * overlay is removed. With an empty fromAdapters, nothing changes and the overlay stays.
     */
    private void finishTransition(List<MultiCategoryAdapter> fromAdapters,
            List<MultiCategoryAdapter> toAdapters,
            RecyclerView toRecycler,
            List<Integer> toPositions) {
        MultiCategoryAdapter last = lastAdapter(fromAdapters);
        if (last != null) {
            // A push turns the moved adapter into a sub-category column; a pop into a second-category one.
            if (direction == 1) {
                last.enterSubCategoryMode();
            } else {
                last.enterSecondCategoryMode();
            }
            toAdapters.add(removeLastAdapter(fromAdapters));

            MultiCategoryAdapter toLast = lastAdapter(toAdapters);
            if (toLast != null) {
                toRecycler.setAdapter(toLast);
                scrollToPosition(toRecycler, lastPosition(toPositions));

                removeView(overlayRecycler);
            }
        }
    }

    /**
     * Negative positions are skipped, which covers the -1 that
     * findFirstCompletelyVisibleItemPosition returns when no item is fully visible.
     * scrollToPositionWithOffset with offset 0 puts the item at the top edge. The cast needs a
     * LinearLayoutManager or a subclass.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Tells whether the current drill path still matches the snapshot. It needs more snapshot
     * entries than left levels, and each left adapter's selection must equal the saved one at the
     * same index. With hasRight, the snapshot also needs at least two more entries than left
     * levels, a right adapter must exist, and the entry after the left ones must equal the top
     * right adapter's selection. Example: saved [3, 1, 4] with left selections 3 and 1 gives true
     * without hasRight; with hasRight, 3 is not more than 2 + 1, so the result is false.
     */
    private boolean isSelectionUnchanged(boolean hasRight) {
        if (savedSelections != null && savedSelections.size() >= 0 &&
                savedSelections.size() > leftAdapters.size()) {
            for (int i = 0; i < leftAdapters.size(); i++) {
                MultiCategoryAdapter adapter = leftAdapters.get(i);
                if (savedSelections.get(i) != adapter.getSelectedPosition()) {
                    return false;
                }
            }
            if (hasRight && (savedSelections.size() <= leftAdapters.size() + 1 ||
                    rightAdapters.size() <= 0
                    || savedSelections.get(leftAdapters.size())
                    != lastAdapter(rightAdapters).getSelectedPosition())) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Replaces the snapshot. Left levels are written only while leftAdapters and leftPositions
     * have equal size, and each adapter's current selection becomes its restore position. For a
     * right-column choice (side 2), the top right adapter is appended last, so restoreState
     * rebuilds two columns.
     */
    private void saveState(@MultiCategoryAdapter.AdapterSide int side) {
        savedSelections.clear();
        savedAdapters.clear();
        savedPositions.clear();
        if (leftAdapters.size() == leftPositions.size()) {
            for (int i = 0; i < leftAdapters.size(); i++) {
                MultiCategoryAdapter adapter = leftAdapters.get(i);
                adapter.setRestorePosition(adapter.getSelectedPosition());
                savedSelections.add(adapter.getRestorePosition());
                savedAdapters.add(adapter.copy());
                savedPositions.add(leftPositions.get(i));
            }
        }
        if (side == 2 && rightAdapters.size() > 0 &&
                rightPositions.size() > 0) {
            MultiCategoryAdapter adapter = lastAdapter(rightAdapters);
            if (adapter != null) {
                adapter.setRestorePosition(adapter.getSelectedPosition());
                savedSelections.add(adapter.getRestorePosition());
                savedAdapters.add(adapter.copy());
                savedPositions.add(lastPosition(rightPositions));
            }
        }
    }

    /**
     * Despite the name, returns a scroll position: the index of the first completely visible item,
     * or 0 when there is no recycler or another layout manager is set. It can be -1 when no item
     * is fully visible.
     */
    private int getSelectedPosition(RecyclerView recyclerView) {
        int result = 0;
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                result =
                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .findFirstCompletelyVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                result = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        }
        return result;
    }

    /**
     * Stack helpers: these return null, or 0 for positions, on a null or empty list instead of
     * throwing, so callers get those defaults silently.
     */
    private MultiCategoryAdapter removeLastAdapter(List<MultiCategoryAdapter> adapters) {
        return adapters != null && adapters.size() > 0 ?
                adapters.remove(adapters.size() - 1) :
                null;
    }

    private MultiCategoryAdapter lastAdapter(List<MultiCategoryAdapter> adapters) {
        return adapters != null && adapters.size() > 0 ? adapters.get(adapters.size() - 1) : null;
    }

    /**
     * A result of 0 means both "empty" and "position 0".
     */
    private int removeLastPosition(List<Integer> offsets) {
        return offsets != null && offsets.size() > 0 ?
                offsets.remove(offsets.size() - 1) :
                0;
    }

    private int lastPosition(List<Integer> offsets) {
        return offsets != null && offsets.size() > 0 ? offsets.get(offsets.size() - 1) : 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clicks are blocked on every stacked adapter for the whole animation.
        setAdaptersClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animated background colours are cleared before the stack move, and the direction set by
        // the last animateColumns call picks which stack gives up its top adapter.
        resetAdapters();
        if (direction == 0) {
            finishTransition(leftAdapters, rightAdapters, rightRecycler, rightPositions);
        } else {
            finishTransition(rightAdapters, leftAdapters, leftRecycler, leftPositions);
        }
        setAdaptersClickable(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        setAdaptersClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void setAdaptersClickable(boolean clickable) {
        for (MultiCategoryAdapter multiCategoryAdapter : leftAdapters) {
            multiCategoryAdapter.setClickable(clickable);
        }

        for (MultiCategoryAdapter multiCategoryAdapter : rightAdapters) {
            multiCategoryAdapter.setClickable(clickable);
        }
    }

    private void resetAdapters() {
        for (MultiCategoryAdapter multiCategoryAdapter : leftAdapters) {
            multiCategoryAdapter.resetBackgroundColor();
        }

        for (MultiCategoryAdapter multiCategoryAdapter : rightAdapters) {
            multiCategoryAdapter.resetBackgroundColor();
        }
    }

    /**
     * Empties the stacks, plus the selection and position parts of the snapshot, before the first
     * level is rebuilt.
     */
    private void clearAll() {
        leftAdapters.clear();
        rightAdapters.clear();
        savedSelections.clear();
        leftPositions.clear();
        rightPositions.clear();
        savedPositions.clear();
    }

    /**
     * Drops the list views, listener, adapter stacks and model. After this, no method that reaches
     * the lists may be called, since both recycler fields are null.
     */
    public void release() {
        leftRecycler = null;
        rightRecycler = null;
        searchListener = null;
        leftAdapters.clear();
        rightAdapters.clear();
        savedAdapters.clear();
        model = null;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface AnimationType {

    }

    /**
     * Model for bindModel: the top-level categories kept as a List<Object> for
     * MultiCategoryAdapter, plus static helpers applied to tapped items.
     */
    public static class MultiCategoryModel {

        List<Object> items = new ArrayList<>();

        public MultiCategoryModel(List<CategoryModel> categories) {
            items.addAll(categories);
        }

        public List<Object> getItems() {
            return items;
        }

        /**
         * True only for a CategoryModel with a non-null, non-empty children list; anything else,
         * including null or a String title, gives false.
         */
        public static boolean hasSubcategories(Object item) {
            return item != null && (item instanceof CategoryModel) && (
                    (CategoryModel) item).getChildren() != null &&
                    ((CategoryModel) item).getChildren().size() > 0;
        }

        /**
         * Returns a new list holding the children, so changes to it leave the CategoryModel's own
         * list untouched, or null when hasSubcategories is false.
         */
        public static List<Object> getSubcategories(Object item) {
            return hasSubcategories(item) ? new ArrayList<>(((CategoryModel) item).getChildren()) :
                    null;
        }
    }

    /**
     * Receives each reported choice: a category id and name, or -1 with the title text when the
     * top-level title row is chosen.
     */
    public interface ICategorySearchListener {

        /**
         * categoryId, categoryName
         */
        void onCategorySelected(long categoryId, String categoryName);
    }

}
