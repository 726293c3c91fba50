/*
 * Implements the ImageLoader interface on Glide 3. Most public methods forward to one of a few
 * private pipelines, each of which builds a Glide request and then applies display options,
 * attaches the listener, sets the size and starts the load into an ImageView. loadUrl, loadFile
 * and loadResourceId follow that order. Blur loads pick a server-side blurred URL or a local blur
 * transformation, then reuse loadUrl. Bitmap-only loads use asBitmap and hand a Bitmap to a weakly
 * held listener. No state is kept between calls; the cache and pause/resume methods act on Glide's
 * shared or per-context instances.
 */
package com.netease.framework.imagemodule.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoader;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.ImageModuleUtil;
import com.netease.framework.imagemodule.glide.transform.GlideBlurTransformation;
import com.netease.framework.imagemodule.glide.transform.GlideCircleTransform;
import com.netease.framework.imagemodule.glide.transform.GlideCropTransformation;
import com.netease.framework.imagemodule.glide.transform.GlideRoundedCornersTransformation;
import com.netease.framework.imagemodule.transformation.BitmapTransformation;
import com.netease.framework.imagemodule.transformation.CropTransformation;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.UrlUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Glide图片加载实现
 */
public class GlideImageLoader implements ImageLoader {

  @Override
  public void load(Context context, String url, ImageView imageView) {
    loadUrl(context, url, imageView, null, null, 0, 0, null);
  }

  @Override
  public void loadResized(Context context, String url, ImageView imageView, int width, int height) {
    loadUrl(context, url, imageView, null, null, width, height, null);
  }

  @Override
  public void loadWithConfig(Context context, String url, ImageView imageView, DisplayImageConfig config) {
    loadUrl(context, url, imageView, config, null, 0, 0, null);
  }

  @Override
  public void loadWithConfigResized(Context context, String url, ImageView imageView, DisplayImageConfig config, int width, int height) {
    loadUrl(context, url, imageView, config, null, width, height, null);
  }

  @Override
  public void loadFile(Context context, File imageFile, ImageView imageView, DisplayImageConfig config, int width, int height) {
    loadFile(context, imageFile, imageView, config, null, width,  height, null);
  }

  @Override
  public void loadResource(Context context, int resId, ImageView imageView) {
    loadResourceId(context, resId, imageView, null, null, 0, 0, null);
  }

  @Override
  public void loadWithListener(Context context, String url, ImageView imageView, ResourceListener imageLoadListener) {
    loadUrl(context, url, imageView, null, imageLoadListener, 0, 0, null);
  }

  @Override
  public void loadWithConfigAndListener(Context context, String url, ImageView imageView, DisplayImageConfig config, ResourceListener imageLoadListener) {
    loadUrl(context, url, imageView, config, imageLoadListener, 0, 0, null);
  }

  @Override
  public void loadThumbnailResized(Context context, String url, ImageView imageView, int radius, int sampling) {
    // Same call as loadBlurImage: the server-side blurred URL is tried first, and local blur is
    // the fallback.
    loadWithBlur(context, url, imageView, null, null, 0, 0, radius, sampling, true);
  }

  @Override
  public void loadWithPlaceholder(Context context, String url, ImageView imageView,  int radius) {
    // 3 is the sampling value for the server-side blur; the local fallback uses only the radius.
    loadWithBlur(context, url, imageView, null, null, 0, 0, radius, 3, true);
  }

  @Override
  public void loadBlurImage(Context context, String url, ImageView imageView, int radius, int sampling) {
    loadWithBlur(context, url, imageView, null, null, 0, 0, radius, sampling, true);
  }

  @Override
  public void loadFull(Context context, String url, ImageView imageView, DisplayImageConfig config, ResourceListener resourceListener,
                              int width, int height, int radius, boolean isPlaceHolderUseServerSideBlur) {
    // Only the radius comes from the caller; sampling is fixed at 3. When
    // isPlaceHolderUseServerSideBlur is false, loadWithBlur skips the server attempt and always
    // blurs locally.
    loadWithBlur(context, url, imageView, config, resourceListener, width, height, radius, 3, isPlaceHolderUseServerSideBlur);
  }

