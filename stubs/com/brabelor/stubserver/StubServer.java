// Stands in for the app's content server (version and catalogue JSON, songs, more-apps icons)
// and its push server (token registration). The app reaches it through the JVM's
// http.proxyHost/http.proxyPort, so it serves by the request's path, whatever the host.
package com.brabelor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
	private static final String TOKEN_PATH = "/api/Wine/SetTokenUserData";

	private final File root;
	private final List<String> tokenRegistrations = new ArrayList<String>();
	private HttpServer server;

	public StubServer(File root) {
		this.root = root;
	}

	// Port 0 takes any free port of the loopback address. Returns the port listened on.
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// The query string of each token registration, in the order they came.
	public List<String> getTokenRegistrations() {
		synchronized (tokenRegistrations) {
			return new ArrayList<String>(tokenRegistrations);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		if (TOKEN_PATH.equals(path)) {
			synchronized (tokenRegistrations) {
				tokenRegistrations.add(exchange.getRequestURI().getRawQuery());
			}
			send(exchange, 200, "success".getBytes("UTF-8"));
			return;
		}
		File file = new File(root, path);
		if (!file.isFile()) {
			send(exchange, 404, "Not Found".getBytes("UTF-8"));
			return;
		}
		long length = file.length();
		long start = 0;
		int code = 200;
		// "Range: bytes=N-" asks for the file from byte N on.
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			start = Long.parseLong(range.substring(6, range.indexOf('-')).trim());
			if (start >= length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (length - 1) + "/" + length);
		}
		byte[] body = new byte[(int) (length - start)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			in.readFully(body);
		} finally {
			in.close();
		}
		send(exchange, code, body);
	}

	private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		// sendResponseHeaders sets Content-Length; -1 is its way of saying "no body".
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// args[0]: port (0 for any), args[1]: root folder. Prints the port and runs until killed.
	public static void main(String[] args) throws IOException {
		StubServer stubServer = new StubServer(new File(args[1]));
		System.out.println(stubServer.start(Integer.parseInt(args[0])));
	}
}
