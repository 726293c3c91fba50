/*
 * A title bar that inflates edu_box_title_bar and holds a title, a back button and a divider. It
 * starts with an opaque white background. setViewContainerBgColor switches between that and a
 * transparent background, hiding the divider when transparent. Back clicks go to an
 * OnBoxClickListener, and the title can be set directly or from a bound ViewModel through
 * update().
 */
package com.netease.edu.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;

/**
 * 标题栏组件
 */
public class TitleBarBox<T extends TitleBarBox.ViewModel> extends RelativeLayout implements View.OnClickListener, IBox {

    private TextView titleView;
    private ImageView backButton;
    /**
     * Protected so subclasses can reach it. Its visibility follows setViewContainerBgColor.
     */
    protected View divider;
    private OnBoxClickListener boxClickListener;

    /**
     * Null until a model is bound, and update() does nothing while it is null.
     */
    protected ViewModel viewModel;
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void bindViewModel(Object object) {
        setViewModel((ViewModel) object);
    }

    public static class ViewModel {
        String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public TitleBarBox(Context context) {
        this(context, null);
    }

    public TitleBarBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Set after the super constructor has applied the XML, so the bar starts white whatever
        // background the XML gives.
        this.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        if(viewModel!=null) {
            titleView.setText(viewModel.title);
        }
    }

    public interface OnBoxClickListener {
        void onBackClicked();
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, and clicks are dropped when no listener is set.
        if (boxClickListener != null && v.getId() == R.id.edu_box_titlebar_back) {
            boxClickListener.onBackClicked();
        }
    }

    public void setTitle(String title) {
        // Null and empty input both clear the title.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
    }

    public void setViewContainerBgColor(boolean toolbarTransparent) {
        if (toolbarTransparent) {
            setBackgroundColor(0x00000000);
            divider.setVisibility(View.GONE);
        } else {
            setBackgroundColor(0xFFFFFFFF);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void setBackViewDrawable(int res) {
        backButton.setImageResource(res);
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        boxClickListener = listener;
    }

    private void initView(Context context) {
        // Inflated into this view with attach set to true, so the ids below are found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.edu_box_title_bar, this, true);
        titleView = (TextView) findViewById(R.id.edu_box_titlebar_title);
        backButton = (ImageView) findViewById(R.id.edu_box_titlebar_back);
        backButton.setOnClickListener(this);
        divider = findViewById(R.id.edu_box_titlebar_divider);
    }

    public void setTitleTextColor(int titleTextColor) {
        titleView.setTextColor(titleTextColor);
    }
}
