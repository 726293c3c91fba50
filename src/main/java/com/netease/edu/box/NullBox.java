/*
 * Placeholder box that accepts any model and command container and ignores both; update hides it
 * with GONE, so it takes no layout space in a list.
 */
package com.netease.edu.box;

import android.content.Context;
import android.view.View;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

/**
 * 空 box：没有内容，不占空间，用于没有对应 box 的类型
 */
public class NullBox extends View implements IBox2<IViewModel, ICommandContainer> {

    public NullBox(Context context) {
        super(context);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(IViewModel viewModel) {
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
    }

    @Override
    public void update() {
        setVisibility(GONE);
    }
}
