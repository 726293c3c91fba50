/*
 * Starts the HLS key server, registers a key for a local playlist file, and fetches over HTTP. The
 * rewritten playlist must point its key line at the server's /key route and its segments at
 * absolute file URIs. The key is returned only for the exact registered uri; a changed uri, a
 * missing parameter, an unknown path, and a registered uri whose playlist file is absent each get
 * 404.
 */
package com.netease.edu.study.player.mediaplayer.server;

import android.net.Uri;
import android.os.Looper;

import com.netease.edu.study.player.mediaplayer.util.MediaPlayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HlsKeyHttpServerTest {

    /**
     * Index 0 records that the start callback ran, and index 1 records its result.
     */
    private final boolean[] started = new boolean[2];

    @Test
    public void servesKeyAndPlaylistOnlyForRegisteredUri() throws Exception {
        // The temporary file is deleted and recreated as a directory to get a unique folder.
        File dir = File.createTempFile("hls", "");
        dir.delete();
        dir.mkdirs();
        File playlist = new File(dir, "index.m3u8");
        FileWriter writer = new FileWriter(playlist);
        writer.write("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"enc.key\",IV=0x01\n#EXTINF:10,\nseg0.ts\n");
        writer.close();
        String uri = Uri.fromFile(playlist).toString();
        byte[] key = "0123456789abcdef".getBytes("UTF-8");

        HlsKeyHttpServer server = HlsKeyHttpServer.getInstance();
        server.putKey(uri, key);
        server.start(new HlsKeyHttpServer.ServerListener() {
            @Override
            public void onStartResult(boolean success) {
                started[0] = true;
                started[1] = success;
            }
        });
        // The loop polls up to 500 times at 10 ms each, idling the main looper every round so the
        // start result can be delivered.
        for (int i = 0; i < 500 && !started[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(started[1]);
        String local = "http://127.0.0.1:" + server.getPort();

        Uri playlistUri = MediaPlayerUtil.buildLocalHlsUri(Uri.parse(uri), server.getPort());
        String text = new String(get(playlistUri.toString(), 200), "UTF-8");
        String keyPath = "/key?uri=" + Uri.encode(uri);
        // The relative key uri is replaced by the server's /key route carrying the encoded
        // playlist uri, while the IV attribute is kept.
        assertTrue(text, text.contains("URI=\"" + keyPath + "\",IV=0x01"));
        // The relative segment name is resolved against the playlist's directory into an absolute
        // file URI.
        assertTrue(text, text.contains("\n" + new File(dir, "seg0.ts").toURI() + "\n"));

        // Only the exact registered uri returns the key bytes; appending one character is already
        // a 404.
        assertArrayEquals(key, get(local + keyPath, 200));
        get(local + "/key?uri=" + Uri.encode(uri + "x"), 404);
        get(local + "/key", 404);
        get(local + "/other?uri=" + Uri.encode(uri), 404);
        // The key is registered but the file does not exist, so the playlist route still returns
        // 404.
        server.putKey("file:///missing.m3u8", key);
        get(local + "/playlist.m3u8?uri=" + Uri.encode("file:///missing.m3u8"), 404);
    }

    /**
     * Asserts the status code first; for any non-200 code it returns null without touching the
     * body stream.
     */
    private static byte[] get(String url, int expectedCode) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, expectedCode, connection.getResponseCode());
        if (expectedCode != 200) {
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The stream's read returns -1 at the end, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
