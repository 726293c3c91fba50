/*
 * Second right-hand style. Besides the shared layout ids it holds a toolbar box, and after the
 * shared binding it replaces the tag line with the item's footer text.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.edu.box.R;

/**
 * 普通资源的盒子
 */
public class NormalResourceRightItemBox2 extends NormalResourceItemBox {

    protected NormalResourceRightItemBox2(Context context) {
        this(context, null);
    }

    protected NormalResourceRightItemBox2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected NormalResourceRightItemBox2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_single_pic_item_right2, this);
        // Looked up here because inflateLayout is the only subclass hook that runs right after
        // inflation inside the constructor.
        vToolbar = (NormalResourceToolbarBox) findViewById(R.id.edu_box_single_pic_item_toolbar);
    }
    @Override
    public void update() {
        super.update();
        // The base update has already hidden the box, so nothing more is bound.
        if (mItemData==null){
            return;
        }
        // An empty footer hides the whole label row. A non-empty footer replaces the joined tags
        // and hides the type icon.
        if (TextUtils.isEmpty(mItemData.getFooter())){
            labelContainer.setVisibility(View.GONE);
        }else {
            tagView.setText(mItemData.getFooter());
            iconView.setVisibility(View.GONE);
        }
    }



}
