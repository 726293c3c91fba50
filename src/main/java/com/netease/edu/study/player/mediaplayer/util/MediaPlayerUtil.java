/*
 * Static helpers for playback: detecting HLS addresses and wrapping them for the local key server,
 * requesting audio focus, and toggling the keep-screen-on flag.
 */
package com.netease.edu.study.player.mediaplayer.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.WindowManager;

import com.netease.edu.study.player.mediaplayer.server.HlsKeyHttpServer;

public class MediaPlayerUtil {

    /**
     * 路径以 .m3u8 结尾（不分大小写）的是 HLS
     */
    public static boolean isHls(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        // Only the path is tested, so the query string does not matter; for example,
        // "/v/a.M3U8?t=1" counts as HLS.
        return path != null && path.toLowerCase().endsWith(".m3u8");
    }

    /**
     * 指向本地密钥服务的播放列表地址，原地址作为 uri 参数
     */
    public static Uri buildLocalHlsUri(Uri uri, int port) {
        // The whole original address is percent-encoded into one query value, which
        // HlsKeyHttpServer reads back with getQueryParameter. The port should be the value getPort
        // gave after a successful start, not -1.
        return Uri.parse("http://127.0.0.1:" + port + HlsKeyHttpServer.PLAYLIST_PATH + "?uri=" + Uri.encode(uri.toString()));
    }

    public static void requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // With a null listener, later focus changes are not reported back to this code.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
