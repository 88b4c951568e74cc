/*
 * Stand-in for the news site, which can't be reached here: a small HTTP server
 * that serves the files of stubs/site by the request's path, whatever host is
 * asked for, and answers 404 for a file it doesn't have. The app's fixed
 * addresses reach it through the JVM's HTTP proxy setting.
 */
package newssite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class NewsSite {

	/** The folder of the site's pages and image. */
	public static final Path SITE = Paths.get("stubs", "site");

	/**
	 * Starts serving the files of a folder and points the JVM's HTTP proxy
	 * setting at it.
	 */
	public static HttpServer startAsProxy(Path root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// image paths come as //dir/name.jpg
			Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
