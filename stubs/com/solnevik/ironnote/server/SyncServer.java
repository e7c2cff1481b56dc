// Stands in for the app's sync server and pay server; no real service is behind it.
package com.solnevik.ironnote.server;

import static com.solnevik.ironnote.server.SyncStore.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local replacement for the app's sync server and its pay server, on 127.0.0.1: point the system
 * properties "ironnote.server" and "ironnote.payServer" at getUrl(). The sync calls are under
 * /Main/, the pay server's under /api/payorder/: getsignstr, which the app calls, and getorders,
 * which lists a user's orders.
 *
 * Any body is read as JSON whatever its Content-Type, chunked or not, and "a=b&c=d" form text is
 * taken too; query parameter names match case-insensitively. Every answer is a JSON object
 * {status, msg, data}. A call that needs a login token and has none, or an unknown one, gets HTTP
 * 200 with status 401: the app reads only the body's status, and would take an HTTP error as a
 * plain failure without posting LogOverdueEvent.
 *
 * What is not the user's own (body parts, built-in motions, recommended agendas, news, messages,
 * member types, ...) comes from catalogue.json beside this class.
 */
public class SyncServer {

    static final String CATALOGUE_FILE = "stubs/com/solnevik/ironnote/server/catalogue.json";

    /** Calls that answer 401 without a known login token. */
    private static final List<String> TOKEN_PATHS = Arrays.asList("/Main/LogOut", "/Main/GetTrainingData",
            "/Main/SynchronousData", "/Main/AddPlan", "/Main/GetVipMemberInfo");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject catalogue;
    private final SyncStore store;

