/*
 * Shows one lecturer column card: lecturer name, description, column title, a line built from the
 * newest article title, and a cover image. All of it is read from the inherited item data when
 * update() runs. The whole box is the click target through its own click handling.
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
import com.netease.framework.util.ResourcesUtils;

import java.util.List;

public class LectorColumnBox extends AbstractItemBox {
    private ImageView image;
    private TextView name,desc,columnTitle,article;
    public LectorColumnBox(Context context) {
        this(context,null);
    }

    public LectorColumnBox(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LectorColumnBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edu_box_column_lector,this);
        image = (ImageView) findViewById(R.id.edu_box_column_lector_image);
        name = (TextView) findViewById(R.id.edu_box_column_lector_name);
        desc = (TextView) findViewById(R.id.edu_box_column_lector_desc);
        columnTitle = (TextView) findViewById(R.id.edu_box_column_lector_column_title);
        article = (TextView) findViewById(R.id.edu_box_column_lector_article);
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        if (mItemData == null) {
            this.setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
            String lectorName = mItemData.getName();
            String descr = mItemData.getDescription();
            String ctitle = mItemData.getTitle();
            // The newest article is taken as the first child's title. With no children it stays
            // empty, and the article line is left untouched.
            String newest = "";
            List<ItemViewModel> children = mItemData.getChildren();
            if (children != null && children.size() > 0) {
                newest = children.get(0).getTitle();
            }
            // Each text is set only when non-empty, so an empty value leaves whatever text the
            // view already held, for instance from an earlier bind of the same box.
            if (!TextUtils.isEmpty(lectorName)) {
                name.setText(lectorName);
            }
            if (!TextUtils.isEmpty(descr)) {
                desc.setText(descr);
            }
            if (!TextUtils.isEmpty(ctitle)) {
                columnTitle.setText(ctitle);
            }
            if (!TextUtils.isEmpty(newest)) {
                article.setText(ResourcesUtils.getFormattedString(R.string.boxes_column_newest, new Object[]{newest}));
            }
            // The image is requested even when the URL is empty, and the inherited display config
            // is passed to the loader.
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), image, mDisplayImageConfig);
        }
    }
}
