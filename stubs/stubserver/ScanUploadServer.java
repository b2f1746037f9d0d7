/*
 * Stand-in for the ID-scanning service's upload host, which can't be had here: a small working
 * server on 127.0.0.1. It checks the API credentials (Basic authentication) against
 * stubs/ixrerex-credentials.properties, keeps the uploaded image and the scan's fields that came
 * with it, and answers a new scan reference.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ScanUploadServer {

    public static final Path DEFAULT_CREDENTIALS = Paths.get("stubs", "ixrerex-credentials.properties");

    private final Properties credentials = new Properties();
    /** scan reference -> the image uploaded under it. */
    private final Map<String, byte[]> scans = new ConcurrentHashMap<>();
    /** scan reference -> the form fields (country, type, customerId, ...) that came with its image. */
    private final Map<String, Map<String, String>> fields = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ScanUploadServer(Path credentialsFile) throws IOException {
        try (InputStream in = Files.newInputStream(credentialsFile)) {
            credentials.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/complete", this::complete);
    }

    /** Starts the server and returns its base URL, for the "ixrerex.upload.url.<dc>" property. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The image uploaded under this scan reference, or null. */
    public byte[] scan(String scanReference) {
        return scans.get(scanReference);
    }

    /** The fields uploaded with this scan reference's image, or null. */
    public Map<String, String> fields(String scanReference) {
        return fields.get(scanReference);
    }

    private void complete(HttpExchange exchange) throws IOException {
        if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            Http.respond(exchange, 401, Map.of("error", "invalid credentials"));
            return;
        }
        Map<String, byte[]> parts = Http.multipart(exchange);
        byte[] image = parts.remove("image");
        if (image == null || image.length == 0) {
            Http.respond(exchange, 400, Map.of("error", "no image"));
            return;
        }
        String scanReference = UUID.randomUUID().toString();
        Map<String, String> scanFields = new HashMap<>();
        parts.forEach((name, value) -> scanFields.put(name, Http.text(value)));
        fields.put(scanReference, scanFields);
        scans.put(scanReference, image);
        Http.respond(exchange, 200, Map.of("scanReference", scanReference));
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon > 0 && pair.substring(colon + 1).equals(credentials.getProperty(pair.substring(0, colon)));
    }

    /** Runs the server until the process is ended; prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new ScanUploadServer(args.length > 0 ? Paths.get(args[0]) : DEFAULT_CREDENTIALS).start());
    }
}
