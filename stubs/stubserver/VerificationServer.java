/*
 * Stand-in for the verification API's server, which can't be had here: a small working server on
 * 127.0.0.1 that answers the requests ApiCaliente makes. Accounts come from
 * stubs/verification-users.properties; what each user sends is kept in memory.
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VerificationServer {

    public static final Path DEFAULT_USERS = Paths.get("stubs", "verification-users.properties");

    private final Properties users = new Properties();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** user -> method -> part name -> bytes, as the last send of that method brought them. */
    private final Map<String, Map<String, Map<String, byte[]>>> sent = new ConcurrentHashMap<>();
    private final HttpServer server;

    public VerificationServer(Path usersFile) throws IOException {
        try (InputStream in = Files.newInputStream(usersFile)) {
            users.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/services/loginAndGetTemporaryToken.php", this::login);
        server.createContext("/verificacion/identificacion/send.php", this::send);
        server.createContext("/verificacion/identificacion/status.php", this::status);
    }

    /** Starts the server and returns its base URL, for the "veridoc.api.url" property. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The parts that the last send of this method brought for this user, or null. */
    public Map<String, byte[]> received(String user, String method) {
        return sent.getOrDefault(user, Map.of()).get(method);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = Http.formFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String username = form.get("username");
        String password = users.getProperty(username == null ? "" : username);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (password == null || !password.equals(form.get("password"))) {
            answer.put("err", "INVALID_CREDENTIALS");
            answer.put("resultMsg", "Usuario o contraseña incorrectos");
            answer.put("result", "error");
            answer.put("status", 0);
            Http.respond(exchange, 401, answer);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(username, token);
        answer.put("result", "ok");
        answer.put("status", 1);
        answer.put("tempToken", token);
        answer.put("username", username);
        Http.respond(exchange, 200, answer);
    }

    private void send(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = Http.multipart(exchange);
        String user = Http.text(parts.get("user"));
        String method = Http.text(parts.get("method"));
        Map<String, Object> answer = new LinkedHashMap<>();
        String missing = missingPart(method, parts);
        String token = user == null ? null : tokens.get(user);
        if (token == null || !token.equals(Http.text(parts.get("token")))) {
            missing = "Token inválido";
        }
        if (missing != null) {
            answer.put("success", false);
            answer.put("message", missing);
        } else {
            parts.keySet().removeAll(Arrays.asList("user", "token", "method"));
            sent.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put(method, parts);
            answer.put("success", true);
            answer.put("message", "Recibido: " + String.join(", ", parts.keySet()));
        }
        Http.respond(exchange, 200, answer);
    }

    /** What the method needs and the request lacks, or null when it is complete. */
    private static String missingPart(String method, Map<String, byte[]> parts) {
        if (method == null) return "Falta el método";
        switch (method) {
            case "id":
                return parts.containsKey("frontImg") && parts.containsKey("backImg") ? null : "Faltan imágenes de la INE";
            case "passport":
                return parts.containsKey("frontImg") ? null : "Falta la imagen del pasaporte";
            case "poa":
                return parts.containsKey("files[0]") ? null : "Falta el comprobante de domicilio";
            case "extra":
                return parts.containsKey("occupation") ? null : "Falta la ocupación";
            default:
                return "Método desconocido";
        }
    }

    private void status(HttpExchange exchange) throws IOException {
        String user = Http.formFields(exchange.getRequestURI().getRawQuery()).get("user");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user", user);
        if (user == null || !users.containsKey(user)) {
            answer.put("message", "Usuario no encontrado");
            Http.respond(exchange, 200, answer);
            return;
        }
        Map<String, Map<String, byte[]>> mine = sent.getOrDefault(user, Map.of());
        boolean ine = mine.containsKey("id");
        boolean passport = mine.containsKey("passport");
        boolean poa = mine.containsKey("poa");
        boolean complete = ine || (passport && poa);
        Map<String, Object> methods = new LinkedHashMap<>();
        methods.put("ine", flags(!ine, passport));
        methods.put("other", flags(!poa, ine));
        methods.put("passport", flags(!passport, ine));
        answer.put("methods", methods);
        answer.put("message", complete ? "Documentos en revisión" : "Faltan documentos");
        answer.put("status", complete ? "pending" : "incomplete");
        Http.respond(exchange, 200, answer);
    }

    /** Nothing is verified here: no reviewer stands behind this server. */
    private static Map<String, Object> flags(boolean incomplete, boolean disabled) {
        Map<String, Object> flags = new LinkedHashMap<>();
        flags.put("incomplete", incomplete);
        flags.put("verified", false);
        flags.put("disabled", disabled);
        return flags;
    }

    /** Runs the server until the process is ended; prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new VerificationServer(args.length > 0 ? Paths.get(args[0]) : DEFAULT_USERS).start());
    }
}
