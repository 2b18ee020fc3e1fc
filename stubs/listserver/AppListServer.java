// Stand-in for the "more apps" list server (not reachable here): a small HTTP server that answers the
// list path the app asks for with the list in apps.json, and serves the icons that list names from icons/.
// Start: java stubs/listserver/AppListServer.java PORT [DATA_DIR]   (DATA_DIR defaults to stubs/listserver)
// The app reaches it through the JVM's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class AppListServer {
    static final String[] LIST_PATHS = {"/photosuitstore/photosuitservice.php"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/listserver");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
        System.out.println("list server on 127.0.0.1:" + port);
    }

    static void answer(HttpExchange exchange, Path dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        String type = "application/json";
        for (String listPath : LIST_PATHS) {
            if (listPath.equals(path)) {
                file = dir.resolve("apps.json");
            }
        }
        if (path.startsWith("/icons/") && !path.contains("..")) {
            file = dir.resolve(path.substring(1));
            type = "image/png";
        }
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