    private SyncServer(int port) throws IOException {
        catalogue = loadCatalogue();
        store = new SyncStore(catalogue);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static SyncServer start(int port) {
        try {
            return new SyncServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs until killed, on the port given as the first argument (default 0), and prints the URL. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
    }

    /** A classpath resource, else the file under stubs/ from the working directory (Maven copies only src/main/resources). */
    static JSONObject loadCatalogue() throws IOException {
        InputStream resource = SyncServer.class.getResourceAsStream("catalogue.json");
        try (InputStream in = resource != null ? resource : new FileInputStream(CATALOGUE_FILE)) {
            return JSON.parseObject(readText(in));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String text;
        try {
            Request request = new Request(exchange.getRequestURI().getRawQuery(), readText(exchange.getRequestBody()));
            synchronized (store) {
                JSONObject reply = route(exchange.getRequestURI().getPath(), request);
                if (reply == null) {
                    code = 404;
                    reply = result(404, "no such endpoint", null);
                }
                text = reply.toJSONString();
            }
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            text = result(400, "bad request: " + e.getMessage(), null).toJSONString();
        } catch (RuntimeException e) {
            code = 500;
            text = result(500, String.valueOf(e), null).toJSONString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for a path, or null when there is no such endpoint. Any method is accepted. */
    private JSONObject route(String path, Request request) {
        JSONObject body = request.object();
        String token = request.param("logintoken");
        SyncStore.Account account = store.account(token);
        if (account == null && TOKEN_PATHS.contains(path)) {
            return unauthorized();
        }
        switch (path) {
            case "/Main/Login": {
                JSONObject user = store.login(body);
                return user == null ? result(400, "Openid is required", null) : ok(user);
            }
            case "/Main/LogOut":
                store.logOut(token);
                return ok(new JSONObject());
            case "/Main/GetTrainingData":
                return ok(store.trainingsSince(account, request.number("TrainingLastModificationTime")));
            case "/Main/SynchronousData":
                return ok(store.synchronize(account, body));
            case "/Main/GetBodyPart":
                // Also asked while logged out, with an empty token, for the catalogue alone.
                if (account == null && token != null && !token.isEmpty()) {
                    return unauthorized();
                }
                return ok(store.bodyPartsSince(account, request.number("MotionLastModificationTime")));
            case "/Main/GetBigKL":
                if (body.getIntValue("type") == 1) {
                    return account == null ? unauthorized() : ok(store.agendasSince(account, request.number("timestamp")));
                }
                return ok(page(recommended(body.getIntValue("bwCode")), body));
            case "/Main/AddPlan":
                return ok(store.addPlans(account, request.body));
            case "/Main/ZxList":
                return ok(page(catalogue.getJSONArray("news"), body));
            case "/Main/MessageList":
                return ok(page(catalogue.getJSONArray("messages"), body));
            case "/Main/GetNewMessageCount":
                return ok(newMessageCount(body.getString("LastMessageId")));
            case "/Main/GetMotivational": {
                JSONObject motivational = catalogue.getJSONObject("motivational");
                long modified = motivational.getLongValue("LastModificationTime");
                // The text is the JSON array the app stores; empty when the caller has this one.
                String text = modified > request.number("LastModificationTime") ? motivational.getString("items") : "";
                return ok(obj("Motivational", text, "LastModificationTime", modified));
            }
            case "/Main/GetOperatingContent":
                return ok(catalogue.getJSONObject("operating"));
            case "/Main/GetShareSetting":
            case "/Main/GetAppShare":
                return ok(catalogue.getJSONObject("share"));
            case "/Main/GetMemberType":
                return ok(catalogue.getJSONArray("memberTypes"));
            case "/Main/GetVipMemberInfo":
                return ok(store.memberInfo());
            case "/Main/IsOpenMemberVip":
                return ok(true);
            case "/api/payorder/getsignstr": {
                JSONObject order = store.order(request.param("openid"), request.param("goodsid"), (int) request.number("paytype"));
                return order == null ? result(400, "unknown user, goods id or pay type", null) : ok(order);
            }
            case "/api/payorder/getorders": {
                List<JSONObject> orders = store.orders(request.param("openid"));
                return orders == null ? result(400, "unknown user", null) : ok(orders);
            }
            default:
                return null;
        }
    }

    /** The recommended agendas, or with bwCode only those with an action on that body part. */
    private JSONArray recommended(int bwCode) {
        JSONArray list = new JSONArray();
        for (JSONObject agenda : SyncStore.objects(store.recommended)) {
            for (JSONObject action : SyncStore.objects(agenda.get("action"))) {
                if (bwCode == 0 || action.getIntValue("BodyPartId") == bwCode) {
                    list.add(agenda);
                    break;
                }
            }
        }
        return list;
    }

    /** Page pageindex (from 1) of pagesize items, 20 when not given. */
    private static JSONArray page(JSONArray items, JSONObject body) {
        int size = body.getIntValue("pagesize") > 0 ? body.getIntValue("pagesize") : 20;
        int from = (Math.max(body.getIntValue("pageindex"), 1) - 1) * size;
        return new JSONArray(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    /** Messages are listed newest first, so the new ones are those before the last one seen. */
    private int newMessageCount(String lastMessageId) {
        JSONArray messages = catalogue.getJSONArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            if (messages.getJSONObject(i).getString("id").equals(lastMessageId)) {
                return i;
            }
        }
        return messages.size();
    }

    private static JSONObject ok(Object data) {
        return result(200, "ok", data);
    }

    private static JSONObject unauthorized() {
        return result(401, "login token missing or unknown", null);
    }

    private static JSONObject result(int status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data);
    }

    private static String readText(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /** One call's query parameters and body: a JSON object or array, form fields, or empty. */
    static class Request {
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Object body;

        Request(String rawQuery, String text) throws UnsupportedEncodingException {
            parseForm(rawQuery, query);
            String trimmed = text.trim();
            if (trimmed.isEmpty()) {
                body = new JSONObject();
            } else if (!trimmed.startsWith("{") && !trimmed.startsWith("[") && trimmed.contains("=")) {
                Map<String, String> fields = new TreeMap<>();
                parseForm(trimmed, fields);
                body = new JSONObject(new TreeMap<String, Object>(fields));
            } else {
                body = JSON.parse(trimmed);
                if (!(body instanceof JSONObject) && !(body instanceof JSONArray)) {
                    throw new JSONException("the body is neither a JSON object nor an array");
                }
            }
        }

        JSONObject object() {
            return body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        }

        /** From the query, else from the body. */
        String param(String name) {
            String value = query.get(name);
            return value != null ? value : object().getString(name);
        }

        /** A whole number parameter, 0 when absent or not a number. */
        long number(String name) {
            try {
                return Long.parseLong(param(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }

        /** The app joins form fields without encoding them, so text that does not decode is kept. */
        private static String decode(String text) throws UnsupportedEncodingException {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (IllegalArgumentException e) {
                return text;
            }
        }
    }
}
