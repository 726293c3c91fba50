/* Stand-in for the byakugallery library (not served on Maven): only the members this app calls. */
package com.diegocarloslima.byakugallery.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the whole image at once, on the calling thread (the library decodes it in tiles in the
 * background, showing placeHolder meanwhile), and shows it in the ImageView.
 */
public class TileBitmapDrawable extends BitmapDrawable {

    private TileBitmapDrawable(ImageView imageView, Bitmap bitmap) {
        super(imageView.getResources(), bitmap);
    }

    public static void attachTileBitmapDrawable(ImageView imageView, InputStream is, Drawable placeHolder,
                                                OnInitializeListener listener) {
        listener.onStartInitialization();
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (bitmap == null) {
            listener.onError(new IOException("the stream holds no decodable image"));
            return;
        }
        imageView.setImageDrawable(new TileBitmapDrawable(imageView, bitmap));
        listener.onEndInitialization();
    }

    /**
     * The library frees its shared tile cache here; this stand-in keeps no cache.
     */
    public static void clearCache() {
    }

    public interface OnInitializeListener {
        void onStartInitialization();

        void onEndInitialization();

        void onError(Exception ex);
    }
}
