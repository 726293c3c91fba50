/*
 * Renders a placeholder rank row with a fixed default avatar, a rank number, a text and a divider.
 * The avatar is set once when the box is built. update() refreshes the other three from the bound
 * RankPlaceHolderViewModel, so setViewModel or bindViewModel must come first.
 */
package com.netease.edu.study.enterprise.rank.box;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.rank.model.RankPlaceHolderViewModel;
import com.netease.framework.box.IBox;
import com.netease.skinswitch.SkinManager;

public class RankPlaceHolderBox extends ConstraintLayout implements IBox {

    private RankPlaceHolderViewModel viewModel;

    private TextView rankText;
    private TextView pointText;
    private View divider;

    public RankPlaceHolderBox(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_rank_placeholder, this);
        rankText = (TextView) findViewById(R.id.tv_board_rank);
        pointText = (TextView) findViewById(R.id.tv_board_point);
        divider = findViewById(R.id.divider);
        ImageView iv_avatar = (ImageView) findViewById(R.id.iv_board_avatar);
        // The skin manager supplies the default head drawable by name, and it is read only at
        // construction.
        iv_avatar.setImageDrawable(SkinManager.getInstance().getDrawable2("default_head_large"));
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // Any other model type fails the cast with a ClassCastException.
        setViewModel((RankPlaceHolderViewModel) viewModel);
    }

    public void setViewModel(RankPlaceHolderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // The int rank is shown as its decimal string, for example 12 as "12"; selected rows hide
        // the divider.
        rankText.setText(Integer.toString(viewModel.getRank()));
        pointText.setText(viewModel.getText());
        divider.setVisibility(viewModel.isSelected() ? GONE : VISIBLE);
    }
}
