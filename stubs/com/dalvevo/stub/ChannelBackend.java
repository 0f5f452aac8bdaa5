/*
 * Stand-in for the channel's backend server (DESIGN.md §6): an in-process HTTP server on
 * 127.0.0.1:18081, the address the domain settings name (res/values/foundation_config.xml). It answers
 * the form POSTs of com.dalvevo.common.http.EsdkHttp with JSON computed from the request and from
 * the shared in-memory ChannelStore (accounts, sessions, bindings, config settings).
 *
 * How an area adds its requests: write ONE class in this package, named as listed in AREAS
 * (LoginRoutes, PayRoutes, PfRoutes, ThirdRoutes, DownloadRoutes), implementing Routes:
 *
 *     public class LoginRoutes implements ChannelBackend.Routes {
 *         public void register(ChannelBackend backend) {
 *             backend.route("login/login", request -> {
 *                 ChannelStore.Account account = request.store().byLoginName(request.param("loginName"));
 *                 ...
 *                 return map;   // or a JsonObject, a bean, a String (text/html), a byte[] (image/png)
 *             });
 *         }
 *     }
 *
 * start() finds the class by name, so no other file changes. The path is the one the presenter passes
 * to EsdkHttp.post (without the leading "/"). request.param(name) reads the form (and the query),
 * "" when absent; request.baseUrl() is "http://127.0.0.1:18081/". Data the area needs to keep goes into
 * ChannelStore (extend it there: a field or map with a comment on who uses it).
 *
 * Tests: ChannelBackend.start() in @Before, ChannelBackend.stop() in @After (each start gets a fresh
 * store); ChannelBackend.store() to read or change what the server holds.
 */
package com.dalvevo.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChannelBackend {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18081;
    /** The routes classes of the areas, looked up in this package; missing ones are skipped. */
    private static final String[] AREAS = {"ConfigRoutes", "LoginRoutes", "PayRoutes", "PfRoutes", "ThirdRoutes", "DownloadRoutes"};

    public interface Routes {
        void register(ChannelBackend backend);
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with another HTTP status. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        private final String host;

        Request(String method, String path, Map<String, String> params, String host) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.host = host;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String baseUrl() {
            return "http://" + host + "/";
        }

        public ChannelStore store() {
            return store;
        }
    }

    private static ChannelBackend running;
    private static ChannelStore store = new ChannelStore();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    private ChannelBackend() {
    }

    public static synchronized void start() {
        if (running != null) {
            return;
        }
        ChannelBackend backend = new ChannelBackend();
        store = new ChannelStore();
        for (String area : AREAS) {
            Class<?> type;
            try {
                type = Class.forName(ChannelBackend.class.getPackage().getName() + "." + area);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Routes) type.getDeclaredConstructor().newInstance()).register(backend);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
        try {
            backend.server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("channel backend cannot listen on " + HOST + ":" + PORT, e);
        }
        backend.executor = Executors.newFixedThreadPool(4);
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        running = backend;
    }

    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.server.stop(0);
        running.executor.shutdownNow();
        running = null;
    }

    public static ChannelStore store() {
        return store;
    }

    /** Registers the handler of a path, e.g. "login/login". */
    public void route(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String host = exchange.getRequestHeaders().getFirst("Host");
            Handler handler = handlers.get(path);
            if (handler == null) {
                throw new HttpError(404, "no handler for " + path);
            }
            Object answer = handler.handle(new Request(exchange.getRequestMethod(), path, params,
                    host == null ? HOST + ":" + PORT : host));
            if (answer instanceof byte[]) {
                contentType = "image/png";
                body = (byte[]) answer;
            } else if (answer instanceof String) {
                contentType = "text/html; charset=utf-8";
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = error(String.valueOf(status), e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error("500", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] error(String code, String message) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
