/*
 * A local HTTP server that answers /list with a fixed status and body. It counts every request and
 * can hold each answer until a test releases the hold latch.
 */
package com.example.webviewappv3;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Serves the block or white list on 127.0.0.1 and counts the requests. */
final class ListServer implements AutoCloseable {
    final AtomicInteger hits = new AtomicInteger();
    /** Each request waits on this before it is answered. */
    volatile CountDownLatch hold = new CountDownLatch(0);
    private final HttpServer server;

    ListServer(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            // Counted before the wait, so a test can see that a request arrived while its answer
            // is still held.
            hits.incrementAndGet();
            try {
                // Gives up after ten seconds even if the latch stays closed, so a stuck test still
                // gets an answer.
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the UTF-8 body, so the response goes out with
            // a fixed length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
