/*
 * Renders a group row as a title plus an arrow icon driven by an ExpandIconBox. update reads the
 * bound item's text and expanded state, so an item must be set first and must implement
 * Expandable.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;

public class ExpandItemBox extends ItemBoxBase {

    private ExpandIconBox iconBox;
    private TextView titleText;

    public ExpandItemBox(Context context) {
        super(context);
    }

    public ExpandItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.box_courseware_item_expand, this);
        iconBox = new ExpandIconBox((ImageView) findViewById(R.id.expand_item_icon));
        titleText = (TextView) findViewById(R.id.expand_item_title);
    }

    @Override
    public void update() {
        titleText.setText(itemData.getText());

        // A bound item that does not implement Expandable makes this cast throw
        // ClassCastException.
        if (((Expandable)itemData).isExpanded()) {
            iconBox.collapse();
        } else {
            iconBox.expand();
        }
    }

}
