/*
 * Base title box that shows a title and a description from a bound ViewModel. The constructor
 * calls the subclass's loadLayoutAndInitView, so vTitle and vDesc must be found there.
 * bindViewModel only stores the model, and update copies its two strings into the views through
 * TextViewUtils. LayoutStyle pairs each style with a layout resource id that subclasses can
 * inflate.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.TextViewUtils;

/**
 * 栏目标题框的基类：标题与描述，布局样式由子类选定
 */
public abstract class TitleBoxBase extends RelativeLayout implements IBox<TitleBoxBase.ViewModel>, NoProguard {

    protected Context mContext;
    protected LayoutStyle mLayoutStyle;
    protected TextView vTitle;
    protected TextView vDesc;

    private ViewModel mViewModel;

    public TitleBoxBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Runs from inside the base constructor, before any subclass field initializers or
        // subclass constructor body, so the subclass implementation must not rely on its own
        // fields.
        loadLayoutAndInitView();
    }

    /**
     * 选定 mLayoutStyle，加载其布局并找到 vTitle、vDesc
     */
    protected abstract void loadLayoutAndInitView();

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
        // Nothing changes until a model is bound; the views keep their previous text.
        if (null != mViewModel) {
            TextViewUtils.setText(vTitle, mViewModel.title);
            TextViewUtils.setText(vDesc, mViewModel.desc);
        }
    }

    public enum LayoutStyle {
        NORMAL(R.layout.edu_box_title_normal),
        NEW_KNOW(R.layout.edu_box_title_new_know);

        private int layoutId;

        LayoutStyle(int layoutId) {
            this.layoutId = layoutId;
        }

        public int getLayoutId() {
            return layoutId;
        }
    }

    public static class ViewModel implements IViewModel {
        /**
         * Package-private fields, so only code in this package can fill a model's title and desc.
         */
        String title;
        String desc;
    }
}
