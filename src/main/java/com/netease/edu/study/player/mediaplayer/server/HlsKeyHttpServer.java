/*
 * Runs a loopback HTTP endpoint that gives a player HLS playlists and their decryption keys from
 * memory. Callers store a key with putKey under the resource's address and call start; later calls
 * reuse the same socket. They then point the player at the playlist path, with that address as the
 * uri query parameter. For each connection only the request line is read, one response is written
 * and the connection is closed. The playlist request and every key request it leads to arrive as
 * separate connections on one accept thread.
 */
package com.netease.edu.study.player.mediaplayer.server;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.framework.log.NTLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 只监听 127.0.0.1 的 HTTP 服务，把 HLS 的密钥交给播放器：
 * PLAYLIST_PATH?uri=原地址 返回原播放列表，其中密钥地址改为 KEY_PATH?uri=原地址、分片改为绝对地址；
 * KEY_PATH?uri=原地址 返回 putKey 存下的密钥。没有存密钥的地址和其他路径一律 404。
 */
public class HlsKeyHttpServer {

    private static final String TAG = "HlsKeyHttpServer";

    public static final String PLAYLIST_PATH = "/playlist.m3u8";

    private static final String KEY_PATH = "/key";

    /**
     * Matches the first quoted URI attribute, so the replacement in rewritePlaylist changes only
     * that attribute and keeps the rest of the key tag.
     */
    private static final Pattern KEY_URI = Pattern.compile("URI=\"[^\"]*\"");

    /**
     * Eager singleton, so the stored keys and the server socket are shared by every caller.
     */
    private static HlsKeyHttpServer instance = new HlsKeyHttpServer();

    /**
     * Concurrent because putKey runs on caller threads while the accept thread reads; a later
     * putKey for the same address replaces the earlier key.
     */
    private final Map<String, byte[]> keys = new ConcurrentHashMap<String, byte[]>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Assigned only inside the synchronized open and never reset here, so after a successful start
     * getPort keeps reporting the same port.
     */
    private ServerSocket serverSocket;

    public static HlsKeyHttpServer getInstance() {
        return instance;
    }

    public void putKey(String uri, byte[] key) {
        keys.put(uri, key);
    }

    /**
     * Port 0 was requested, so the real port is known only from the bound socket; -1 means the
     * server is not started yet or the start failed.
     */
    public synchronized int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : -1;
    }

    /**
     * 后台线程启动（已启动则直接成功），结果在主线程回调
     */
    public void start(final ServerListener listener) {
        // Binding runs off the calling thread and the listener is posted to the main looper, so
        // the result arrives after start has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = open();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStartResult(success);
                    }
                });
            }
        }, TAG).start();
    }

    private synchronized boolean open() {
        if (serverSocket != null) {
            return true;
        }
        try {
            // Port 0 lets the system pick a free port, with a backlog of 8, and the socket is
            // bound to loopback only so other hosts cannot connect.
            final ServerSocket socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            Thread acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends only once the socket is closed; a failed accept is logged and
                    // the loop tries again.
                    while (!socket.isClosed()) {
                        try {
                            // Requests are served one at a time on this thread, so a slow client
                            // can hold up the next request for up to the 10-second read timeout.
                            serve(socket.accept());
                        } catch (IOException e) {
                            NTLog.warn(TAG, "accept: " + e.getMessage());
                        }
                    }
                }
            }, TAG);
            // Daemon, so the accept loop does not keep the process alive.
            acceptThread.setDaemon(true);
            acceptThread.start();
            return true;
        } catch (IOException e) {
            NTLog.error(TAG, "start: " + e.getMessage());
            return false;
        }
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(10000);
            // Only the first line, such as "GET /key?uri=... HTTP/1.1", is read; headers are
            // ignored.
            String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
            // A client that closes without sending anything gives null, which becomes zero parts
            // and falls through to a 404.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            byte[] body = null;
            String contentType = null;
            if (parts.length >= 2 && "GET".equals(parts[0])) {
                Uri target = Uri.parse(parts[1]);
                String uri = target.getQueryParameter("uri");
                // If no key is stored for the address, key stays null, so both the key path and
                // the playlist path answer 404 for it.
                byte[] key = uri == null ? null : keys.get(uri);
                if (key != null && KEY_PATH.equals(target.getPath())) {
                    body = key;
                    contentType = "application/octet-stream";
                } else if (key != null && PLAYLIST_PATH.equals(target.getPath())) {
                    body = rewritePlaylist(uri);
                    contentType = "application/vnd.apple.mpegurl";
                }
            }
            OutputStream out = socket.getOutputStream();
            if (body != null) {
                // Content-Length together with Connection: close tells the player where the body
                // ends without using chunked encoding.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            }
            out.flush();
        } catch (IOException e) {
            NTLog.warn(TAG, "serve: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                NTLog.warn(TAG, "close: " + e.getMessage());
            }
        }
    }

    /**
     * 读不到原播放列表时返回 null
     */
    private byte[] rewritePlaylist(String uri) {
        StringBuilder playlist = new StringBuilder();
        // The original address is percent-encoded, so the key request's getQueryParameter returns
        // it unchanged and it matches the map key used by putKey.
        String keyUri = "URI=\"" + KEY_PATH + "?uri=" + Uri.encode(uri) + "\"";
        try {
            // A string with no scheme is treated as a local file path; anything else must be an
            // absolute URI, and a malformed one throws IllegalArgumentException, which is caught
            // below.
            URI base = Uri.parse(uri).getScheme() == null ? new File(uri).toURI() : URI.create(uri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(base.toURL().openStream(), "UTF-8"));
            try {
            for (String line; (line = reader.readLine()) != null; ) {
                String trimmed = line.trim();
                if (trimmed.startsWith("#EXT-X-KEY")) {
                    line = KEY_URI.matcher(line).replaceFirst(Matcher.quoteReplacement(keyUri));
                } else if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                    line = base.resolve(trimmed).toString();
                }
                playlist.append(line).append('\n');
            }
            } finally {
                reader.close();
            }
            return playlist.toString().getBytes("UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            NTLog.warn(TAG, "playlist: " + e.getMessage());
            // Null makes serve answer 404.
            return null;
        }
    }

    public interface ServerListener {

        void onStartResult(boolean success);
    }
}
