/*
 * List row with an icon, name and description that reports clicks by name. update copies the view
 * model onto the views and sets divider and gap visibility from the item's position, and a click
 * anywhere on the row passes the name to the OnItemClickListener. setViewModel must come before
 * update, and before any click while a listener is set, as both read the model.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemNormalViewModel;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

public class PersonalItemNormalBox extends ConstraintLayout implements View.OnClickListener, IBox {

    private PersonalItemNormalViewModel viewModel;
    private ImageView iconView;
    private TextView descView;
    private TextView nameView;
    private View dividerView;
    private View gapView;

    private OnItemClickListener itemClickListener;

    public PersonalItemNormalBox(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((PersonalItemNormalViewModel) viewModel);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_personal_normal, this);
        iconView = (ImageView) findViewById(R.id.iv_normal_icon);
        descView = (TextView) findViewById(R.id.tv_normal_desc);
        nameView = (TextView) findViewById(R.id.tv_normal_name);
        dividerView = findViewById(R.id.view_normal_divider);
        gapView = findViewById(R.id.view_normal_gap);
        // The whole row is the click target rather than a child view.
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return null;
    }

    public void setViewModel(PersonalItemNormalViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        iconView.setImageDrawable(ResourcesUtils.getDrawable(viewModel.getIconResId()));
        nameView.setText(viewModel.getName());
        descView.setText(viewModel.getDesc());
        // position of the item within its group decides divider and gap visibility
        switch (viewModel.getPosition()){
            // Position 1 hides both views, 2 shows only the gap, 3 shows only the divider.
            case 1:
                dividerView.setVisibility(GONE);
                gapView.setVisibility(GONE);
                break;
            case 2:
                dividerView.setVisibility(GONE);
                gapView.setVisibility(VISIBLE);
                break;
            case 3:
                dividerView.setVisibility(VISIBLE);
                gapView.setVisibility(GONE);
                break;
            // Other positions leave both views as they were, so a reused row keeps its last bound
            // state.
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Reports the name, not the model, so listeners tell rows apart by their text.
            itemClickListener.onClick(viewModel.getName());
        }
    } 
}
