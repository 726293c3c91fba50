/*
 * Hosts a TeachingStyleFilterBox inside a filter popup window. The constructor inflates the popup
 * layout as its content and inflates the box separately. setupPopup then places the box into the
 * popup's root frame. The listener, selection and view model setters only forward to the box.
 * clearContent detaches the box and drops its references.
 */
package com.netease.edu.study.enterprise.main.box.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.filter.AbstractFilterPopupWindow;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.box.IBox;

public class TeachingStyleFilterPopupBox extends AbstractFilterPopupWindow implements IBox {

    @Override
    public void bindViewModel(@NonNull Object o) {
        setViewModel((TeachingStyleFilterBox.TeachingFilterBoxViewModel) o);
    }


    public TeachingStyleFilterPopupBox(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.box_popup_teaching_style_filter, null));
        // The box is inflated without a parent, so its onFinishInflate runs here and builds its
        // adapter before any view model exists.
        filterBox = (TeachingStyleFilterBox) LayoutInflater.from(context).inflate(R.layout.box_teaching_style_filter,
            null, false);

        // This must come after filterBox is assigned, because setupPopup adds filterBox to the
        // root frame.
        setupPopup();
    }

    @Override
    protected void setupPopup() {
        super.setupPopup();
        rootContentView = (FrameLayout) contentView.findViewById(R.id.root_content_view);
        rootContentView.addView(filterBox);
        // Outside touches and focus are both turned off for this popup.
        setOutsideTouchable(false);
        setFocusable(false);
    }

    private FrameLayout rootContentView;
    private TeachingStyleFilterBox filterBox;


    public void setChooseListener(TeachingStyleFilterBox.ITeachingStyleChooseListener listener) {
        if (filterBox != null) {
            filterBox.setTeachingStyleChooseListener(listener);
        }
    }

    public void setClickedPos(@NonNull int index) {
        if (filterBox != null) {
            filterBox.setClickedPos(index);
        }
    }



    @Override
    public View asView() {
        return null;
    }

    public void setViewModel(@NonNull TeachingStyleFilterBox.TeachingFilterBoxViewModel viewModel) {
        if (filterBox != null) {
            filterBox.setViewModel(viewModel);
        }
    }

    /**
     * The box is removed from the frame before its references are cleared. rootContentView is then
     * nulled, so a second call skips the removal.
     */
    public void clearContent() {
        if (rootContentView != null) {
            rootContentView.removeView(filterBox);
            rootContentView = null;
        }
        if (filterBox != null) {
            filterBox.clearReferences();
        }
    }
}
