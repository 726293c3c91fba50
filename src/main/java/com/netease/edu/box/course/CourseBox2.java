/*
 * Course card whose layout is chosen by LayoutStyle at construction and whose content comes from a
 * bound model when update runs. update sizes the cover from its width, limits the title lines,
 * shows or hides the tag, detail and info areas, and fills in the rating and its count. With no
 * model, the whole card is hidden. A click anywhere on the card runs the model's click command if
 * there is one.
 */
package com.netease.edu.box.course;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.edu.util.Command;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.ResourcesUtils;

/**
 * 课程卡片：封面、标签、标题，详情区内显示评分与评分人数
 */
public class CourseBox2 extends LinearLayout implements View.OnClickListener, IBox<CourseBox2.ViewModel> {

    /** 封面样式 11：1:1 的方形封面，其余为 16:9 */
    public static final int COVER_STYLE_SQUARE = 11;

    /**
     * Each style names the layout resource to inflate, and that layout must contain every id
     * looked up in the constructor.
     */
    public enum LayoutStyle {
        STYLE_2(R.layout.edu_box_course2_style2);

        private final int layoutRes;

        LayoutStyle(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    private View coverView;
    private TextView tagView;
    private TextView titleView;
    private View detailView;
    private View infoView;
    private RatingBarWithDividerWidth ratingBar;
    private TextView ratingCountView;

    private ViewModel viewModel;

    public CourseBox2(Context context, LayoutStyle layoutStyle) {
        super(context);
        inflate(context, layoutStyle.layoutRes, this);
        coverView = findViewById(R.id.edu_box_course2_cover);
        tagView = (TextView) findViewById(R.id.edu_box_course2_tag);
        titleView = (TextView) findViewById(R.id.edu_box_course2_title);
        detailView = findViewById(R.id.edu_box_course2_detail);
        infoView = findViewById(R.id.edu_box_course2_info);
        ratingBar = (RatingBarWithDividerWidth) findViewById(R.id.edu_box_course2_rating);
        ratingCountView = (TextView) findViewById(R.id.edu_box_course2_rating_count);
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        // Height is derived from the width in the layout params, so the cover needs a fixed pixel
        // width. For example, width 320 gives 180 for 16:9 and 320 for the square style; integer
        // division truncates, so width 100 gives 56.
        coverParams.height = viewModel.coverStyle == COVER_STYLE_SQUARE ? coverParams.width : coverParams.width * 9 / 16;
        // Setting the params back makes the view lay out again with the new height.
        coverView.setLayoutParams(coverParams);

        titleView.setText(viewModel.title);
        // 紧凑样式标题只占一行
        titleView.setMaxLines(viewModel.compact ? 1 : 2);

        // A null or empty tag hides the tag view rather than showing a blank label.
        if (viewModel.tag == null || viewModel.tag.isEmpty()) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(viewModel.tag);
            // Without a size-and-padding pair, the tag keeps whatever size and horizontal padding
            // it already had; top and bottom padding are never changed here.
            if (viewModel.tagTextSizeAndPadding != null) {
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewModel.tagTextSizeAndPadding.first);
                int padding = viewModel.tagTextSizeAndPadding.second;
                tagView.setPadding(padding, tagView.getPaddingTop(), padding, tagView.getPaddingBottom());
            }
        }

        detailView.setVisibility(viewModel.showDetail ? VISIBLE : GONE);
        infoView.setVisibility(viewModel.showInfo ? VISIBLE : GONE);
        ratingBar.setRating(viewModel.rating, true);
        // The count is formatted through a string resource, so the wording and number format come
        // from that resource.
        ratingCountView.setText(ResourcesUtils.getFormattedString(R.string.boxes_course_rating_count, viewModel.ratingCount));
    }

    @Override
    public void onClick(View v) {
        if (viewModel != null && viewModel.clickCommand != null) {
            viewModel.clickCommand.execute();
        }
    }

    /**
     * Plain holder filled through setters and read directly by the box; nothing changes on screen
     * until update runs again.
     */
    public static class ViewModel implements IViewModel {
        private String title;
        private String tag;
        private boolean showDetail;
        private boolean showInfo;
        private float rating;
        private long ratingCount;
        /** 本模型不带价格，只记录是否显示价格 */
        private boolean showPrice;
        /**
         * Only COVER_STYLE_SQUARE is checked, so any other value, including the default 0, gives a
         * 16:9 cover.
         */
        private int coverStyle;
        private Command clickCommand;
        /**
         * When true, the title is limited to one line; otherwise it gets two.
         */
        private boolean compact;
        /** 标签字号与左右内边距，单位px */
        private Pair<Integer, Integer> tagTextSizeAndPadding;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setShowDetail(boolean showDetail) {
            this.showDetail = showDetail;
        }

        public void setShowInfo(boolean showInfo) {
            this.showInfo = showInfo;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public void setRatingCount(long ratingCount) {
            this.ratingCount = ratingCount;
        }

        public void setShowPrice(boolean showPrice) {
            this.showPrice = showPrice;
        }

        public void setCoverStyle(int coverStyle) {
            this.coverStyle = coverStyle;
        }

        public void setClickCommand(Command clickCommand) {
            this.clickCommand = clickCommand;
        }

        public void setCompact(boolean compact) {
            this.compact = compact;
        }

        public void setTagTextSizeAndPadding(Pair<Integer, Integer> tagTextSizeAndPadding) {
            this.tagTextSizeAndPadding = tagTextSizeAndPadding;
        }
    }
}
