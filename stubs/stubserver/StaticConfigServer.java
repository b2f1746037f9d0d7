/*
 * Stand-in for the static config host, which can't be had here: a small working server on
 * 127.0.0.1 that serves the app's config (staticJsonSupplier.json) from a data file, by default
 * stubs/staticJsonSupplier.json, read anew on each request (404 while the file is missing).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StaticConfigServer {

    public static final String CONFIG_PATH = "/apps/bettingapp/wrappers/sports/config/android/staticJsonSupplier.json";
    public static final Path DEFAULT_CONFIG = Paths.get("stubs", "staticJsonSupplier.json");

    private final Path config;
    private final HttpServer server;

    public StaticConfigServer(Path config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(CONFIG_PATH, this::serve);
    }

    /** Starts the server and returns its base URL, for the "static.config.url" property. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!Files.exists(config)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(config);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process is ended; prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new StaticConfigServer(args.length > 0 ? Paths.get(args[0]) : DEFAULT_CONFIG).start());
    }
}
