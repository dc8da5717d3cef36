package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server: a small HTTP server on 127.0.0.1 that stands in for the app's servers, which
 * can't be had here. The JVM's http.proxyHost/http.proxyPort point at it, so every request the app
 * makes to the hosts and addresses it names arrives here, and it routes on the request path:
 * Services.aspx by the "Action" of the JSON in the form field "Content",
 * /bbxzsp/appSsp/NAME by NAME with the JSON in the form field "json", any other GET by the file
 * stored under that path (uploads) or kept in stubs/server/files. It answers from its data files in
 * stubs/server/data and from what earlier requests stored.
 */
public class StubServer {

    /** One call: the path, the form fields, the JSON sent, the uploaded files. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> form = new HashMap<>();
        public JSONObject json = new JSONObject();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
    }

    /** Answers a call: a String is sent as it is, bytes as a file, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Handler> actions = new ConcurrentHashMap<>();
    private final Map<String, Handler> sspCalls = new ConcurrentHashMap<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /** Requests being answered now. */
    public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    /** Every request's method, path and body, in order, for the start's log. */
    public final java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Starts the server once and points the JVM's HTTP proxy at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        System.setProperty("http.nonProxyHosts", "");
        return instance;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        CoreActions.register(this);
        AirActions.register(this);
        MapActions.register(this);
        SspActions.register(this);
        AccountActions.register(this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A Services.aspx action. */
    public void action(String name, Handler handler) {
        actions.put(name, handler);
    }

    /** A /bbxzsp/appSsp/NAME call. */
    public void ssp(String name, Handler handler) {
        sspCalls.put(name, handler);
    }

    /** A Services.aspx answer with its Result. */
    public static JSONObject success(Object result) {
        return new JSONObject().fluentPut("Status", "Success").fluentPut("BZ", "").fluentPut("Result", result);
    }

    /** A Services.aspx refusal with its reason. */
    public static JSONObject fail(String reason) {
        return new JSONObject().fluentPut("Status", "Fail").fluentPut("BZ", reason);
    }

    /** An appSsp answer with its success value. */
    public static JSONObject answer(Object success) {
        return new JSONObject().fluentPut("success", success);
    }

    /** An appSsp refusal with its message. */
    public static JSONObject error(String message) {
        return new JSONObject().fluentPut("errorMessage", message);
    }

    /** The first row whose key holds the value, or null. */
    public static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Stores a file that later GETs of that path return. */
    public void store(String path, byte[] data) {
        stored.put(path, data);
    }

    private static final Map<String, JSONObject> DATA = new ConcurrentHashMap<>();

    /** The data file stubs/server/data/NAME.json, read once; the server's answers read and change this copy. */
    public static JSONObject data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            try {
                return JSON.parseObject(new String(Files.readAllBytes(root().resolve("data").resolve(n + ".json")), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stub data " + n, e);
            }
        });
    }

    private static Path root() {
        return Paths.get(System.getProperty("user.dir"), "stubs", "server");
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request request = read(exchange);
            log.add(request.method + " " + exchange.getRequestURI() + " " + request.form);
            Handler handler = null;
            if (request.path.endsWith("/Services.aspx")) {
                handler = actions.get(request.json.getString("Action"));
            } else if (request.path.contains("/appSsp/")) {
                handler = sspCalls.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            }
            if (handler != null) {
                answer = handler.handle(request);
            } else {
                answer = file(request.path);
                if (answer == null) {
                    status = 404;
                    answer = "not found: " + request.path;
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "text/plain;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] file(String path) throws IOException {
        byte[] data = stored.get(path);
        if (data != null) {
            return data;
        }
        Path file = root().resolve("files").resolve(path.replaceFirst("^/+", "")).normalize();
        return file.startsWith(root().resolve("files")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.form);
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.form);
        }
        String json = request.form.containsKey("Content") ? request.form.get("Content") : request.form.get("json");
        if (json != null && json.trim().startsWith("{")) {
            request.json = JSON.parseObject(json);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                request.fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                request.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
