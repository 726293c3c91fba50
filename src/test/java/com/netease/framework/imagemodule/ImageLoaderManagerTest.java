/*
 * Loads an image from a content URI into an ImageView through the shared image loader and waits
 * for Glide to deliver a bitmap drawable. The PNG is generated in memory with the desktop ImageIO
 * library and registered with the shadow content resolver, so the load needs no file or network.
 * Polling ends once the drawable is a GlideBitmapDrawable or the attempts run out.
 */
package com.netease.framework.imagemodule;

import android.content.Context;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderManagerTest {

    @Test
    public void loadsLocalContentImageIntoImageViewThroughGlide() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.netease.edu.test/cover.png");
        // The shadow resolver serves this single stream when the URI is opened, so it can be read
        // only once.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ImageView imageView = new ImageView(context);
        // Layout params give the view a known 40 by 20 size, matching the generated image.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 20));

        ImageLoaderManager.getImageLoader().load(context, uri.toString(), imageView);

        // Glide decodes off the main thread, so the test sleeps and idles the main looper up to
        // 250 times, about 5 seconds, until a GlideBitmapDrawable appears.
        for (int i = 0; i < 250 && !(imageView.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable drawable = imageView.getDrawable();
        // The drawable's string is the failure message, showing what was set instead if the wait
        // timed out.
        assertTrue(String.valueOf(drawable), drawable instanceof GlideBitmapDrawable);
        // Width 40 confirms the decoded bitmap is the generated image at its full size.
        assertEquals(40, ((GlideBitmapDrawable) drawable).getBitmap().getWidth());
    }
}
