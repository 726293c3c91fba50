package com.netease.framework.log;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NTLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        NTLog.init("com.example", null);
    }

    @Test
    public void zipsTheLogFileForFeedbackAndClearsTheZip() throws Exception {
        NTLog.init("com.example", folder.getRoot());
        NTLog.debug("Tag", "first");
        NTLog.error("Tag", null);

        assertTrue(NTLog.zipLog("log.zip"));
        File zip = NTLog.getZipFile("log.zip");
        assertEquals(new File(folder.getRoot(), "log.zip"), zip);
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        ZipEntry entry = in.getNextEntry();
        assertEquals("com.example.log", entry.getName());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            content.write(buffer, 0, len);
        }
        in.close();
        String[] lines = content.toString("UTF-8").split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].endsWith(" D/Tag: first"));
        assertTrue(lines[1].endsWith(" E/Tag: null"));

        NTLog.clearZipLog();
        assertFalse(zip.exists());
    }
}
