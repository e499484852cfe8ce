package com.ixtafen.policy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's token service (https://token-service.example/token) and ID-card verify
 * service, which can't be reached from here: a small HTTP server on loopback.
 * POST /token with {"grant_type":"client_credentials","app_secret":...} issues a bearer token;
 * GET /idcard/verify?cardNo=&realName= with an issued token checks the number itself (18
 * characters, a past birth date, the GB 11643 check character) and that a name is given.
 * Answers {"code":0,"data":{...}}, or a non-zero code with "msg". The app reaches it through the
 * setting ewpolicy.server. Start on its own: java PolicyServerStandIn.java [port]
 */
public final class PolicyServerStandIn {
    private static final Pattern GRANT = Pattern.compile("\"grant_type\"\\s*:\\s*\"client_credentials\"");
    private static final Pattern SECRET = Pattern.compile("\"app_secret\"\\s*:\\s*\"([^\"]+)\"");

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public PolicyServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/token", this::token);
        server.createContext("/idcard/verify", this::verify);
        server.start();
    }

    /** The value for the setting ewpolicy.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher secret = SECRET.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !GRANT.matcher(body).find() || !secret.find()) {
            reply(exchange, 400, "{\"code\":400,\"msg\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        reply(exchange, 200, "{\"code\":0,\"data\":{\"access_token\":\"" + token + "\",\"expires_in\":7200}}");
    }

    private void verify(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            reply(exchange, 401, "{\"code\":401,\"msg\":\"invalid token\"}");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        boolean pass = validNumber(query.getOrDefault("cardNo", "")) && !query.getOrDefault("realName", "").isBlank();
        reply(exchange, 200, "{\"code\":0,\"data\":{\"pass\":" + pass + "}}");
    }

    static boolean validNumber(String id) {
        if (!id.matches("[1-9]\\d{16}[\\dXx]")) return false;
        try {
            if (LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now())) return false;
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        int check = (12 - sum % 11) % 11;
        return Character.toUpperCase(id.charAt(17)) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PolicyServerStandIn server = new PolicyServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8931);
        System.out.println("ewpolicy.server=" + server.url());
    }
}
