/* Stands in for a missing part of the video SDK: ranks a device decoder for hardware decoding. */
package com.netease.neliveplayer;

import android.media.MediaCodecInfo;

import com.netease.neliveplayer.proxy.log.LogFacade;

import java.util.Locale;

public class CodecCandidate {
    public MediaCodecInfo codecInfo;
    public int rank;

    /**
     * Software decoders (Google / Android codec names) rank below the 600 the picker accepts;
     * vendor decoders rank above it.
     */
    public static CodecCandidate create(MediaCodecInfo info, String mime) {
        if (info == null) {
            return null;
        }
        String name = info.getName().toLowerCase(Locale.US);
        CodecCandidate candidate = new CodecCandidate();
        candidate.codecInfo = info;
        candidate.rank = name.startsWith("omx.google.") || name.startsWith("c2.android.") ? 200 : 800;
        return candidate;
    }

    public void dumpProfileLevels(String mime) {
        try {
            for (MediaCodecInfo.CodecProfileLevel pl : codecInfo.getCapabilitiesForType(mime).profileLevels) {
                LogFacade.info("CodecCandidate", String.format(Locale.US, "  profile-level: %d-%d", pl.profile, pl.level));
            }
        } catch (IllegalArgumentException e) {
            LogFacade.error("CodecCandidate", "profile-level: exception", e);
        }
    }
}
