/*
 * Shows a single label row with the bound item's text.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;

public class LabelItemBox extends ItemBoxBase {

    private TextView titleText;

    public LabelItemBox(Context context) {
        super(context);
    }

    public LabelItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void update() {
        // Expects setItemData or bindViewModel to be called first; a null itemData throws
        // NullPointerException here.
        titleText.setText(itemData.getText());
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.box_courseware_item_label, this);
        // Looked up right after inflating, during the ItemBoxBase constructor.
        titleText = (TextView) findViewById(R.id.courseware_item_label_text);
    }
}