  @Override
  public void loadThumbnail(Context context, String url, ImageView imageView) {
    // The circle crop is passed as the extra transformation, so applyOptions adds it after any
    // rounded-corner or crop transformation from the default config.
    loadUrl(context, url, imageView, null, null, 0, 0, new GlideCircleTransform(context));
  }

  @Override
  public void loadThumbnailWithConfig(Context context, String url, ImageView imageView, DisplayImageConfig config) {
    loadUrl(context, url, imageView, config, null, 0, 0, new GlideCircleTransform(context));
  }

  @Override
  public void loadResizedWithListener(Context context, String url, ImageView imageView, int width, int height, ResourceListener imageLoadListener) {
    // The width and height go into the URL through applyThumbnail, not into Glide's decode size,
    // and the listener receives a Bitmap.
    loadScaledBitmap(context, url, imageView, width, height, imageLoadListener);
  }

  @Override
  public void loadBitmap(Context context, String url, ResourceListener imageLoadListener) {
    // Integer.MIN_VALUE is Glide's original-size marker, so the bitmap is decoded at full size.
    loadBitmap(context, url, imageLoadListener, Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  @Override
  public void loadBitmapResized(Context context, String url, ResourceListener imageLoadListener, int width, int height) {
    loadBitmap(context, url, imageLoadListener, width, height);
  }

  @Override
  public void clearMemoryCache(Context context) {
    if (context != null) {
      Glide.get(context).clearMemory();
    }
  }

  @Override
  public void pauseRequests(Context context) {
    if (context != null) {
      Glide.with(context).pauseRequests();
    }
  }

  @Override
  public void resumeRequests(Context context) {
    if (context != null) {
      Glide.with(context).resumeRequests();
    }
  }

  /**
   * Null context or imageView logs and returns without any listener callback. Exceptions thrown
   * while building the request are logged and swallowed, so a caller learns of failure only
   * through the listener.
   */
  private void loadUrl(Context context, String url, ImageView imageView, DisplayImageConfig config, ResourceListener imageLoadListener, int width, int height, Transformation transformation) {
    if (context == null || imageView == null) {
      NTLog.info("EduImageLoader", "doDisplayImage，传入参数有误");
      return;
    }
    // The URL is normalized before buildUrl, so the scale-type parameter is added to the
    // normalized form.
    String imageUrl = ImageModuleUtil.normalizeUrl(url);
    imageUrl = buildUrl(imageUrl, config);
    try{
      DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(imageUrl);
      // The order matters: into() in setTarget starts the request, so options, listener and size
      // must all be set before it.
      applyOptions(context, drawableTypeRequest, config, transformation);
      this.<String>setListener(drawableTypeRequest, imageLoadListener);
      setSize(drawableTypeRequest, width, height);
      setTarget(drawableTypeRequest, imageView);
    } catch (Exception e) {
      NTLog.error("EduImageLoader", e.getMessage());
    }
  }

  /**
   * Same pipeline as loadUrl but without URL rewriting; a null file also aborts the load.
   */
  private void loadFile(Context context, File imageFile, ImageView imageView, DisplayImageConfig config, ResourceListener imageLoadListener, int width, int height, Transformation transformation) {
    if (context == null || imageFile == null || imageView == null) {
      NTLog.info("EduImageLoader", "doDisplayImage，传入参数有误");
      return;
    }

    try {
      DrawableTypeRequest<File> drawableTypeRequest = Glide.with(context).load(imageFile);
      applyOptions(context, drawableTypeRequest, config, transformation);
      setListener(drawableTypeRequest, imageLoadListener);
      setSize(drawableTypeRequest, width, height);
      setTarget(drawableTypeRequest, imageView);
    } catch (Exception e) {
      NTLog.error("EduImageLoader", e.getMessage());
    }
  }

  private void loadResourceId(Context context, int resourceId, ImageView imageView, DisplayImageConfig config, ResourceListener imageLoadListener, int width, int height, Transformation transformation) {
    if (context == null || imageView == null) {
      NTLog.info("EduImageLoader", "doDisplayImage，传入参数有误");
      return;
    }

    try {
      DrawableTypeRequest<Integer> drawableTypeRequest = Glide.with(context).load(resourceId);
      applyOptions(context, drawableTypeRequest, config, transformation);
      setListener(drawableTypeRequest, imageLoadListener);
      setSize(drawableTypeRequest, width, height);
      setTarget(drawableTypeRequest, imageView);
    } catch (Exception e) {
      NTLog.error("EduImageLoader", e.getMessage());
    }
  }

  /**
   * into(ImageView) starts the load. Glide takes the view's measured size unless setSize has
   * called override.
   */
  private <T> void setTarget(DrawableTypeRequest<T> drawableTypeRequest, ImageView imageView) {
    if (drawableTypeRequest != null && imageView != null) {
      drawableTypeRequest.into(imageView);
    }
  }
   /**
    * The listener is held weakly, so a pending request does not keep it reachable. Once it is
    * collected, both callbacks return false and Glide handles the result itself. Returning true
    * tells Glide the event is handled, so Glide then neither sets the resource nor the error
    * drawable on the ImageView.
    */
   private <T> void setListener(DrawableTypeRequest<T> drawableTypeRequest, final ResourceListener imageLoadListener) {
    if (drawableTypeRequest == null || imageLoadListener == null) {
      return;
    }
    final WeakReference listenerRef = new WeakReference(imageLoadListener);
    drawableTypeRequest.listener(new RequestListener<T, GlideDrawable>() {

      @Override
      public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
        boolean hasListener = false;
        if (listenerRef != null && listenerRef.get() != null) {
          Exception exception = e;
          // A null error is replaced so that onLoadFailed always receives a non-null exception.
          if (exception == null) {
            exception = new Exception("Glide exception == null");
          }
          ((ResourceListener) listenerRef.get()).onLoadFailed(exception);
          hasListener = true;
        }
        return hasListener;
      }

      @Override
      public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        boolean hasListener = false;
        if (listenerRef != null && listenerRef.get() != null) {
          Bitmap bitmap = null;
          // A bitmap drawable yields its bitmap and a GIF yields its first frame. Any other
          // drawable type reaches the listener as null.
          if (resource instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) resource).getBitmap();
          } else if (resource instanceof GifDrawable) {
            bitmap = ((GifDrawable) resource).getFirstFrame();
          }
          ((ResourceListener) listenerRef.get()).onResourceReady(bitmap);
          hasListener = true;
        }
        return hasListener;
      }
    });
  }

  /**
   * Sizes apply only in two cases. Both positive: for example (200, 150) overrides to 200x150.
   * Either one Integer.MIN_VALUE: the original-size marker. Any other pair, such as (0, 0) or
   * (200, 0), leaves sizing to the ImageView measurement.
   */
  private void setSize(DrawableTypeRequest drawableTypeRequest, int width, int height) {
    if (drawableTypeRequest == null) {
      return;
    }
    if (width > 0 && height > 0) {
      drawableTypeRequest.override(width, height);
    } else if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
      // The original-size branch passes the values unchanged, so a mixed pair like (MIN_VALUE,
      // 100) reaches override as is. Any exception from it is logged and the request keeps its
      // default sizing.
      try {
        drawableTypeRequest.override(width, height);
      } catch (Exception e){
        NTLog.error("EduImageLoader", e.getMessage());
      }
    }
  }
  /**
   * 构建图片加载路径。
   *
   * @param url 图片url
   * @param config ImageConfig
   * @return String image load info
   */
  private String buildUrl(String url, DisplayImageConfig config) {
    // A null URL, a URL without a scheme separator, or a null config is returned untouched. Only
    // http or https URLs that ImageModuleUtil.isNosUrl accepts get the scale-type parameter.
    if (url == null || !url.contains("://") || config == null) {
      return url;
    }

    String scheme = url.split("://")[0];

    if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
      if (ImageModuleUtil.isNosUrl(url)) {
        url = UrlUtil.addParam(url, "eduAndroidScaleType",
            String.valueOf(config.getScaleType().toInt()));
      }
    }

    return url;
  }

  private void applyOptions(Context context, @NonNull DrawableRequestBuilder requestBuilder, DisplayImageConfig config, Transformation transformation) {
    if (requestBuilder == null) {
      return;
    }
    // A null config falls back to the shared default, so every request built here gets
    // placeholder, error, priority and cache settings.
    if (config == null) {
      config = ImageLoaderManager.getDefaultDisplayConfig();
    }
    // A placeholder Drawable wins over the resource id; the error image follows the same rule.
    if(config.getPlaceholder() != null) {
      requestBuilder.placeholder(config.getPlaceholder());
    } else {
      requestBuilder.placeholder(config.getPlaceholderResId());
    }

    if(config.getErrorDrawable() != null) {
      requestBuilder.error(config.getErrorDrawable());
    } else {
      requestBuilder.error(config.getErrorResId());
    }
    // dontAnimate removes Glide's default cross-fade, so the image appears at once.
    requestBuilder.dontAnimate();
    // IMMEDIATE and HIGH both map to Glide HIGH, and NORMAL maps to NORMAL. Every other value,
    // including any value added later, falls to LOW.
    switch (config.getPriority()) {
      case IMMEDIATE:
      case HIGH:
        requestBuilder.priority(Priority.HIGH);
        break;
      case NORMAL:
        requestBuilder.priority(Priority.NORMAL);
        break;
      default:
        requestBuilder.priority(Priority.LOW);
        break;
    }

    if (config.isPreload()) {
      // When preloading is on, Glide first loads a reduced copy at getThumbnailScale times the
      // full size and shows it until the full image arrives.
      requestBuilder.thumbnail(config.getThumbnailScale());
    }

    // 设置memoryCache,内存缓存
    requestBuilder.skipMemoryCache(!config.isMemoryCacheEnabled());

    if (!config.isDiskCacheEnabled()) {
      requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
    } else {
      // SOURCE stores only the original downloaded data, so transformed and resized results are
      // recomputed from it on each decode.
      requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
    }

    List<Transformation> transformations = new ArrayList<Transformation>();
    BitmapTransformation bitmapTransformation = config.getTransformation();
    // The config transformation comes first and the caller's transformation (circle or blur)
    // second, so the list holds at most two entries.
    if (bitmapTransformation instanceof RoundedCornersTransformation) {
      RoundedCornersTransformation roundedTransformation = (RoundedCornersTransformation) bitmapTransformation;
      transformations.add(new GlideRoundedCornersTransformation(context, roundedTransformation.getRadius(),
          roundedTransformation.getMargin(), roundedTransformation.getCornerType()));
    } else if (bitmapTransformation instanceof CropTransformation) {
      CropTransformation transform = (CropTransformation) bitmapTransformation;
      int cropType = transform.getCropType();
      GlideCropTransformation cropTransformation;
      // Crop type 2 selects BOTTOM and 3 selects TOP; any other value uses the constructor's
      // default crop position.
      if (cropType == 2) {
        cropTransformation = new GlideCropTransformation(context, transform.getWidth(),
            transform.getHeight(), GlideCropTransformation.CropType.BOTTOM);
      } else if (cropType == 3) {
        cropTransformation = new GlideCropTransformation(context, transform.getWidth(),
            transform.getHeight(), GlideCropTransformation.CropType.TOP);
      } else {
        cropTransformation = new GlideCropTransformation(context, transform.getWidth(),
            transform.getHeight());
      }
      transformations.add(cropTransformation);
    }

    if(transformation != null){
      transformations.add(transformation);
    }

    // Once any transformation is set, Glide no longer adds its own centerCrop or fitCenter based
    // on the ImageView scale type.
    switch (transformations.size()) {
      case 0:
        break;
      case 1:
        requestBuilder.bitmapTransform(new Transformation[]{transformations.get(0)});
        break;
      default:
        requestBuilder.bitmapTransform(new Transformation[]{transformations.get(0), transformations.get(1)});
        break;
    }

  }
  /**
   * A null context returns with no callback. The listener is held weakly, so the caller must keep
   * it reachable until a callback arrives. A null listener means both callbacks just return false.
   */
  private void loadBitmap(Context context, String url, final ResourceListener imageLoadListener, int width, int height) {
    if( context == null){return;}
    url = ImageModuleUtil.normalizeUrl(url);
    // A non-positive dimension switches both to Glide's original-size marker; for example (300, 0)
    // becomes (MIN_VALUE, MIN_VALUE).
    if(width <= 0 || height <= 0){
      width = Integer.MIN_VALUE;
      height = Integer.MIN_VALUE;
    }
    try {
      DrawableTypeRequest<String> drawableTypeRequest=  Glide.with(context).load(url);
      final WeakReference listenerRef = new WeakReference(imageLoadListener);

      drawableTypeRequest.asBitmap().listener(new RequestListener<String, Bitmap>() {
        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
          boolean hasListener = false;
          if (listenerRef != null && listenerRef.get() != null) {
            Exception exception = e;

            if (exception == null) {
              exception = new Exception("Glide exception == null");
            }
            ((ResourceListener) listenerRef.get()).onLoadFailed(exception);
            hasListener = true;
          }
          return hasListener;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
          boolean hasListener = false;
          if (listenerRef != null && listenerRef.get() != null) {
            ((ResourceListener) listenerRef.get()).onResourceReady(resource);
            hasListener = true;
          }
          return hasListener;
        }
      }).into(width, height);
    } catch (Exception e) {
      NTLog.error("EduImageLoader", e.getMessage());
    }

  }
  /**
   * A null context or an empty URL returns with no callback; a null imageView is rejected later by
   * loadUrl.
   */
  private void loadWithBlur(Context context, String url, ImageView imageView, DisplayImageConfig config,
                            ResourceListener imageLoadListener, int width, int height, int radius, int sampling,
                            boolean usePlaceholderOpt) {
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    String checkedUrl = ImageModuleUtil.normalizeUrl(url);
    if (usePlaceholderOpt) {
      // An empty result from applyBlur means no server-side blur URL is available for this
      // address. The original URL is then loaded with the local blur transformation. Otherwise the
      // blurred URL is loaded with no local transformation.
      String blurUrl = ImageModuleUtil.applyBlur(checkedUrl, radius, sampling);
      if (TextUtils.isEmpty(blurUrl)) {
        NTLog.info("EduImageLoader", "使用native 高斯模糊......");
        loadUrl(context, checkedUrl, imageView, config, imageLoadListener, width, height,
            new GlideBlurTransformation(context, radius));
      } else {
        NTLog.info("EduImageLoader", "使用服务器高斯模糊......");
        loadUrl(context, blurUrl, imageView, config, imageLoadListener, width, height, null);
      }
    } else {
      NTLog.info("EduImageLoader", "使用native 高斯模糊......");
      loadUrl(context, checkedUrl, imageView, config, imageLoadListener, width, height,
          new GlideBlurTransformation(context, radius));
    }
  }

  /**
   * The target size is written into the URL by applyThumbnail. The decode is then forced to
   * original size, so ResizeImageUrlLoader's positive-size check fails and it does not resize the
   * URL again. No display config is applied, so there is no placeholder, error image or cache
   * setting. When a live listener returns true, Glide does not set the bitmap on the ImageView
   * itself.
   */
  private void loadScaledBitmap(Context context, String url, ImageView imageView, int width, int height,
                                ResourceListener imageLoadListener) {

    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    String normalizedUrl = ImageModuleUtil.normalizeUrl(url);
    String thumbUrl = ImageModuleUtil.applyThumbnail(normalizedUrl, width, height);
    final WeakReference listenerRef = new WeakReference(imageLoadListener);
    Glide.with(context).load(thumbUrl).asBitmap().listener(new RequestListener<String, Bitmap>() {
      @Override
      public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        boolean hasListener = false;
        if (listenerRef != null && listenerRef.get() != null) {
          Exception exception = e;

          if (exception == null) {
            exception = new Exception("Glide exception == null");
          }
          ((ResourceListener) listenerRef.get()).onLoadFailed(exception);
          hasListener = true;
        }
        return hasListener;
      }

      @Override
      public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        boolean hasListener = false;
        if (listenerRef != null && listenerRef.get() != null) {
          ((ResourceListener) listenerRef.get()).onResourceReady(resource);
          hasListener = true;
        }
        return hasListener;
      }
    }).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);
  }

}
