package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's REST server: a small HTTP server on 127.0.0.1 that keeps its state in
 * memory ({@link Data}) and answers the app's calls in the JSON shapes its models read.
 *
 * Route classes (AccountRoutes, HomeRoutes, ...) add their handlers in a static register(AppServer)
 * through get/post/put/delete, with "{name}" captures in the path; list a new class in start().
 *
 * Conventions of the answers:
 * - success bodies carry "code": 0, "success": true and a "message"; one record goes under
 *   "object", lists under "data" with "pagination" {total_count, per_page, next_page,
 *   previous_page}, where next_page is the query suffix the app appends to the list path;
 * - a refusal carries {"code", "message", "success": false}, with the same HTTP status, except on
 *   the account screens that read the refusal from the body of a 200 answer (see AccountRoutes);
 * - calls that need a user answer 401 unless the Authorization header holds a token issued at
 *   sign-in (sent bare, as RestClient and HttpPostTask send it);
 * - GET answers carry an ETag and become 304 when If-None-Match repeats it.
 */
public class AppServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Handles one request; it answers through Req.ok / Req.send, or throws a Halt. */
    public interface Handler {
        void handle(Req r) throws Exception;
    }

    /** Ends a request with an error answer {code, message, success:false}. */
    static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Halt(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
            this.literals = (int) Arrays.stream(parts).filter(p -> !p.startsWith("{")).count();
        }
    }

    final Data data = new Data();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;

    public static AppServer start(int port) {
        AppServer s = new AppServer();
        AccountRoutes.register(s);
        HomeRoutes.register(s);
        DiscoveryRoutes.register(s);
        UserRoutes.register(s);
        FlightsRoutes.register(s);
        HotelRoutes.register(s);
        TripRoutes.register(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", exchange -> {
            s.answering.incrementAndGet();
            try {
                s.dispatch(exchange);
            } finally {
                s.lastAnswered = System.nanoTime();
                s.answering.decrementAndGet();
            }
        });
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** No call is being answered, and none was for the given time. */
    public boolean isQuietFor(long millis) {
        return answering.get() == 0 && System.nanoTime() - lastAnswered >= millis * 1_000_000L;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    public void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    public void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    public void put(String pattern, Handler h) {
        routes.add(new Route("PUT", pattern, h));
    }

    public void delete(String pattern, Handler h) {
        routes.add(new Route("DELETE", pattern, h));
    }

    // --------------------------------------------------------------------------------------------
    // JSON helpers
    // --------------------------------------------------------------------------------------------

    static JsonObject done(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        o.addProperty("success", true);
        return o;
    }

    static JsonObject done(String message, JsonElement object) {
        JsonObject o = done(message);
        o.add("object", object);
        return o;
    }

    static JsonObject refusal(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", false);
        return o;
    }

    static JsonArray array(Collection<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** One page of a list, by the page and per_page query (page 0 reads as 1). */
    static JsonObject page(Req r, List<? extends JsonElement> all, int defaultPerPage) {
        int perPage = Math.max(1, Math.min(100, r.qInt("per_page", defaultPerPage)));
        int page = Math.max(1, r.qInt("page", 1));
        int from = Math.min(all.size(), (page - 1) * perPage);
        int to = Math.min(all.size(), from + perPage);
        JsonObject body = done("");
        body.add("data", array(all.subList(from, to)));
        JsonObject p = new JsonObject();
        p.addProperty("total_count", all.size());
        p.addProperty("per_page", perPage);
        if (to < all.size()) p.addProperty("next_page", r.pageSuffix(page + 1, perPage));
        if (page > 1) p.addProperty("previous_page", r.pageSuffix(page - 1, perPage));
        body.add("pagination", p);
        return body;
    }

    // --------------------------------------------------------------------------------------------
    // Dispatch
    // --------------------------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        Req r = new Req(this, ex);
        try {
            r.readBody();
            Route route = match(r);
            if (route == null) throw new Halt(404, "No route for " + r.method + " " + r.path);
            synchronized (data) {
                route.handler.handle(r);
            }
        } catch (Halt h) {
            r.send(h.status, refusal(h.status, h.getMessage()));
        } catch (JsonParseException | IllegalArgumentException e) {
            r.send(400, refusal(400, "Bad request: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            r.send(500, refusal(500, "Server error"));
        }
        try {
            r.write();
        } finally {
            ex.close();
        }
    }

    /** The matching route with the most literal segments, so /users/me wins over /users/{id}. */
    private Route match(Req r) {
        String[] path = split(r.path);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != path.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < path.length && ok; i++) {
                String p = route.parts[i];
                if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), path[i]);
                else ok = p.equals(path[i]);
            }
            if (ok && (best == null || route.literals > best.literals)) {
                best = route;
                bestParams = params;
            }
        }
        if (best != null) r.params.putAll(bestParams);
        return best;
    }

    private static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    // --------------------------------------------------------------------------------------------
    // Request and answer
    // --------------------------------------------------------------------------------------------

    /** One request: path captures, query, body (JSON, form or multipart), caller; and its answer. */
    public static final class Req {
        final Data data;
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> query;
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, Data.Upload> files = new LinkedHashMap<>();
        JsonObject json;
        private final List<String> rawQuery = new ArrayList<>();
        private int status = 200;
        private byte[] answer = new byte[0];
        private String answerType = "application/json; charset=utf-8";

        Req(AppServer server, HttpExchange ex) {
            this.data = server.data;
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) rawQuery.addAll(Arrays.asList(raw.split("&")));
            this.query = decodePairs(raw);
        }

        // ---- reading

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Halt(404, "Not found");
            }
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name, Collections.emptyList());
        }

        int qInt(String name, int fallback) {
            try {
                return Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A body field from the JSON, form or multipart body, else from the query; null if absent. */
        String field(String name) {
            if (json != null && json.has(name) && json.get(name).isJsonPrimitive()) {
                return json.get(name).getAsString();
            }
            List<String> v = form.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            return q(name);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String token() {
            String t = header("Authorization");
            return t == null || t.trim().isEmpty() ? null : t.trim();
        }

        /** The signed-in caller, or null. */
        Data.User user() {
            return data.userForToken(token());
        }

        /** The signed-in caller; answers 401 without one. */
        Data.User requireUser() {
            Data.User u = user();
            if (u == null) throw new Halt(401, say("Please sign in to continue", "Vui lòng đăng nhập để tiếp tục"));
            return u;
        }

        /** The message in the language of Accept-Language (vi or en). */
        String say(String en, String vi) {
            String lang = header("Accept-Language");
            return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("vi") ? vi : en;
        }

        /** "?page=N&per_page=M" followed by the other query parameters of this request, as sent. */
        String pageSuffix(int page, int perPage) {
            StringBuilder sb = new StringBuilder("?page=").append(page).append("&per_page=").append(perPage);
            for (String piece : rawQuery) {
                String key = decode(piece.split("=", 2)[0]);
                if (!piece.isEmpty() && !key.equals("page") && !key.equals("per_page")) sb.append('&').append(piece);
            }
            return sb.toString();
        }

        // ---- answering

        void ok(JsonElement body) {
            send(200, body);
        }

        void send(int status, JsonElement body) {
            this.status = status;
            this.answer = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            this.answerType = "application/json; charset=utf-8";
        }

        void sendBytes(String contentType, byte[] bytes) {
            this.status = 200;
            this.answer = bytes;
            this.answerType = contentType;
        }

        private void write() throws IOException {
            ex.getResponseHeaders().set("Content-Type", answerType);
            if (method.equals("GET") && status == 200) {
                String etag = "\"" + sha1(answer) + "\"";
                ex.getResponseHeaders().set("ETag", etag);
                if (etag.equals(header("If-None-Match"))) {
                    ex.sendResponseHeaders(304, -1);
                    return;
                }
            }
            ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            if (answer.length > 0) ex.getResponseBody().write(answer);
        }

        // ---- body parsing

        private void readBody() throws IOException {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length == 0) return;
            String type = header("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (type.startsWith("application/json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodePairs(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("multipart/form-data")) {
                readMultipart(body, header("Content-Type"));
            }
        }

        private void readMultipart(byte[] body, String contentType) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new IllegalArgumentException("multipart body without boundary");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headersEnd = indexOf(body, blank, start);
                int next = indexOf(body, delimiter, headersEnd + 4);
                if (headersEnd < 0 || next < 0) throw new IllegalArgumentException("broken multipart body");
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                String name = null, filename = null, partType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-type:")) partType = line.substring(13).trim();
                    if (!lower.startsWith("content-disposition:")) continue;
                    for (String attr : line.substring(20).split(";")) {
                        String[] kv = attr.trim().split("=", 2);
                        if (kv.length < 2) continue;
                        String value = kv[1].replace("\"", "");
                        if (kv[0].equalsIgnoreCase("name")) name = value;
                        if (kv[0].equalsIgnoreCase("filename")) filename = value;
                    }
                }
                if (name != null) {
                    // Several files under one field name (photo_attributes[][image]) are all kept.
                    if (filename != null) files.put(files.containsKey(name) ? name + "#" + files.size() : name, new Data.Upload(partType, content));
                    else form.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }
    }

    private static Map<String, List<String>> decodePairs(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) continue;
            String[] kv = piece.split("=", 2);
            map.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
