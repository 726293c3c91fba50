/*
 * Shows one evaluation-count string in a horizontal LinearLayout that is built in code, not
 * inflated from a layout. The box framework passes a ViewModel through bindViewModel and then
 * calls update to render it. The CommandContainer type has no commands, and binding one stores
 * nothing.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class EvaluateQuantityBox extends LinearLayout implements IBox2 {
    private TextView quantityText;
    private ViewModel viewModel;

    public static class ViewModel implements IViewModel {
        private String evaluateQuantity;

        public String getEvaluateQuantity() {
            return evaluateQuantity;
        }
    }

    public static class CommandContainer implements ICommandContainer {

    }

    /**
     * The constructor is protected and takes no AttributeSet, so the box is made from code. The
     * single child TextView is created here and reused by every update.
     */
    protected EvaluateQuantityBox(Context context) {
        super(context);
        quantityText = new TextView(context);
        addView(quantityText);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A null model hides the box. A model whose quantity is null or empty is only logged, so
        // the text and visibility from the previous update stay in place. A non-empty string makes
        // the box visible and replaces the text.
        if (viewModel != null) {
            if (!TextUtils.isEmpty(viewModel.getEvaluateQuantity())) {
                setVisibility(VISIBLE);
                quantityText.setText(viewModel.getEvaluateQuantity());
            } else {
                NTLog.debug("EvaluateQuantityBox", "mModel.getEvaluateQuantity() = null");
            }
        } else {
            NTLog.error("EvaluateQuantityBox", "mModel = null");
            setVisibility(GONE);
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
    }
}
