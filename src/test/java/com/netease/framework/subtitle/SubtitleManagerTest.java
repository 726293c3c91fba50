/*
 * Parses an SRT file and looks up the cue on screen at a millisecond position. The sample starts
 * with a byte order mark and uses CRLF line ends; its second cue has two text lines, which become
 * the main and second text.
 */
package com.netease.framework.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SubtitleManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsTheCueShownAtAPosition() throws Exception {
        File file = folder.newFile("learn_1_zh.srt");
        // Cue one spans 1000 to 2500 ms; cue two runs from 63200 ms, that is 1 minute 3.2 seconds,
        // to 3600000 ms, one hour.
        String srt = "\uFEFF1\r\n00:00:01,000 --> 00:00:02,500\r\n你好\r\n\r\n"
                + "2\r\n00:01:03,200 --> 01:00:00,000\r\n第二句\r\nSecond line\r\n";
        FileOutputStream out = new FileOutputStream(file);
        out.write(srt.getBytes("UTF-8"));
        out.close();

        SubtitleManager manager = new SubtitleManager(file.getPath());
        // 999 ms falls before the first cue, so no cue is found.
        assertNull(manager.getSrtAt(999));
        SRT first = manager.getSrtAt(1000);
        assertEquals("你好", first.getText());
        // A one-line cue has an empty second text, not null.
        assertEquals("", first.getSecondText());
        assertEquals(2500, first.getEndTime());
        // the end time itself belongs to the gap
        assertNull(manager.getSrtAt(2500));

        SRT second = manager.getSrtAt(63200);
        assertEquals("第二句", second.getText());
        assertEquals("Second line", second.getSecondText());
        assertEquals(3600000, second.getEndTime());
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileThrows() throws Exception {
        // The constructor reads the file at once, so a missing path fails at construction.
        new SubtitleManager(new File(folder.getRoot(), "none.srt").getPath());
    }
}
