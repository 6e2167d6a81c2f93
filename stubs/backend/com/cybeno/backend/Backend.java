/*
 * The backend replacement: a small HTTP server standing in for the app's REST backend. It keeps
 * an in-memory store seeded from seed.json beside this folder, answers the paths the app's models
 * build (/api/<Name>?...) with the envelope {"status", "message", "data"}, and serves the media
 * files that the data names (/jeefw/...). The app reaches it through the standard proxy setting
 * (http.proxyHost/http.proxyPort). Run by itself: java com.cybeno.backend.Backend [port].
 */
package com.cybeno.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Backend {
    static final File DIR = new File("stubs/backend");
    private final Gson gson = new Gson();
    private final HttpServer server;
    final JsonObject store;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    public Backend(int port) throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        routes.put("SystemLogin", this::login);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement listening on 127.0.0.1:" + backend.getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/api/") && routes.containsKey(path.substring(5))) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            body = gson.toJson(routes.get(path.substring(5)).apply(query)).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(DIR, "media/" + new File(path).getName());
            if (path.startsWith("/jeefw/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = "application/octet-stream";
            } else {
                code = 404;
                body = gson.toJson(reply(false, "not found: " + path, null)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static JsonObject reply(boolean status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    private JsonObject login(Map<String, String> q) {
        for (JsonElement e : store.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("Phone").getAsString().equals(q.get("username"))) {
                if (!u.get("Password").getAsString().equals(q.get("password"))) {
                    return reply(false, "密码错误", null);
                }
                JsonObject data = u.deepCopy();
                data.remove("Password");
                return reply(true, "登录成功", data);
            }
        }
        return reply(false, "用户不存在", null);
    }
}
