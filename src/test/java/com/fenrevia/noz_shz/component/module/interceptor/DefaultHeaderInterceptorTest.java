/*
 * Sends one call through an OkHttp client built with the interceptor to a small HTTP server on the
 * loopback address. The server's handler records the raw request path and two request headers. The
 * values are asserted only after the server has stopped. The URL carries an encoded slash in its
 * path, so the recorded path shows whether the interceptor decoded it before sending.
 */
package com.fenrevia.noz_shz.component.module.interceptor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/** Every request to the content backend goes through the interceptor: decoded URL, fixed headers. */
public class DefaultHeaderInterceptorTest {

    @Test
    public void decodesTheUrlAndAddsLanguageAndFormHeaders() throws Exception {
        // The handler runs on the server's own thread, so the AtomicReferences carry its values
        // over to the test thread.
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<String> language = new AtomicReference<>();
        AtomicReference<String> contentType = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which getAddress reports back when the URL is
        // built; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getRawPath());
            language.set(exchange.getRequestHeaders().getFirst("Accept-Language"));
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // Length -1 sends the 204 with no body, so the client's call completes without reading
            // one.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DefaultHeaderInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ressort%2Flokales";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(204, response.code());
            }
        } finally {
            server.stop(0);
        }
        assertEquals("/ressort/lokales", path.get());
        assertEquals("de-DE", language.get());
        assertEquals("application/x-www-form-urlencoded", contentType.get());
    }
}
