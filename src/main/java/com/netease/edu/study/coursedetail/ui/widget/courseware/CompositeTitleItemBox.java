/*
 * Row view for a courseware title item: initViews inflates the composite-title layout and keeps
 * its name-space and title views, and update copies a CompositeTitleItemData into them, showing or
 * hiding the space by its showTitle flag and setting the title text. When the box holds null or
 * data of another type, update leaves the views untouched.
 */
package com.netease.edu.study.coursedetail.ui.widget.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.coursedetail.R;

public class CompositeTitleItemBox extends ItemBoxBase{

    private TextView titleText;
    private View nameSpace;

    public CompositeTitleItemBox(Context context) {
        super(context);
    }

    public CompositeTitleItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositeTitleItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void update() {
        if(isValidData(itemData)){
            CompositeTitleItemData titleItemData = ((CompositeTitleItemData) itemData);
            // A false showTitle uses GONE rather than INVISIBLE, so the space takes no room in the
            // layout.
            nameSpace.setVisibility(titleItemData.getShowTitle() ? VISIBLE : GONE);
            titleText.setText(itemData.getText());
        }
    }

    public boolean isValidData(ItemData itemData) {
        return this.itemData != null && this.itemData instanceof CompositeTitleItemData;
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.enterprise_box_courseware_item_composite_title, this);
        nameSpace = findViewById(R.id.courseware_list_name_space);
        titleText = (TextView)findViewById(R.id.courseware_list_name);
    }
}
