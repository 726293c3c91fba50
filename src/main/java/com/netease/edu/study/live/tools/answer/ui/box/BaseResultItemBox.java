/*
 * Base for one result row. Subclasses inflate their layout and assign the three public TextViews;
 * update() then fills them from the view model with the question text, a numbered sequence and a
 * verdict text. A result code of 1 is drawn in the fc0 color resource, and every other code in the
 * skin color named live_answer_wrong.
 */
package com.netease.edu.study.live.tools.answer.ui.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.util.Utils;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.skinswitch.SkinManager;

public abstract class BaseResultItemBox extends FrameLayout implements IBox {

    /**
     * Subclasses must assign these three views before update() runs, since update writes to all of
     * them.
     */
    public TextView sequenceText;
    public TextView contentText;
    public TextView judgeText;

    private ViewModel viewModel;

    private static final int correctColor = R.color.fc0;
    /**
     * Resolved once when the class is initialized and shared by every instance.
     */
    private static final int wrongColor = SkinManager.getInstance().getColor2("live_answer_wrong");

    @Override
    public void bindViewModel(Object data) {
        setViewModel((ViewModel) data);
    }

    public BaseResultItemBox(Context context) {
        this(context, null);
    }

    public BaseResultItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseResultItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        if (viewModel != null) {
            contentText.setText(viewModel.getContent());
            long sequenceId = viewModel.getSequence();
            // A negative sequence hides the label but keeps its space (INVISIBLE); a sequence of 3
            // is shown as "3.".
            if (sequenceId < 0) {
                sequenceText.setVisibility(View.INVISIBLE);
            } else {
                sequenceText.setVisibility(View.VISIBLE);
                String seqId = sequenceId + ".";
                sequenceText.setText(seqId);
            }
            judgeText.setText(Utils.getResultText(viewModel.getResult()));
            // Only code 1 gets the correct color; any other code, including unknown ones, gets the
            // wrong color.
            switch (viewModel.getResult()) {
                case 1:
                    judgeText.setTextColor(getResources().getColor(correctColor));
                    break;
                default:
                    judgeText.setTextColor(wrongColor);
            }
        }
    }

    public interface ViewModel extends IViewModel {
        public long getSequence();
        public String getContent();
        public int getResult();
    }

}
