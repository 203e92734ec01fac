/*
 * Stand-in for the app's backend, which can't be had here: its JSON API (UrlConfig.BaseURL + path), its
 * site with pictures and H5 pages (UrlConfig.Macth_Urlroot + path), the Qiniu upload host and download
 * prefix (UrlConfig.video_url_qiniuyun) and the live-channel addresses, all on this machine.
 * This file is the plumbing: start/stop, routing, the seed data and the temporary folder for uploads.
 * The areas are in Accounts, Cms, Races, Qiniu and Live; requests and answers in Req; pictures in Pictures.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInServer {

    /** Where the server listens and how its pages name themselves: the same setting as the app's UrlConfig.Host. */
    public static final String BASE = System.getProperty("nec.server", "http://127.0.0.1:8765");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static JsonObject seed;
    /** Uploaded files (avatars, Qiniu objects, blocks) live here for the run. */
    static File dir;

    /** Path prefix → handler; the longest matching prefix answers. */
    private static final Map<String, Handler> routes = new TreeMap<>();
    private static final AtomicLong ids = new AtomicLong(RANDOM.nextInt(1 << 20));
    private static boolean started;

    interface Handler {
        void handle(Req req) throws Exception;
    }

    private StandInServer() {
    }

    /** Starts the server in this process once; a port already bound by an earlier start counts as running. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
                seed = GSON.fromJson(in, JsonObject.class);
            }
            dir = Files.createTempDirectory("nec-standin").toFile();
            Accounts.register();
            Cms.register();
            Races.register();
            Qiniu.register();
            Live.register();
            Pictures.register();
            URI uri = URI.create(BASE);
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 50);
            server.createContext("/", exchange -> dispatch(new Req(exchange)));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.out.println("stand-in server: " + BASE + " (uploads in " + dir + ")");
        } catch (BindException e) {
            System.out.println("stand-in server: " + BASE + " is already running");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static void on(String prefix, Handler handler) {
        routes.put(prefix, handler);
    }

    private static final Object LOCK = new Object();

    /** Requests are read first, then answered one at a time: the state needs no other locking. */
    private static void dispatch(Req req) {
        try {
            Handler found = null;
            String match = "";
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (req.path.startsWith(e.getKey()) && e.getKey().length() > match.length()) {
                    match = e.getKey();
                    found = e.getValue();
                }
            }
            if (found == null) {
                req.status(404).text("not found: " + req.path);
            } else {
                req.rest = req.path.substring(match.length());
                synchronized (LOCK) {
                    found.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                req.status(500).text(String.valueOf(e));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            req.exchange.close();
        }
    }

    /** A new 24-hex-digit id, shaped like the MongoDB ObjectIds the app carries. */
    static String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ids.incrementAndGet());
    }

    /** Now as ISO-8601 UTC, e.g. 2020-03-25T08:12:34.000Z. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
