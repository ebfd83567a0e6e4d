// Stand-in for the ad library's config server: serves a config JSON file from disk, Base64-encoded, at /config on 127.0.0.1.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

public class ConfigServer {
    private final HttpServer server;

    /** Serves the file (read again on each request) on the given port, 0 = any free port. */
    public ConfigServer(final Path configFile, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = Base64.getEncoder().encode(Files.readAllBytes(configFile));
            } catch (IOException e) {
                status = 404;
                body = ("no config: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The config URL, e.g. http://127.0.0.1:8080/config, for ConfigConstants.CONFIG_URL. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ConfigServer <config.json> [port]");
            System.exit(2);
        }
        ConfigServer configServer = new ConfigServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println(configServer.getUrl());
    }
}
