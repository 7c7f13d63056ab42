/*
 * Stand-in for the ad SDK's servers (IP location, ad config, analytics events, the analytics user id,
 * config and event log), on loopback. It answers from the data files in stubs/data and from each
 * request; the events it receives and the user ids it gives are kept, in order, so a run can show them.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<JSONObject> eventLog = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<String> userIds = Collections.synchronizedList(new ArrayList<String>());
    private final File dataDir;
    private final HttpServer server;

    public SdkServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String answer;
        try {
            answer = route(exchange, exchange.getRequestURI().getPath(), query, body);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String route(HttpExchange exchange, String path, Map<String, String> query, String body)
            throws IOException, JSONException {
        switch (path) {
            case "/get_country_code":
                String country = countryOf(exchange.getRemoteAddress().getAddress().getHostAddress());
                return country == null ? null : new JSONObject().put("data", new JSONObject().put("country_code", country)).toString();
            case "/config":
                JSONObject configs = new JSONObject(data("ad_config.json"));
                JSONObject config = configs.optJSONObject(String.valueOf(query.get("package")));
                return config == null ? null : config.toString();
            case "/events":
                Map<String, String> event = parse(body);
                if (event.isEmpty()) {
                    return new JSONObject().put("code", 400).toString();
                }
                events.add(event);
                return new JSONObject().put("code", 200).toString();
            case "/analytics/user":
                String deviceId = query.get("did");
                if (deviceId == null || deviceId.isEmpty()) {
                    return new JSONObject().put("success", false).put("code", 400).toString();
                }
                String userId = "u" + Integer.toHexString((query.get("package") + "/" + deviceId).hashCode());
                userIds.add(userId);
                return new JSONObject().put("success", true).put("uid", userId).put("code", 200).toString();
            case "/analytics/config":
                JSONObject analytics = new JSONObject(data("analytics_config.json")).optJSONObject(String.valueOf(query.get("package")));
                return analytics == null ? null : analytics.toString();
            case "/analytics/events":
                JSONArray logged = new JSONObject(body).getJSONArray("events");
                for (int i = 0; i < logged.length(); i++) {
                    if (logged.getJSONObject(i).optString("key").isEmpty()) {
                        return new JSONObject().put("code", 400).toString();
                    }
                }
                for (int i = 0; i < logged.length(); i++) {
                    eventLog.add(logged.getJSONObject(i));
                }
                return new JSONObject().put("code", 200).toString();
            default:
                return null;
        }
    }

    /** The country of the first line of ip_locations.txt ("<address prefix> <country>") that matches. */
    private String countryOf(String address) throws IOException {
        for (String line : data("ip_locations.txt").split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && address.startsWith(parts[0])) {
                return parts[1];
            }
        }
        return null;
    }

    private String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
