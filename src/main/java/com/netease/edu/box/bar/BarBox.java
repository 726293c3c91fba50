/*
 * A horizontal bar view that shows an icon and text and is bound to a ViewModel holding an icon
 * URL, text and a command. bindViewModel only stores the model. Nothing is drawn until update,
 * which loads the icon through the shared image loader and copies in the text. Tapping anywhere on
 * the bar runs the model's command when both the model and the command exist. All constructors end
 * in createView, which inflates the layout and looks up the child views.
 */
package com.netease.edu.box.bar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.util.Command;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;

public class BarBox extends LinearLayout implements IBox<BarBox.ViewModel>, NoProguard {
    private ImageView mIconImg;
    private TextView mTextView;

    private ViewModel mViewModel;
    public BarBox(Context context) {
        this(context, null);
    }

    public BarBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This must run here so that mIconImg and mTextView exist before update or a tap uses
        // them.
        createView();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void update() {
        // With no model bound, update leaves the views as they are. Null or empty text also leaves
        // the previous text in place instead of clearing it.
        if(null != mViewModel) {
            // icon
            ImageLoaderManager.getImageLoader().load(getContext(), mViewModel.getIconUrl(), mIconImg);
            // text
            if(!TextUtils.isEmpty(mViewModel.getText())) {
                mTextView.setText(mViewModel.getText());
            }
        }
    }

    private void createView() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_bar, this);

        mIconImg = (ImageView) findViewById(R.id.bar_icon);
        mTextView = (TextView) findViewById(R.id.bar_text);

        // The listener reads mViewModel at tap time, so binding a new model changes which command
        // runs without registering the listener again.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewModel != null) {
                    if (mViewModel.getCommand() != null) {
                        mViewModel.getCommand().execute();
                    }
                }
            }
        });
    }

    /**
     * Has getters only, so this view reads these fields but never changes them.
     */
    public static class ViewModel implements IViewModel {
        private String iconUrl;
        private String text;
        private Command command;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }

        public Command getCommand() {
            return command;
        }
    }
}
