/*
 * Full-screen dialog that loads an image by URL through Universal Image Loader and shows it in a
 * zoomable TouchImageView. newInstance stores the URL in the arguments, and onViewCreated hides
 * the image and starts the load with this fragment as listener. The loader callbacks hand the
 * bitmap to showScaledBitmap, which fits it to the screen, re-encodes it into a stream and
 * attaches it as a tiled drawable. A tap on the image or the surrounding content dismisses the
 * dialog, and onDestroy clears the tile cache. TraceMachine and ApplicationStateMonitor calls
 * report onCreateView and the start/stop lifecycle.
 */
package com.netease.edu.study.live.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.netease.edu.study.live.R;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.InputStream;

@Instrumented
public class FragmentImagePreview extends DialogFragment
    implements View.OnClickListener, ImageLoadingListener {

  private static final String TAG = "FragmentImagePreview";

  public static final String IMAGE_URL = "image_url";

  private LinearLayout contentLayout;

  private TouchImageView imagePreview;

  private ProgressBar loadingProgress;

  public static FragmentImagePreview newInstance(String imageUrl) {
    Bundle args = new Bundle();
    args.putString(IMAGE_URL, imageUrl);
    FragmentImagePreview fragment = new FragmentImagePreview();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    TraceMachine.enterMethod(getClass().getName(),
        "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
        null);
    View view = inflater.inflate(R.layout.fragment_image_preview, container);
    TraceMachine.exitMethod();
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Removes the dialog title and makes the window background transparent so only the layout's
    // own content shows.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    loadingProgress = (ProgressBar) view.findViewById(R.id.id_loading_progress_bar);
    loadingProgress.setIndeterminateDrawable(
        getResources().getDrawable(R.drawable.animated_rotate_loading_progress_white));
    loadingProgress.setVisibility(View.GONE);
    imagePreview = (TouchImageView) view.findViewById(R.id.id_image_preview);
    imagePreview.setVisibility(View.GONE);
    imagePreview.setOnClickListener(this);
    contentLayout = (LinearLayout) view.findViewById(R.id.id_preview_content);
    contentLayout.setOnClickListener(this);
    // The URL passed to newInstance. Disk caching is what lets onLoadingCancelled read the file
    // back later.
    String uri = getArguments().getString(IMAGE_URL);
    DisplayImageOptions displayImageOption = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.ic_loading_failed).build();
    // No target view is given, so the result arrives only through this fragment's
    // ImageLoadingListener callbacks.
    ImageLoader.getInstance().loadImage(uri, displayImageOption, this);
  }

  @Override
  public void onStart() {
    ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    super.onStart();
    Dialog dialog = getDialog();
    // getDialog can be null here, hence the check; when present, the window is stretched to the
    // full screen after super.onStart.
    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽高
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 把背景设为透明
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the cache held by TileBitmapDrawable once the preview is destroyed.
    TileBitmapDrawable.clearCache();
  }

  public void show(FragmentManager fragmentManager, String tag) {
    // A second show call while the fragment is already added is ignored instead of adding it
    // again.
    if (isAdded()) {
      return;
    }
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.add(this, tag);
    ft.commit();
  }

  @Override
  public void onClick(View v) {
    // Both ids dismiss the dialog; clicks on any other view are ignored.
    switch (v.getId()) {
    case R.id.id_preview_content:
    case R.id.id_image_preview:
      getDialog().dismiss();
    }
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    imagePreview.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // A null bitmap is ignored and the image stays hidden.
    if (loadedImage != null) {
      showScaledBitmap(loadedImage);
      loadingProgress.setVisibility(View.GONE);
      imagePreview.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    // On cancel, falls back to the disk-cached file for the same URI, if one exists, and shows it
    // the same way. A null decode result is ignored, and exceptions are logged.
    if (ImageLoader.getInstance().getDiskCache() != null) {
      File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
      if (file != null && !TextUtils.isEmpty(file.getPath())) {
        try {
          Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
          showScaledBitmap(bitmap);
          if (bitmap != null) {
            loadingProgress.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          NTLog.error(TAG, e.getMessage());
        }
      }
    }
  }

  private void showScaledBitmap(Bitmap bitmap) {
    // Null or already recycled bitmaps are skipped.
    if (bitmap != null && !bitmap.isRecycled()) {

      int screenWidth = PlatformUtil.getScreenWidth(BaseApplication.getInstance());
      int screenHeight = PlatformUtil.getScreenHeight(BaseApplication.getInstance());

      int originalWidth = bitmap.getWidth();
      int originHeight = bitmap.getHeight();

      // targetWidth1 is the height after scaling to the screen width, and targetHeight2 is the
      // width after scaling to the screen height. For example, on a 1080x1920 screen a 500x1000
      // image gives 1080/500*1000 = 2160 > 1920. The next check gives 500*1920/1000 = 960 <= 1080,
      // so the image is scaled to 960x1920.
      int targetWidth1 = (int) ((float) screenWidth / originalWidth * originHeight);

      int targetHeight2 = (int) (originalWidth * ((float) screenHeight / originHeight));

      try {
        Bitmap scaledBitmap = null;
        // The first fit that stays within the screen wins. The last branch fills the screen
        // exactly, even if that changes the aspect ratio.
        if (targetWidth1 <= screenHeight) {
          scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, targetWidth1, false);
        } else if (targetHeight2 <= screenWidth) {
          scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetHeight2, screenHeight, false);
        } else {
          scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, false);
        }
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling that would destroy the image about to be shown. A bitmap held by the memory
        // cache is shared and is never recycled here; otherwise the caller's bitmap is recycled
        // and must not be reused.
        if (scaledBitmap != bitmap && !isInMemoryCache(bitmap)) {
          bitmap.recycle();
        }

        if (scaledBitmap == null || scaledBitmap.isRecycled()) {
          return;
        }
        // Re-encodes the scaled bitmap with quality 100 into a stream, which TileBitmapDrawable
        // decodes into tiles for imagePreview. Its initialization callbacks do nothing.
        InputStream inputStream = ImageUtil.bitmapToInputStream(scaledBitmap, 100);
        TileBitmapDrawable.attachTileBitmapDrawable(imagePreview, inputStream, null,
            new TileBitmapDrawable.OnInitializeListener() {
              @Override
              public void onStartInitialization() {
              }

              @Override
              public void onEndInitialization() {
              }

              @Override
              public void onError(Exception e) {
              }
            });
      } catch (OutOfMemoryError e) {
        // Running out of memory while scaling or encoding is only logged; onLoadingComplete still
        // makes the image view visible afterwards.
        NTLog.error(TAG, e.getMessage());
      }
    }
  }

  /**
   * Scans every memory-cache key and compares by identity, so the cost grows with the cache size.
   * It returns true only if this exact Bitmap object is cached.
   */
  private boolean isInMemoryCache(Bitmap bitmap) {
    MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
    if (memoryCache != null) {
      for (String key : memoryCache.keys()) {
        if (memoryCache.get(key) == bitmap) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Reported after super.onStop, matching the start report made before super.onStart.
    ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
  }
}
