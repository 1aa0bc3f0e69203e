package com.bellefen.joke.all;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The tests' web server on connect_url's port: answers every path with one body and keeps each
 * request's path and query.
 */
class TestServer {
	/**
	 * Copy-on-write because the server's handler thread adds entries while the test thread reads
	 * them.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	TestServer(String body) throws IOException {
		this(body.getBytes(StandardCharsets.UTF_8));
	}

	TestServer(byte[] body) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// Always status 200 with the exact body length, whatever the path or method.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	void stop() {
		// A delay of zero stops at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads, such as network loads, time to post their
			// results.
			Thread.sleep(20);
		}
	}
}
