/*
 * Parses the whole file in the constructor into an in-memory list of SRT cues. A line-by-line
 * state machine tracks whether a cue is open: a time line opens it, a blank line or the end of
 * file closes it, and text lines in between are collected. getSrtAt then scans the list by
 * playback position.
 */
package com.netease.framework.subtitle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取 UTF-8 编码的 SRT 字幕文件，按播放位置（毫秒）查找字幕。
 * 每条字幕为：序号行、"00:01:02,345 --> 00:01:04,000" 时间行、文字行，条目之间以空行分隔。
 */
public class SubtitleManager {

    /**
     * Groups 1-4 hold the start time and groups 5-8 the end time as hours, minutes, seconds and
     * exactly three millisecond digits. A comma or a dot is accepted before the milliseconds.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d{3})");

    private final List<SRT> srtList = new ArrayList<SRT>();

    /**
     * 文件无法读取时抛出 IOException；没有时间行的条目被跳过
     */
    public SubtitleManager(String filePath) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
        try {
            // -1 means no cue is open, so sequence-number lines and stray text before a time line
            // are ignored.
            long begin = -1;
            long end = -1;
            List<String> lines = new ArrayList<String>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Strips the UTF-8 byte-order mark, which readLine leaves in the first line, so
                // the first time line still matches.
                line = line.replace("\uFEFF", "").trim();
                Matcher matcher = TIME_LINE.matcher(line);
                // find() rather than matches(), so extra text around the time range on the same
                // line is tolerated.
                if (matcher.find()) {
                    begin = toMillis(matcher, 1);
                    end = toMillis(matcher, 5);
                    // A new time line discards any text gathered since the previous one.
                    lines.clear();
                } else if (line.length() == 0) {
                    addSrt(begin, end, lines);
                    // Only begin is reset; end is overwritten by the next time line and is not
                    // read while begin is -1.
                    begin = -1;
                } else if (begin >= 0) {
                    lines.add(line);
                }
            }
            // Closes the last cue when the file does not end with a blank line.
            addSrt(begin, end, lines);
        } finally {
            reader.close();
        }
    }

    /**
     * 返回 position 所在的字幕（开始时间 <= position < 结束时间），没有时返回 null
     */
    public SRT getSrtAt(long position) {
        // Linear scan in file order, so when cues overlap the earliest one in the file wins.
        for (SRT srt : srtList) {
            if (position >= srt.getBeginTime() && position < srt.getEndTime()) {
                return srt;
            }
        }
        return null;
    }

    private void addSrt(long begin, long end, List<String> lines) {
        // Cues with no time line or no text are dropped.
        if (begin < 0 || lines.isEmpty()) {
            return;
        }
        StringBuilder second = new StringBuilder();
        for (int i = 1; i < lines.size(); i++) {
            if (second.length() > 0) {
                second.append('\n');
            }
            second.append(lines.get(i));
        }
        srtList.add(new SRT(begin, end, lines.get(0), second.toString()));
    }

    private static long toMillis(Matcher matcher, int group) {
        // Example: "00:01:02,345" gives 0*3600000 + 1*60000 + 2*1000 + 345 = 62345 ms.
        return Long.parseLong(matcher.group(group)) * 3600000L
                + Long.parseLong(matcher.group(group + 1)) * 60000L
                + Long.parseLong(matcher.group(group + 2)) * 1000L
                + Long.parseLong(matcher.group(group + 3));
    }
}
