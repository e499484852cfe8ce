package com.ixtafen.feedback.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's feedback servers (https://cdn.appcloud.example and
 * https://api.appcloud.example), which can't be reached from here: a small HTTP server on loopback.
 * GET /apps/<package>/feedback.json serves the feedback categories (reasons, their scenes and
 * subtypes); POST /jwt/token with {"grant_type":"client_credentials","app_secret":...,
 * "scope":"feedback"} issues a bearer token; POST /feedback with such a token takes a multipart form
 * with app_id and feedback_type_id and keeps it, parts and files, in {@link #received}.
 * The app reaches it through the setting feedback.server. Start on its own:
 * java FeedbackServerStandIn.java [port]
 */
public final class FeedbackServerStandIn {
    private static final String CATEGORIES = "["
            + "{\"id\":\"game\",\"locales\":{\"en\":\"The game\",\"zh-CN\":\"游戏\"},\"children\":["
            + "{\"id\":\"board\",\"locales\":{\"en\":\"A puzzle board\"},\"children\":["
            + "{\"id\":\"wrong_clue\",\"locales\":{\"en\":\"A clue looks wrong\"}},"
            + "{\"id\":\"others\",\"locales\":{\"en\":\"Something else\"}}]},"
            + "{\"id\":\"shop\",\"input\":true,\"locales\":{\"en\":\"The shop\"}}]},"
            + "{\"id\":\"suggestion\",\"input\":true,\"locales\":{\"en\":\"A suggestion\"}},"
            + "{\"id\":\"xd45kd8jfn661jqa\",\"locales\":{\"en\":\"A purchase\"}}]";
    private static final Pattern SECRET = Pattern.compile("\"app_secret\"\\s*:\\s*\"([^\"]+)\"");

    /** A form part: its text, or a file's name and bytes. */
    public static final class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Each feedback taken: its parts by name. */
    public final List<Map<String, List<Part>>> received = new CopyOnWriteArrayList<>();

    public FeedbackServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/", this::categories);
        server.createContext("/jwt/token", this::token);
        server.createContext("/feedback", this::feedback);
        server.start();
    }

    /** The value for the setting feedback.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void categories(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().matches("/apps/[^/]+/feedback\\.json")) {
            reply(exchange, 404, "[]");
            return;
        }
        reply(exchange, 200, CATEGORIES);
    }

    private void token(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher secret = SECRET.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !body.contains("client_credentials")
                || !body.contains("\"feedback\"") || !secret.find()) {
            reply(exchange, 401, "{\"code\":401,\"msg\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        reply(exchange, 200, "{\"code\":0,\"data\":{\"access_token\":\"" + token + "\",\"expires_in\":7200}}");
    }

    private void feedback(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            reply(exchange, 401, "{\"success\":false,\"msg\":\"invalid token\"}");
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        Map<String, List<Part>> parts = at < 0 ? new HashMap<>()
                : parse(exchange.getRequestBody().readAllBytes(), type.substring(at + 9).replace("\"", ""));
        if (!parts.containsKey("app_id") || !parts.containsKey("feedback_type_id")) {
            reply(exchange, 400, "{\"success\":false,\"msg\":\"app_id and feedback_type_id are required\"}");
            return;
        }
        received.add(parts);
        reply(exchange, 200, "{\"success\":true}");
    }

    /** Splits a multipart/form-data body at its boundary into named parts. */
    static Map<String, List<Part>> parse(byte[] body, String boundary) {
        Map<String, List<Part>> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headers = start + delimiter.length + 2;
            int end = indexOf(data, delimiter, headers);
            int blank = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            if (end < 0 || blank < 0 || blank > end) {
                break;
            }
            String head = new String(data, headers, blank - headers, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                parts.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                        .add(new Part(file.find() ? file.group(1) : null, Arrays.copyOfRange(data, blank + 4, end)));
            }
            start = end;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        FeedbackServerStandIn server = new FeedbackServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8933);
        System.out.println("feedback.server=" + server.url());
    }
}
