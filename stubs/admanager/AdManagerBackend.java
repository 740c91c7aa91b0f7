// Stand-in for the ad manager backend, a server that can't be had here: a small HTTP server on a
// loopback port that answers the three calls of ApiInterfaceAdManager as JSON that Subscribe reads.
package admanager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class AdManagerBackend {

    // Set to turn the app off: from then on every user's status is off.
    public volatile boolean appOff = false;
    // The subscribed users: each userId with the app it subscribed for.
    public final Map<Integer, String> users = new ConcurrentHashMap<>();
    // The reports received, each as its parts.
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * Starts on a free loopback port and returns the port.
     */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/simpleSubscribe.php", exchange -> {
            int userId = users.size() + 1;
            users.put(userId, parts(exchange).get("app"));
            answer(exchange, userId, !appOff);
        });
        server.createContext("/getAppStatus.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            int userId = Integer.parseInt(query.get("userId"));
            answer(exchange, userId, !appOff && query.get("app").equals(users.get(userId)));
        });
        server.createContext("/submitReport.php", exchange -> {
            Map<String, String> report = parts(exchange);
            reports.add(report);
            answer(exchange, Integer.parseInt(report.get("userId")), true);
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The parts of a multipart form, by name.
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"") + 6;
            int value = part.indexOf("\r\n\r\n") + 4;
            if (name >= 6 && value >= 4) {
                parts.put(part.substring(name, part.indexOf('"', name)), part.substring(value, part.length() - 2));
            }
        }
        return parts;
    }

    private static void answer(HttpExchange exchange, int userId, boolean status) throws IOException {
        byte[] json = ("{\"userId\":" + userId + ",\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(json);
        }
    }
}
