// Stand-in for the app's own backend (Constants.BaseUrl, "http://api.service.example:8080/YBApp/ybws" in
// production) and for the Qiniu upload host: a JDK HttpServer on 127.0.0.1 that answers the app's form posts
// from one in-memory Store seeded from /norvetra-server/data.json. Answers carry the app's success code 10000.
package com.norvetra.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The context the app's BaseUrl ends with; every endpoint path lives under it. */
    public static final String CONTEXT = "/YBApp/ybws";
    public static final int OK = 10000;
    /** Generic refusal (wrong input, unknown record): the app shows the message. */
    public static final int FAIL = 20001;
    /** The app clears its stored login on this code. */
    public static final int NOT_LOGGED_IN = 27000;
    /** Answer of a path no handler serves (with HTTP 404). */
    public static final int NO_ENDPOINT = 40400;

    /** One endpoint: reads the request's parameters and the store, returns the object sent back as JSON. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request as the handlers see it. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params;
        public final Store store;
        public final String authorization;
        Req(String path, Map<String, String> params, Store store, String authorization) {
            this.path = path; this.params = params; this.store = store; this.authorization = authorization;
        }
        /** A parameter, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
        public int page() { return num(p("pageIndex"), 1); }
        public int pageSize() { return num(p("pageSize"), 20); }
        /** The signed-in user: userId, else the "token" the app sends (its user id), else the Authorization token. */
        public JsonObject user() {
            JsonObject u = store.userById(p("userId"));
            if (u == null) u = store.userById(p("token"));
            if (u == null) u = store.userByAuthorization(authorization != null ? authorization : p("Authorization"));
            return u;
        }
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static volatile BackendServer current;

    /** Adds (or replaces) the handler of a path relative to {@link #CONTEXT}, e.g. "/user/json/login". */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    static {
        Endpoints.register();
        EndpointsMember.register();
        EndpointsMessages.register();
        EndpointsAccount.register();
        EndpointsOrders.register();
        EndpointsTrade.register();
        EndpointsGoods.register();
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String host;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        store = Store.seed(host);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on a free port. */
    public static BackendServer start() {
        return start(0);
    }

    /** Starts on the given port (0 = a free one). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            current = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    /** The value for Constants.BaseUrl: http://127.0.0.1:PORT/YBApp/ybws */
    public String getBaseUrl() { return host + CONTEXT; }

    /** http://127.0.0.1:PORT, also the Qiniu-compatible upload host and the image host. */
    public String getHostUrl() { return host; }

    public int getPort() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) current = null;
    }

    /** The server started last (tests that start one can reach it from anywhere). */
    public static BackendServer current() { return current; }

    /** The SMS code the last started server "sent" to this phone, or null. */
    public static String lastSmsCode(String phone) {
        BackendServer s = current;
        return s == null ? null : s.store.smsCode(phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file;
            if (path.startsWith(CONTEXT + "/")) {
                answerApi(ex, path.substring(CONTEXT.length()));
            } else if ("POST".equals(ex.getRequestMethod()) && ("/".equals(path) || "/qiniu".equals(path))) {
                answerUpload(ex);
            } else if ((file = store.file(path.substring(1))) != null) {
                // an uploaded file, under the key the upload answered (Qiniu domain + key)
                send(ex, 200, Images.type(path), file);
            } else if (path.matches("/page/[\\w-]+\\.html") && (file = page(path)) != null) {
                send(ex, 200, "text/html;charset=utf-8", file); // the seed's web pages (activities, home grid, banners)
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Images.png(path));
            } else if (ROUTES.containsKey(path)) {
                answerApi(ex, path);
            } else {
                sendJson(ex, 404, fail(NO_ENDPOINT, "no such path: " + path));
            }
        } catch (Throwable t) {
            sendJson(ex, 500, fail(FAIL, "stand-in error: " + t));
        } finally {
            ex.close();
        }
    }

    /** A page of /norvetra-server/page/, or null. */
    private static byte[] page(String path) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/norvetra-server" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private void answerApi(HttpExchange ex, String path) throws Exception {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Multipart.parse(type, body, params, null);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Handler h = ROUTES.get(path);
        if (h == null) {
            sendJson(ex, 404, fail(NO_ENDPOINT, "接口未实现: " + path));
            return;
        }
        Object answer;
        synchronized (store) {
            answer = h.handle(new Req(path, params, store, ex.getRequestHeaders().getFirst("Authorization")));
        }
        sendJson(ex, 200, answer);
    }

    /** Qiniu form upload: fields "token", "key", "file"; answers {"key","hash"} like the real host. */
    private void answerUpload(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), fields, files);
        byte[] data = files.get("file");
        ex.getResponseHeaders().add("X-Reqid", "standin" + System.nanoTime());
        ex.getResponseHeaders().add("X-Log", "stand-in");
        if (data == null || fields.get("token") == null || fields.get("token").isEmpty()) {
            JsonObject err = new JsonObject();
            err.addProperty("error", data == null ? "file is required" : "token not specified");
            sendJson(ex, 400, err);
            return;
        }
        String key;
        synchronized (store) {
            key = store.putFile(fields.get("key"), data);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("key", key);
        ok.addProperty("hash", Store.sha1(data));
        sendJson(ex, 200, ok);
    }

    // ---- answers ----

    public static JsonObject ok() {
        return fail(OK, "操作成功");
    }

    public static JsonObject ok(String message) {
        return fail(OK, message);
    }

    /** Success carrying {@code resultObject}. */
    public static JsonObject okObject(Object resultObject) {
        JsonObject o = ok();
        o.add("resultObject", GSON.toJsonTree(resultObject));
        return o;
    }

    /** Success carrying {@code resultList} (one page of it when the request asks for pages). */
    public static JsonObject okList(List<?> all, Req r) {
        JsonObject o = ok();
        o.add("resultList", GSON.toJsonTree(r == null ? all : Store.page(all, r.page(), r.pageSize())));
        o.addProperty("param", String.valueOf(all.size()));
        return o;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("name", "");
        o.addProperty("param", "");
        return o;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    // ---- plumbing ----

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
        send(ex, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Runs the stand-in alone: java com.norvetra.server.BackendServer [port] */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in: " + s.getBaseUrl());
        Thread.currentThread().join();
    }
}
