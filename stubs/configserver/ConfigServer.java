package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's config server (its remote control, update and browser calls), which
 * cannot be had here: it answers GET PATH with the file DIR/PATH.json and 404 when there is none,
 * and keeps the request URIs it got. Run: java -cp target/classes configserver.ConfigServer [PORT]
 * [DIR]; the app reaches it with -Dmessenger.api.host=http://127.0.0.1:PORT/.
 */
public class ConfigServer {
    private final HttpServer server;
    private final File dir;
    private final List<URI> requests = Collections.synchronizedList(new ArrayList<URI>());

    public ConfigServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/configserver/data");
        ConfigServer server = new ConfigServer(port, dir);
        System.out.println("config server on " + server.host() + " serving " + dir.getAbsolutePath());
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI());
        File file = new File(dir, exchange.getRequestURI().getPath() + ".json");
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(dir.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The address to give the app, e.g. http://127.0.0.1:8080/.
     */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<URI> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }
}
