package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Working replacement for the app's server (JDK HttpServer on loopback, state in memory,
 * seeded from a data file).
 * Numbered protocols: POST /protocol/&lt;number&gt; with a JSON body, answer {"error":int,"content":"text"}.
 * New-style protocols: POST /api/&lt;name&gt;, answer {"code":"0","subMessage":"…","data":…}.
 * Run alone: mvn -q compile exec:java -Dexec.args="8080 stubs/server-data.json"
 */
public class StubServer {
    public static final int ERR_PARAM = 1001;
    public static final int ERR_NOT_FOUND = 1004;
    public static final Gson GSON = new Gson();

    /**
     * Handler of a numbered protocol
     */
    public interface ProtocolHandler {
        Result handle(JsonObject body) throws Exception;
    }

    /**
     * Builds a plain web page from the query parameters (userId among them)
     */
    public interface PageHandler {
        String handle(Map<String, String> query) throws Exception;
    }

    /**
     * Handler of a new-style protocol: returns the "data" element, or throws ApiException
     */
    public interface ApiHandler {
        Object handle(JsonObject body) throws Exception;
    }

    public static class Result {
        public final int error;
        public final String content;

        public Result(int error, String content) {
            this.error = error;
            this.content = content;
        }

        public static Result ok(Object content) {
            return new Result(0, content == null ? null
                    : content instanceof String ? (String) content : GSON.toJson(content));
        }

        public static Result error(int error) {
            return new Result(error, null);
        }
    }

    public static class ApiException extends Exception {
        public final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer mServer;
    private final Map<Integer, ProtocolHandler> mProtocols = new HashMap<>();
    private final Map<String, ApiHandler> mApis = new HashMap<>();
    private final Map<String, PageHandler> mPages = new HashMap<>();
    /**
     * The server's whole state, seeded from the data file
     */
    public final JsonObject data;

    public StubServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.createContext("/protocol/", exchange -> {
            JsonObject body = readBody(exchange);
            Result result;
            try {
                ProtocolHandler handler = mProtocols.get(Integer.parseInt(lastSegment(exchange)));
                result = handler == null ? Result.error(ERR_NOT_FOUND) : handler.handle(body);
            } catch (NumberFormatException | IllegalStateException | NullPointerException e) {
                result = Result.error(ERR_PARAM);
            } catch (Exception e) {
                e.printStackTrace();
                result = Result.error(ERR_PARAM);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("error", result.error);
            answer.addProperty("content", result.content);
            send(exchange, 200, "application/json", answer.toString());
        });
        mServer.createContext("/api/", exchange -> {
            JsonObject body = readBody(exchange);
            JsonObject answer = new JsonObject();
            try {
                ApiHandler handler = mApis.get(lastSegment(exchange));
                if (handler == null) {
                    throw new ApiException(String.valueOf(ERR_NOT_FOUND), "no such api");
                }
                answer.addProperty("code", "0");
                answer.addProperty("subMessage", "");
                answer.add("data", GSON.toJsonTree(handler.handle(body)));
            } catch (ApiException e) {
                answer.addProperty("code", e.code);
                answer.addProperty("subMessage", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                answer.addProperty("code", String.valueOf(ERR_PARAM));
                answer.addProperty("subMessage", String.valueOf(e.getMessage()));
            }
            send(exchange, 200, "application/json", answer.toString());
        });
        // pages by their path (or, under /web/, by their last segment); the root context also takes
        // "<server>//crm/...", whose "crm" the JDK reads as a host: it is put back into the path
        com.sun.net.httpserver.HttpHandler pages = exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            java.net.URI uri = exchange.getRequestURI();
            String path = (uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getPath();
            PageHandler handler = mPages.containsKey(path) ? mPages.get(path) : mPages.get(lastSegment(exchange));
            try {
                if (handler == null) {
                    send(exchange, 404, "text/html", page("页面不存在", "<p>页面不存在</p>"));
                } else {
                    send(exchange, 200, "text/html", handler.handle(query));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/html", page("出错了", "<p>" + escape(String.valueOf(e.getMessage())) + "</p>"));
            }
        };
        mServer.createContext("/web/", pages);
        mServer.createContext("/", pages);
        UserHandlers.register(this);
        QuizHandlers.register(this);
        InvokeHandlers.register(this);
        EntryHandlers.register(this);
        OrderHandlers.register(this);
        ImproveHandlers.register(this);
        RdiHandlers.register(this);
        SearchHandlers.register(this);
        HuiTvHandlers.register(this);
        PhotoOrderHandlers.register(this);
        MyInfoHandlers.register(this);
    }

    /**
     * A context of its own under the given path (e.g. files served as they are)
     */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        mServer.createContext(path, handler);
    }

    public void page(String name, PageHandler handler) {
        mPages.put(name, handler);
    }

    /**
     * A plain HTML page
     */
    public static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    public static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void protocol(int number, ProtocolHandler handler) {
        mProtocols.put(number, handler);
    }

    public void api(String name, ApiHandler handler) {
        mApis.put(name, handler);
    }

    public StubServer start() {
        mServer.start();
        log("listening on " + getAddress());
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The address the app's server setting takes, ending with "/"
     */
    public String getAddress() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    public static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, len);
        }
        String text = bytes.toString("UTF-8").trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server-data.json");
        new StubServer(port, dataFile).start();
    }
}
