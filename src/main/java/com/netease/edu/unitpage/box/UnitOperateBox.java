/*
 * Drives a row of collect, share, explore and download buttons from a ViewModel and reports taps
 * through OnBoxClickListener. Binding only stores the model, and update calls refresh to apply it.
 * Refresh hides the box when no model is bound; otherwise it sets the enabled flag, top icon,
 * label and colour of collect, share and explore. Download has no model flag and refresh never
 * touches it, so it keeps its layout state. When explore is shown and enabled, refresh may show
 * the learning-map guide below it, limited by a counter kept in study preferences.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.window.LearningMapGuideWindow;
import com.netease.framework.box.IBox;
import com.netease.framework.util.StudyPrefHelper;

public class UnitOperateBox extends LinearLayout implements View.OnClickListener, IBox{

    private ViewModel viewModel;
    private TextView collectView;
    private TextView shareView;
    private TextView exploreView;
    private View exploreContainer;
    private TextView downloadView;
    /**
     * Built with the box and reused, so showGuide can check whether it is already on screen.
     */
    private LearningMapGuideWindow guideWindow;

    /**
     * Null until setOnBoxClickListener is called; until then onClick ignores every tap, including
     * download.
     */
    private OnBoxClickListener clickListener;

    public static interface OnBoxClickListener {
        public void onCollect();
        public void onShare();
        public void onExplore();
        public void onDownload();
    }

    /**
     * The first colour marks an enabled button and the second a disabled one.
     */
    private static final int darkTextColor = Color.parseColor("#3c4a55");
    private static final int grayTextColor = Color.parseColor("#a4a9b2");

    public UnitOperateBox(Context context){
        this(context, null, 0);
    }

    public UnitOperateBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setOnBoxClickListener(OnBoxClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Stores the model without redrawing; the caller must call update afterwards.
     */
    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void bindViewModel(Object dataModel){
        // Casts without a check, so any object that is not this box's ViewModel throws
        // ClassCastException; null is stored and hides the box on the next update.
        setViewModel((ViewModel) dataModel);
    }

    /**
     * isExploreEnabled is read only when isExploreVisible is true, and shouldShowGuide only when
     * both are true.
     */
    public static interface ViewModel {

        boolean isCollectable();

        boolean isCollected();

        boolean isExploreVisible();

        boolean isExploreEnabled();

        boolean isShareEnabled();

        boolean shouldShowGuide();
    }

    @Override
    public void update() {
        refresh();
    }

    private void refresh() {
        if(viewModel == null){
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // When collecting is not allowed, isCollected is never read: the button shows the
            // not-collected icon and label in the disabled colour and cannot be tapped.
            if(viewModel.isCollectable()) {
                collectView.setEnabled(true);
                if (!viewModel.isCollected()) {
                    // The drawable fills the top slot (left, top, right, bottom order), so the
                    // icon sits above the text.
                    collectView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ico_uncollect), null, null);
                    collectView.setTextColor(darkTextColor);
                    collectView.setText(R.string.unit_page_collection);
                } else {
                    collectView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ico_collected), null, null);
                    collectView.setTextColor(darkTextColor);
                    collectView.setText(R.string.unit_page_collection_did);
                }
            } else {
                collectView.setEnabled(false);
                collectView.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ico_uncollect), null, null);
                collectView.setText(R.string.unit_page_collection);
                collectView.setTextColor(grayTextColor);
            }

            if(viewModel.isShareEnabled()) {
                shareView.setEnabled(true);
                shareView.setTextColor(darkTextColor);
            } else {
                shareView.setEnabled(false);
                shareView.setTextColor(grayTextColor);
            }

            // Hiding explore leaves the button's last icon and enabled state as they were; only
            // the container changes.
            if(viewModel.isExploreVisible()) {
                exploreContainer.setVisibility(VISIBLE);
                if(viewModel.isExploreEnabled()) {
                    exploreView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_unit_explore), null, null);
                    exploreView.setTextColor(darkTextColor);
                    exploreView.setEnabled(true);
                    // Called on every refresh with explore enabled; the shouldShowGuide, isShowing
                    // and counter checks in showGuide keep it from repeating.
                    showGuide();
                } else {
                    exploreView.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_unit_explore_grey), null, null);
                    exploreView.setTextColor(grayTextColor);
                    exploreView.setEnabled(false);
                }
            } else {
                exploreContainer.setVisibility(GONE);
            }

        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_operate, this);
        collectView = (TextView) findViewById(R.id.box_operate_collect);
        shareView = (TextView) findViewById(R.id.box_operate_share);
        exploreView = (TextView) findViewById(R.id.box_operate_explore);
        exploreContainer = findViewById(R.id.box_operate_explore_container);
        downloadView = (TextView)findViewById(R.id.box_operate_download);
        guideWindow = new LearningMapGuideWindow(getContext());
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        exploreView.setOnClickListener(this);
        // Download is wired for clicks like the others but has no matching ViewModel flag.
        downloadView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view != null && clickListener != null){
            int id = view.getId();
            if(id == R.id.box_operate_collect){
                clickListener.onCollect();
            } else if(id == R.id.box_operate_share){
                clickListener.onShare();
            } else if(id == R.id.box_operate_explore){
                clickListener.onExplore();
            } else if(id == R.id.box_operate_download){
                clickListener.onDownload();
            }
        }
    }

    // The learning map guide is shown at most twice
    private void showGuide() {
        if(viewModel != null && viewModel.shouldShowGuide() && !guideWindow.isShowing()) {
            // Reads getLearningMapGuideCount, a counter separate from the one UnitOperateBottomBox
            // uses.
            int times = StudyPrefHelper.getLearningMapGuideCount(getContext());
            if(times < 2) {
                // The count is incremented before showing. Reading 0 stores 1 and shows the guide,
                // reading 1 stores 2 and shows it, and reading 2 skips it.
                StudyPrefHelper.setLearningMapGuideCount(getContext(), times + 1);
                guideWindow.show(exploreView, LearningMapGuideWindow.Style.show_below_view);
            }
        }
    }
}
