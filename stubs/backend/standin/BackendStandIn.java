package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's server, which can't be had: an HTTP server and the socket channel on
 * 127.0.0.1, started in-process by the tests and the start example. Its data lives in memory,
 * loaded from a seed JSON file (stubs/backend/seed.json unless another is given), and every
 * answer is computed from the request.
 */
public class BackendStandIn {
    public static final File DEFAULT_SEED = new File("stubs/backend/seed.json");

    private final JsonObject data;
    private final Map<String, Function<Request, JsonElement>> httpRoutes = new HashMap<>();
    private final Map<String, Function<JsonObject, JsonElement>> channelRoutes = new HashMap<>();
    private HttpServer http;
    private ServerSocket channel;

    public BackendStandIn(File seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        httpRoutes.put("user/token_check", this::tokenCheck);
        httpRoutes.put("search/CCAppService/relation/more_related_company", this::moreRelatedCompany);
        httpRoutes.put("yemai/homepage/tool_config", this::toolConfig);
        channelRoutes.put("circle/get_dynamics", this::getDynamics);
        AccountRoutes.register(this);
        CompanyRoutes.register(this);
        PersonRoutes.register(this);
        ImRoutes.register(this);
        HomeRoutes.register(this);
        SearchRoutes.register(this);
    }

    /**
     * Answers requests to path (service key and endpoint, e.g. "user/login") with route.
     */
    void route(String path, Function<Request, JsonElement> route) {
        httpRoutes.put(path, route);
    }

    void channel(String api, Function<JsonObject, JsonElement> route) {
        channelRoutes.put(api, route);
    }

    /**
     * The in-memory data: the seed's collections, changed by the requests.
     */
    JsonObject data() {
        return data;
    }

    public BackendStandIn start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        channel = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::accept, "stand-in-channel");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() throws IOException {
        http.stop(0);
        channel.close();
    }

    /**
     * http://127.0.0.1:port, without a trailing slash.
     */
    public String getHttpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * 127.0.0.1:port of the channel.
     */
    public String getChannelAddress() {
        return "127.0.0.1:" + channel.getLocalPort();
    }

    /** A request's error: its code and message go back in the envelope. */
    static class ApiError extends RuntimeException {
        final int ret;
        final JsonElement data;

        ApiError(int ret, String message) {
            this(ret, message, JsonNull.INSTANCE);
        }

        /** An error that also carries data (limits and the like) in the envelope. */
        ApiError(int ret, String message, JsonElement data) {
            super(message);
            this.ret = ret;
            this.data = data;
        }
    }

    static class Request {
        final String method;
        final Map<String, String> query;
        final String body;

        Request(String method, Map<String, String> query, String body) {
            this.method = method;
            this.query = query;
            this.body = body;
        }

        String param(String name) {
            return query.get(name);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Function<Request, JsonElement> route = httpRoutes.get(path);
        byte[] answer;
        int status = 200;
        java.util.regex.Matcher file = FILES.matcher(path);
        if (file.matches()) {
            answer = image(file.group(1));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (route == null) {
            status = 404;
            answer = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), parseQuery(exchange.getRequestURI().getRawQuery()), body);
            answer = envelope(() -> route.apply(request)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Image files: "files/<name>" at the root or under the file server's path (the cached API
     * list's fsapi), where CommonUtil.getImageUrl puts a relative path such as a company's logo.
     */
    private static final java.util.regex.Pattern FILES = java.util.regex.Pattern.compile("(?:yemai/vip/camfs/qxb/)?files/(.+)");

    /**
     * A small PNG for the file's name: a 64x64 square in a color of the name.
     */
    private static byte[] image(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private synchronized JsonObject envelope(java.util.function.Supplier<JsonElement> answer) {
        JsonObject envelope = new JsonObject();
        try {
            envelope.add("data", answer.get());
            envelope.addProperty("ret", 0);
        } catch (ApiError e) {
            // no "data": null, which Gson refuses for a JsonObject answer
            if (!e.data.isJsonNull()) {
                envelope.add("data", e.data);
            }
            envelope.addProperty("ret", e.ret);
            envelope.addProperty("err_msg", e.getMessage());
        }
        return envelope;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void accept() {
        while (!channel.isClosed()) {
            try {
                Socket client = channel.accept();
                Thread session = new Thread(() -> serveChannel(client), "stand-in-channel-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveChannel(Socket client) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
                Function<JsonObject, JsonElement> route = channelRoutes.get(frame.get("api").getAsString());
                JsonObject params = frame.has("params") ? frame.getAsJsonObject("params") : new JsonObject();
                JsonObject answer = envelope(() -> {
                    if (route == null) {
                        throw new ApiError(404, "no such api: " + frame.get("api").getAsString());
                    }
                    return route.apply(params);
                });
                answer.add("id", frame.get("id"));
                out.println(answer);
            }
        } catch (IOException e) {
            // the app closed the channel
        }
    }

    // ---- data helpers

    /**
     * A user is VIP only when a test's own call set it.
     */
    static boolean isVip(JsonObject user) {
        return user.has("vip") && user.get("vip").getAsBoolean();
    }

    JsonObject userByToken(String token) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("token").getAsString().equals(token)) {
                return user.getAsJsonObject();
            }
        }
        throw new ApiError(106, "登录已失效，请重新登录");
    }

    JsonObject company(String companyId) {
        for (JsonElement company : data.getAsJsonArray("companies")) {
            if (company.getAsJsonObject().get("company_id").getAsString().equals(companyId)) {
                return company.getAsJsonObject();
            }
        }
        throw new ApiError(404, "公司不存在");
    }

    // ---- HTTP endpoints

    private JsonElement tokenCheck(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("userid", userByToken(request.param("token")).get("userid").getAsString());
        return answer;
    }

    private JsonElement moreRelatedCompany(Request request) {
        JsonArray items = new JsonArray();
        for (JsonElement id : company(request.param("company_id")).getAsJsonArray("related")) {
            JsonObject related = company(id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("company_id", related.get("company_id").getAsString());
            item.addProperty("name", related.get("name").getAsString());
            item.addProperty("company_name", related.get("name").getAsString());
            item.addProperty("oper_name", related.get("oper_name").getAsString());
            item.addProperty("reg_capi", related.get("reg_capi").getAsString());
            item.add("tag_names", related.get("tag_names"));
            item.addProperty("logo", related.get("logo").getAsString());
            item.addProperty("auth_status", related.get("auth_status").getAsInt());
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private JsonElement toolConfig(Request request) {
        JsonObject configs = data.getAsJsonObject("tool_config");
        String key = request.param("key");
        if (key == null || !configs.has(key)) {
            throw new ApiError(404, "配置不存在");
        }
        JsonObject answer = new JsonObject();
        answer.add("data", configs.get(key));
        return answer;
    }

    // ---- channel apis

    private JsonElement getDynamics(JsonObject params) {
        String cpId = params.get("cp_id").getAsString();
        int start = params.get("start").getAsInt();
        int num = params.get("num").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement dynamic : data.getAsJsonArray("dynamics")) {
            if (dynamic.getAsJsonObject().get("cp_id").getAsString().equals(cpId)) {
                all.add(dynamic);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + num; i++) {
            page.add(all.get(i));
        }
        JsonObject pageData = new JsonObject();
        pageData.addProperty("total", all.size());
        pageData.add("list", page);
        JsonObject answer = new JsonObject();
        answer.add("data", pageData);
        return answer;
    }
}
