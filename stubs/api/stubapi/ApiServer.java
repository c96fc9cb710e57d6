/*
 * Replacement for the app's REST server (every path in api/ApiInterface), which can't be had: a
 * small HTTP server (the JDK's com.sun.net.httpserver and Gson) over the seed data in
 * stubs/api/data.json, or the file named by the system property stub.data.
 *
 * - POST api/user/login checks username/password against the data's accounts and issues a new
 *   random token ({"token": ...}); wrong ones get 401.
 * - Every other path needs an Authorization header holding an issued token, else 401, no body.
 * - GET api/{table} gives {"list": [...]}, api/{table}/byId/{id} one row or 404, api/aksiya/{op}
 *   {"list": aksiya rows of operator op}, api/notification/dbVersion [{"id", "version"}],
 *   api/notification/{v} {"list": change entries newer than v}; POST api/token stores the push
 *   token and answers {"id", "token"}.
 *
 * Rows are versioned: "_since": v = present from version v on, "_until": v = gone from v on (both
 * stripped from answers). "_until": v plus a row of the same id with "_since": v is an update;
 * "_since" alone an insert, "_until" alone a delete. The change log is derived from these marks,
 * so it matches what byId serves. Items of a category that is gone are gone too, as the app's
 * category deletes do. The server starts at the data's base version; setVersion moves it on.
 * fail(path, status) makes a path answer with an error status, or 0 to drop the connection.
 */
package stubapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tests start it on a free port (start(0)), point the app's api.url at url() and stop it.
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Item table -> its category table.
     */
    private static final Map<String, String> CATEGORY_OF = new HashMap<>();

    static {
        CATEGORY_OF.put("tarif", "tarifCategory");
        CATEGORY_OF.put("network", "networkCategory");
        CATEGORY_OF.put("service", "serviceCategory");
        CATEGORY_OF.put("daqiqa", "daqiqaCategory");
        CATEGORY_OF.put("sms", "smsCategory");
    }

    private final HttpServer http;
    private final JsonArray accounts;
    private final int versionId;
    private final int baseVersion;
    private final int topVersion;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final List<JsonObject> changeLog = new ArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> pushTokens = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private volatile int version;

    private ApiServer(JsonObject data, int port) throws IOException {
        accounts = data.getAsJsonArray("accounts");
        JsonObject dbVersion = data.getAsJsonObject("dbVersion");
        versionId = dbVersion.get("id").getAsInt();
        baseVersion = dbVersion.get("version").getAsInt();
        for (Map.Entry<String, JsonElement> table : data.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(table.getKey(), rows);
        }
        topVersion = buildChangeLog();
        version = baseVersion;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on the given port (0 = a free one) over the data file.
     */
    public static ApiServer start(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile().toPath()), StandardCharsets.UTF_8)) {
            return new ApiServer(GSON.fromJson(reader, JsonObject.class), port);
        }
    }

    /**
     * stub.data, else stubs/api/data.json under the working directory or a folder above this class.
     */
    private static File dataFile() throws IOException {
        String path = System.getProperty("stub.data");
        if (path != null) {
            return new File(path);
        }
        File file = new File("stubs/api/data.json");
        if (file.isFile()) {
            return file;
        }
        try {
            File dir = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                if (new File(dir, "stubs/api/data.json").isFile()) {
                    return new File(dir, "stubs/api/data.json");
                }
            }
        } catch (Exception ignored) {
            // falls through to the error below
        }
        throw new IOException("stubs/api/data.json not found; set -Dstub.data=<path>");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * The base URL, "http://127.0.0.1:<port>/", for the app's api.url setting.
     */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Drops every issued token, so the tokens the app holds are rejected (401) from now on.
     */
    public void revokeTokens() {
        tokens.clear();
    }

    /**
     * The tokens issued and still accepted.
     */
    public Set<String> tokens() {
        return new HashSet<>(tokens);
    }

    /**
     * The push tokens received on api/token, in order.
     */
    public List<String> pushTokens() {
        synchronized (pushTokens) {
            return new ArrayList<>(pushTokens);
        }
    }

    /**
     * The paths requested so far, in order, without the leading slash.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * From now on answers the path (e.g. "api/sms") with the status and no body; 0 closes the
     * connection with no answer, a transport failure; null serves the path again.
     */
    public void fail(String path, Integer status) {
        if (status == null) {
            failures.remove(path);
        } else {
            failures.put(path, status);
        }
    }

    public int getBaseVersion() {
        return baseVersion;
    }

    public int getTopVersion() {
        return topVersion;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Serves the data as of the given version, from the base to the top of the change log.
     */
    public void setVersion(int version) {
        if (version < baseVersion || version > topVersion) {
            throw new IllegalArgumentException("version " + version + " not in " + baseVersion + ".." + topVersion);
        }
        this.version = version;
    }

    /**
     * Derives the change entries from the marks, by version; returns the top version.
     */
    private int buildChangeLog() {
        for (Map.Entry<String, List<JsonObject>> table : tables.entrySet()) {
            for (JsonObject row : table.getValue()) {
                int id = row.get("id").getAsInt();
                if (row.has("_since")) {
                    int since = row.get("_since").getAsInt();
                    boolean update = find(table.getValue(), id, "_until", since);
                    addChange(update ? "update" : "insert", table.getKey(), id, since);
                }
                if (row.has("_until")) {
                    int until = row.get("_until").getAsInt();
                    if (!find(table.getValue(), id, "_since", until)) {
                        addChange("delete", table.getKey(), id, until);
                    }
                }
            }
        }
        changeLog.sort((a, b) -> a.get("version").getAsInt() - b.get("version").getAsInt());
        int top = baseVersion;
        for (int i = 0; i < changeLog.size(); i++) {
            changeLog.get(i).addProperty("id", i + 1);
            top = Math.max(top, changeLog.get(i).get("version").getAsInt());
        }
        return top;
    }

    private static boolean find(List<JsonObject> rows, int id, String mark, int value) {
        for (JsonObject row : rows) {
            if (row.get("id").getAsInt() == id && row.has(mark) && row.get(mark).getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private void addChange(String type, String table, int id, int at) {
        JsonObject change = new JsonObject();
        change.addProperty("type", type);
        change.addProperty("tableName", table);
        change.addProperty("tableId", id);
        change.addProperty("version", at);
        changeLog.add(change);
    }

    private boolean alive(JsonObject row, int at) {
        return (!row.has("_since") || row.get("_since").getAsInt() <= at)
                && (!row.has("_until") || at < row.get("_until").getAsInt());
    }

    /**
     * The rows of a table served at the current version, without the "_" marks.
     */
    private List<JsonObject> rows(String table) {
        int at = version;
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> categories = tables.get(CATEGORY_OF.get(table));
        for (JsonObject row : tables.get(table)) {
            if (!alive(row, at)) {
                continue;
            }
            if (categories != null) {
                boolean categoryAlive = false;
                for (JsonObject category : categories) {
                    categoryAlive |= alive(category, at) && category.get("id").equals(row.get("category"));
                }
                if (!categoryAlive) {
                    continue;
                }
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                if (!field.getKey().startsWith("_")) {
                    copy.add(field.getKey(), field.getValue());
                }
            }
            result.add(copy);
        }
        return result;
    }

    private JsonObject list(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("list", array);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            boolean post = exchange.getRequestMethod().equals("POST");
            Integer failure = failures.get(String.join("/", path));
            requests.add(String.join("/", path));
            if (failure != null && failure == 0) {
                exchange.close();
            } else if (failure != null) {
                send(exchange, failure, null);
            } else if (path.length < 2 || !path[0].equals("api")) {
                send(exchange, 404, null);
            } else if (post && path.length == 3 && path[1].equals("user") && path[2].equals("login")) {
                login(exchange);
            } else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
                send(exchange, 401, null);
            } else if (post && path.length == 2 && path[1].equals("token")) {
                pushToken(exchange);
            } else if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, null);
            } else {
                get(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    private void get(HttpExchange exchange, String[] path) throws IOException {
        String table = path[1].equals("operators") ? "operator" : path[1];
        if (table.equals("notification") && path.length == 3) {
            if (path[2].equals("dbVersion")) {
                JsonObject current = new JsonObject();
                current.addProperty("id", versionId);
                current.addProperty("version", version);
                JsonArray body = new JsonArray();
                body.add(current);
                send(exchange, 200, body);
            } else {
                int from = Integer.parseInt(path[2]);
                List<JsonObject> changes = new ArrayList<>();
                for (JsonObject change : changeLog) {
                    int at = change.get("version").getAsInt();
                    if (at > from && at <= version) {
                        changes.add(change);
                    }
                }
                send(exchange, 200, list(changes));
            }
        } else if (!tables.containsKey(table)) {
            send(exchange, 404, null);
        } else if (path.length == 2) {
            send(exchange, 200, list(rows(table)));
        } else if (path.length == 4 && path[2].equals("byId")) {
            int id = Integer.parseInt(path[3]);
            JsonObject found = null;
            for (JsonObject row : rows(table)) {
                if (row.get("id").getAsInt() == id) {
                    found = row;
                }
            }
            send(exchange, found == null ? 404 : 200, found);
        } else if (path.length == 3 && table.equals("aksiya")) {
            int operator = Integer.parseInt(path[2]);
            List<JsonObject> stocks = new ArrayList<>();
            for (JsonObject row : rows(table)) {
                if (row.get("operator").getAsInt() == operator) {
                    stocks.add(row);
                }
            }
            send(exchange, 200, list(stocks));
        } else {
            send(exchange, 404, null);
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject user = GSON.fromJson(body(exchange), JsonObject.class);
        for (JsonElement account : accounts) {
            JsonObject known = account.getAsJsonObject();
            if (user != null && known.get("username").equals(user.get("username"))
                    && known.get("password").equals(user.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JsonObject body = new JsonObject();
                body.addProperty("token", token);
                send(exchange, 200, body);
                return;
            }
        }
        send(exchange, 401, null);
    }

    private void pushToken(HttpExchange exchange) throws IOException {
        JsonObject sent = GSON.fromJson(body(exchange), JsonObject.class);
        String token = sent.get("token").getAsString();
        int number;
        synchronized (pushTokens) {
            pushTokens.add(token);
            number = pushTokens.size();
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", number);
        body.addProperty("token", token);
        send(exchange, 200, body);
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Sends the JSON body, or no body when it is null.
     */
    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * Runs the server: args[0] the port (default 8080), args[1] the version to serve (default the
     * base). Blocks until the process is ended.
     */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            server.setVersion(Integer.parseInt(args[1]));
        }
        System.out.println("API server at " + server.url() + " (data version " + server.getVersion()
                + ", top " + server.getTopVersion() + ")");
        Thread.currentThread().join();
    }
}
