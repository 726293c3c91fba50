/*
 * Shows a recommended comment: the user's comment text, the product title and author, and an
 * optional cover photo. The constructor inflates the layout and looks up the child views once.
 * update() then fills them from mItemData, and updateBrowsed() switches the comment and title
 * colours for items already seen.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;

/**
 * 评论推荐样式框
 *
 */

public class CommentResourceItemBox extends AbstractItemBox {

    private TextView userCommentView;

    private TextView productTitleView;

    private TextView productAuthorView;

    private ImageView productPhotoView;
    
    public CommentResourceItemBox(Context context) {
        this(context, null);
    }


    public CommentResourceItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentResourceItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this box before initViews(), since every findViewById there
        // searches the inflated children.
        inflate(context, R.layout.edu_box_comment_resource_item, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        super.update();

        // With no bound data, the views keep whatever text and visibility they last had.
        if(this.mItemData != null) {
            userCommentView.setText(this.mItemData.getComment());
            // An empty or null comment hides the comment view, so no blank line is left.
            userCommentView.setVisibility(TextUtils.isEmpty(mItemData.getComment()) ? View.GONE : View.VISIBLE);
            productTitleView.setText(this.mItemData.getTitle());
            productAuthorView.setText(this.mItemData.getName());

            // The photo view is hidden when there is no image URL; otherwise it is shown and
            // loaded with the config built in initViews.
            if (getImageUrl() != null && !getImageUrl().isEmpty()) {
                productPhotoView.setVisibility(View.VISIBLE);
                ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), productPhotoView, mDisplayImageConfig);
    		} else {
    		    productPhotoView.setVisibility(View.GONE);
    		}
        }
    }

    @Override
    protected void updateBrowsed(boolean isBrowsed) {
        if (isBrowsed) {
            // Only the comment and title change colour here; the author text keeps its colour.
            userCommentView.setTextColor(COLOR_999999);
            productTitleView.setTextColor(COLOR_999999);
        } else {
            userCommentView.setTextColor(COLOR_333333);
            productTitleView.setTextColor(COLOR_333333);
        }
    }

    private void initViews() {
        this.vToolbar = (NormalResourceToolbarBox) findViewById(R.id.edu_box_comment_item_toolbar);
        this.userCommentView = (TextView) findViewById(R.id.edu_box_comment_item_user_comment);
        this.productTitleView = (TextView) findViewById(R.id.edu_box_comment_product_title);
        this.productAuthorView = (TextView) findViewById(R.id.edu_box_comment_product_author);
        this.productPhotoView = (ImageView) findViewById(R.id.edu_box_comment_product_photo);
        // Placeholder and error both use the same small background drawable, and loaded images get
        // 2 dp rounded corners.
        this.mDisplayImageConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.drawable.edu_recommend_bg_single_small)
                .setErrorResId(R.drawable.edu_recommend_bg_single_small)
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(2), 0)).build();
    }
}
