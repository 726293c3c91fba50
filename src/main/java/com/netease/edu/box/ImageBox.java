/*
 * Clickable container holding one image view. The image is sized from the view model's width, with
 * height equal to width times ratio, and is loaded through the image loader. update hides the box
 * when there is no model or no image URL. A tap runs the model's command, and attach and detach
 * report exposure to an optional listener.
 */
package com.netease.edu.box;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.util.Command;
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.ImageLoaderManager;

/**
 * 图片box
 */
public class ImageBox extends RelativeLayout implements View.OnClickListener, IBox {

	private ViewModel viewModel;
	private ImageView imageView;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Told true on attach and false on detach; nothing is sent when it is null.
	 */
	private OnExposureListener exposureListener;



	@Override
	public void bindViewModel(Object viewModel) {
		setViewModel((ViewModel) viewModel);

	}

	@Override
	public View asView() {
		return this;
	}

	public void setViewModel(ViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void update() {
		if (viewModel == null) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			bindImage();
		}
	}

	@Override
	public void onClick(View v) {
		if(viewModel != null && viewModel.getCommand() != null){
			viewModel.getCommand().execute();
		}
	}

	private void bindImage() {
		String imageUrl = viewModel.getImageUrl();
		if (TextUtils.isEmpty(imageUrl)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			imageWidth = viewModel.getWidth();
			// Example: width 1000 with the default ratio 0.265 gives a height of 265.
			imageHeight = (int) (imageWidth * viewModel.getRatio());
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Layout params can be missing before the image view has been laid out, so new ones
			// are made with the computed size.
			if(params == null ){
				params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			}
			params.width =imageWidth;
			params.height = imageHeight;
			imageView.setLayoutParams(params);

			Rect padding = viewModel.getPadding();
			// A null padding keeps the box's current padding.
			if(padding != null){
				setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}

			ImageLoaderManager.getImageLoader().loadResized(getContext(),imageUrl,imageView, Integer.MIN_VALUE, Integer.MIN_VALUE);

		}
	}

	public void setOnExposureListener(OnExposureListener listener) {
		this.exposureListener = listener;
	}

	public ViewModel getViewModel() {
		return viewModel == null ? null : viewModel;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (exposureListener != null) {
			exposureListener.onExposureChanged(false);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (exposureListener != null) {
			exposureListener.onExposureChanged(true);
		}
	}

	/**
	 * Adds the image view and registers the box as its own click listener, so a tap anywhere on
	 * the box runs the command.
	 */
	protected ImageBox(Context context) {
		super(context);
		imageView = new ImageView(context);
		addView(imageView);
		setOnClickListener(this);
	}

	public interface OnExposureListener {
		void onExposureChanged(boolean isExposure);
	}

	/**
	 * Holds the URL, width, height ratio, padding and click command for one image. The ratio
	 * defaults to 0.265 and the padding to all zeros.
	 */
	public static class ViewModel {
		private String imageUrl;
		private int width;
		private float ratio =  0.265F;
		private Rect padding = new Rect(0,0,0,0);
		private Command command;

		public int getWidth() {
			return width;
		}

		public float getRatio() {
			return ratio;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public Rect getPadding() {
			return padding;
		}

		public Command getCommand() {
			return command;
		}
	}
}
