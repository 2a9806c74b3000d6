/*
 * Stand-in for the 3Q playlist services that the app's AudioCloud calls, which can't be had here: the
 * readers' stored playlists (api/v2/services/playlists/<domain>/<playlist id>; a POST stores the
 * posted playlists in place of the earlier ones) and the playlist configuration of a domain
 * (api/v2/services/configurations/<domain>/<name>), from data/audio.json. It runs on a loopback port; the app reaches it through the system property
 * audio.services.url.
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

public final class AudioPlatform {
    private final HttpServer server;
    private final JsonObject data;

    private AudioPlatform() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        File file = new File(System.getProperty("user.dir"), "stubs/audioplatform/data/audio.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static AudioPlatform running;

    /** The server of this process, started on a free loopback port at the first call, with the app pointed at it. */
    public static synchronized AudioPlatform start() throws IOException {
        if (running == null) {
            running = new AudioPlatform();
            running.server.start();
            String base = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
            System.setProperty(AudioCloud.SERVICES_URL_PROPERTY, base);
        }
        return running;
    }

    /** The playlists stored for a reader's playlist id ("<domain>/<playlist id>"), or null. */
    public JsonElement playlists(String key) {
        synchronized (data) {
            return data.getAsJsonObject("playlists").get(key);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] parts = path.split("/");
        JsonElement answer = null;
        if (parts.length == 6 && parts[3].equals("playlists") && exchange.getRequestMethod().equals("POST")) {
            answer = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (data) {
                data.getAsJsonObject("playlists").add(parts[4] + "/" + parts[5], answer);
            }
        } else if (parts.length == 6 && parts[3].equals("playlists")) {
            // A playlist id that nothing was stored under is not found (404).
            answer = playlists(parts[4] + "/" + parts[5]);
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
