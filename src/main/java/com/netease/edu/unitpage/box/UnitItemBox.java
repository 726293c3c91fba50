/*
 * A list row that shows a unit's title, subtitle and type icon, drawn in one of two styles chosen
 * by the ViewModel's isActive flag. setViewModel only stores the model, and update() does the
 * drawing. Both style methods hide the title or subtitle when it is empty and hide the icon when
 * the type is null. They differ only in the text color and in the icon set used: unit icons when
 * active, intro icons when inactive.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;

public class UnitItemBox extends LinearLayout implements IBox {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView typeIcon;

    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    /**
     * Protected, so only subclasses or classes in this package can create rows. The child views
     * are looked up once, right after inflation.
     */
    protected UnitItemBox(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.box_unit_item, this);
        titleView = (TextView) findViewById(R.id.unit_item_box_title);
        subtitleView = (TextView) findViewById(R.id.unit_item_box_subtitle);
        typeIcon = (ImageView) findViewById(R.id.unit_item_box_type_icon);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Does not redraw; update() must follow.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A null model leaves the views as the last update drew them.
        if (viewModel != null) {
            if (viewModel.isActive()) {
                applyActiveStyle();
            } else {
                applyInactiveStyle();
            }
        }
    }

    private void applyActiveStyle() {
        if (viewModel == null) {
            return;
        }
        // Empty or null text hides the view, so a row without a subtitle shrinks instead of
        // showing a blank line.
        if (TextUtils.isEmpty(viewModel.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setTextColor(Color.parseColor("#1F2126"));
            titleView.setText(viewModel.getTitle());
        }

        if (TextUtils.isEmpty(viewModel.getSubtitle())) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setTextColor(Color.parseColor("#1F2126"));
            subtitleView.setText(viewModel.getSubtitle());
        }

        if (viewModel.getUnitType() == null) {
            typeIcon.setVisibility(GONE);
        } else {
            typeIcon.setVisibility(VISIBLE);
            // All four enum values are handled, each setting the active-style icon.
            switch (viewModel.getUnitType()) {
                case VIDEO:
                    typeIcon.setImageResource(R.drawable.ico_box_unit_video);
                    break;
                case LIVE:
                    typeIcon.setImageResource(R.drawable.ico_box_unit_live);
                    break;
                case PDF:
                    typeIcon.setImageResource(R.drawable.ico_box_unit_pdf);
                    break;
                case IMAGETEXT:
                    typeIcon.setImageResource(R.drawable.ico_box_unit_doc);
                    break;
            }
        }
    }

    private void applyInactiveStyle() {
        if (viewModel == null) {
            return;
        }
        if (TextUtils.isEmpty(viewModel.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setTextColor(Color.parseColor("#A4A9B2"));
            titleView.setText(viewModel.getTitle());
        }

        if (TextUtils.isEmpty(viewModel.getSubtitle())) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setTextColor(Color.parseColor("#A4A9B2"));
            subtitleView.setText(viewModel.getSubtitle());
        }

        if (viewModel.getUnitType() == null) {
            typeIcon.setVisibility(GONE);
        } else {
            typeIcon.setVisibility(VISIBLE);
            // Same four cases as the active style, but using the intro icon set.
            switch (viewModel.getUnitType()) {
                case VIDEO:
                    typeIcon.setImageResource(R.drawable.ico_box_intro_video);
                    break;
                case LIVE:
                    typeIcon.setImageResource(R.drawable.ico_box_intro_live);
                    break;
                case PDF:
                    typeIcon.setImageResource(R.drawable.ico_box_intro_pdf);
                    break;
                case IMAGETEXT:
                    typeIcon.setImageResource(R.drawable.ico_box_intro_doc);
                    break;
            }
        }
    }

    /**
     * Implemented by callers. A null getUnitType hides the icon, and isActive picks which of the
     * two styles update applies.
     */
    public interface ViewModel {
        enum UnitType {
            VIDEO,
            PDF,
            LIVE,
            IMAGETEXT
        }

        UnitType getUnitType();

        String getTitle();

        String getSubtitle();

        boolean isActive();
    }
}
