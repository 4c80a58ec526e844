/*
 * Stand-in for the LMS server behind APIInterface (the real server can't be had here).
 * A small JDK HTTP server bound to 127.0.0.1. Its data comes from seed.json in this folder and
 * lives in memory; each area's routes (the *Routes classes beside this one) compute their answers
 * from that data and the request. Log-in decrypts what the app sends with the run's native-lib
 * values (system properties native-lib.*), and every other call needs the token it issued.
 * Files under files/ are served at /files/.
 */
package stub.lms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class LmsServer {

    /** Computes one answer: a JsonElement, String, Number, Boolean, List, Reply or null (empty 200). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with its own status, type and bytes. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "application/json", GSON.toJson(message).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final File home;
    private HttpServer server;
    /** The live data: seed.json's sections, changed by the requests. */
    public JsonObject data;

    public LmsServer(File home) throws IOException {
        this.home = home;
        reset();
        AccountRoutes.register(this);
        CourseRoutes.register(this);
        ContentRoutes.register(this);
        AssessmentRoutes.register(this);
        ClassroomRoutes.register(this);
        EngagementRoutes.register(this);
        LibraryRoutes.register(this);
        ProfileRoutes.register(this);
        EvaluationRoutes.register(this);
    }

    /** Reloads the seed, dropping all changes and tokens. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(home, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
    }

    public File home() {
        return home;
    }

    /** Starts on 127.0.0.1 at the port given (0: a free one). */
    public LmsServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lms-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A call that needs the Authorization header. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " /" + path, handler);
    }

    /** A call that the app makes without a token. */
    public void onOpen(String method, String path, Handler handler) {
        on(method, path, handler);
        open.put(method + " /" + path, true);
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            tokens.put(token, user);
        }
        return token;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    // ---- the data ----

    /** A section of seed.json. */
    public JsonObject section(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** A list in a section, created empty when missing. */
    public JsonArray list(String section, String name) {
        JsonObject s = section(section);
        if (!s.has(name)) s.add(name, new JsonArray());
        return s.getAsJsonArray(name);
    }

    /** The lists of this name in every section, joined. */
    public JsonArray all(String name) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has(name)) {
                out.addAll(e.getValue().getAsJsonObject().getAsJsonArray(name));
            }
        }
        return out;
    }

    /** A field as text; "" when absent or null. */
    public static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    public static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** The first item whose field equals the value (compared as text), or null. */
    public static JsonObject find(JsonArray items, String field, Object value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public static JsonArray where(JsonArray items, String field, Object value) {
        return filter(items, o -> o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().equals(String.valueOf(value)));
    }

    /** Items whose named text fields contain the search text, ignoring case; all for an empty search. */
    public static JsonArray search(JsonArray items, String text, String... fields) {
        if (text == null || text.trim().isEmpty()) return items;
        String t = text.trim().toLowerCase();
        return filter(items, o -> {
            for (String f : fields) {
                if (o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsString().toLowerCase().contains(t)) return true;
            }
            return false;
        });
    }

    /** One page, counted from 1; a page size of 0 or less gives all. */
    public static JsonArray page(JsonArray items, int page, int pageSize) {
        if (pageSize <= 0) return items;
        JsonArray out = new JsonArray();
        int from = Math.max(page - 1, 0) * pageSize;
        for (int i = from; i < items.size() && i < from + pageSize; i++) out.add(items.get(i));
        return out;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            // a HEAD asks for the GET answer's headers only
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(exchange, path);
        if (path.startsWith("/files/")) return file(path.substring("/files/".length()));
        String method = exchange.getRequestMethod().equals("HEAD") ? "GET" : exchange.getRequestMethod();
        String key = method + " " + path;
        Handler handler = routes.get(key);
        if (handler == null && method.equals("GET")) {
            // paths that carry their parameters as segments: the longest registered prefix
            String best = null;
            for (String k : routes.keySet()) {
                if (key.startsWith(k + "/") && (best == null || k.length() > best.length())) best = k;
            }
            if (best != null) {
                handler = routes.get(best);
                request.rest = path.substring(best.length() - best.indexOf(' '));
                key = best;
            }
        }
        if (handler == null) return Reply.status(404, "No such call: " + key);
        if (!open.containsKey(key)) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? null : auth.substring(auth.indexOf(' ') + 1).trim();
            synchronized (this) {
                request.user = token == null ? null : tokens.get(token);
            }
            request.token = token;
            if (request.user == null) return Reply.status(401, "Authorization has been denied for this request.");
        }
        Object result;
        synchronized (this) {
            result = handler.handle(request);
        }
        if (result instanceof Reply) return (Reply) result;
        byte[] body = result == null ? new byte[0] : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "application/json; charset=utf-8", body);
    }

    private Reply file(String name) throws IOException {
        File f = new File(new File(home, "files"), URLDecoder.decode(name, "UTF-8"));
        if (!f.getCanonicalPath().startsWith(new File(home, "files").getCanonicalPath()) || !f.isFile()) {
            return Reply.status(404, "No such file: " + name);
        }
        String type = Files.probeContentType(f.toPath());
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** One request: its query, form, JSON body or multipart parts, and the user of its token. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;
        /** The logged-in user's record in the account section; null on open calls. */
        public JsonObject user;
        /** The token the call came with. */
        public String token;
        /** For a path registered as a prefix, what follows it. */
        public String rest = "";

        Request(HttpExchange exchange, String path) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.body = exchange.getRequestBody().readAllBytes();
            String ct = exchange.getRequestHeaders().getFirst("Content-Type");
            this.contentType = ct == null ? "" : ct;
            decodePairs(exchange.getRequestURI().getRawQuery(), query);
        }

        public String q(String name) {
            return query.get(name);
        }

        public int qi(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        public boolean qb(String name) {
            return Boolean.parseBoolean(query.get(name));
        }

        public JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        public JsonObject jsonObject() {
            return json().getAsJsonObject();
        }

        public Map<String, String> form() {
            Map<String, String> out = new LinkedHashMap<>();
            decodePairs(new String(body, StandardCharsets.UTF_8), out);
            return out;
        }

        /** Multipart parts by name; a file part's bytes stand under its name, its file name under name + ".filename". */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> out = new LinkedHashMap<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) return out;
            byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<>();
            for (int i = 0; i + boundary.length <= body.length; i++) {
                boolean match = true;
                for (int j = 0; j < boundary.length && match; j++) match = body[i + j] == boundary[j];
                if (match) marks.add(i);
            }
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + boundary.length + 2;
                int end = marks.get(m + 1) - 2;
                String part = new String(body, start, Math.max(end - start, 0), StandardCharsets.ISO_8859_1);
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                byte[] value = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                out.put(name.group(1), value);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) out.put(name.group(1) + ".filename", file.group(1).getBytes(StandardCharsets.UTF_8));
            }
            return out;
        }

        /** A multipart part as text; scalar parts come JSON-encoded from Retrofit's Gson converter. */
        public String part(Map<String, byte[]> parts, String name) {
            byte[] v = parts.get(name);
            if (v == null) return null;
            String s = new String(v, StandardCharsets.UTF_8);
            try {
                JsonElement e = JsonParser.parseString(s);
                return e.isJsonPrimitive() ? e.getAsString() : s;
            } catch (Exception notJson) {
                return s;
            }
        }

        private static void decodePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    /** Starts the stand-in: java stub.lms.LmsServer [port] [folder]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File home = new File(args.length > 1 ? args[1] : "stubs/lms-server");
        LmsServer s = new LmsServer(home).start(port);
        System.out.println("LMS stand-in at " + s.baseUrl());
    }
}
