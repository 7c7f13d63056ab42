/*
 * Stand-in for the ad SDK's servers (IP location, ad config, A/B-test config, auction, analytics
 * events, ad tracking, privacy consent, ad and download files, the analytics user id, config and
 * event log), on loopback. It answers from the data files in stubs/data and from each request; the
 * events, tracking hits and auctions it receives, the user ids it gives, the consent saved per
 * device and the files it is asked for are kept, so a run can show them.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The consent status each device saved, by device id. */
    public final Map<String, Integer> privacy = new ConcurrentHashMap<>();
    /** Each file request: the file's path under the data directory, then its Range header if any. */
    public final List<String> fileRequests = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> tracks = Collections.synchronizedList(new ArrayList<String>());
    /** Each auction: the placement, the bid and the result. */
    public final List<String> auctions = Collections.synchronizedList(new ArrayList<String>());
    public final List<JSONObject> eventLog = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<String> userIds = Collections.synchronizedList(new ArrayList<String>());
    /** Files go out chunked, with no length, as a server that streams them sends them. */
    public volatile boolean chunked;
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
        if (exchange.getRequestURI().getPath().startsWith("/files/")) {
            file(exchange, exchange.getRequestURI().getPath().substring(1));
            return;
        }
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
                // The config's URLs of ad files and tracking name this server as "{server}".
                JSONObject configs = new JSONObject(data("ad_config.json").replace("{server}", url()));
                JSONObject config = configs.optJSONObject(String.valueOf(query.get("package")));
                return config == null ? null : config.toString();
            case "/privacy/eu":
                String region = countryOf(exchange.getRemoteAddress().getAddress().getHostAddress());
                boolean eu = region != null && Arrays.asList(data("eu_countries.txt").split("\\s+")).contains(region);
                return new JSONObject().put("eu", eu).toString();
            case "/privacy":
                JSONObject consent = new JSONObject(body);
                privacy.put(consent.getString("device"), consent.getInt("status"));
                return new JSONObject().put("code", 200).toString();
            case "/events":
                Map<String, String> event = parse(body);
                if (event.isEmpty()) {
                    return new JSONObject().put("code", 400).toString();
                }
                events.add(event);
                return new JSONObject().put("code", 200).toString();
            case "/abtest":
                JSONObject abtest = new JSONObject(data("abtest.json"));
                String group = abtest.getJSONObject("accounts").optString(new JSONObject(body).optString("account"), "default");
                JSONObject placements = abtest.getJSONObject("groups").getJSONObject(group);
                return new JSONObject().put("code", 200).put("data", placements.put("ttl", abtest.getLong("ttl"))).toString();
            case "/auction":
                // A bid wins when it reaches the placement's floor in auction.json.
                JSONObject bid = new JSONObject(body).getJSONArray("d").getJSONObject(0);
                double price = bid.has("fi") ? bid.getDouble("fi") : bid.getDouble("f");
                JSONObject floors = new JSONObject(data("auction.json"));
                String result = price >= floors.optDouble(query.get("placement"), floors.getDouble("default")) ? "win" : "loss";
                auctions.add(query.get("placement") + " " + price + " " + result);
                return result;
            case "/track":
                tracks.add(url() + exchange.getRequestURI());
                return "";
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

    /** A data file, whole (200) or from the first byte a "bytes=<first>-" Range names (206). */
    private void file(HttpExchange exchange, String path) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        fileRequests.add(range == null ? path : path + " " + range);
        File file = new File(dataDir, path);
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        int first = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (bytes == null || first >= bytes.length) {
            exchange.sendResponseHeaders(bytes == null ? 404 : 416, -1);
            exchange.close();
            return;
        }
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, chunked ? 0 : bytes.length - first);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes, first, bytes.length - first);
        out.close();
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
