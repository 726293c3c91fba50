/*
 * Shows a looping image banner. update() turns the bound view model's items into inflated image
 * views and wraps them in an adapter that reports Integer.MAX_VALUE pages, mapping each page back
 * to a real item by modulo; the pager then opens near the middle of that range. Page changes come
 * back through onPageSelected, which keeps currentIndex and the dot indicator in step and can
 * raise the selected page's elevation. onTouchEvent catches short taps: taps on the strips beside
 * the pager flip pages, and taps on the pager run the current item's primary command, before each
 * event is passed on to the pager. The view model and command container must be bound before
 * update(), and setAutoPlay depends on update() having set isSingleItem and created the auto-play
 * task.
 */
package com.netease.edu.box.banner;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.edu.box.R;
import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.banner.base.HomeBannerIndicator;
import com.netease.edu.box.banner.model.BannerCommandContainer;
import com.netease.edu.box.banner.model.BannerItemCommandContainer;
import com.netease.edu.box.banner.model.BannerItemViewModel;
import com.netease.edu.box.banner.model.BannerViewModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * use ViewPager to build banner
 */
public class ViewPagerBannerBox extends FrameLayout implements ViewPager.OnPageChangeListener, IBox2 {

    /**
     * Source of the items and the page transformer, and the fallback for click commands when the
     * command container has no entry at an index.
     */
    private BannerViewModel viewModel;
    /**
     * Per-item commands, checked before the view model's own commands on taps and clicks.
     */
    private BannerCommandContainer commandContainer;

    private ViewPagerBox pagerBox;
    private HomeBannerIndicator indicator;
    private Context context;
    /**
     * Reused list, cleared and refilled by buildItemViews; the adapter keeps a reference to this
     * same list.
     */
    private List<View> itemViews;

    protected ViewPagerBannerBox(){
        super(null);
    }

