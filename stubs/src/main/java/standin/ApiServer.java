// Stand-in for the Hypixel API and the cheat database (stubs/: those servers can't be reached here).
// Answers on 127.0.0.1 from a data folder:
//   <data>/keys.txt              valid API keys, one a line
//   <data>/players/<uuid>.json   the "player" object of /v2/player (32 hex digits, no dashes)
//   <data>/tags/<name>.json      the "tags" array of /lookup (lower-case name)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class ApiServer {
    private ApiServer() {}

    /** Starts the server on 127.0.0.1 at the port (0 picks a free one); its address is "http://127.0.0.1:" + getAddress().getPort(). */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/player", new HttpHandler() {
            @Override public void handle(HttpExchange ex) throws IOException {
                File keys = new File(data, "keys.txt");
                List<String> valid = keys.isFile() ? Files.readAllLines(keys.toPath(), StandardCharsets.UTF_8) : null;
                String key = ex.getRequestHeaders().getFirst("API-Key");
                // There is no rate limit here; Hypixel's API answers 429 once a key has used up
                // its requests.
                if (valid == null || key == null || !valid.contains(key)) {
                    reply(ex, 403, "{\"success\":false,\"cause\":\"Invalid API key\"}");
                    return;
                }
                String uuid = param(ex, "uuid");
                if (uuid == null || !uuid.matches("[0-9a-fA-F]{32}")) {
                    reply(ex, 400, "{\"success\":false,\"cause\":\"Malformed UUID\"}");
                    return;
                }
                reply(ex, 200, "{\"success\":true,\"player\":" + read(new File(data, "players/" + uuid.toLowerCase() + ".json"), "null") + "}");
            }
        });
        server.createContext("/lookup", new HttpHandler() {
            @Override public void handle(HttpExchange ex) throws IOException {
                String name = param(ex, "name");
                // Only Minecraft user names map to a file.
                String tags = name != null && name.matches("\\w{1,16}")
                        ? read(new File(data, "tags/" + name.toLowerCase() + ".json"), "[]") : "[]";
                reply(ex, 200, "{\"tags\":" + tags + "}");
            }
        });
        server.start();
        return server;
    }

    private static String read(File file, String absent) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : absent;
    }

    private static String param(HttpExchange ex, String name) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the server alone: ApiServer PORT DATA_FOLDER. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Stand-in API on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
