/*
 * A ViewPager that decides which horizontal drags it leaves to child views, and whose paging can
 * be switched off. canScroll() hands a drag to a nested ViewPager that can still move in that
 * direction, to a Gallery, or to any IGestureConsumer view; in every other case the base class
 * decides. allowedScrolling gates both touch interception and touch handling. update() copies the
 * two child-scroll flags from a bound ViewModel.
 */
package com.netease.edu.box;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class ViewPagerBox extends ViewPager implements IBox {
    /**
     * All three flags default to true. Only update() with a bound model changes the first two, and
     * only setAllowedScrolling changes the third.
     */
    private boolean childPagerScrollable=true;
    private boolean galleryScrollable = true;
    private boolean allowedScrolling = true;
    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object object) {
        setViewModel((ViewModel) object);
    }

    public static class ViewModel implements IViewModel{
        private boolean childPagerScrollable=true;
        private boolean galleryScrollable = true;

        public boolean isChildPagerScrollable() {
            return childPagerScrollable;
        }

        public boolean isGalleryScrollable(){
            return galleryScrollable;
        }
    }

    /**
     * Any view implementing this, such as WebViewHeaderPlayerBox, always gets true from canScroll() in
     * ViewPagerBox.
     */
    public interface IGestureConsumer {
    }

    public ViewPagerBox(Context context) {
        this(context, null);
    }

    public ViewPagerBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The v != this test keeps the pager itself out of the nested-pager branch.
        if(v != this && v instanceof ViewPager && childPagerScrollable){
            int currentIndex = ((ViewPager)v).getCurrentItem();
            // dx < 0 is treated as moving toward later pages, and at the last page or with no
            // adapter the base class decides. For example, a child with 3 pages at index 2 and dx
            // -10 goes to super, while at index 1 it returns true.
            if(dx < 0){
                if(((ViewPager)v).getAdapter() == null){
                    return super.canScroll(v, checkV, dx, x, y);
                }else if(currentIndex == ((ViewPager)v).getAdapter().getCount() - 1){
                    return super.canScroll(v, checkV, dx, x, y);
                }
            }else if(currentIndex == 0){
                return super.canScroll(v, checkV, dx, x, y);
            }
            // the child pager can still scroll in this direction
            return true;
        }
        else if (v instanceof Gallery && galleryScrollable){
            return true;
        }else if (v instanceof IGestureConsumer) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setAllowedScrolling(boolean allowedScrolling) {
        this.allowedScrolling = allowedScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // While scrolling is off, every event except ACTION_DOWN returns false, and
            // ACTION_DOWN still reaches super so it can record where the touch started. Exceptions
            // from super are logged and treated as no interception.
            return !(!allowedScrolling && ev.getAction() != MotionEvent.ACTION_DOWN) && super.onInterceptTouchEvent(ev);
        } catch (Exception e){
            NTLog.error("CustomViewPager", e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is off, returns false without calling the base class.
        return allowedScrolling && super.onTouchEvent(ev);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // Without a model, the flags keep their current values.
        if(viewModel!=null){
            this.galleryScrollable = viewModel.isGalleryScrollable();
            this.childPagerScrollable = viewModel.isChildPagerScrollable();
        }
    }
}
