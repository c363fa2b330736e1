// Stand-in for the DaldaRel house-ad server (the ad-list server that AdLoader reads): a small
// server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free port. It serves the
// files of a data folder (ad lists as JSON arrays of ads, images, a placeholder video); in JSON
// files the host token "HOST" of "http://HOST/..." is rewritten to its own address. Paths under
// /track/ answer 200 (or 500 once told to fail tracking) and each hit is recorded. Anything else
// is a 404.
package housead;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HouseAdServer {
    private static final String TRACK_PREFIX = "/track/";

    private final File dataDir;
    private final List<String> hits = new ArrayList<>();
    private volatile boolean failTracking;
    private HttpServer server;
    private ExecutorService executor;

    /** Serves the files under dataDir (e.g. new File("stubs/housead/data")). */
    public HouseAdServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public synchronized void start() throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        if (!dataDir.isDirectory()) throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "house-ad-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:port" + path. */
    public String url(String path) {
        return "http://" + hostAndPort() + path;
    }

    /** Every tracking hit so far, in order, as path plus "?query" when there was one. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    /** How many tracking hits so far have a path (plus query) starting with pathPrefix. */
    public int hits(String pathPrefix) {
        int n = 0;
        for (String hit : hits()) {
            if (hit.startsWith(pathPrefix)) n++;
        }
        return n;
    }

    /** When true, tracking paths answer 500 (the hit is still recorded). */
    public void setFailTracking(boolean fail) {
        failTracking = fail;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private String hostAndPort() {
        HttpServer s = server;
        if (s == null) throw new IllegalStateException("not started");
        return "127.0.0.1:" + s.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (path.startsWith(TRACK_PREFIX)) {
                synchronized (hits) {
                    hits.add(query == null ? path : path + "?" + query);
                }
                send(exchange, failTracking ? 500 : 200, "text/plain", new byte[0]);
                return;
            }
            File file = resolve(path);
            if (file == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            String name = file.getName();
            if (name.endsWith(".json")) {
                String json = new String(bytes, StandardCharsets.UTF_8)
                        .replace("http://HOST", "http://" + hostAndPort());
                send(exchange, 200, "application/json; charset=utf-8",
                        json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(name), bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** The data file for a request path, or null when there is none (or it lies outside). */
    private File resolve(String path) throws IOException {
        if (path.length() <= 1 || path.contains("..") || path.contains("%")) return null;
        File file = new File(dataDir, path.substring(1)).getCanonicalFile();
        String root = dataDir.getCanonicalPath() + File.separator;
        if (!file.getPath().startsWith(root) || !file.isFile()) return null;
        return file;
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
