/*
 * View component contract: asView exposes the view, bindViewModel supplies data, and update
 * redraws from it.
 */
package com.netease.framework.box;

import android.view.View;

/**
 * 视图组件：绑定数据模型后由 update() 刷新
 */
public interface IBox<VM> {

    View asView();

    void bindViewModel(VM viewModel);

    void update();
}
