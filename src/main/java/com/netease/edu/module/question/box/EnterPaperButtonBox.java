/*
 * Button box that takes its label, enabled look and paper id from a ViewModel, and reports clicks
 * on its inner layout with that paper id. The framework hands the model over through
 * bindViewModel, which casts it and, like setViewModel, redraws at once via update. A click passes
 * through only when a listener is set and the current model reports itself enabled.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.framework.box.IBox;

public class EnterPaperButtonBox extends RelativeLayout implements View.OnClickListener, IBox {

    private View contentView;

    private RelativeLayout          buttonLayout;

    /**
     * Kept from the constructor; update requires it and applyButtonStyle loads the icon drawables
     * through it.
     */
    private Context context;

    private ViewModel               viewModel;

    private ButtonClickListener buttonClickListener;

    public interface ButtonClickListener {
        void onButtonClick(long paperId);
    }

    /**
     * Read on every update and every click: a change to isEnabled affects styling only at the next
     * update, but affects clicks immediately.
     */
    public interface ViewModel {
        boolean isEnabled();    //按钮是否可用
        long getPaperId();
        String getButtonText();
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    private TextView buttonText;

    public EnterPaperButtonBox(Context context) {
        this(context, null);
    }

    public EnterPaperButtonBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterPaperButtonBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.box_button_enter_paper, this);

        buttonLayout = (RelativeLayout) contentView.findViewById(R.id.rl_button);
        // Clicks are taken from the inner layout, not from this box itself.
        buttonLayout.setOnClickListener(this);
        buttonText = (TextView) contentView.findViewById(R.id.text_enter_paper);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // A model of any other type throws ClassCastException at this cast.
        this.setViewModel((ViewModel) viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * 设置ViewModel.
     *
     * @param vm ViewModel实例
     */
    public void setViewModel(ViewModel vm) {
        this.viewModel = vm;
        update();
    }

    @Override
    public void update() {
        if (viewModel == null || context == null) {
            return;
        }

        this.applyButtonStyle(viewModel.isEnabled());

        // An empty or null text leaves the current label in place, e.g. one set earlier through
        // setButtonText.
        if (!TextUtils.isEmpty(viewModel.getButtonText())) {
            buttonText.setText(viewModel.getButtonText());
        }
    }

    public void setButtonText(int resId) {
        buttonText.setText(resId);
    }

    /**
     * Passes the flag to the layout and the text so their selector drawables and color lists can
     * show the state; this is separate from the model-driven style chosen in applyButtonStyle.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        buttonLayout.setEnabled(enabled);
        buttonText.setEnabled(enabled);
    }

    /**
     * Picks one of two drawable and color sets; it changes appearance only and does not block
     * clicks.
     */
    private void applyButtonStyle(boolean enabled) {
        if (enabled) {
            buttonLayout.setBackground(getResources().getDrawable(R.drawable.question_selector_button_fc0));
            buttonText.setTextColor(getResources().getColorStateList(R.color.selector_textview_fc0));
            buttonText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.selector_do_exercise_icon_fc0),
                    null, null, null);
        } else {
            buttonLayout.setBackground(getResources().getDrawable(R.drawable.question_selector_button_fc6));
            buttonText.setTextColor(getResources().getColorStateList(R.color.selector_textview_fc6));
            buttonText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.selector_do_exercise_icon_gray),
                    null, null, null);

        }
    }

    @Override
    public void onClick(View v) {
        // The model's enabled flag is checked here, so a disabled model suppresses the callback
        // even while the view itself is enabled.
        if (buttonClickListener != null
                        && viewModel != null && viewModel.isEnabled()) {
            buttonClickListener.onButtonClick(viewModel.getPaperId());
        }
    }
}
