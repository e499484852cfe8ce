package com.ixtafen.nativead.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the maker's house-ad servers (https://config.example and https://stats.example),
 * which can't be reached from here: a small HTTP server on loopback. For an app id it serves
 * /apps/<id>/config.json (the rules that name the list's config), /apps/<id>/list.json (three house
 * apps), /apps/<id>/card.json (the ad card's rules and cards) and /images/<n>.png (one solid
 * placeholder image per app), with Last-Modified set to the server's start; POST /stats keeps each
 * show/click upload in {@link #stats}. The app reaches it through the setting nativead.server.
 * Start on its own: java AdServerStandIn.java [port]
 */
public final class AdServerStandIn {
    private static final String[][] APPS = {
            {"com.example.house.sudoku", "Sudoku Daily", "Number puzzles for every day", "2D7DD2"},
            {"com.example.house.mahjong", "Mahjong Garden", "Match the tiles", "3BB273"},
            {"com.example.house.wordcross", "Word Cross", "Find the hidden words", "E15554"}};

    private final HttpServer server;
    private final String lastModified;
    /** The bodies of the stats uploads, in order. */
    public final List<String> stats = new CopyOnWriteArrayList<>();

    public AdServerStandIn(int port) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        lastModified = format.format(new Date());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/", this::apps);
        server.createContext("/images/", this::image);
        server.createContext("/stats", this::stats);
        server.start();
    }

    /** The value for the setting nativead.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void apps(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length != 4) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String id = path[2];
        StringBuilder body = new StringBuilder();
        switch (path[3]) {
            case "config.json":
                body.append("{\"variables\":{},\"filters\":{},\"parameters\":{\"ad_list_block_url\":{\"defaultValue\":\"")
                        .append(url()).append("/apps/").append(id).append("/list.json\",\"conditionalValues\":[]}}}");
                break;
            case "list.json":
                body.append("{\"maxShow\":3,\"offset\":1,\"configs\":[");
                for (int i = 0; i < APPS.length; i++) {
                    body.append(i == 0 ? "" : ",").append("{\"pkg\":\"").append(APPS[i][0]).append("\",\"weight\":")
                            .append(APPS.length - i).append(",\"ad_type\":\"list\",\"ad_id\":\"").append(id).append('-').append(i + 1)
                            .append("\",\"file_id\":\"f").append(i + 1).append("\",\"locales\":{\"en\":{\"caption\":\"")
                            .append(APPS[i][1]).append("\",\"alternativeText\":\"").append(APPS[i][2]).append("\",\"url\":\"")
                            .append(url()).append("/images/").append(i + 1).append(".png\"}}}");
                }
                body.append("]}");
                break;
            case "card.json":
                body.append("{\"variables\":{},\"filters\":{},\"parameters\":{\"ad_card\":{\"valueType\":\"json\",\"defaultValue\":[");
                for (int i = 0; i < APPS.length; i++) {
                    body.append(i == 0 ? "" : ",").append("{\"adId\":\"").append(id).append("-card-").append(i + 1)
                            .append("\",\"type\":1,\"pkg\":\"").append(APPS[i][0]).append("\",\"title\":\"").append(APPS[i][1])
                            .append("\",\"desc\":\"").append(APPS[i][2]).append("\",\"button\":\"Play\",\"weight\":")
                            .append(APPS.length - i).append(",\"img\":\"").append(url()).append("/images/").append(i + 1).append(".png\"}");
                }
                body.append("],\"conditionalValues\":[]}}}");
                break;
            default:
                reply(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        reply(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        int index;
        try {
            index = Integer.parseInt(name.replace(".png", "")) - 1;
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= APPS.length) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        reply(exchange, 200, "image/png", png(Integer.parseInt(APPS[index][3], 16), 64));
    }

    private void stats(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("{")) {
            reply(exchange, 400, "application/json", "{\"code\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        stats.add(body);
        reply(exchange, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A size x size PNG of one colour. */
    static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    public static void main(String[] args) throws IOException {
        AdServerStandIn server = new AdServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8932);
        System.out.println("nativead.server=" + server.url());
    }
}
