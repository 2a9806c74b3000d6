/*
 * Stand-in for the 3Q audio services that the app's AudioCloud calls, which can't be had here: the
 * playout config of an article's audio (config/<dataId>), the users' playlists (GET and POST
 * api/v2/services/playlists/<domain>/<playlist id>, kept in memory from what is posted, seeded from
 * data/audio.json) and the playlist configuration of a domain (api/v2/services/configurations/...).
 * It runs on a loopback port; the app reaches it through the system properties audio.playout.url
 * and audio.services.url.
 */
package audioplatform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.fenrevia.noz_shz.data.app.repository.audio.AudioCloud;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AudioPlatform {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonElement> playlists = new ConcurrentHashMap<>();

    private AudioPlatform() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        File file = new File(System.getProperty("user.dir"), "stubs/audioplatform/data/audio.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> stored : data.getAsJsonObject("playlists").entrySet()) {
            playlists.put(stored.getKey(), stored.getValue());
        }
    }

    private static AudioPlatform running;

    /** The server of this process, started on a free loopback port at the first call, with the app pointed at it. */
    public static synchronized AudioPlatform start() throws IOException {
        if (running == null) {
            running = new AudioPlatform();
            running.server.start();
            String base = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
            System.setProperty(AudioCloud.PLAYOUT_URL_PROPERTY, base);
            System.setProperty(AudioCloud.SERVICES_URL_PROPERTY, base);
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] parts = path.split("/");
        JsonElement answer = null;
        if (parts.length == 2 && parts[0].equals("config")) {
            answer = data.getAsJsonObject("metadata").get(parts[1]);
        } else if (parts.length == 6 && parts[3].equals("playlists")) {
            String key = parts[4] + "/" + parts[5];
            if (exchange.getRequestMethod().equals("POST")) {
                playlists.put(key, JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            // A user without stored playlists gets an answer without them.
            answer = playlists.containsKey(key) ? playlists.get(key) : new JsonObject();
        } else if (parts.length == 6 && parts[3].equals("configurations")) {
            answer = data.getAsJsonObject("configurations").get(parts[4] + "/" + parts[5]);
        }
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
