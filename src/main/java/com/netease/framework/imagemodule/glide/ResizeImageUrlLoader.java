/*
 * Rewrites http(s) URL strings to ask the server for an image at the target's pixel size, then
 * hands the result to the standard String-to-Uri loading path. GlideModuleConfig registers its
 * factory, and Glide then calls getResourceFetcher with the size it resolved for each request.
 */
package com.netease.framework.imagemodule.glide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.netease.framework.imagemodule.GlobalImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.ImageModuleUtil;
import com.netease.framework.log.NTLog;

import java.io.InputStream;

/**
 * 对url的scale加载处理
 */
class ResizeImageUrlLoader extends StringLoader<InputStream> implements StreamModelLoader<String> {
  /**
   * Constructs a StringLoader with the given Uri loader.
   *
   * @param uriLoader The Uri loader to delegate to after translating the String into a Uri.
   */
  public ResizeImageUrlLoader(ModelLoader<Uri, InputStream> uriLoader) {
    super(uriLoader);
  }

  @Override
  public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
    // Any model starting with "http" is eligible. Other strings, such as file paths, pass through
    // unchanged.
    if (!TextUtils.isEmpty(model) && (model.startsWith("http") || model.startsWith("https"))) {
      model = resizeUrl(model, width, height);
    }
    return super.getResourceFetcher(model, width, height);
  }

  /**
   * Rewrites only when both dimensions are positive and prefetch is enabled globally, so
   * original-size requests (Integer.MIN_VALUE) keep their URL. For example, 300x200 with custom
   * quality off becomes ImageModuleUtil.resizeUrl(url, 300, 200, 100). Any exception is logged and
   * the original URL is kept.
   */
  protected static String resizeUrl(String url, int width, int height){
    if(width > 0 && height > 0 && width != Integer.MIN_VALUE && height != Integer.MIN_VALUE &&
        ImageLoaderManager.getGlobalConfig().isPrefetchEnabled()) {
      int defaultQuality = 100;
      try {
        url = ImageModuleUtil.resizeUrl(url, width, height,
            GlobalImageConfig.customQualityEnabled ? GlobalImageConfig.getCustomQuality() : defaultQuality);
      } catch (Exception e){
        NTLog.error("EduImageLoader", "resizeImage error : " + e.getMessage());
      }
    }
    return url;
  }

  static final class ResizeImageUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {
    @Override
    public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory factories) {
      // The Uri loader comes from Glide's registry, so the rewritten URL is fetched the same way
      // an unmodified one would be.
      return new ResizeImageUrlLoader(factories.buildModelLoader(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
  }
}
