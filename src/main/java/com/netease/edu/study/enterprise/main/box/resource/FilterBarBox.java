/*
 * Shows a two-part filter bar: a left text filter that can be hidden and a right filter with its
 * own arrow icon. A view model holds each side's label and selected state. setViewModel stores the
 * model and redraws. update() colors each side and shows an up arrow when it is selected and a
 * down arrow otherwise. Taps report the side that was hit to the listener, but the bar never
 * changes selection itself, so selection changes only when a caller updates the model and redraws.
 */
package com.netease.edu.study.enterprise.main.box.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

public class FilterBarBox extends RelativeLayout implements View.OnClickListener, IBox {

	private TextView leftFilterText, rightFilterText;
	private RelativeLayout rightLayout;
	private ImageView rightArrow;
	private FilterBarViewModel viewModel;
	private IFilterBarClickListener clickListener;

	/**
	 * Names the side that was tapped, and also picks the side in the view model's setters.
	 */
	public enum ClickedFilterLayoutType {
		CLICK_LEFT_FILTER_LAYOUT,
		CLICK_RIGHT_FILTER_LAYOUT
	}

	@Override
	public void bindViewModel(@NonNull final Object viewModel) {
		// Any object other than a FilterBarViewModel throws ClassCastException.
		setViewModel((FilterBarViewModel)viewModel);
	}

	public static class FilterBarViewModel {
		private boolean leftSelected;
		private boolean rightSelected;
		private String leftText;
		private String rightText;
		private boolean leftVisible;

		/**
		 * Labels arrive as string resource ids and are turned into text at once, so later setText
		 * calls replace text, not ids.
		 */
		public FilterBarViewModel(boolean leftSelected, boolean rightSelected, @StringRes int leftText,
								  @StringRes int rightText, boolean leftVisible) {
			this.leftSelected = leftSelected;
			this.rightSelected = rightSelected;
			this.leftText = ResourcesUtils.getString(leftText);
			this.rightText = ResourcesUtils.getString(rightText);
			this.leftVisible = leftVisible;
		}

		/**
		 * Any type other than the left one, including null, updates the right side.
		 */
		public void setSelected(boolean selected, ClickedFilterLayoutType type) {
			if (type == ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT) {
				leftSelected = selected;
			} else {
				rightSelected = selected;
			}
		}

		public boolean isLeftSelected() {
			return leftSelected;
		}

		public boolean isRightSelected() {
			return rightSelected;
		}

		public String getLeftText() {
			return leftText;
		}

		public String getRightText() {
			return rightText;
		}

		public void setLeftVisible(boolean visible) {
			leftVisible = visible;
		}

		/**
		 * After a call, at most one side is selected. For example, with left on and right off,
		 * tapping right gives left off and right on, and tapping right again turns both off. A
		 * null type changes nothing.
		 */
		public void toggleSelection(ClickedFilterLayoutType type) {
			if (type == ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT) {
				setSelected(!isLeftSelected(), ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT);
				setSelected(false, ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT);
			} else if (type == ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT) {
				setSelected(false, ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT);
				setSelected(!isRightSelected(), ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT);
			}
		}

		/**
		 * As in setSelected, a null or non-left type writes the right label.
		 */
		public void setText(ClickedFilterLayoutType type, String text) {
			if (type == ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT) {
				leftText = text;
			} else {
				rightText = text;
			}
		}
	}

	public FilterBarBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FilterBarBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Only the left text and the right layout receive clicks, and onClick tells them apart by
	 * these ids.
	 */
	protected void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.box_filter_bar, this);
		leftFilterText = (TextView) findViewById(R.id.text_left_filter);
		rightFilterText = (TextView) findViewById(R.id.text_right_filter);
		rightLayout = (RelativeLayout) findViewById(R.id.layout_right);
		rightArrow = (ImageView) findViewById(R.id.iv_right_arrow);

		leftFilterText.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	@Override
	public View asView() {
		return this;
	}

	/**
	 * Unlike a bind that waits, this redraws at once.
	 */
	public void setViewModel(@NonNull FilterBarViewModel viewModel) {
		this.viewModel = viewModel;
		update();
	}

	@Override
	public void update() {
		if (viewModel != null) {
			if (viewModel.leftVisible) {
				leftFilterText.setVisibility(View.VISIBLE);
			} else {
				leftFilterText.setVisibility(View.GONE);
			}

			leftFilterText.setText(viewModel.getLeftText());
			rightFilterText.setText(viewModel.getRightText());

			// Selected uses color bd0 with an up arrow; unselected uses study_2b_bd1 with a down
			// arrow. The right side follows the same rule below.
			if (viewModel.isLeftSelected()) {
				applyStyle(leftFilterText, R.color.bd0, R.drawable.ic_filter_arrow_up);
			} else {
				applyStyle(leftFilterText, R.color.study_2b_bd1, R.drawable.ic_filter_arrow_down);
			}

			if (viewModel.isRightSelected()) {
				applyRightStyle(R.color.bd0, R.drawable.ic_filter_arrow_up);
			} else {
				applyRightStyle(R.color.study_2b_bd1, R.drawable.ic_filter_arrow_down);
			}
		}
	}

	/**
	 * The right arrow is its own ImageView, so only its image changes, not a compound drawable.
	 */
	private void applyRightStyle(int color, int ic) {
		rightArrow.setImageDrawable(ResourcesUtils.getDrawable(ic));
		rightFilterText.setTextColor(ResourcesUtils.getColor(color));
	}

	private void applyStyle(TextView textView, int color, int ic) {
		textView.setTextColor(ResourcesUtils.getColor(color));
		Drawable dw = ResourcesUtils.getDrawable(ic);
		// setCompoundDrawables needs bounds set beforehand, or the arrow draws at zero size; here
		// the bounds use the drawable's minimum size.
		dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
		textView.setCompoundDrawables(null, null, dw, null);
	}

	@Override
	public void onClick(View v) {
		// With no listener the tap does nothing, and the model is never changed here.
		switch (v.getId()) {
			case R.id.text_left_filter:
				if (clickListener != null) {
					clickListener.onFilterLayoutClicked(ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT);
				}
				break;
			case R.id.layout_right:
				if (clickListener != null) {
					clickListener.onFilterLayoutClicked(ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT);
				}
				break;
		}
	}

	public void setFilterBarClickListener(IFilterBarClickListener listener) {
		clickListener = listener;
	}

	public interface IFilterBarClickListener {

		void onFilterLayoutClicked(ClickedFilterLayoutType clicked);
	}

	/**
	 * Afterwards update() does nothing and taps are dropped until a new model and listener are
	 * set.
	 */
	public void clearBinding() {
		viewModel = null;
		clickListener = null;
	}
}
