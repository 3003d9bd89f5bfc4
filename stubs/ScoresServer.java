/*
 * Stand-in for the game's scores server, on a port of this machine: it takes the form that
 * Account posts (nick, password, table, score), keeps each nick's best score per table and
 * answers with the nick's rank on that table.
 * Run: java stubs/ScoresServer.java 8090
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoresServer {

    /**
     * table name to nick to best score
     */
    public final Map<String, Map<String, Integer>> tables = new HashMap<>();
    private final HttpServer server;

    public ScoresServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String nick = form.get("nick");
        String table = form.get("table");
        int status = 200;
        String answer;
        if (nick == null || table == null || form.get("password") == null || form.get("score") == null) {
            status = 400;
            answer = "Missing nick, password, table or score.";
        } else {
            int score = Integer.parseInt(form.get("score"));
            int rank = 1;
            synchronized (tables) {
                Map<String, Integer> scores = tables.computeIfAbsent(table, t -> new HashMap<>());
                scores.merge(nick, score, Math::max);
                int best = scores.get(nick);
                for (int other : scores.values()) {
                    if (other > best) {
                        rank++;
                    }
                }
                answer = "Thank you, " + nick + "! Your best " + best + " ranks " + rank + " of " + scores.size() + ".";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ScoresServer server = new ScoresServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Scores server on http://127.0.0.1:" + server.port() + "/scores");
    }
}
