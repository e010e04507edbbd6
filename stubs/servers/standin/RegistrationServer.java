// Stand-in for the device maker's registration server (GET /time, POST /dvt/app/register), on 127.0.0.1 for tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RegistrationServer {

    /** The same key literal and window as OkHttpRegistrationRequest. */
    private static final String TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER";
    private static final int TOKEN_VALID_TIME = 10;

    private final HttpServer server;
    private final List<Map<String, Object>> signUps = new ArrayList<>();

    public RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/time", exchange ->
                send(exchange, "{\"time\":" + System.currentTimeMillis() / 1000 + "}"));
        server.createContext("/dvt/app/register", this::register);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The accepted sign-ups, each the request's JSON object. */
    public synchronized List<Map<String, Object>> signUps() {
        return new ArrayList<>(signUps);
    }

    /** Answers {"status":"done"} for a valid token and body, {"status":"error"} otherwise. */
    @SuppressWarnings("unchecked")
    private void register(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean accepted = false;
        if (tokenValid(exchange.getRequestHeaders().getFirst("Authorization"))) {
            try {
                Object json = TranscriptionServer.parseJson(body);
                if (json instanceof Map && bodyValid((Map<String, Object>) json)) {
                    synchronized (this) {
                        signUps.add((Map<String, Object>) json);
                    }
                    accepted = true;
                }
            } catch (RuntimeException e) {
                // not JSON: rejected below
            }
        }
        send(exchange, accepted ? "{\"status\":\"done\"}" : "{\"status\":\"error\"}");
    }

    private static boolean tokenValid(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        String token = authorization.substring("Bearer ".length());
        long window = System.currentTimeMillis() / 1000 / TOKEN_VALID_TIME * TOKEN_VALID_TIME;
        return token.equals(token(window)) || token.equals(token(window - TOKEN_VALID_TIME));
    }

    /** Lower-case hex of HMAC-SHA256 of the decimal window start, keyed with the salt. */
    static String token(long windowStart) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_SALT.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(Long.toString(windowStart).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean bodyValid(Map<String, Object> json) {
        return nonBlank(json.get("firstName")) && nonBlank(json.get("lastName"))
                && json.get("email") instanceof String
                && ((String) json.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                && nonBlank(json.get("country")) && nonBlank(json.get("language")) && nonBlank(json.get("OS"))
                && json.get("marketing") instanceof Boolean;
    }

    private static boolean nonBlank(Object value) {
        return value instanceof String && !((String) value).isBlank();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
