/*
 * Draws a home page column heading from a ViewModel holding a title and a highlighted flag.
 * bindViewModel only stores the model, and nothing changes on screen until update() sets the text
 * and picks one of two looks. Child views are looked up once, right after the layout is inflated
 * in the constructor.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;

public class HomeColumnTitleBox extends RelativeLayout implements IBox {
    private ViewModel viewModel;

    public HomeColumnTitleBox(Context context) {
        this(context, null, 0);
    }

    public HomeColumnTitleBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which finds its children in this layout.
        inflate(context,R.layout.box_home_column_title,this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void bindViewModel(Object o) {
        // The cast is unchecked, so the object passed must be a HomeColumnTitleBox.ViewModel.
        setViewModel((ViewModel) o);
    }

    private TextView titleView;
    private View divider;
    private View titleLayout;

    @Override
    public void update() {
        // Without a view model, update does nothing and the previous text and style stay.
        if (viewModel != null){
            titleView.setText(viewModel.getTitle());
            // The margins are changed in place on the existing params object rather than on a new
            // one.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
            // Highlighted titles use background bg4, hide the divider and get a 15dp bottom
            // margin; plain ones use bg2, show the divider and get 5dp. Both keep an 18dp top
            // margin, and DensityUtils converts each dp value to pixels.
            if (viewModel.isHighlighted()){
                setBackgroundResource(R.color.bg4);
                divider.setVisibility(GONE);
                if (layoutParams != null){
                    layoutParams.setMargins(0,DensityUtils.dpToPx(18),0,DensityUtils.dpToPx(15));
                }
            }else{
                setBackgroundResource(R.color.bg2);
                divider.setVisibility(VISIBLE);
                if (layoutParams != null){
                    layoutParams.setMargins(0,DensityUtils.dpToPx(18),0,DensityUtils.dpToPx(5));
                }
            }
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_column_title);
        divider = findViewById(R.id.divider);
        titleLayout = findViewById(R.id.layout_title);
    }

    public static final class ViewModel implements IHomeItemViewModel{
        private String title;
        private boolean highlighted;

        public ViewModel(String title, boolean highlighted) {
            this.title = title;
            this.highlighted = highlighted;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHighlighted() {
            return highlighted;
        }
    }
}
