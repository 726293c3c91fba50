/*
 * Stacks avatar images in a row so that each one overlaps its neighbour by a third. update()
 * rebuilds the children from the bound ViewModel. It adds the resource-id images first and the URL
 * images second, and adds each list in reverse. onMeasure sizes every child as a square of the
 * given height. onLayout walks the children from last to first, so left to right the screen shows
 * imageUrls in list order and then imageResIds in list order. A click runs the command of the
 * bound CommandContainer when there is one.
 */
package com.netease.edu.box;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.edu.box.image.RoundedImageView;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IExposureCommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.ResourcesUtils;

import java.util.List;

/**
 * 头像重叠box
 */
public class OverlappedAvatarBox extends ViewGroup
	implements View.OnClickListener, IBox2 {

	@Override
	public void bindCommandContainer(ICommandContainer container) {
		setCommandContainer((CommandContainer) container);
	}

	@Override
	public void bindViewModel(Object viewModel) {
		setViewModel((ViewModel) viewModel);
	}

	/**
	 * 从最后一个子视图开始向右排列，每个子视图与前一个重叠三分之一
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Later children are drawn over earlier ones, and the last child sits leftmost, so every
		// avatar covers the left third of its right-hand neighbour. With three 90px children the
		// left edges are 0, 60 and 120.
		final int childCount = getChildCount();
		int currentX = 0;
		for(int i = childCount - 1;i>=0;i--) {
			final View child = getChildAt(i);
			final int width = child.getMeasuredWidth();
			child.layout(currentX, 0, currentX + width, child.getMeasuredHeight());
			// Multiplying before dividing keeps integer rounding small; a width of 100 advances by
			// 66.
			currentX+=width * 2/ 3;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childCount = getChildCount();
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		for(int i = 0;i<childCount;i++) {
			// The height spec is passed as the width spec too, so each child is measured as a
			// square of the box height.
			getChildAt(i).measure(heightMeasureSpec, heightMeasureSpec);
		}
		// This matches the last right edge from onLayout: (n-1) steps of 2h/3 plus one full h
		// gives (2n+1)h/3, so 3 children at height 90 give 210. With no children the width is a
		// third of the height.
		int width = (childCount * 2 + 1) * height/ 3;
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
	}


	@Override
	public View asView() {
		return this;
	}


	/**
	 * 设置ViewModel
	 */
	public void setViewModel(ViewModel vm) {
		this.viewModel = vm;
	}

	private ViewModel viewModel;

	public void setCommandContainer(CommandContainer commandContainer) {
		this.commandContainer = commandContainer;
		// The listener is installed only while there is a command to run; otherwise it is cleared.
		if (commandContainer != null && commandContainer.command != null) {
			setOnClickListener(this);
		} else {
			setOnClickListener(null);
		}
	}
	private CommandContainer commandContainer;


	/**
	 * 刷新视图
	 */
	@Override
	public void update() {
		// With no view model, or with neither image list set, the current children stay as they
		// are.
		if(viewModel == null || (viewModel.imageUrls == null && viewModel.imageResIds == null))
			return ;
		// Children are rebuilt from scratch on every call, so repeated updates do not pile up
		// avatars.
		removeAllViews();
		// This is one less than the list size, so a null or empty list gives -1 and the loop body
		// never runs. Counting down reverses the list, which onLayout reverses again into list
		// order.
		int resSize = (viewModel.imageResIds==null?0:viewModel.imageResIds.size())-1;
		for (int i = resSize; i >= 0; i--) {
			int resId = viewModel.imageResIds.get(i);
			ImageView v = new ImageView(getContext());
			// CIRCLE clips the decoded bitmap into a circle and NORMAL uses the drawable as it is.
			// Any other style value, null included, still adds the ImageView, but with no
			// background.
			if(viewModel.style == AvatarStyle.CIRCLE){
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
				// A resource that cannot be decoded as a bitmap is skipped, and no child is added
				// for it.
				if(bitmap==null)
					continue ;
				RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(),bitmap);
				drawable.setCircular(true);
				v.setBackground(drawable);
			}else
			if(viewModel.style == AvatarStyle.NORMAL){
				Drawable d = ResourcesUtils.getDrawable(resId);
				if(d == null)
					continue ;
				v.setBackground(d);
			}
			v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// URL avatars are added after the resource ones, so once onLayout reverses the order they
		// sit to their left.
		int urlSize = (viewModel.imageUrls==null?0:viewModel.imageUrls.size())-1;
		for (int i =  urlSize; i >= 0; i--) {
			String url = viewModel.imageUrls.get(i);
			RoundedImageView v = new RoundedImageView(getContext());
			// CIRCLE loads through loadThumbnail and NORMAL through load; with any other style the
			// RoundedImageView is added empty.
			if(viewModel.style == AvatarStyle.CIRCLE){
				ImageLoaderManager.getImageLoader().loadThumbnail(getContext(), url, v);
			}else
			if(viewModel.style == AvatarStyle.NORMAL){
				ImageLoaderManager.getImageLoader().load(getContext(), url, v);
			}
			addView(v);
		}
	}

	@Override
	public void onClick(View v) {
		// Checked again in case the command was cleared after the listener was installed.
		if (commandContainer != null && commandContainer.command != null) {
			commandContainer.command.execute();
		}
	}

	public enum AvatarStyle {
		NORMAL,
		CIRCLE
	}

	protected OverlappedAvatarBox() {
		super(null);
	}

	public static final class ViewModel implements IViewModel {
		private List<String> imageUrls;
		private List<Integer> imageResIds;
		private AvatarStyle style;
	}

	public static class CommandContainer implements ICommandContainer, IExposureCommandContainer {
		ICommand command;
	}
}
