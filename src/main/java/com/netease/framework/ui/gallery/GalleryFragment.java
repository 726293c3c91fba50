/*
 * One gallery page. It loads the image at the URL from its arguments, shows it scaled to screen
 * width in a zoomable view, and can save it. onCreateView starts an asynchronous load with this
 * fragment as listener. onResourceReady or onLoadFailed then shows either the image or an error
 * drawable and hides the progress bar. imageLoaded records whether the real image is shown;
 * saveImage checks it before going through the permission dispatcher to doSaveImage. A tap closes
 * the host activity, and a vertical drag fades the background and hides the host's indicator.
 */
package com.netease.framework.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.netease.edu.framework.R;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.imagemodule.ImageLoader;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.ref.WeakReference;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@Instrumented
@RuntimePermissions
public class GalleryFragment extends Fragment 
        implements View.OnClickListener, TouchImageView.OnVerticalScrollListener, ImageLoader.ResourceListener {
    private static final String TAG = GalleryFragment.class.getName();
    private View rootView;
    /**
     * Views are held weakly so load callbacks do not keep the view tree alive; each use checks for
     * null first.
     */
    private WeakReference<TouchImageView> imageViewRef;
    private WeakReference<ProgressBar> progressBarRef;
    private String imageUrl = "";
    /**
     * True only after a real image arrives. The error image resets it to false, so saving is
     * refused.
     */
    private boolean imageLoaded = false;
    /**
     * Weak self-reference set in onCreateView and passed to the dispatcher by saveImage.
     */
    private WeakReference<GalleryFragment> fragmentRef;

    /**
     * The URL is stored in the arguments under "image_url" so it survives when the framework
     * re-creates the fragment.
     */
    public static GalleryFragment newInstance(String url) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        imageUrl = getArguments().getString("image_url");

        rootView = inflater.inflate(R.layout.layout_gallery, null);
        TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.image_view);
        imageView.setOnClickListener(this);
        imageView.setVerticalScrollListener(this);
        imageViewRef = new WeakReference<TouchImageView>(imageView);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        progressBarRef = new WeakReference<ProgressBar>(progressBar);
        // The load starts after the view references are set, because the listener callbacks write
        // into those views.
        ImageLoaderManager.getImageLoader().loadBitmap(getContext(), imageUrl, this);
        fragmentRef = new WeakReference<GalleryFragment>(this);
        TraceMachine.exitMethod();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        // The callback can arrive after the fragment is detached; without this guard, getResources
        // in showErrorImage would throw.
        if (isAdded()) {
            if (resource == null) {
                //加载失败，显示错误图
                showErrorImage();
            } else {
                imageLoaded = true;
                showScaledImage(resource);
            }
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        NTLog.error(TAG, e.toString());
        if (isAdded()) {
            showErrorImage();
        }
    }

    private void showErrorImage() {
        imageLoaded = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gallery_error);
        showScaledImage(bitmap);
    }

    /**
     * Scales to screen width while keeping the aspect ratio, so a 500x250 bitmap on a 1080-wide
     * screen becomes 1080x540. If creating the scaled copy runs out of memory, the error is logged
     * and the progress bar stays visible.
     */
    private void showScaledImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            int w = PlatformUtil.getScreenWidth(BaseApplication.getInstance());
            int h = (int) ((float) w / (float) bitmap.getWidth() * bitmap.getHeight());
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
            if (imageViewRef.get() != null) {
                imageViewRef.get().setImageBitmap(scaleBitmap);
            }
            if (progressBarRef.get() != null) {
                progressBarRef.get().setVisibility(View.GONE);
            }
        } catch (OutOfMemoryError error) {
            NTLog.error(TAG, error.toString());
        }
    }

    /**
     * Shows a failure toast unless the real image loaded. Otherwise it takes the bitmap currently
     * in the image view, which is the scaled copy, and hands it to the dispatcher. The dispatcher
     * calls doSaveImage at once or after permission is granted.
     */
    public void saveImage() {
        if (!imageLoaded) {
            ToastUtil.showToast(R.string.toast_gallery_save_failed);
            return;
        }
        if (imageViewRef.get() == null) {
            return;
        }
        Drawable drawable = imageViewRef.get().getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            GalleryFragmentPermissionsDispatcher.saveImageWithPermissionCheck(fragmentRef.get(), bitmap);
        }
    }

    /**
     * Reports the result of ImageUtil.saveBitmap with a success or failure toast.
     */
    @NeedsPermission
    protected void doSaveImage(Bitmap bitmap) {
        boolean success = ImageUtil.saveBitmap(getContext(), bitmap);
        ToastUtil.showToast(success ? R.string.toast_gallery_save_success : R.string.toast_gallery_save_failed);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run a save that was waiting for permission.
        GalleryFragmentPermissionsDispatcher.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onVerticalScroll(float scrollY) {
        // Background alpha falls linearly with drag distance: 255 (opaque black) at 0, about 191
        // at a quarter of the screen height, and 0 at full height. Host controls show only when
        // the drag is exactly 0.
        float alpha = (1 - Math.abs(scrollY) / DensityUtils.getScreenHeight()) * 255;
        rootView.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
        if (getActivity() instanceof ActivityGallery) {
            ((ActivityGallery) getActivity()).setIndicatorVisible(scrollY == 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the start and stop of this fragment to the application state monitor.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
