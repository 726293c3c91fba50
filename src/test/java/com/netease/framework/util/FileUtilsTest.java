package com.netease.framework.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyThenReadRoundTripsUtf8() throws Exception {
        File target = new File(tmp.getRoot(), "a/b/url.json");
        FileUtils.copyToFile(new ByteArrayInputStream("{\"k\":\"学习\"}".getBytes("UTF-8")), target);
        assertEquals("{\"k\":\"学习\"}", FileUtils.readFile(target.getPath()));
        assertEquals("{\"k\":\"学习\"}", FileUtils.readFile(target.getParent() + File.separator, "url.json"));
        assertTrue(FileUtils.isFileExists(target.getPath()));
        // 读不到时为空串
        assertEquals("", FileUtils.readFile(new File(tmp.getRoot(), "none").getPath()));
        assertFalse(FileUtils.isFileExists(""));
    }

    @Test
    public void sizeDeleteAndPrepareWorkOnWholeTrees() throws Exception {
        File dir = tmp.newFolder("cache");
        write(new File(dir, "x"), 100);
        new File(dir, "sub").mkdir();
        write(new File(dir, "sub/y"), 24);
        assertEquals(124, FileUtils.getFileSize(dir));

        assertTrue(FileUtils.deleteFile(dir.getPath()));
        assertFalse(dir.exists());

        File old = new File(tmp.getRoot(), "dl/apk");
        FileUtils.prepareFile(old.getPath());
        assertTrue(old.getParentFile().isDirectory());
        write(old, 10);
        FileUtils.prepareFile(old.getPath());
        assertFalse(old.exists());
    }

    @Test
    public void formatFileSizeUsesOneDecimalAndBinaryUnits() {
        assertEquals("0.0B", FileUtils.formatFileSize(0));
        assertEquals("1023.0B", FileUtils.formatFileSize(1023));
        assertEquals("1.5K", FileUtils.formatFileSize(1536));
        assertEquals("2.0M", FileUtils.formatFileSize(2L * 1024 * 1024));
        assertEquals("3.0G", FileUtils.formatFileSize(3L * 1024 * 1024 * 1024));
    }

    private static void write(File file, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}
