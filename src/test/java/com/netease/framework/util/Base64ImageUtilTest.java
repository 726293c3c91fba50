package com.netease.framework.util;

import android.graphics.Bitmap;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Base64ImageUtilTest {

    @Test
    public void decodesOnlyInlineBase64Images() {
        Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        assertTrue(Base64ImageUtil.isBase64Image(data));
        Bitmap bitmap = Base64ImageUtil.decodeBitmap(data);
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());

        assertFalse(Base64ImageUtil.isBase64Image("https://img.example.com/a.png"));
        assertFalse(Base64ImageUtil.isBase64Image(null));
        assertNull(Base64ImageUtil.decodeBitmap("https://img.example.com/a.png"));
    }
}
