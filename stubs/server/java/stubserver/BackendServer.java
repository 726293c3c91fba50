/* Stand-in for the app's REST backend (an outside service): a plain local HTTP server that answers each path
 * from the caller's data folder (<dataDir>/<path>.json, or the file <dataDir>/<path> for downloads, honouring
 * "Range: bytes=N-"), 404 otherwise. It holds no answers of its own and records every request it gets. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One request as received: headers are looked up case-insensitively (first value of each). */
    public static class Recorded {
        public final String path;
        public final String method;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;

        Recorded(String path, String method, String body) {
            this.path = path;
            this.method = method;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final File dataDir;
    private final List<Recorded> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public List<Recorded> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, "UTF-8");
            Recorded rec = new Recorded(path, ex.getRequestMethod(), body);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                rec.headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            parseParams(ex.getRequestURI().getRawQuery(), rec.params);
            String type = rec.headers.get("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body, rec.params);
            }
            synchronized (requests) {
                requests.add(rec);
            }
            File json = new File(dataDir, path + ".json");
            File file = new File(dataDir, path);
            if (json.isFile()) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, Files.readAllBytes(json.toPath()));
            } else if (file.isFile()) {
                sendFile(ex, file, rec.headers.get("Range"));
            } else {
                send(ex, 404, new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static void sendFile(HttpExchange ex, File file, String range) throws IOException {
        long length = file.length();
        long from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1).trim());
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from >= length && from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(ex, 416, new byte[0]);
            return;
        }
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        byte[] data = new byte[(int) (length - from)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(data);
        }
        send(ex, from > 0 ? 206 : 200, data);
    }

    static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        boolean noBody = data.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : data.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static void parseParams(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
