/*
 * Stand-in for the Profab product-knowledge server behind profab/ApiUrls (the real server can't
 * be had here). A small JDK HTTP server bound to 127.0.0.1. The app posts JSON ids with Apache
 * HttpClient; each answer is {"Table": [rows]} computed from seed.json in this folder by those ids.
 * Files under files/ are served at /files/ (product images).
 */
package stub.profab;

import com.google.gson.Gson;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class ProfabServer {

    private static final Gson GSON = new Gson();

    private final File home;
    private final JsonObject data;
    private HttpServer server;

    public ProfabServer(File home) throws IOException {
        this.home = home;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(new File(home, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 at the port given (0: a free one). */
    public ProfabServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "profab-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = exchange.getRequestBody().readAllBytes();
            File file = new File(new File(home, "files"), path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/files/") && file.isFile()) {
                type = "image/png";
                body = Files.readAllBytes(file.toPath());
            } else {
                JsonObject ids = request.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray table = table(path.substring(path.lastIndexOf('/') + 1), ids, exchange);
                if (table == null) {
                    status = 404;
                    table = new JsonArray();
                }
                JsonObject out = new JsonObject();
                out.add("Table", table);
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rows one call asks for, or null for a call this server doesn't know. */
    private JsonArray table(String call, JsonObject ids, HttpExchange exchange) {
        JsonArray rows = new JsonArray();
        switch (call) {
            case "Mobile_GetDepartments":
                for (JsonObject d : list("departments")) {
                    if (same(d, "BuyerOrganizationID", ids)) rows.add(pick(d, "DepartmentID", "DepartmentName"));
                }
                return rows;
            case "Mobile_GetDesignations":
                for (JsonObject d : list("designations")) {
                    if (same(d, "DepartmentID", ids)) rows.add(pick(d, "DesignationID", "DesignationName"));
                }
                return rows;
            case "GetProductGroup":
                for (JsonObject g : list("groups")) {
                    if (same(g, "BuyerOrganizationID", ids) && same(g, "DepartmentID", ids)
                            && g.getAsJsonArray("DesignationIDs").contains(ids.get("DesignationID"))) {
                        rows.add(pick(g, "ProductsGroupID", "ProductsGroupName"));
                    }
                }
                return rows;
            case "GetProductSubGroup":
                for (JsonObject s : list("subGroups")) {
                    if (same(s, "ProductsGroupID", ids)) rows.add(pick(s, "ProductsSubGroupID", "ProductsSubGroupName"));
                }
                return rows;
            case "GetProducts":
                String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
                for (JsonObject p : list("products")) {
                    if (same(p, "ProductsSubGroupID", ids)) {
                        JsonObject row = pick(p, "ProductID", "ProductName");
                        row.addProperty("ProductImage", files + p.get("ProductImage").getAsString());
                        rows.add(row);
                    }
                }
                return rows;
            case "GetProductFeature":
                return details(ids, "Features");
            case "GetProductAdvantages":
                return details(ids, "Advantages");
            case "GetProductBenefits":
                return details(ids, "Benefits");
            case "GetProductContentWithFilePath":
                return details(ids, "Content");
            default:
                return null;
        }
    }

    /** One row per entry of the product's list of this name, under the same name. */
    private JsonArray details(JsonObject ids, String field) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : list("products")) {
            if (same(p, "ProductID", ids) && p.has(field)) {
                for (JsonElement text : p.getAsJsonArray(field)) {
                    JsonObject row = new JsonObject();
                    row.add(field, text);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private Iterable<JsonObject> list(String name) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The record's field equals the posted id (the app posts some ids as numbers, some as text). */
    private static boolean same(JsonObject record, String field, JsonObject ids) {
        return ids.has(field) && record.get(field).getAsString().equals(ids.get(field).getAsString());
    }

    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) row.add(f, record.get(f));
        return row;
    }

    /** Starts the stand-in: java stub.profab.ProfabServer [port] [folder]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File home = new File(args.length > 1 ? args[1] : "stubs/profab-server");
        ProfabServer s = new ProfabServer(home).start(port);
        System.out.println("Profab stand-in at " + s.baseUrl());
    }
}
