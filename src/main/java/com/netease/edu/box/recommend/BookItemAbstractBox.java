/*
 * Base recommendation book card that fills a cover image, a title and an author from the mItemData
 * it inherits from AbstractItemBox. The constructor asks the subclass to inflate its layout, looks
 * up the three views by fixed ids, and registers the card as its own click listener. update hides
 * the whole card when there is no data. Otherwise it sets the two texts and either loads the cover
 * with mDisplayImageConfig or shows the placeholder drawable. updateBrowsed switches the title
 * colour once the item has been browsed.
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
import com.netease.framework.util.TextViewUtils;

/**
 * 推荐图书样式框的基类：封面、书名与作者，布局由子类提供
 */
public abstract class BookItemAbstractBox extends AbstractItemBox {

    private ImageView coverView;

    private TextView titleView;

    private TextView authorView;

    public BookItemAbstractBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflateLayout must run first, because the findViewById calls below search the layout it
        // inflates; it runs before any subclass field initializers have executed.
        inflateLayout();
        coverView = (ImageView) findViewById(R.id.edu_box_book_item_cover);
        titleView = (TextView) findViewById(R.id.edu_box_book_item_title);
        authorView = (TextView) findViewById(R.id.edu_box_book_item_author);
        // Passing this as the listener compiles only because AbstractItemBox implements
        // OnClickListener, so clicks reach its onClick.
        setOnClickListener(this);
    }

    /**
     * 布局须含封面、书名与作者三个视图
     */
    public abstract void inflateLayout();

    /**
     * 封面圆角，单位 dp
     */
    protected void setImageViewRadius(int radiusDp) {
        // Replaces the inherited config. Placeholder and error both use the small single-item
        // background, and the corner radius is converted from dp to pixels before it reaches the
        // transformation.
        mDisplayImageConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.drawable.edu_recommend_bg_single_small)
                .setErrorResId(R.drawable.edu_recommend_bg_single_small)
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(radiusDp), 0))
                .build();
    }

    @Override
    public void update() {
        // The base update runs before the null check, so it also runs when the card ends up
        // hidden.
        super.update();
        if (mItemData == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        titleView.setText(mItemData.getTitle());
        TextViewUtils.setText(authorView, mItemData.getAuthor());
        // A null or empty URL skips the loader and shows the placeholder directly, so the cover is
        // never left showing an earlier image.
        if (!TextUtils.isEmpty(getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), coverView, mDisplayImageConfig);
        } else {
            coverView.setImageResource(R.drawable.edu_recommend_bg_single_small);
        }
    }

    @Override
    protected void updateBrowsed(boolean browsed) {
        // Browsed titles use the lighter grey and unbrowsed titles the darker one.
        titleView.setTextColor(browsed ? COLOR_999999 : COLOR_333333);
    }
}
