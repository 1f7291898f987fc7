/*
 * Stand-in for the app's content server (MyApplication.new_serverGetFTP, new_serverCloud,
 * new_serverGetList, new_serverAuthen and their ports), which can't be reached here: a static
 * HTTP server on loopback that serves the files of one folder by their paths. A request's
 * "type" query parameter, when given, is the file's extension: /api/v1/getFile/000123?transID=t&type=aac
 * serves api/v1/getFile/000123.aac. Run: java -cp target/classes standin.ContentServer <folder> [port];
 * the system property karaoke.server=<host:port> points the app at it (README).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Port 0 takes a free port. */
    public ContentServer(final File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                File file = fileOf(root, exchange.getRequestURI());
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** The value of the karaoke.server setting that points the app here. */
    public String getAddress() {
        return InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private static File fileOf(File root, URI uri) throws IOException {
        String path = uri.getPath();
        if (uri.getQuery() != null)
            for (String param : uri.getQuery().split("&"))
                if (param.startsWith("type="))
                    path += "." + param.substring(5);
        File file = new File(root, path).getCanonicalFile();
        return file.getPath().startsWith(root.getCanonicalPath() + File.separator) ? file : null;
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + new File(args[0]).getAbsolutePath() + " at " + server.getAddress()
                + ": start the app with -Dkaraoke.server=" + server.getAddress());
    }
}
