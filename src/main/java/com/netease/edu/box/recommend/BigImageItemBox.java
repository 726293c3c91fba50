/*
 * Recommendation box with a cover image, a title and a description. It inflates its layout through
 * an overridable hook and then finds the three views by id, so any layout a subclass supplies
 * needs the same ids. Browsed items get a grey title.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.TextViewUtils;

/**
 * 大图推荐框：整幅封面，下方标题与描述
 */
public class BigImageItemBox extends AbstractItemBox {

    private ImageView imageView;

    private TextView titleView;

    private TextView descView;

    public BigImageItemBox(Context context) {
        this(context, null, 0);
    }

    public BigImageItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        imageView = (ImageView) findViewById(R.id.edu_box_big_image_item_image);
        titleView = (TextView) findViewById(R.id.edu_box_big_image_item_title);
        descView = (TextView) findViewById(R.id.edu_box_big_image_item_desc);
        setOnClickListener(this);
    }

    /**
     * Runs from the constructor before the views are looked up and before subclass fields are set,
     * so overrides must not rely on their own fields.
     */
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_big_image_item, this);
    }

    @Override
    public void update() {
        // The base update applies browsed state and the toolbar even when the view is then hidden
        // because no model is bound.
        super.update();
        if (mItemData == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        TextViewUtils.setText(titleView, mItemData.getTitle());
        TextViewUtils.setText(descView, mItemData.getDesc());
        // An empty or missing cover URL shows the placeholder drawable instead of starting a load.
        if (!TextUtils.isEmpty(getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), imageView, mDisplayImageConfig);
        } else {
            imageView.setImageResource(R.drawable.edu_recommend_bg_single_small);
        }
    }

    @Override
    protected void updateBrowsed(boolean browsed) {
        titleView.setTextColor(browsed ? COLOR_999999 : COLOR_333333);
    }
}
