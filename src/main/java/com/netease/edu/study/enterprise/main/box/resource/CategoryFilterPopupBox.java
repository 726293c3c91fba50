/*
 * A popup that holds a multi-category filter box inflated from its own layout. The popup passes a
 * category model, a search listener, a reset and a release on to that inner box. It is neither
 * focusable nor touchable from outside, and asView returns null.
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

/**
 *@Desc: 多重分类筛选器
 */
public class CategoryFilterPopupBox extends AbstractFilterPopupWindow implements IBox {

	private FrameLayout containerLayout;

	private MultiCategoryFilterBox categoryFilterBox;

	public CategoryFilterPopupBox(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.box_popup_category_filter,
				null));
		setupPopup();
	}

	@Override
	protected void setupPopup() {
		super.setupPopup();

		// Found in the inflated content; every method below checks it for null before using it.
		categoryFilterBox = (MultiCategoryFilterBox) contentView.findViewById(R.id.multi_category_box);
		setOutsideTouchable(false);
		setFocusable(false);
	}

	@Override
	public View asView() {
		return null;
	}

	public void setCategoryModel(@NonNull MultiCategoryFilterBox.MultiCategoryModel model) {
		if (categoryFilterBox != null) {
			categoryFilterBox.bindModel(model);
		}
	}

	public void setSearchListener(MultiCategoryFilterBox.ICategorySearchListener listener) {
		if (categoryFilterBox != null) {
			categoryFilterBox.setCategorySearchListener(listener);
		}
	}

	public void clearSelection() {
		if (categoryFilterBox != null) {
			categoryFilterBox.restoreState();
		}
	}

	@Override
	public void update() {
		super.update();
	}

	public void release() {
		if (containerLayout != null) {
			containerLayout.removeView(categoryFilterBox);
			containerLayout = null;
		}
		if (categoryFilterBox != null) {
			categoryFilterBox.release();
		}
	}

	@Override
	public void bindViewModel(@NonNull final Object viewModel) {
		// Any object other than a MultiCategoryModel throws ClassCastException.
		setCategoryModel((MultiCategoryFilterBox.MultiCategoryModel)viewModel);
	}
}
