// Stand-in for the SDK's own backend (the account host and the pay host of sl_gamesdk_host /
// sl_gamesdkpay_host, DESIGN.md §6): a small in-process HTTP server on 127.0.0.1:18080. It reads a
// request body as plain JSON when the header "debug: 1" is set, else as gzip(swapEach2Bytes(utf8))
// and answers in the same encoding with {"code","msg","data"}. Users, sessions, orders and uploads
// are kept in memory; every answer is computed from the request and that state.
package backend;

import com.dalvevo.stub.ChannelBackend;
import com.dalvevo.stub.ChannelStore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SdkBackend {
    public static final int PORT = 18080;
    /** Token lifetime in seconds given with each login and refresh. */
    static final long EXPIRES_IN = 7200;

    /** One request as the backend received it. */
    public static final class Request {
        public final String path;
        public final String query;
        public final JsonObject body;

        Request(String path, String query, JsonObject body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static final class User {
        String userId;
        String channelUserId;
        long registerTime;
        boolean firstJoin = true;
        String token;
        String refreshToken;
        String sessionId;
    }

    private static HttpServer server;
    private static final List<Request> requests = new ArrayList<>();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, JsonObject> orders = new HashMap<>();
    private static final Map<String, JsonObject> roles = new HashMap<>();
    private static final Map<String, JsonObject> riskInfos = new HashMap<>();
    private static final Map<String, String> fcmTokens = new HashMap<>();
    private static long maintenanceEnd;
    private static List<String> maintenanceLines = new ArrayList<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", SdkBackend::handle);
        server.start();
    }

    /** Stops the server outside the lock: stop(0) waits for a running handler, which takes the lock. */
    public static void stop() {
        HttpServer running;
        synchronized (SdkBackend.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
        synchronized (SdkBackend.class) {
            requests.clear();
            users.clear();
            orders.clear();
            roles.clear();
            riskInfos.clear();
            fcmTokens.clear();
            maintenanceEnd = 0;
            maintenanceLines = new ArrayList<>();
        }
    }

    /** Puts the game in maintenance until the given time: logins are refused meanwhile. */
    public static synchronized void setMaintenance(long endTimeMillis, List<String> lines) {
        maintenanceEnd = endTimeMillis;
        maintenanceLines = new ArrayList<>(lines);
    }

    /** The requests received on a path, oldest first. */
    public static synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        boolean debug = "1".equals(exchange.getRequestHeaders().getFirst("debug"));
        JsonObject answer;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String json = debug ? new String(raw, StandardCharsets.UTF_8) : decode(raw);
            JsonElement parsed = JsonParser.parseString(json.isEmpty() ? "{}" : json);
            JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String path = exchange.getRequestURI().getPath();
            synchronized (SdkBackend.class) {
                requests.add(new Request(path, exchange.getRequestURI().getQuery(), body));
                answer = answer(path, exchange.getRequestURI().getQuery(), body);
            }
        } catch (RuntimeException e) {
            answer = result(400, "bad request: " + e.getMessage(), null);
        }
        byte[] out = debug ? answer.toString().getBytes(StandardCharsets.UTF_8) : encode(answer.toString());
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(String path, String query, JsonObject body) {
        switch (path) {
            case "/sdk/init": {
                JsonObject data = new JsonObject();
                data.addProperty("gameId", queryValue(query, "gameId"));
                data.add("appPackageInfo", body.get("appPackageInfo"));
                return result(200, "ok", data);
            }
            case "/login/verify":
                return verify(body);
            case "/token/refresh":
                return refresh(body);
            case "/trade/order":
                return order(body);
            case "/trade/update/status":
                return payStatus(body);
            case "/login/barrier":
                return barrier();
            case "/user/userinfo/role/upload": {
                User user = userById(string(body, "userId"));
                if (user == null || string(body, "roleId").isEmpty()) {
                    return result(1003, "unknown user or role", null);
                }
                roles.put(string(body, "roleId"), body);
                JsonObject data = new JsonObject();
                data.addProperty("roleId", string(body, "roleId"));
                return result(200, "ok", data);
            }
            case "/user/userinfo/upload": {
                User user = userById(string(body, "userId"));
                if (user == null) {
                    return result(1003, "unknown user", null);
                }
                riskInfos.put(user.userId, body);
                JsonObject data = new JsonObject();
                data.addProperty("userId", user.userId);
                return result(200, "ok", data);
            }
            case "/firebase/uploadFcmToken": {
                String fcmToken = string(body, "fcmToken");
                if (fcmToken.isEmpty()) {
                    return result(1004, "fcmToken missing", null);
                }
                fcmTokens.put(string(body, "userId"), fcmToken);
                JsonObject data = new JsonObject();
                data.addProperty("fcmToken", fcmToken);
                return result(200, "ok", data);
            }
            default:
                return result(404, "no such path: " + path, null);
        }
    }

    private static JsonObject verify(JsonObject body) {
        String channelToken = string(body, "token");
        if (System.currentTimeMillis() < maintenanceEnd) {
            return result(1005, "server in maintenance", null);
        }
        // The channel session is checked with the channel's backend, which knows its accounts.
        ChannelStore.Account account = ChannelBackend.store().bySession(channelToken);
        if (account == null) {
            return result(1001, "channel session invalid", null);
        }
        User user = userByChannelUser(account.userId);
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(100000 + users.size() + 1);
            user.channelUserId = account.userId;
            user.registerTime = System.currentTimeMillis() / 1000;
            users.put(user.userId, user);
        } else {
            user.firstJoin = false;
        }
        user.token = UUID.randomUUID().toString();
        user.refreshToken = UUID.randomUUID().toString();
        user.sessionId = UUID.randomUUID().toString();

        String timestamp = String.valueOf(System.currentTimeMillis());
        JsonObject extra = new JsonObject();
        extra.addProperty("userId", user.channelUserId);
        extra.addProperty("event", user.firstJoin ? "register" : "login");
        extra.addProperty("expired", String.valueOf(System.currentTimeMillis() / 1000 + EXPIRES_IN));
        extra.addProperty("accessToken", channelToken);
        extra.addProperty("sign", sha1(user.channelUserId + timestamp + channelToken));
        extra.addProperty("timestamp", timestamp);

        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", user.userId);
        JsonObject app = body.getAsJsonObject("appPackageInfo");
        String channelId = app == null ? "" : string(app, "channelId");
        userInfo.addProperty("channelId", channelId.matches("\\d+") ? Integer.parseInt(channelId) : 0);
        userInfo.addProperty("registerTime", String.valueOf(user.registerTime));
        userInfo.addProperty("firstJoin", user.firstJoin);
        userInfo.addProperty("firstJoinTime", String.valueOf(user.registerTime));
        userInfo.addProperty("isPayAccount", hasPaidOrder(user.userId));
        userInfo.addProperty("realNameStatus", false);
        userInfo.addProperty("accountTags", "");
        userInfo.addProperty("extraJson", extra.toString());
        userInfo.addProperty("adult", false);
        userInfo.addProperty("age", 0);

        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo);
        data.addProperty("token", user.token);
        data.addProperty("refreshToken", user.refreshToken);
        data.addProperty("expiresIn", EXPIRES_IN);
        data.addProperty("sessionId", user.sessionId);
        return result(200, "ok", data);
    }

    private static JsonObject refresh(JsonObject body) {
        User user = userById(string(body, "userId"));
        if (user == null || !string(body, "refreshToken").equals(user.refreshToken)) {
            return result(1002, "refresh token invalid", null);
        }
        user.token = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("token", user.token);
        data.addProperty("expiresIn", EXPIRES_IN);
        return result(200, "ok", data);
    }

    private static JsonObject order(JsonObject body) {
        User user = userById(string(body, "userId"));
        if (user == null || !string(body, "token").equals(user.token)) {
            return result(2001, "not logged in", null);
        }
        String gameOrderId = string(body, "gameOrderId");
        if (gameOrderId.isEmpty() || orders.containsKey(gameOrderId)) {
            return result(2002, "game order id missing or already used", null);
        }
        if (!body.has("amount") || body.get("amount").isJsonNull() || body.get("amount").getAsInt() <= 0) {
            return result(2003, "amount must be positive", null);
        }
        JsonObject order = body.deepCopy();
        order.addProperty("orderId", "SDK" + (orders.size() + 1) + "_" + gameOrderId);
        orders.put(gameOrderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.get("orderId").getAsString());
        data.addProperty("extParams", string(body, "passBackParam"));
        data.addProperty("payNotifyUrl", string(body, "notifyUrl"));
        return result(200, "ok", data);
    }

    private static JsonObject payStatus(JsonObject body) {
        JsonObject order = orders.get(string(body, "orderId"));
        if (order == null || !string(order, "userId").equals(string(body, "userId"))) {
            return result(2004, "unknown order", null);
        }
        order.add("status", body.get("status"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", string(body, "orderId"));
        data.add("status", body.get("status"));
        return result(200, "ok", data);
    }

    private static JsonObject barrier() {
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        boolean inMaintenance = now < maintenanceEnd;
        data.addProperty("inMaintenance", inMaintenance);
        if (inMaintenance) {
            data.addProperty("endTimeStamp", maintenanceEnd);
            data.addProperty("countDownSeconds", (maintenanceEnd - now) / 1000);
        }
        data.add("lines", new Gson().toJsonTree(maintenanceLines));
        return result(200, "ok", data);
    }

    private static boolean hasPaidOrder(String userId) {
        for (JsonObject order : orders.values()) {
            if (userId.equals(string(order, "userId")) && order.has("status") && order.get("status").getAsInt() == 2000) {
                return true;
            }
        }
        return false;
    }

    private static User userByChannelUser(String channelUserId) {
        for (User user : users.values()) {
            if (user.channelUserId.equals(channelUserId)) {
                return user;
            }
        }
        return null;
    }

    private static User userById(String userId) {
        return users.get(userId);
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        return result;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static String decode(byte[] raw) {
        try {
            byte[] bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            swapEach2Bytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("body is not gzip", e);
        }
    }

    private static byte[] encode(String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        swapEach2Bytes(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        }
        return out.toByteArray();
    }

    private static void swapEach2Bytes(byte[] bytes) {
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            byte b = bytes[i];
            bytes[i] = bytes[i + 1];
            bytes[i + 1] = b;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
