/*
 * Renders a recommendation group as an optional header plus up to two tappable title rows, built
 * from the inherited item data each time update() runs. The constructors inflate the layout and
 * cache its views. update() hides the whole box unless the data has at least one child, and
 * otherwise fills the header and rebuilds the rows. Attaching and detaching report exposure start
 * and end for each child to the inherited exposure listener. Row taps go to the inherited group
 * click listener with the row's index and child.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.util.EduImageLoaderUtil;

import java.util.List;

public class GroupItemBox extends AbstractItemBox {


    private TextView headerTitle;
    private ImageView headerIcon;
    private ViewGroup groupContainer;
    private View headerLayout;

    public GroupItemBox(Context context) {
        this(context, null);
    }

    public GroupItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as parent, so the lookups below must come after
        // it. The header is made clickable through this box's own click handling.
        LayoutInflater.from(context).inflate(R.layout.edu_box_group_item, this);
        groupContainer = (ViewGroup) this.findViewById(R.id.edu_box_group_item_group_container);
        headerLayout = this.findViewById(R.id.edu_box_group_item_header_layout);
        headerIcon = (ImageView) this.findViewById(R.id.edu_box_group_item_header_ico);
        headerTitle = (TextView) this.findViewById(R.id.edu_box_group_item_header_title);
        headerLayout.setOnClickListener(this);
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    public void update() {
        super.update();
        // Null data, null children or an empty list all give GONE, so bindHeader and bindChildren
        // can rely on there being at least one child.
        if (mItemData != null && mItemData.getChildren() != null
            && mItemData.getChildren().size() > 0) {
            this.setVisibility(VISIBLE);
            bindHeader();
            bindChildren();
        } else {
            this.setVisibility(GONE);
        }
    }

    private void bindChildren() {
        final List<ItemViewModel> children = mItemData.getChildren();
        if (children != null && children.size() > 0) {
            // Rows are removed and recreated on every update, which also drops the grey colour an
            // earlier tap applied.
            groupContainer.removeAllViews();
            // At most two rows are built: five children give two rows, and one child gives one
            // row.
            int count = children.size() < 2 ? children.size() : 2;
            for (int i = 0; i < count; i++) {
                final int position = i;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The row is inflated without a parent, so it gets its size only from the params
                // passed to addView below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.edu_box_group_item_child, null);
                final TextView title = (TextView) view.findViewById(R.id.edu_box_group_child_title);
                title.setText(children.get(i).getTitle());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnGroupItemClickListener != null) {
                            mOnGroupItemClickListener.onGroupItemClick(position, children.get(position));
                        }
                        // The listener is told first, then the row's title turns grey and stays
                        // grey until the rows are rebuilt.
                        title.setTextColor(COLOR_999999);
                    }
                });
                groupContainer.addView(view, params);
            }
        }

    }

    private void bindHeader() {
        // The item title only decides whether the header shows; the text shown is the fixed string
        // resource set below. The icon falls back to a bundled drawable when the inherited image
        // URL is empty.
        if (TextUtils.isEmpty(mItemData.getTitle())) {
            headerLayout.setVisibility(GONE);
        } else {
            headerLayout.setVisibility(VISIBLE);
            String iconUrl = getImageUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                EduImageLoaderUtil.getInstance().displayImage(iconUrl, headerIcon);
            } else {
                headerIcon.setImageResource(R.drawable.edu_ico_discovery_column_logo);
            }
            headerTitle.setText(R.string.boxes_todays_hot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnExposureListener != null && mItemData != null && mItemData.getChildren() != null && mItemData.getChildren().size() > 0) {
            int index = 0;
            for (ItemViewModel item : mItemData.getChildren()) {
                // ++index - 1 yields 0, 1, 2 and so on, the same indices that onAttachedToWindow
                // reports. It covers every child, not only the displayed rows.
                mOnExposureListener.onExposureEnd(++index - 1,item);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnExposureListener != null && mItemData != null && mItemData.getChildren() != null && mItemData.getChildren().size() > 0) {
            int index = 0;
            for (ItemViewModel item : mItemData.getChildren()) {
                mOnExposureListener.onExposureStart(index++,item);
            }
        }
    }
}
