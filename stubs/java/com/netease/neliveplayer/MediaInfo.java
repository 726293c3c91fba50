/* Stands in for a missing part of the video SDK: the stream description read from the engine's media meta bundle. */
package com.netease.neliveplayer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Locale;

public class MediaInfo {
    public Bundle mediaMeta;
    public String format;
    public long durationUs;
    public long startUs;
    public long bitrate;
    public StreamInfo videoStream;
    public StreamInfo audioStream;
    public final ArrayList<StreamInfo> streams = new ArrayList<StreamInfo>();

    public String getString(String key) {
        return mediaMeta.getString(key);
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        return parseLong(getString(key));
    }

    static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static class StreamInfo {
        public final int index;
        public Bundle bundle;
        public String type;
        public String language;
        public String title;
        public String codecName;
        public String codecProfile;
        public String codecLongName;
        public long bitrate;
        public int width;
        public int height;
        public int fpsNum;
        public int fpsDen;
        public int tbrNum;
        public int tbrDen;
        public int sarNum;
        public int sarDen;
        public int sampleRate;
        public long channelLayout;
        public int channels;
        public String audioFormat;

        public StreamInfo(int index) {
            this.index = index;
        }

        public String getString(String key) {
            return bundle.getString(key);
        }

        public int getInt(String key) {
            return (int) getLong(key);
        }

        public long getLong(String key) {
            return parseLong(getString(key));
        }

        public String getCodecInline() {
            return codecName == null ? "N/A" : codecProfile == null ? codecName : codecName + " " + codecProfile;
        }

        public String getBitrateInline() {
            if (bitrate <= 0) {
                return "N/A";
            }
            return bitrate < 1000 ? String.format(Locale.US, "%d bit/s", bitrate) : String.format(Locale.US, "%d kb/s", bitrate / 1000);
        }
    }
}
