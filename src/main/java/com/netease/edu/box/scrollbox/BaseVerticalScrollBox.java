/*
 * Subclasses inflate the two views, find them and bind data into them; the base class only chooses
 * which items to bind and animates the swap. Construction calls inflateContent and then findViews.
 * setViewModel stores the item list, update binds up to two items, and showFirst or showSecond
 * start the swap. currentView is the shared state that every swap and every end action compares
 * against.
 */
package com.netease.edu.box.scrollbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.framework.box.IViewModel;

import java.util.List;

/**
 * 两个叠放的子视图，分别绑定数据的第 0、1 项；切换时当前视图向上滑出，另一视图从下方滑入
 */
public abstract class BaseVerticalScrollBox<V extends View, M extends IViewModel> extends FrameLayout {

    protected V firstView;
    protected V secondView;
    /**
     * The view now on screen. findViews must set it before the first swap, because scrollTo
     * animates it out.
     */
    protected View currentView;
    /** 滑动动画时长，毫秒 */
    protected int animDuration = 300;

    private ViewModel<M> viewModel;

    public BaseVerticalScrollBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(LayoutInflater.from(context));
        findViews();
    }

    protected abstract void inflateContent(LayoutInflater inflater);

    /**
     * 找到 firstView、secondView 并设置 currentView
     */
    protected abstract void findViews();

    protected abstract void bindItem(M viewModel, V box);

    public void setViewModel(ViewModel<M> viewModel) {
        this.viewModel = viewModel;
    }

    public void update() {
        // Items past index 1 are ignored. With only one item, secondView keeps whatever it last
        // showed.
        if (viewModel == null || viewModel.items == null) {
            return;
        }
        if (viewModel.items.size() > 0) {
            bindItem(viewModel.items.get(0), firstView);
        }
        if (viewModel.items.size() > 1) {
            bindItem(viewModel.items.get(1), secondView);
        }
    }

    protected void showFirst() {
        scrollTo(firstView);
    }

    protected void showSecond() {
        scrollTo(secondView);
    }

    private void scrollTo(V target) {
        // Asking for the view already shown does nothing, so repeated calls do not restart the
        // animation.
        if (currentView == target) {
            return;
        }
        final View leaving = currentView;
        // Updated before the animations start, so a swap that interrupts this one, and the end
        // action below, both see the new target.
        currentView = target;
        // The target starts one box height below and slides to 0 while the leaving view slides to
        // minus the height. For example, at height 120 px the target moves 120 → 0 and the leaving
        // view 0 → −120 over animDuration ms.
        target.setTranslationY(getHeight());
        target.setVisibility(VISIBLE);
        target.animate().translationY(0).setDuration(animDuration);
        leaving.animate().translationY(-getHeight()).setDuration(animDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // 动画被新的切换取代时，离开的视图可能已重新成为当前视图
                if (leaving != currentView) {
                    leaving.setVisibility(INVISIBLE);
                }
            }
        });
    }

    public static class ViewModel<M> implements IViewModel {
        private List<M> items;

        public ViewModel(List<M> items) {
            this.items = items;
        }
    }
}
