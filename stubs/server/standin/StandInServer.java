package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the servers the app talks to: the channel's login, order and role APIs and the
 * platform's order API, on this machine's loopback at the port that the app's asset settings name.
 * Each answer is computed from the request's form fields; a request missing what it needs gets a
 * nonzero code and a msg. Every request is kept, in order, for the tests and the start example.
 */
public class StandInServer {
    public static final int PORT = 18530;
    private static final List<Map<String, String>> received = new ArrayList<>();
    private static final AtomicInteger orderSeq = new AtomicInteger();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Each request's form fields and its path, under "_path", oldest first.
     */
    public static List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /**
     * The form fields of each request to path, oldest first.
     */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> request : received()) {
            if (path.equals(request.get("_path"))) {
                list.add(request);
            }
        }
        return list;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(read(exchange.getRequestBody())));
        String path = exchange.getRequestURI().getPath();
        form.put("_path", path);
        synchronized (received) {
            received.add(form);
        }
        String answer;
        int status = 200;
        switch (path) {
            case "/channel/login":
                answer = missing(form, "account", "gid");
                if (answer == null) {
                    String uid = UUID.nameUUIDFromBytes((form.get("gid") + ":" + form.get("account"))
                            .getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
                    answer = "{\"code\":0,\"data\":{\"plat_uid\":\"" + uid + "\",\"token\":\"" + UUID.randomUUID() + "\"}}";
                }
                break;
            case "/channel/order":
                answer = missing(form, "uid", "gid", "money", "cp_orderid");
                if (answer == null) {
                    answer = "{\"code\":0,\"data\":{\"orderid\":\"" + form.get("gid") + "-" + System.currentTimeMillis()
                            + "-" + orderSeq.incrementAndGet() + "\"}}";
                }
                break;
            case "/channel/role":
                answer = missing(form, "uid", "gid", "roleid", "serverid");
                if (answer == null) {
                    answer = Arrays.asList("2", "3", "4").contains(form.get("datatype")) ? "{\"code\":0}"
                            : "{\"code\":1,\"msg\":\"unknown datatype\"}";
                }
                break;
            case "/platform/order":
                answer = missing(form, "uid", "game_id", "cp_bill", "price");
                if (answer == null) {
                    answer = "{\"code\":0,\"data\":{\"orderId\":\"P" + form.get("game_id") + "-" + form.get("cp_bill")
                            + "-" + orderSeq.incrementAndGet() + "\",\"payType\":1}}";
                }
                break;
            default:
                status = 404;
                answer = "{\"code\":404,\"msg\":\"no such API\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A refusal naming the first empty field, or null when all are there.
     */
    private static String missing(Map<String, String> form, String... keys) {
        for (String key : keys) {
            String value = form.get(key);
            if (value == null || value.trim().isEmpty() || value.equals("null")) {
                return "{\"code\":1,\"msg\":\"" + key + " is empty\"}";
            }
        }
        return null;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> form = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return form;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
