// Stand-in for the app's server, which can't be had here: answers the check-version request with the
// latest release that its operator publishes in a JSON file, read on each request.
// Run: java stubs/com/cyrivo/dora/server/VersionServer.java <port> <release.json>
package com.cyrivo.dora.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class VersionServer {

    /** Serves GET /app/checkVersion on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path releaseFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/checkVersion", exchange -> {
            String release = Files.exists(releaseFile) ? Files.readString(releaseFile).trim() : "";
            String body = release.isEmpty()
                    ? "{\"code\":404,\"message\":\"no release published\"}"
                    : "{\"code\":200,\"message\":\"ok\",\"data\":" + release + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("version server: http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[1]);
    }
}
