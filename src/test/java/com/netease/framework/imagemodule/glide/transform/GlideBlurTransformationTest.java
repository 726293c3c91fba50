/*
 * Pins the blur transformation's averaging on a three-pixel row of black, white, black with radius
 * 1. Glide's pool adapter keeps no bitmaps, so the transformation has to allocate its own output.
 */
package com.netease.framework.imagemodule.glide.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideBlurTransformationTest {

    @Test
    public void averagesEachPixelWithItsNeighboursRepeatingTheEdges() {
        Bitmap source = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        source.setPixels(new int[]{0xff000000, 0xffffffff, 0xff000000}, 0, 3, 0, 0, 3, 1);

        // Radius 1 makes each window three pixels wide; at the ends the edge pixel repeats, so the
        // first window is black, black, white and the middle one black, white, black.
        Bitmap blurred = new GlideBlurTransformation(RuntimeEnvironment.getApplication(), 1)
                .transform(new BitmapPoolAdapter(), source, 3, 1);

        int[] pixels = new int[3];
        blurred.getPixels(pixels, 0, 3, 0, 0, 3, 1);
        // each window holds two black pixels and one white one: 255 / 3 = 0x55 per channel
        assertArrayEquals(new int[]{0xff555555, 0xff555555, 0xff555555}, pixels);
    }
}
