/*
 * Shows the title and arrow icon of an expandable group row in the assembled-session list.
 * initViews inflates the layout and finds the icon and title views. update redraws both from the
 * inherited itemData.
 */
package com.netease.edu.coursedetail.box.assembledsession;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.Expandable;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;

public class AssembleExpandItemBox extends ItemBoxBase {

    private ImageView iconView;
    private TextView titleView;

    public AssembleExpandItemBox(Context context) {
        super(context);
    }

    public AssembleExpandItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssembleExpandItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        inflate(this.getContext(), R.layout.box_assembled_expand_item, this);
        iconView = (ImageView) findViewById(R.id.assemble_expand_item_icon);
        titleView = (TextView) findViewById(R.id.assemble_expand_item_title);
    }

    @Override
    public void update() {
        titleView.setText(itemData.getText());
        // itemData must implement Expandable or this cast throws. An expanded item shows the down
        // arrow and a collapsed one shows the up arrow.
        if (((Expandable) itemData).isExpanded()) {
            iconView.setImageResource(R.drawable.ic_assemble_arrow_down);
        } else {
            iconView.setImageResource(R.drawable.ic_assemble_arrow_up);
        }
    }
}
