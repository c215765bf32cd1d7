// Stand-in for the app's sync server (http://services.example/iitfnav/), which can't be had: a small
// HTTP server on this machine's port 80 that answers the parser tasks' POSTs from its own data file,
// sync-data.tsv beside this file. Point the host at 127.0.0.1 with -Djdk.net.hosts.file (see README).
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncServer implements HttpHandler {
    static final String DATA_FILE = "stubs/syncserver/sync-data.tsv";
    /** The running server is kept JVM-wide, so every Robolectric sandbox sees the same one. */
    private static final String RUNNING = "syncserver.running";

    /** Starts the server unless it is running. */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/iitfnav/", new SyncServer());
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(RUNNING);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Each data line is: tag, the time the row changed (yyyy-MM-dd HH:mm:ss), and the row as JSON
     * with its is_deleted flag, tab-separated. The answer holds the rows of the asked tag changed
     * after the asked timestamp, each with the server's "now", or error 1 when none is newer.
     */
    static String answer(String tag, String timestamp, List<String> lines) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        StringBuilder rows = new StringBuilder();
        for (String line : lines) {
            String[] field = line.split("\t", 3);
            if (field.length == 3 && field[0].equals(tag) && field[1].compareTo(timestamp) > 0) {
                String row = field[2].trim();
                rows.append(rows.length() == 0 ? "" : ",")
                        .append(row, 0, row.lastIndexOf('}'))
                        .append(",\"now\":\"").append(now).append("\"}");
            }
        }
        if (rows.length() == 0) {
            return "[{\"error\":1,\"error_msg\":\"No data newer than " + timestamp + "\"}]";
        }
        return "[" + rows + "]";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        String timestamp = query.containsKey("timestamp") ? query.get("timestamp") : "0";
        byte[] body = answer(query.get("tag"), timestamp,
                Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
