/*
 * Stand-in for the news app's API server, which can't be had here: a loopback HTTP server that
 * serves the sample data beside it. GET /detail?id=N gives article N's detail JSON (404 for an
 * unknown id); GET /files/NAME gives a file the articles point at (audio, pictures, the offline
 * speech package). "{base}" in the JSON becomes this server's own address.
 * Standalone: java stubs/server/newsserver/NewsServer.java PORT
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NewsServer {
    public static final File DATA = new File("stubs/server/newsserver/data");
    private static final String LOOPBACK = "127.0.0.1";

    private final HttpServer mServer;

    /** Starts on port, 0 for a free one. */
    public NewsServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
        mServer.createContext("/detail", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String id = param(exchange.getRequestURI().getRawQuery(), "id");
                File file = new File(DATA, id + ".json");
                if (!id.matches("\\d+") || !file.isFile()) {
                    reply(exchange, 404, new byte[0]);
                    return;
                }
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                reply(exchange, 200, json.replace("{base}", getBase()).getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/".length());
                File file = new File(DATA, "files/" + name);
                if (!name.matches("[\\w.+-]+") || !file.isFile()) {
                    reply(exchange, 404, new byte[0]);
                    return;
                }
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        mServer.start();
    }

    public String getBase() {
        return "http://" + LOOPBACK + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static String param(String query, String key) {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(Integer.parseInt(args[0]));
        System.out.println("news server on " + server.getBase() + ", data in " + DATA);
    }
}
