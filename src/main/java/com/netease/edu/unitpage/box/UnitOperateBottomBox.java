/*
 * Shows collect, share and explore buttons whose enabled state, icon, label and text colour follow
 * a ViewModel, and passes taps on to an OnBoxClickListener. The layout is inflated and the guide
 * window built once in the constructor. setViewModel and bindViewModel only store the model, so
 * nothing changes on screen until update runs refresh. With no model, refresh hides the whole box.
 * When explore is shown and enabled, it may pop the learning-map guide above the explore button,
 * with a show count kept in StudyPrefHelper.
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

public class UnitOperateBottomBox extends LinearLayout implements View.OnClickListener, IBox{

    private static String TAG = UnitOperateBottomBox.class.getSimpleName();

    private ViewModel viewModel;
    private TextView collectView;
    private TextView shareView;
    private TextView exploreView;
    private View exploreContainer;
    /**
     * Created once in initViews and reused; showGuide checks isShowing on it, so repeated
     * refreshes do not open a second guide.
     */
    private LearningMapGuideWindow guideWindow;

    /**
     * Stays null until setOnBoxClickListener is called; while it is null, onClick drops every tap.
     */
    private OnBoxClickListener clickListener;

    /**
     * Each method belongs to one button, and onClick chooses which to call from the tapped view's
     * id.
     */
    public static interface OnBoxClickListener {
        public void onShare();
        public void onCollect();
        public void onExplore();
    }

    /**
     * Refresh gives enabled buttons the first colour and disabled ones the second, per button on
     * every pass.
     */
    private static final int darkTextColor = Color.parseColor("#3c4a55");
    private static final int grayTextColor = Color.parseColor("#a4a9b2");

    public UnitOperateBottomBox(Context context){
        this(context,null);
    }

    public UnitOperateBottomBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitOperateBottomBox(Context context, AttributeSet attrs, int defStyle) {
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
     * Only stores the model, so call update afterwards to apply it; storing null makes the next
     * update hide the box.
     */
    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void bindViewModel(Object dataModel){
        // A dataModel of another type throws ClassCastException here, while null passes the cast
        // and is stored.
        setViewModel((ViewModel) dataModel);
    }

    /**
     * Queried afresh on every update, so answers must be current when update runs.
     * isExploreEnabled is read only when isExploreVisible is true, and shouldShowGuide only when
     * both are.
     */
    public static interface ViewModel {

        boolean isCollectable();

        boolean isCollected();

        boolean isShareEnabled();

        boolean isExploreVisible();

        boolean isExploreEnabled();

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
            // isCollected is read only when collecting is allowed; otherwise the button is forced
            // to the not-collected icon and label in the disabled colour, whatever the collected
            // state is.
            if(viewModel.isCollectable()) {
                collectView.setEnabled(true);
                collectView.setTextColor(darkTextColor);
                if (!viewModel.isCollected()) {
                    // The icon goes in the first argument, the left slot of the left, top, right,
                    // bottom order, so it sits beside the label.
                    collectView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_uncollect), null,
                            null, null);
                    collectView.setText(R.string.unit_page_collection);
                } else {
                    collectView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_collected), null,
                            null, null);
                    collectView.setText(R.string.unit_page_collection_did);
                }
            } else {
                collectView.setEnabled(false);
                collectView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_uncollect), null,
                        null, null);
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

            // When explore is hidden only the container is hidden, and the button keeps whatever
            // icon and enabled state the previous refresh gave it.
            if(viewModel.isExploreVisible()) {
                exploreContainer.setVisibility(VISIBLE);
                if(viewModel.isExploreEnabled()) {
                    exploreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unit_explore), null,
                            null, null);
                    exploreView.setEnabled(true);
                    exploreView.setTextColor(darkTextColor);
                    // Every refresh that finds explore enabled tries the guide; showGuide alone
                    // decides whether it really appears.
                    showGuide();
                } else {
                    exploreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unit_explore_grey), null,
                            null, null);
                    exploreView.setEnabled(false);
                    exploreView.setTextColor(grayTextColor);
                }
            } else {
                exploreContainer.setVisibility(GONE);
            }
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_operate_bottom, this);
        collectView = (TextView) findViewById(R.id.box_operate_bottom_collect);
        shareView = (TextView) findViewById(R.id.box_operate_bottom_share);
        exploreView = (TextView) findViewById(R.id.box_operate_bottom_explore);
        exploreContainer = findViewById(R.id.box_operate_bottom_explore_container);
        guideWindow = new LearningMapGuideWindow(getContext());
        // All three buttons share this box as their listener, which is why onClick dispatches on
        // the view id.
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        exploreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view != null && clickListener != null){
            int id = view.getId();
            if (id == R.id.box_operate_bottom_share) {
                clickListener.onShare();
            } else if(id == R.id.box_operate_bottom_collect){
                clickListener.onCollect();
            } else if(id == R.id.box_operate_bottom_explore){
                clickListener.onExplore();
            }
        }
    }

    // The learning map guide is shown at most twice
    private void showGuide() {
        // Needs a bound model that asks for the guide and a window not already showing, so
        // repeated updates cannot stack it.
        if(viewModel != null && viewModel.shouldShowGuide() && !guideWindow.isShowing()) {
            // getBottomLearningMapGuideCount is a counter separate from the one UnitOperateBox
            // reads, so each box gets its own quota.
            int times = StudyPrefHelper.getBottomLearningMapGuideCount(getContext());
            if(times < 2) {
                // The count is saved before the window opens. A stored 1 becomes 2 and shows the
                // guide once more, and the next call reads 2 and stops.
                StudyPrefHelper.setBottomLearningMapGuideCount(getContext(), times + 1);
                guideWindow.show(exploreView, LearningMapGuideWindow.Style.show_above_view);
            }
        }
    }
}