    public ViewPagerBannerBox(Context context) {
        super(context);
        this.context = context;
        // Inflates the banner layout into this frame; it must contain the pager and indicator ids
        // that are cast below.
        inflate(context, R.layout.edu_box_view_pager_banner, this);
        pagerBox = (ViewPagerBox) findViewById(R.id.banner_pager);
        indicator = (HomeBannerIndicator) findViewById(R.id.banner_indicator);
        // Listening to the pager is what keeps currentIndex, elevation and the indicator in sync
        // with the visible page.
        pagerBox.addOnPageChangeListener(this);
        center = new Point();
        // Placeholder colour shown in each cover while its image loads.
        imageConfig = new DisplayImageConfig.Builder().setPlaceholderResId(R.color.color_eeeeee).build();
    }

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        this.commandContainer = (BannerCommandContainer) container;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.viewModel = (BannerViewModel) viewModel;
    }

    /**
     * Index into the real item list (0 to realCount - 1), not the virtual pager position.
     */
    private int currentIndex;

    /**
     * Set by buildItemViews when the item list was duplicated; getRealCount divides the view count
     * by 2 or 3 to undo it.
     */
    private boolean isFewItems, isSingleItem;

    private BannerPageAdapter pageAdapter;
    private DisplayImageConfig imageConfig;

    /**
     * True while the pager is dragging or settling; it gates the invalidate in onPageScrolled.
     */
    boolean isScrolling;

    // viewpager 内各item是否有叠加（效果）
    boolean overlapEnabled;

    public void setOverlapEnabled(boolean overlapEnabled) {
        this.overlapEnabled = overlapEnabled;
    }

    public ViewPager getViewPager() {
        return pagerBox;
    }

    private AutoPlayTask autoPlayTask;
    private boolean autoPlay;

    /**
     * A single item turns auto-play off, so the banner does not keep advancing through copies of
     * one image.
     */
    public void setAutoPlay(boolean autoPlay) {
        if (isSingleItem) {
            autoPlay = false;
        }

        this.autoPlay = autoPlay;

        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private void startAutoPlay() {
        // Removes the pending tick first, so repeated calls keep one pending run of the current
        // task; the next page change comes 8000 ms later.
        stopAutoPlay();
        if (autoPlay) {
            postDelayed(autoPlayTask, 8000);
        }
    }

    private void stopAutoPlay() {
        // The task only exists once update() has run.
        if (autoPlayTask != null) {
            removeCallbacks(autoPlayTask);
        }
    }

    private Point center;

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        center.x = w / 2;
        center.y = h / 2;
    }

    private long touchDownTime;
    private float touchDownX;
    private boolean isTapCandidate;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Recomputed on every event because the pager may be narrower than this box. Example: box
        // 1080 px and pager 900 px give 540 and 450, so the pager spans x 90 to 990.
        pagerHalfWidth = pagerBox.getWidth() / 2;
        boxHalfWidth = getWidth() / 2;

        int action = ev.getAction();
        switch (action){

            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                isTapCandidate = true;
                touchDownX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger lifts within 1000 ms of touching down and no
                // MOVE has cancelled it.
                if (System.currentTimeMillis() - touchDownTime < 1000 && isTapCandidate) {
                    touchUpX = ev.getX();
                    // The finger must also have moved less than 10 raw pixels sideways between
                    // down and up.
                    if (Math.abs(touchUpX - touchDownX) < 10) {

                        int currentItem = pagerBox.getCurrentItem();

                        // With the example widths, x above 990 goes to the next page, x below 90
                        // goes back unless already on page 0, and x strictly between them runs the
                        // item's command; x exactly on an edge does nothing.
                        if (touchUpX > boxHalfWidth + pagerHalfWidth &&
                                currentItem < pagerBox.getAdapter().getCount()) {
                            pagerBox.setCurrentItem(currentItem + 1);
                        } else if (touchUpX < boxHalfWidth - pagerHalfWidth && currentItem > 0) {
                            pagerBox.setCurrentItem(currentItem - 1);
                        } else if (touchUpX < boxHalfWidth + pagerHalfWidth &&
                                touchUpX > boxHalfWidth - pagerHalfWidth) {
                            // currentIndex is the real item index, so it matches the item's
                            // position in the command container or view model.
                            BannerItemCommandContainer itemCommandContainer = getItemCommandContainer(currentIndex);
                            if (itemCommandContainer != null && itemCommandContainer.getPrimaryCommand() != null) {
                                itemCommandContainer.getPrimaryCommand().execute();
                            }
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Moving more than 10 dp from the down point cancels the tap, so a swipe never
                // triggers a click.
                if (isTapCandidate && Math.abs(ev.getX() - touchDownX) > DensityUtils.dpToPx(10)) {
                    isTapCandidate = false;
                }

                break;

            default:

                break;
        }

        // Every event still reaches the pager so swiping works, and the pager's result becomes
        // this view's return value.
        return pagerBox.dispatchTouchEvent(ev);
    }

    private float touchUpX;
    private float pagerHalfWidth;
    private float boxHalfWidth;

    @Override
    public void onPageScrolled(int i, float v, int i2) {

        // 滚动中偏移
        if (isScrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

        if (pageAdapter != null) {
            // Turns the virtual position into a real index; without an adapter the previous index
            // is kept.
            currentIndex = pageAdapter.getRealPosition(position);
        }

        if (overlapEnabled){

            // Covers positions position - 2 through position + 1, clamped to the adapter range.
            // For position 10 that is 8, 9, 10 and 11; only 10 gets elevation 8, and the rest are
            // reset to 0.
            int start = position >= 2 ? position - 2 : 0;
            for (int i = start; i < position + 2 && i < pagerBox.getAdapter().getCount(); i++) {
                // With BannerPageAdapter this returns the shared item view, detached from its
                // parent and added to the pager again.
                Object itemAtPosition = pagerBox.getAdapter().instantiateItem(pagerBox, i);
                // Fragment-based adapters get the elevation on the fragment's root view; any other
                // object is cast to ViewGroup.
                if (itemAtPosition instanceof Fragment) {
                    Fragment f = (Fragment) itemAtPosition;
                    if (i == position) {
                        ViewCompat.setElevation(f.getView(), 8);
                    } else {
                        ViewCompat.setElevation(f.getView(), 0);
                    }
                } else {
                    ViewGroup p = (ViewGroup)itemAtPosition;
                    if (i == position) {
                        ViewCompat.setElevation(p, 8);
                    } else {
                        ViewCompat.setElevation(p, 0);
                    }
                }
            }
        }

        // The indicator clamps the index to its own count.
        indicator.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(BannerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // refreshAdapter must run first because it sets isSingleItem. A single item locks swiping
        // and skips the transformer, then the pager jumps to the start position and a new
        // AutoPlayTask replaces the previous one.
        refreshAdapter();
        if (isSingleItem) {
            pagerBox.setAllowedScrolling(false);
        }else {
            pagerBox.setAllowedScrolling(true);
            applyTransformer();
        }
        restoreCurrentItem();
        indicator.setCurrentItem(currentIndex);
        createAutoPlayTask();
    }

    private void restoreCurrentItem(){
        if (itemViews != null && itemViews.size() > 0){
            // The start position is a multiple of the real count, so the pager opens on real item
            // 0.
            pagerBox.setCurrentItem(pageAdapter.getStartPosition());
        }else {
            // With no items the adapter count is 0, so 0 is the only valid position.
            pagerBox.setCurrentItem(0);
        }
    }

    private void createAutoPlayTask(){
        autoPlayTask = new AutoPlayTask(pagerBox);
    }

    public void setCommandContainer(BannerCommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    private void refreshAdapter(){
        buildItemViews();
        pageAdapter = new BannerPageAdapter(itemViews);
        pagerBox.setAdapter(pageAdapter);
        // The indicator gets the real item count, not the duplicated or virtual count.
        indicator.setCount(pageAdapter.getRealCount());
    }

    private void buildItemViews(){

        if (itemViews == null) {
            itemViews = new ArrayList<>();
        }

        itemViews.clear();
        isFewItems = false;
        isSingleItem = false;

        if (viewModel != null && viewModel.getItems() != null){

            List<BannerItemViewModel> list = new ArrayList<>();
            list.addAll(viewModel.getItems());

            // One item is copied twice, giving 4 views (getRealCount: 4 / 3 = 1). Two or three
            // items are doubled to 4 or 6 (getRealCount halves them back). With the copies,
            // neighbouring pages get their own view objects.
            if (list.size() == 1) {
                isSingleItem = true;
                list.addAll(list);
                list.addAll(list);
            }else if (list.size() <= 3) {
                isFewItems = true;
                list.addAll(list);
            }

            for (BannerItemViewModel item: list) {

                // Inflated with no parent; the pager supplies layout params when instantiateItem
                // adds the view.
                View itemView = LayoutInflater.from(context).inflate(R.layout.edu_box_banner_item, null);
                ImageView coverPic = (ImageView) itemView.findViewById(R.id.image_cover);
                ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), item.getPhotoUrl(), coverPic, imageConfig);
                itemViews.add(itemView);
            }
        }
    }

    private void applyTransformer(){
        if (viewModel != null && viewModel.getPageTransformer() != null) {
            // false keeps the pager's normal child drawing order while the transformer runs.
            pagerBox.setPageTransformer(false, viewModel.getPageTransformer());
        }
    }

    /**
     * Prefers the command container's entry at the real index. Otherwise it builds one from that
     * item's click, close and share commands, and it returns null when neither source has the
     * index.
     */
    private BannerItemCommandContainer getItemCommandContainer(int position){

        BannerItemCommandContainer itemCommandContainer = null;

        if (commandContainer != null &&
                commandContainer.getItems() != null &&
                position >= 0 && position < commandContainer.getItems().size()) {
            itemCommandContainer = commandContainer.getItems().get(position);
        }else if (viewModel.getItems() != null &&
                position >= 0 && position < viewModel.getItems().size() &&
                viewModel.getItems().get(position) != null) {
            BannerItemViewModel itemViewModel = viewModel.getItems().get(position);
            itemCommandContainer  = new BannerItemCommandContainer();
            itemCommandContainer.setPrimaryCommand(itemViewModel.getClickCommand());
            itemCommandContainer.setSecondaryCommand(itemViewModel.getCloseCommand());
            itemCommandContainer.setTertiaryCommand(itemViewModel.getShareCommand());
        }

        return itemCommandContainer;
    }


    /**
     * Holds the pager weakly. Each run moves one page right and reschedules through startAutoPlay,
     * which posts nothing once autoPlay is false.
     */
    private class AutoPlayTask implements Runnable {
        private final WeakReference<ViewPager> pagerRef;

        private AutoPlayTask(ViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            ViewPager pager = pagerRef.get();
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            startAutoPlay();
        }
    }

    private class BannerPageAdapter extends PagerAdapter{

        List<View> items;

        BannerPageAdapter(List<View> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            // A virtual count of Integer.MAX_VALUE lets the pager scroll endlessly; an empty list
            // gives 0 pages.
            return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position which is instantiated may exceed the size of items
            int realIndex = position % items.size();
            // index is the item index used for click lookup. When the list was duplicated, it is
            // reduced again by the real count: 2 items doubled to 4 views at position 7 give
            // realIndex 3 and index 1.
            final int index = isFewItems || isSingleItem ? position % getRealCount() : realIndex;
            View view = items.get(realIndex);
            // The listener is set again on every instantiation, capturing the index for this
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commandContainer != null &&
                            commandContainer.getItems() != null &&
                            commandContainer.getItems().size() > index) {
                        BannerItemCommandContainer itemContainer = commandContainer.getItems().get(index);
                        if (itemContainer != null && itemContainer.getPrimaryCommand() != null) {
                            itemContainer.getPrimaryCommand().execute();
                        }
                    } else if (viewModel != null && viewModel.getItems() != null &&
                            viewModel.getItems().size() > index &&
                            viewModel.getItems().get(index) != null &&
                            viewModel.getItems().get(index).getClickCommand() != null) {

                        viewModel.getItems().get(index).getClickCommand()
                            .execute();
                    }
                }
            });
            // One view object serves many virtual positions, so it is removed from any earlier
            // parent before being added here.
            ViewParent parent = view.getParent();
            if (parent != null){
                ((ViewGroup)parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are reused and re-attached in instantiateItem, so nothing is removed here
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild its views whenever the data set changes
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Maps a pager position to the index of the real item.
         */
        int getRealPosition(int position) {

            // Offsets the position from the start so the start maps to item 0. With 5 real items
            // and start 1073741820, position 1073741818 gives p = -2, then -2 % 5 = -2, and adding
            // 5 gives 3.
            int p = position - getStartPosition();

            int rawPos;
            if (getRealCount() <= 0) {
                rawPos = 0;
            } else {
                rawPos = p % (getRealCount());
                if (rawPos < 0) {
                    rawPos += getRealCount();
                }
            }
            return rawPos;
        }

        // Starts in the middle of the virtual range so the banner can scroll both ways
        int getStartPosition(){
            // The start is half rounded down to a multiple of realCount, so it shows item 0. With
            // Integer.MAX_VALUE, half is 1073741823; for 5 real items the start is 1073741820.
            return getRealCount() == 0 ? 0 : getCount() / 2 - getCount() / 2 % getRealCount();
        }

        int getRealCount() {

            // Undoes the duplication done in buildItemViews: views / 2 for a few items, views / 3
            // for a single item, otherwise the view count itself.
            return items == null ? 0 : (isFewItems ? items.size() / 2 : (isSingleItem ? items.size() /3 : items.size()));
        }
    }
}
