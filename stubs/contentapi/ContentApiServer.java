// Stand-in for the app's content API (a WordPress REST site): serves appliances, batteries, subbrands and their images on 127.0.0.1.
package contentapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentApiServer {

    private static final Pattern LIST_PATH = Pattern.compile("/wp-json/wp/v2/(appliances|batteries|subbrands)/?");
    private static final Pattern IMAGE_PATH = Pattern.compile("/images/([A-Za-z0-9_-]+\\.png)");

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir, base);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File dir = new File(args.length > 1 ? args[1] : "stubs/contentapi");
        HttpServer server = start(port, dir);
        System.out.println("Content API stand-in listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/wp-json/wp/v2/ (data from " + dir.getAbsolutePath() + ")");
    }

    private static void handle(HttpExchange exchange, File dir, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Single items such as /wp-json/wp/v2/appliances/5, which WordPress serves, match neither
        // pattern and get 404.
        Matcher list = LIST_PATH.matcher(path);
        Matcher image = IMAGE_PATH.matcher(path);
        boolean get = exchange.getRequestMethod().equals("GET");
        if (get && list.matches()) {
            String json = Files.readString(new File(dir, "data/" + list.group(1) + ".json").toPath());
            List<String> items = splitArray(json.replace("{server}", base));
            int perPage = perPage(exchange.getRequestURI().getRawQuery());
            // Only the first page is served, because the page and offset parameters that WordPress
            // reads are ignored here.
            List<String> page = items.subList(0, Math.min(perPage, items.size()));
            // WordPress sends X-WP-TotalPages beside X-WP-Total, but only the total is sent here.
            exchange.getResponseHeaders().set("X-WP-Total", String.valueOf(items.size()));
            String body = "[" + String.join(",\n", page) + "]";
            send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        } else if (get && image.matches() && new File(dir, "images/" + image.group(1)).isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, "images/" + image.group(1)).toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** per_page as WordPress reads it: default 10, kept between 1 and 100. */
    private static int perPage(String query) {
        if (query == null) return 10;
        for (String pair : query.split("&")) {
            if (pair.startsWith("per_page=")) {
                try {
                    return Math.max(1, Math.min(100, Integer.parseInt(pair.substring(9))));
                } catch (NumberFormatException e) {
                    return 10;
                }
            }
        }
        return 10;
    }

    /** Splits a JSON array into the text of its top-level elements, minding nesting and strings. */
    static List<String> splitArray(String json) {
        List<String> items = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                if (++depth == 1) start = i + 1;
            } else if ((c == ',' && depth == 1) || ((c == ']' || c == '}') && --depth == 0)) {
                String item = json.substring(start, i).trim();
                if (!item.isEmpty()) items.add(item);
                start = i + 1;
                if (depth == 0) break;
            }
        }
        return items;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
