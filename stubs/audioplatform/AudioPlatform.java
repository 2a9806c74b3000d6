/*
 * Stand-in for the 3Q playlist services that the app's AudioCloud calls at its start, which can't be
 * had here: the readers' stored playlists (api/v2/services/playlists/<domain>/<playlist id>) and the
 * playlist configuration of a domain (api/v2/services/configurations/<domain>/<name>), from
 * data/audio.json. It runs on a loopback port; the app reaches it through the system property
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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] parts = path.split("/");
        JsonElement answer = null;
        if (parts.length == 6 && parts[3].equals("playlists")) {
            // A reader without stored playlists gets an answer without them.
            answer = data.getAsJsonObject("playlists").has(parts[4] + "/" + parts[5])
                    ? data.getAsJsonObject("playlists").get(parts[4] + "/" + parts[5]) : new JsonObject();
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
