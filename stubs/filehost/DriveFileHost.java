// Stand-in for Google Drive's files API, the remote host of the app's track ids: a small HTTP
// server on loopback that answers GET /<id> with the bytes of the file named <id> in its folder,
// ignoring the query, and 404 for an id it does not hold.
// Run: java -cp target/classes filehost.DriveFileHost <folder> <port>
package filehost;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DriveFileHost {
    /** Starts serving {@code folder} on 127.0.0.1:{@code port} (0 picks a free port). */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            if (file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                // 404 with no body here, whereas Drive's files API answers a missing id with a 404
                // and a JSON error body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]).getAbsoluteFile(), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
