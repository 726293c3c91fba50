/*
 * Common base for recommendation item boxes. It stores the bound model, keeps the browsed state in
 * that model and on screen, fills an optional author toolbar, and forwards clicks and
 * attach/detach events to listeners set by the caller. Subclasses inflate their own layouts, set
 * vToolbar if they have one, and override updateBrowsed to grey their views.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.util.NoProguard;

/**
 * 推荐流 item box 的基类：持有数据模型，处理点击、已浏览状态与曝光回调
 */
public abstract class AbstractItemBox extends FrameLayout implements IBox<ItemViewModel>, View.OnClickListener, NoProguard {

    protected static final int COLOR_333333 = Color.parseColor("#333333");
    protected static final int COLOR_999999 = Color.parseColor("#999999");

    protected ItemViewModel mItemData;

    /**
     * Uses the same drawable as placeholder and error image, so a loading cover and a failed one
     * look alike.
     */
    protected DisplayImageConfig mDisplayImageConfig;

    /**
     * 作者栏，由含有它的布局在子类中赋值
     */
    protected NormalResourceToolbarBox vToolbar;

    protected OnBoxClickListener mOnBoxClickListener;

    protected OnGroupItemClickListener mOnGroupItemClickListener;

    protected OnExposureListener mOnExposureListener;

    public AbstractItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplayImageConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.drawable.edu_recommend_bg_single_small)
                .setErrorResId(R.drawable.edu_recommend_bg_single_small)
                .build();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ItemViewModel itemViewModel) {
        mItemData = itemViewModel;
    }

    @Override
    public void update() {
        // The browsed flag lives in the model, so a recycled box shows the right state for
        // whichever model it was last bound to.
        if (mItemData != null) {
            updateBrowsed(mItemData.isSelected());
        }
        if (vToolbar != null) {
            // A new toolbar model is built on every update, and with no item the toolbar gets
            // null.
            NormalResourceToolbarBox.ViewModel toolbarModel = null;
            if (mItemData != null) {
                toolbarModel = new NormalResourceToolbarBox.ViewModel();
                toolbarModel.setName(mItemData.getAuthor());
                toolbarModel.setTypeText(mItemData.getTypeName());
            }
            vToolbar.bindViewModel(toolbarModel);
            vToolbar.update();
        }
    }

    /**
     * 已浏览（点击过）的 item 置灰，子类按各自的视图实现
     */
    protected void updateBrowsed(boolean browsed) {
    }

    protected String getImageUrl() {
        return mItemData != null ? mItemData.getCoverUrl() : null;
    }

    /**
     * 点击后记为已浏览，再交给 onItemClick
     */
    @Override
    public void onClick(View v) {
        // The model is marked first so the greyed state survives rebinding; the view is also
        // greyed at once rather than on the next update.
        if (mItemData != null) {
            mItemData.setSelected(true);
            updateBrowsed(true);
        }
        // The click is forwarded even when no model is bound, in which case the listener receives
        // null.
        onItemClick();
    }

    /**
     * By default, passes the current model to the box click listener; subclasses can override this
     * to route clicks elsewhere.
     */
    protected void onItemClick() {
        if (mOnBoxClickListener != null) {
            mOnBoxClickListener.onBoxClick(mItemData);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is always reported with position 0, and only if both the listener and the model
        // are set at attach time; setting either one later gives no start event for this
        // attachment.
        if (mOnExposureListener != null && mItemData != null) {
            mOnExposureListener.onExposureStart(0, mItemData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnExposureListener != null && mItemData != null) {
            mOnExposureListener.onExposureEnd(0, mItemData);
        }
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        mOnBoxClickListener = listener;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        mOnGroupItemClickListener = listener;
    }

    public void setOnExposureListener(OnExposureListener listener) {
        mOnExposureListener = listener;
    }

    public interface OnBoxClickListener {
        void onBoxClick(ItemViewModel viewModel);
    }

    /**
     * 组合类 box（课程组、专栏组等）中子项的点击，以及“查看更多”等跳转链接的点击
     */
    public interface OnGroupItemClickListener {
        void onGroupItemClick(int index, ItemViewModel viewModel);

        void onUrlClick(String url);
    }

    /**
     * position 为 item 在本 box 内的序号
     */
    public interface OnExposureListener {
        void onExposureStart(int position, ItemViewModel viewModel);

        void onExposureEnd(int position, ItemViewModel viewModel);
    }
}
