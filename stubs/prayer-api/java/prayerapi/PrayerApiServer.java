/*
 * Stand-in for the prayer API server behind DemoAppApiUrl.strUrlCategories, which can't be had
 * here. It listens on loopback and answers a POST of {"appName": ...} with
 * {"result": true, "data": [...]}, the categories and their invocations from its own data file
 * (stubs/prayer-api/categories.json); a request without appName gets {"result": false}.
 * Run alone: java prayerapi.PrayerApiServer [port] (port 0 picks a free one).
 */
package prayerapi;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PrayerApiServer {

    public static final String PATH = "/prayerapp/api/v1/category/categories";
    public static final Path DATA = Paths.get("stubs", "prayer-api", "categories.json");

    public static HttpServer start(int port, final Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            String answer;
            try {
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                boolean known = "POST".equals(exchange.getRequestMethod()) && !request.optString("appName").isEmpty();
                JSONObject json = new JSONObject().put("result", known);
                if (known) {
                    json.put("data", new JSONArray(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
                }
                answer = json.toString();
            } catch (JSONException e) {
                answer = "{\"result\": false}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + PATH;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, DATA);
        System.out.println("Prayer API stand-in: " + url(server));
    }
}
