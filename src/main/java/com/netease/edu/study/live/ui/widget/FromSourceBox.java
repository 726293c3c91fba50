/*
 * A clickable box showing where a live session came from. initView inflates the layout and gives
 * the title a skinned background and a right-arrow icon. bindViewModel and setViewModel store a
 * ViewModel, and update copies its source text into the title. A click anywhere on the box hands
 * the current ViewModel to the registered OnBoxClickListener.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

public class FromSourceBox extends RelativeLayout implements View.OnClickListener, IBox{
    private ViewModel viewModel;
    /**
     * Both drawables are loaded once when the class is first used; each instance attaches its own copy.
     */
    private static Drawable buttonBackground = SkinManager.getInstance().getDrawable2("btn_black_bg");
    private static Drawable arrowIcon = SkinManager.getInstance().getDrawable2("ico_live_arrow_right");

    private TextView titleView;

    private OnBoxClickListener clickListener;

    public FromSourceBox(Context context) {
        this(context, null);
    }

    public FromSourceBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromSourceBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_from_source, this);

        titleView = (TextView) findViewById(R.id.view_from_source_title);
        // Each box gets its own copy, so a state change on one instance's background does not
        // reach the other boxes that share the static original.
        titleView.setBackgroundDrawable(copyOf(buttonBackground));
        titleView.setCompoundDrawablePadding(Util.dpToPx(getContext(), 6.0F));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, copyOf(arrowIcon), null);

        this.setOnClickListener(this);
    }

    /**
     * Builds a new mutated instance from the drawable's constant state. If there is no constant
     * state the shared original is returned as is, and null stays null.
     */
    private static Drawable copyOf(Drawable drawable) {
        if (drawable == null) return null;
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable().mutate() : drawable;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object object) {
        this.setViewModel((ViewModel) object);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // With no model bound, or with empty text, update does nothing and the title keeps its
        // previous text.
        if (viewModel == null || TextUtils.isEmpty(viewModel.getSourceText())) return;
        titleView.setText(viewModel.getSourceText());
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The listener receives null if it is clicked before any view model has been bound.
            clickListener.onBoxClick(viewModel);
        }
    }

    public void setOnBoxClickListener(OnBoxClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBoxClickListener {
        void onBoxClick(ViewModel viewModel);
    }

    public static class ViewModel {
        /**
         * Starts as the default button string, so a new model already has non-empty text for
         * update to show.
         */
        private String sourceText = ResourcesUtils.getString(R.string.live_default_config_from_source_btn);

        public String getSourceText() {
            return sourceText;
        }

        public void setSourceText(String sourceText) {
            this.sourceText = sourceText;
        }
    }
}
