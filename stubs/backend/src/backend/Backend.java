// Stand-in for the app's web backend (apps-backend.example), which can't be had here: a small HTTP server on
// 127.0.0.1 serving the video pages (next is "" once no video follows), the apps list and the images from
// data.json and img/ beside this folder, and recording device registrations. The app reaches it through the
// JVM's proxy settings (useAsProxy).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    public static final int PAGE_SIZE = 4;
    static final File DIR = new File("stubs/backend");

    public JSONArray videos;
    public JSONArray apps;
    public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final HttpServer server;

    public Backend() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
        videos = data.getJSONArray("videos");
        apps = data.getJSONArray("apps");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android_app/videos/list.php", exchange -> {
            int page = Integer.parseInt(query(exchange).get("p"));
            JSONArray items = new JSONArray();
            for (int i = page * PAGE_SIZE; i < Math.min(videos.length(), (page + 1) * PAGE_SIZE); i++) {
                items.put(videos.opt(i));
            }
            respond(exchange, json("next", (page + 1) * PAGE_SIZE >= videos.length() ? "" : String.valueOf(page + 1), "data", items));
        });
        server.createContext("/android_app/all/app.php", exchange ->
                respond(exchange, json("status", "200", "data", apps.length() == 0 ? JSONObject.NULL : apps)));
        server.createContext("/android_app/ads/user.php", exchange -> {
            Map<String, String> registration = query(exchange);
            registrations.add(registration);
            System.out.println("backend: registered " + registration);
            respond(exchange, json("status", "200"));
        });
        server.createContext("/android_app/img/", exchange -> {
            File image = new File(DIR, "img/" + new File(exchange.getRequestURI().getPath()).getName());
            respond(exchange, image.isFile() ? Files.readAllBytes(image.toPath()) : null);
        });
        server.start();
    }

    // Points the app's HTTP (android-async-http through its stand-in, and java.net.URL) at this server.
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static byte[] json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
