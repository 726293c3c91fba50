/*
 * Shows a titled, horizontally scrolling list of course cards built from the bound item's
 * children. bindViewModel() installs a scroll listener that reports which children are exposed.
 * update() turns every child into a CourseBox2 view model, hands the list to a fresh
 * CourseCardAdapter and adds spacing once. Card clicks reach the group item listener with the
 * card's position, and exposure start and end events reach the exposure listener.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.course.CourseBox2;
import com.netease.edu.util.Command;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.ui.view.exposure.RecyclerViewOnScrollListenerImpl;
import com.netease.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的课程列表容器
 *
 */

public class CourseGroupBox extends AbstractItemBox implements ViewPagerBox.IGestureConsumer {

    private RecyclerView recyclerView;
    
    private TextView titleView;

    private CourseCardAdapter adapter;

    private SpaceItemDecoration itemDecoration;
    
    /**
     * Adapts the framework's single exposure callback to separate start and end callbacks. The
     * event is dropped when no listener is set or the exposed object is not an ItemViewModel.
     */
    private com.netease.framework.ui.view.exposure.OnExposureListener exposureListener = new com.netease.framework.ui.view.exposure.OnExposureListener() {
        @Override
        public void onExposure(int position, Object exposedObject, boolean isExposure) {
            if (mOnExposureListener == null || !(exposedObject instanceof ItemViewModel)) {
                return;
            }
            if (isExposure) {
                mOnExposureListener.onExposureStart(position, (ItemViewModel) exposedObject);
            } else {
                mOnExposureListener.onExposureEnd(position, (ItemViewModel) exposedObject);
            }
        }
    };;
    
    /**
     * Views are inflated and wired once here; data arrives later through bindViewModel() and
     * update().
     */
    public CourseGroupBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CourseGroupBox(Context context) {
        this(context, null);
    }

    public CourseGroupBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_course_group, this);
        titleView = (TextView) findViewById(R.id.edu_box_course_group_title);
        recyclerView = (RecyclerView) findViewById(R.id.edu_box_course_group_recyclerview);
        // The layout manager lays the cards out horizontally, in normal order.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Clicks on the box itself go to this box's own click handling.
        setOnClickListener(this);
    }

    @Override
    public void bindViewModel(ItemViewModel itemViewModel) {
        super.bindViewModel(itemViewModel);

        // The new scroll listener tracks this model's children. Clearing first means a rebound box
        // stops reporting exposure for a previous model's children.
        RecyclerViewOnScrollListenerImpl recyclerViewOnScrollListener = new RecyclerViewOnScrollListenerImpl(exposureListener, itemViewModel.getChildren());
        recyclerViewOnScrollListener.setExposureEnabled(true);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
    }

    @Override
    public void update() {
        if (mItemData != null) {
            titleView.setText(mItemData.getTitle());
        }

        List<CourseBox2.ViewModel> courseModels = buildCourseModels();
        // When there are no children, courseModels is null and the previous adapter, if any, stays
        // on the list.
        if (courseModels != null) {
            adapter = new CourseCardAdapter(courseModels);
            recyclerView.setAdapter(adapter);
        }
        // The decoration is added only once. It reads the current adapter's count, so it keeps
        // working after the adapter is replaced.
        if (itemDecoration == null) {
            itemDecoration = new SpaceItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    private List<CourseBox2.ViewModel> buildCourseModels() {
        CourseBox2.ViewModel courseModel = null;
        List<CourseBox2.ViewModel> courseModels = null;
        List<ItemViewModel> items;

        // Null or empty children return null rather than an empty list.
        if (mItemData != null && mItemData.getChildren() != null && mItemData.getChildren().size() != 0) {

            items = mItemData.getChildren();
            courseModels = new ArrayList<CourseBox2.ViewModel>();

            for (int i = 0; i < items.size(); i++) {
                final ItemViewModel item = items.get(i);
                courseModel = new CourseBox2.ViewModel();

                //标题
                courseModel.setTitle(item.getTitle());

                //tag 目前模型只支持一个，若多于一个，使用第一个tag标识
                if (item.getTags() != null && !item.getTags().isEmpty()) {
                    courseModel.setTag(item.getTags().get(0));
                }

                //显示信息
                courseModel.setShowDetail(true);
                courseModel.setShowInfo(true);

                //评分
                courseModel.setRating(item.getRating());
                //评分人数
                courseModel.setRatingCount((long) item.getCount());
                //不显示价格
                courseModel.setShowPrice(false);

                //设置封面图片高度
                courseModel.setCoverStyle(CourseBox2.COVER_STYLE_SQUARE);

                //课程item 点击事件
                final int position = i;
                // Each card's command captures its own position and item, so the group listener
                // learns which child was tapped.
                courseModel.setClickCommand(new Command() {
                    @Override
                    public void execute() {
                        if (mOnGroupItemClickListener != null) {
                            mOnGroupItemClickListener.onGroupItemClick(position, item);
                        }
                    }
                });

                courseModel.setCompact(true);

                //设置标签字体大小和内边距
                courseModel.setTagTextSizeAndPadding(new Pair<>(DensityUtils.dpToPx(9), DensityUtils.dpToPx(8)));
                courseModels.add(courseModel);
            }

        }

        return courseModels;

    }

    /**
     * Adapter over the prepared card models. Each view holder wraps a new CourseBox2 in STYLE_2,
     * which is rebound per position.
     */
    private class CourseCardAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        private List<CourseBox2.ViewModel> items = new ArrayList<CourseBox2.ViewModel>();

        public CourseCardAdapter(List<CourseBox2.ViewModel> items) {
            super();
            // A null or empty list leaves the adapter with its own empty list, so getItemCount()
            // returns 0.
            if (items != null && items.size() > 0) {
                this.items = items;
            }
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CourseBox2.LayoutStyle layoutStyle = CourseBox2.LayoutStyle.STYLE_2;
            return new CourseViewHolder(new CourseBox2(parent.getContext(), layoutStyle));
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            CourseBox2.ViewModel ViewModel = items.get(position);
            holder.courseBox.bindViewModel(ViewModel);
            // update() follows bindViewModel(), so a recycled card redraws with the new model.
            holder.courseBox.update();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    private static class CourseViewHolder extends RecyclerView.ViewHolder {

        public CourseBox2 courseBox;

        public CourseViewHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder always passing a CourseBox2.
            courseBox = (CourseBox2) itemView;
        }

    }

    /**
     * Gives each card 4 dp on both sides and 12 dp on the outer edge of the first and last card.
     * For example, with three cards the gaps are 12 and 4, then 4 and 4, then 4 and 12; a single
     * card gets 12 on both sides.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Without an adapter, no offsets are set.
            if (adapter != null) {

                int childCount = adapter.getItemCount();
                int itemPosition = parent.getChildAdapterPosition(view);
            
                outRect.left = DensityUtils.dpToPx(4);
                outRect.right = DensityUtils.dpToPx(4);
                if (itemPosition == 0) {
                    outRect.left = DensityUtils.dpToPx(12);
                }
                if (itemPosition == childCount - 1) {
                    outRect.right = DensityUtils.dpToPx(12);
                }
            }
        }
    }
}
