// Stand-in for the app's HTTP backend, which can't be had here: an in-process server on a loopback
// port, its state loaded from laob-server.json; each Wbm path has a handler that works on that state.
package laob.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** A request the backend refuses; its message becomes the answer's desc. */
    public static class Fail extends RuntimeException {
        public Fail(String desc) {
            super(desc);
        }
    }

    public interface Route {
        Object handle(JsonObject request);
    }

    private static final Pattern DAY = Pattern.compile("\\{day(-\\d+)?\\}");
    private static StubServer instance;

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private JsonObject db;

    /** Starts the server once for this class loader and points the app at it (laob.server). */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(0);
            System.setProperty("laob.server", instance.url());
        }
        instance.reset();
        return instance;
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        Common.register(this);
        Account.register(this);
        Orders.register(this);
        Turnover.register(this);
        Products.register(this);
        Shop.register(this);
        Staff.register(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the state from the data file; {day} and {day-N} become today's date and N days before. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/laob-server.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = DAY.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
            m.appendTail(sb);
            db = new JsonParser().parse(sb.toString()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the path with the route; gives the route it served before, if any. */
    public Route route(String path, Route route) {
        return routes.put("/api/" + path, route);
    }

    /** A table of the state, such as "orders". */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        Route route = routes.get(exchange.getRequestURI().getPath());
        byte[] picture = route == null ? picture(exchange.getRequestURI().getPath()) : null;
        if (picture != null) {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body);
            // A list sent as the whole body reaches the handler as the request's "list".
            JsonObject request = parsed.isJsonArray() ? new JsonObject() : parsed.getAsJsonObject();
            if (parsed.isJsonArray()) {
                request.add("list", parsed);
            }
            Object data;
            synchronized (this) {
                data = route.handle(request);
            }
            answer.addProperty("code", "0");
            answer.addProperty("desc", "成功");
            answer.add("data", gson.toJsonTree(data));
        } catch (Fail fail) {
            answer.addProperty("code", "1");
            answer.addProperty("desc", fail.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A picture path's bytes: an uploaded picture as stored, else a placeholder file of the data; null if none. */
    private synchronized byte[] picture(String path) throws IOException {
        if (!path.startsWith("/img/")) {
            return null;
        }
        JsonObject image = find("images", "img", path.substring(1));
        JsonObject product = find("products", "productPic", path.substring(1));
        String data = image != null ? str(image, "data") : product != null ? str(product, "productPicData") : null;
        if (data != null) {
            return Base64.getMimeDecoder().decode(data);
        }
        try (InputStream in = StubServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** The row whose field equals the value, or a refusal with the message. */
    public synchronized JsonObject get(String table, String field, Object value, String missing) {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw new Fail(missing);
        }
        return row;
    }

    /** One more than the largest value of the field in the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field)) {
                max = Math.max(max, row.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    /** Refuses unless the code is the last one sent to the phone for that use (type); a code serves once. */
    public synchronized void checkSmsCode(String phone, String type, String code) {
        for (JsonElement e : table("smsCodes")) {
            JsonObject sms = e.getAsJsonObject();
            if (same(sms, "phone", phone) && same(sms, "type", type)) {
                if (!same(sms, "code", code)) {
                    break;
                }
                table("smsCodes").remove(e);
                return;
            }
        }
        throw new Fail("验证码错误");
    }

    /** A request field as a string, or null when it is absent. */
    public static String str(JsonObject request, String field) {
        JsonElement e = request.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject request, String field, int empty) {
        String s = str(request, field);
        return s == null || s.isEmpty() ? empty : Integer.parseInt(s);
    }

    /** A new object with those of the fields that the row has. */
    public static JsonObject copy(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (row.has(field)) {
                copy.add(field, row.get(field));
            }
        }
        return copy;
    }

    public static boolean same(JsonObject row, String field, Object value) {
        return value != null && row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value));
    }
}
