/*
 * Shows a course group as a cover image plus a horizontal row of up to five course cards, with a
 * trailing "more" tile when the group has more children. Subclasses only supply the layout through
 * inflateLayout(), which the constructor calls before looking up the shared view ids. Each
 * update() hides the box for null data, loads the cover, rebuilds the card row and restores the
 * scroll offset stored for the item's resource id. The cover height is recomputed from its width
 * on every size change.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.edu.box.R;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合课程框
 *
 */

public abstract  class CompositeCourseItemAbstractBox extends AbstractItemBox {

    private ImageView image;

    private ViewGroup bodyContainer;

    private HorizontalScrollView bodyScrollView;

    private View imageHint;

    private View imageContainer;

    /**
     * Created lazily the first time a group has more than five children, then reused by later
     * updates.
     */
    private View moreView;

    /**
     * This is the resource id whose scroll position the scroll view currently shows. It stays null
     * until the first update whose item has a resource id.
     */
    private String currentScrollKey;

    /**
     * The horizontal scroll offset is remembered per item resource id, so switching back to an
     * item returns the list to where it was.
     */
    private Map<String,Integer> scrollPositions = new HashMap<>();
    
    public CompositeCourseItemAbstractBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // This runs inside the constructor, so a subclass's inflateLayout() must not rely on its
        // own instance fields, which are not yet initialised at this point.
        inflateLayout();
        bodyContainer = (ViewGroup)this.findViewById(R.id.edu_box_group_course_item_body_container);
        bodyScrollView = (HorizontalScrollView)this.findViewById(R.id.edu_box_group_course_item_body_scrollview);
        imageContainer = this.findViewById(R.id.edu_box_group_course_item_image_container);
        imageHint = this.findViewById(R.id.edu_box_group_course_item_image_hint);
        image = (ImageView)this.findViewById(R.id.edu_box_group_course_item_image);
        // Clicks on the cover go to this box's own click handling.
        image.setOnClickListener(this);
    }

    public abstract void inflateLayout();
    
    @Override
    public void update() {
        super.update();
        if (mItemData == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        loadImage();
        bindCourses();
    }

    private void bindCourses() {
        List<ItemViewModel> children = mItemData.getChildren();
        // A group with no children hides both the card row and the hint over the image, but keeps
        // the cover.
        if (children == null || children.isEmpty()) {
            bodyScrollView.setVisibility(View.GONE);
            imageHint.setVisibility(View.GONE);
            return;
        }

        boolean hasMore = false;
        // 大于5个只显示前5个，并显示查看更多
        if (children.size() > 5) {
            children = children.subList(0, 5);
            hasMore = true;
        }

        bodyScrollView.setVisibility(View.VISIBLE);
        imageHint.setVisibility(View.VISIBLE);

        // 先把所有view移除
        bodyContainer.removeAllViews();
        // 获取view的数量
        int newSize = children.size();
        int oldSize = bodyContainer.getChildCount();
        // The container was emptied just above, so oldSize is 0 here and one new CourseItemBox is
        // created per child on every update, for example 5 for a capped group.
        if (oldSize < newSize) {
            // 新增的view补齐
            int count = newSize - oldSize;
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dpToPx(16);
                CourseItemBox itemView = new CourseItemBox(getContext());
                bodyContainer.addView(itemView, params);
            }
        } else if (oldSize > newSize) {
            // 多余的移除
            for (int i = newSize; i < oldSize; i++) {
                bodyContainer.removeViewAt(i);
            }
        }

        // 填充内容
        int groupCount = bodyContainer.getChildCount();
        for (int i = 0; i < groupCount; i++) {
            View child = bodyContainer.getChildAt(i);
            if (child instanceof CourseItemBox) {
                CourseItemBox itemView = (CourseItemBox) child;
                itemView.bindViewModel(children.get(i));
                itemView.update();
                // The index is captured per card, so the group listener receives the card's
                // position among the shown children, from 0 to 4.
                final int itemIndex = i;
                itemView.setOnBoxClickListener(new OnBoxClickListener() {
                    @Override
                    public void onBoxClick(ItemViewModel itemData) {
                        if (mOnGroupItemClickListener != null) {
                            mOnGroupItemClickListener.onGroupItemClick(itemIndex, itemData);
                        }
                    }
                });
            }
        }

        // 需要查看更多
        if (hasMore) {
            // The tile can be reused because removeAllViews() above has already detached it from
            // the container.
            if (moreView == null) {
                moreView = LayoutInflater.from(getContext()).inflate(R.layout.edu_box_composite_course_more, null);
                moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnGroupItemClickListener != null) {
                            mOnGroupItemClickListener.onUrlClick(mItemData.getLink());
                        }
                    }
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The tile is fixed at 144 dp wide and stretches to the row's height.
            params.width = DensityUtils.dpToPx(144);
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            bodyContainer.addView(moreView, params);
        }
        
        // Keyed by the item's resource id, so rebinding this box to another item swaps in that
        // item's saved offset.
        restoreScrollPosition(mItemData.getResourceId());
    }

    /**
     * This saves the offset for the previous resource id and restores the one stored for the new
     * resource id, or 0 if none is stored. The same id, or an empty id, leaves the scroll untouched.
     */
    private void restoreScrollPosition(String resourceId) {
        // Items without a resource id neither save nor restore an offset.
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        
        if(!TextUtils.isEmpty(currentScrollKey)) {
            if (resourceId.equals(currentScrollKey)) {
                return;
            } else {
                // 存储上一个资源的滑动位置
                scrollPositions.put(currentScrollKey, bodyScrollView.getScrollX());
                // 将滚动位置恢复到当前资源的位置
                Integer scrollX = scrollPositions.get(resourceId);
                if (scrollX != null) {
                    bodyScrollView.scrollTo(scrollX, 0);
                } else {
                    // 未记录过，回到第一个
                    bodyScrollView.scrollTo(0, 0);
                }
                // Example: moving from id A at offset 300 to an unseen id B stores 300 for A and
                // scrolls to 0. Returning to A then stores B's offset and scrolls back to 300.
                currentScrollKey = resourceId;
            }
        } else {
            // 第一次更新
            currentScrollKey = mItemData.getResourceId();
        }
    }

    private void loadImage() {
        if (!TextUtils.isEmpty(getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), image, mDisplayImageConfig);
        } else {
            image.setImageResource(R.drawable.edu_recommend_bg_single_small);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image height depends on the measured width, so it is recomputed on each size change.
        updateImageHeight();
    }

    private void updateImageHeight() {
        // Nothing is done if the container is missing or has no layout params yet.
        if (imageContainer == null || imageContainer.getLayoutParams() == null) {
            return;
        }
        int width = imageContainer.getMeasuredWidth();
        // Height is the width times 0.66768295, truncated; for example, a 1000 px wide container
        // gets 667 px.
        imageContainer.getLayoutParams().height = (int)(width * 0.66768295F);
    }
}
