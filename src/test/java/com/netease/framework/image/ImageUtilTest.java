package com.netease.framework.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String png(int width, int height) throws Exception {
        File file = folder.newFile(width + "x" + height + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void decodesWithinBoundsAndToTheEditorWidth() throws Exception {
        String path = png(2000, 1000);
        // 2000x1000 放入 1080x1920：采样率 2 得 1000x500
        Bitmap bounded = ImageUtil.decodeBitmap(path, 1080, 1920);
        assertEquals(1000, bounded.getWidth());
        assertEquals(500, bounded.getHeight());
        // 0 表示不限制
        assertEquals(2000, ImageUtil.decodeBitmap(path, 0, 0).getWidth());

        Bitmap editor = ImageUtil.decodeBitmap(path, 600);
        assertEquals(600, editor.getWidth());
        assertEquals(300, editor.getHeight());

        Bitmap stream = ImageUtil.decodeStream(new FileInputStream(path), 500, 500);
        assertEquals(500, stream.getWidth());
        assertEquals(250, stream.getHeight());
    }

    @Test
    public void cropsTheCoverTo16By9AtScreenWidth() {
        // 400x400 取中间 400x225（y 从 87 起），上方 87 行红色被裁掉
        Bitmap square = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        for (int y = 0; y < 87; y++) {
            for (int x = 0; x < 400; x++) {
                square.setPixel(x, y, Color.RED);
            }
        }
        Bitmap cover = ImageUtil.createDisplayBitmap(square, RuntimeEnvironment.getApplication());
        assertEquals(720, cover.getWidth());
        assertEquals(405, cover.getHeight());
        assertEquals(Color.GREEN, cover.getPixel(0, 0));
        assertEquals(null, ImageUtil.createDisplayBitmap(null, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void drawsDrawablesWithoutSizeAsOnePixel() {
        Bitmap bitmap = ImageUtil.drawableToBitmap(new ColorDrawable(0xff0000ff));
        assertEquals(1, bitmap.getWidth());
        assertEquals(1, bitmap.getHeight());
        assertEquals(0xff0000ff, bitmap.getPixel(0, 0));
    }
}
