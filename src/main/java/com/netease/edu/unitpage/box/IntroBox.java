/*
 * Displays a title and a description from a ViewModel, hiding the whole box when there is no model
 * and hiding each text line whose value is null or empty. The model is stored by setViewModel and
 * applied only when update is called.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;

public class IntroBox extends LinearLayout implements IBox {

    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public static interface ViewModel {
        String getTitle();
        String getDesc();
    }

    private ViewModel viewModel;

    private TextView titleView;
    private TextView descView;

    public IntroBox(Context context) {
        // Passes null attributes and default style 0 on to the three-argument constructor.
        this(context, null, 0);
    }

    public IntroBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        // Accepts null, which makes the next update hide the whole box.
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // TextUtils.isEmpty treats null and "" alike, so either one hides the title rather
            // than showing a blank line.
            if (TextUtils.isEmpty(viewModel.getTitle())) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(viewModel.getTitle());
            }

            if (TextUtils.isEmpty(viewModel.getDesc())) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(viewModel.getDesc());
            }
        }
    }

    private void initViews() {
        // Inflates into this view so the findViewById lookups below find the title and description
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.box_intro, this);
        titleView = (TextView) findViewById(R.id.textview_title);
        descView = (TextView) findViewById(R.id.textview_desc);
    }
}
