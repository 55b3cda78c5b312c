// Stand-in for the keyboard theme server (http://themes.example/assets/android/keyboard/), which
// cannot be had: serves keyboard.json ({"categories":[{"id":..,"name":"x.png"}]}), thumb/<name> and
// bg/<name> from the placeholder files in stubs/themeserver/files, on 127.0.0.1.
// The app reaches it through Java's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
// (the request line then holds the whole URL; this server answers by its path).
// Run: java stubs/themeserver/ThemeServer.java [port (default 8089)] [folder (default stubs/themeserver/files)]
package themeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ThemeServer {
    static final String PREFIX = "/assets/android/keyboard/";
    private final HttpServer server;

    private ThemeServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving dir on 127.0.0.1:port (0 = a free port). */
    public static ThemeServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = path.startsWith(PREFIX) && !path.contains("..")
                    ? new File(dir, path.substring(PREFIX.length())) : null;
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type",
                    file.getName().endsWith(".json") ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return new ThemeServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/themeserver/files");
        ThemeServer s = start(port, dir);
        System.out.println("Theme server stand-in on 127.0.0.1:" + s.getPort() + " serving " + dir.getAbsolutePath());
    }
}
