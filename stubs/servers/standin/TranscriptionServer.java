// Stand-in for the transcription service (GraphQL endpoint, storage upload, sign-up and meeting pages), on 127.0.0.1 for tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TranscriptionServer {

    /** Paths of url_sembly_ai_registration and url_sembly_ai_transcript after baseUrl(). */
    public static final String SIGN_UP_PATH = "/signup?install_id={install_id}";
    public static final String MEETING_PATH = "/meetings/{meeting_id}";

    /** A meeting created by SubmitExternalClientMeetingAudio; languages is the input's languages object. */
    public static class Meeting {
        public final String id;
        public final String apiKey;
        public final String title;
        public final Map<String, Object> languages;
        public final byte[] bytes;

        Meeting(String id, String apiKey, String title, Map<String, Object> languages, byte[] bytes) {
            this.id = id;
            this.apiKey = apiKey;
            this.title = title;
            this.languages = languages;
            this.bytes = bytes;
        }
    }

    /** An initiated storage upload; bytes stay null until a matching PUT. */
    private static class Upload {
        final String apiKey;
        final String md5;
        final long size;
        byte[] bytes;

        Upload(String apiKey, String md5, long size) {
            this.apiKey = apiKey;
            this.md5 = md5;
            this.size = size;
        }
    }

    private final HttpServer server;
    private final Set<String> signedUp = new HashSet<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Meeting> meetings = new ArrayList<>();

    public TranscriptionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/graphql/", this::graphql);
        server.createContext("/upload/", this::upload);
        server.createContext("/signup", this::signUpPage);
        server.createContext("/meetings/", this::meetingPage);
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

    public String graphqlUrl() {
        return baseUrl() + "/graphql/";
    }

    public synchronized List<Meeting> meetings() {
        return new ArrayList<>(meetings);
    }

    /** Marks an apiKey as signed up, as the sign-up page does. */
    public synchronized void signUp(String apiKey) {
        signedUp.add(apiKey);
    }

    /** Always answers 200, since the client throws on any other status. */
    @SuppressWarnings("unchecked")
    private void graphql(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, Object> request = (Map<String, Object>) parseJson(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String operation = (String) request.get("operationName");
            Map<String, Object> variables = (Map<String, Object>) request.get("variables");
            if ("ValidateExternalUploadClientQuery".equals(operation)) {
                answer = validate((String) variables.get("apiKey"));
            } else if ("InitiateExternalClientStorageUpload".equals(operation)) {
                answer = initiate((Map<String, Object>) variables.get("input"));
            } else if ("SubmitExternalClientMeetingAudio".equals(operation)) {
                answer = submit((Map<String, Object>) variables.get("input"));
            } else {
                answer = error("unknown operation " + operation);
            }
        } catch (RuntimeException e) {
            answer = error("bad request: " + e);
        }
        send(exchange, 200, "application/json", answer);
    }

    private synchronized String validate(String apiKey) {
        boolean exists = signedUp.contains(apiKey);
        return "{\"data\":{\"validateExternalUploadClient\":{\"exists\":" + exists
                + ",\"clientName\":" + (exists ? "\"Stand-in\"" : "null") + "}}}";
    }

    private synchronized String initiate(Map<String, Object> input) {
        String apiKey = (String) input.get("apiKey");
        if (!signedUp.contains(apiKey)) {
            return "{\"data\":{\"initiateExternalClientStorageUpload\":{\"storageUpload\":null,\"success\":false,"
                    + "\"errors\":[{\"__typename\":\"ExecutionErrorType\",\"messages\":[\"unknown apiKey\"]}]}}}";
        }
        String id = "su-" + (uploads.size() + 1);
        uploads.put(id, new Upload(apiKey, (String) input.get("md5"), ((Number) input.get("size")).longValue()));
        return "{\"data\":{\"initiateExternalClientStorageUpload\":{\"storageUpload\":{\"id\":" + quote(id)
                + ",\"url\":" + quote(baseUrl() + "/upload/" + id) + "},\"success\":true,\"errors\":null}}}";
    }

    @SuppressWarnings("unchecked")
    private synchronized String submit(Map<String, Object> input) {
        String apiKey = (String) input.get("apiKey");
        Upload upload = uploads.get((String) input.get("storageUploadId"));
        if (upload == null || upload.bytes == null || !upload.apiKey.equals(apiKey)) {
            return error("unknown or incomplete storage upload " + input.get("storageUploadId"));
        }
        String id = "m-" + (meetings.size() + 1);
        String title = (String) input.get("title");
        meetings.add(new Meeting(id, apiKey, title, (Map<String, Object>) input.get("languages"), upload.bytes));
        return "{\"data\":{\"submitExternalClientMeetingAudio\":{\"meeting\":{\"id\":" + quote(id)
                + ",\"title\":" + quote(title) + ",\"meetingLink\":" + quote(baseUrl() + "/meetings/" + id)
                + "},\"success\":true,\"errors\":null}}}";
    }

    private static String error(String message) {
        return "{\"errors\":[{\"message\":" + quote(message) + "}],\"data\":null}";
    }

    /** PUT /upload/<id>: 200 when the bytes' MD5 and size match the initiated ones, 400 otherwise. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String id = exchange.getRequestURI().getPath().substring("/upload/".length());
        int status;
        synchronized (this) {
            Upload upload = uploads.get(id);
            if (upload == null || !"PUT".equals(exchange.getRequestMethod())) {
                status = 404;
            } else if (upload.size == bytes.length && md5(bytes).equalsIgnoreCase(upload.md5)) {
                upload.bytes = bytes;
                status = 200;
            } else {
                status = 400;
            }
        }
        send(exchange, status, "text/plain", "");
    }

    /** GET /signup?install_id=X: signs X up and answers a small page. */
    private void signUpPage(HttpExchange exchange) throws IOException {
        String apiKey = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("install_id=")) {
                apiKey = URLDecoder.decode(pair.substring("install_id=".length()), StandardCharsets.UTF_8);
            }
        }
        if (apiKey == null || apiKey.isEmpty()) {
            send(exchange, 400, "text/html", "<html><body>install_id missing</body></html>");
            return;
        }
        signUp(apiKey);
        send(exchange, 200, "text/html", "<html><body>Signed up.</body></html>");
    }

    /** GET /meetings/<id>: a page for a known meeting, 404 otherwise. */
    private void meetingPage(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/meetings/".length());
        for (Meeting meeting : meetings()) {
            if (meeting.id.equals(id)) {
                send(exchange, 200, "text/html", "<html><body><h1>"
                        + meeting.title.replace("&", "&amp;").replace("<", "&lt;") + "</h1></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/html", "<html><body>No such meeting.</body></html>");
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /**
     * Reads one JSON value: objects as maps, arrays as lists, numbers as Long or Double; throws
     * a RuntimeException on malformed text. Also used by RegistrationServer.
     */
    static Object parseJson(String text) {
        int[] at = {0};
        Object value = readValue(text, at);
        skipSpace(text, at);
        if (at[0] != text.length()) {
            throw new IllegalArgumentException("text after JSON value at " + at[0]);
        }
        return value;
    }

    private static Object readValue(String s, int[] at) {
        skipSpace(s, at);
        if (at[0] >= s.length()) {
            throw new IllegalArgumentException("JSON ends early");
        }
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            skipSpace(s, at);
            if (s.startsWith("}", at[0])) {
                at[0]++;
                return map;
            }
            do {
                skipSpace(s, at);
                Object key = readValue(s, at);
                if (!(key instanceof String)) {
                    throw new IllegalArgumentException("object key is not a string at " + at[0]);
                }
                expect(s, at, ':');
                map.put((String) key, readValue(s, at));
            } while (next(s, at, ',', '}'));
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            skipSpace(s, at);
            if (s.startsWith("]", at[0])) {
                at[0]++;
                return list;
            }
            do {
                list.add(readValue(s, at));
            } while (next(s, at, ',', ']'));
            return list;
        }
        if (c == '"') {
            StringBuilder out = new StringBuilder();
            at[0]++;
            while (true) {
                if (at[0] >= s.length()) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char ch = s.charAt(at[0]++);
                if (ch == '"') {
                    return out.toString();
                }
                if (ch != '\\') {
                    out.append(ch);
                    continue;
                }
                char esc = s.charAt(at[0]++);
                switch (esc) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
                        at[0] += 4;
                        break;
                    default: out.append(esc);
                }
            }
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) {
            at[0]++;
        }
        String number = s.substring(start, at[0]);
        try {
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad JSON value at " + start);
        }
    }

    /** Consumes the separator (true) or the closing character (false). */
    private static boolean next(String s, int[] at, char separator, char close) {
        skipSpace(s, at);
        if (at[0] < s.length() && s.charAt(at[0]) == separator) {
            at[0]++;
            return true;
        }
        expect(s, at, close);
        return false;
    }

    private static void expect(String s, int[] at, char c) {
        skipSpace(s, at);
        if (at[0] >= s.length() || s.charAt(at[0]) != c) {
            throw new IllegalArgumentException("expected '" + c + "' at " + at[0]);
        }
        at[0]++;
    }

    private static void skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
    }
}
