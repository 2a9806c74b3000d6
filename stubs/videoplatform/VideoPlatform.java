/*
 * Stand-in for the video platform's player API (session init, media requests), which can't be had
 * here. It answers from the data files in stubs/videoplatform/data on a loopback port; the player SDK
 * reaches it through the system property videoplatform.api.url (ControllerProviderHelper). Its session
 * init refuses the SDK's licence (sdkstatus 0), as the platform does for an SDK without one. Media are
 * looked up by id or remote reference in media.json; their audio files are made per request: a tone
 * as long as the media's runtime, as 8 kHz 16-bit mono WAV. Downloads are numbered operations that the
 * SDK prepares and finishes. A text track's cues come with the track alone (texttrack/<id>/<language>). It also takes the player's reported events
 * (videoplatform.events.url) and keeps the paths it was asked for.
 */
package videoplatform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoPlatform {
    public static final String URL_PROPERTY = "videoplatform.api.url";
    public static final String EVENTS_URL_PROPERTY = "videoplatform.events.url";

    private final HttpServer server;
    private final File data = new File(System.getProperty("user.dir"), "stubs/videoplatform/data");
    private final String base;
    private final AtomicInteger operations = new AtomicInteger();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private VideoPlatform() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
    }

    private static VideoPlatform running;

    /**
     * The server of this process, started on a free loopback port at the first call, with the
     * player SDK pointed at it (the SDK keeps its API clients for the whole process).
     */
    public static synchronized VideoPlatform start() throws IOException {
        if (running == null) {
            running = new VideoPlatform();
            running.server.start();
            System.setProperty(URL_PROPERTY, running.base);
            System.setProperty(EVENTS_URL_PROPERTY, running.base);
        }
        return running;
    }

    /** The paths that were requested, oldest first. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        // A reported player event is kept under its name, as "POST events <event>".
        requests.add(exchange.getRequestMethod() + " " + path
                + (path.equals("events") ? " " + JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("event").getAsString() : ""));
        String[] parts = path.split("/");
        if (path.endsWith("/session/init") || path.endsWith("/session/staticdetails")) {
            // The client token, padded at both ends: the SDK cuts it out with its domain secret's digits.
            exchange.getResponseHeaders().set("X-Domain-Token", "0000" + UUID.randomUUID() + "000000000");
            send(exchange, 200, read("session.json"));
        } else if (path.endsWith("/session/preparemediadownload")) {
            // A download is an operation of the session; finishing it names the operation.
            JsonObject operation = new JsonObject();
            operation.addProperty("operationid", operations.incrementAndGet());
            send(exchange, 200, answer(200, operation));
        } else if (path.endsWith("/session/finishmediadownload")) {
            String form = new String(body, StandardCharsets.UTF_8);
            boolean known = form.matches("(.*&)?operationid=([1-9][0-9]*)(&.*)?")
                    && Integer.parseInt(form.replaceAll("(.*&)?operationid=([0-9]+)(&.*)?", "$2")) <= operations.get();
            send(exchange, known ? 200 : 404, answer(known ? 200 : 404, null));
        } else if (path.equals("events")) {
            send(exchange, 200, answer(200, null));
        } else if (parts.length == 4 && parts[2].equals("byid")) {
            JsonObject media = listed(media(parts[1], "general", "ID", parts[3]));
            send(exchange, media == null ? 404 : 200, answer(media == null ? 404 : 200, media));
        } else if (parts.length == 4 && parts[2].equals("byremotereference")) {
            JsonObject media = listed(media(parts[1], "streamdata", "remoteReference", parts[3]));
            send(exchange, media == null ? 404 : 200, answer(media == null ? 404 : 200, media));
        } else if (parts.length == 5 && parts[2].equals("texttrack")) {
            JsonObject track = null;
            JsonObject media = media(parts[1], "general", "ID", parts[3]);
            for (JsonElement each : media == null || !media.has("captiondata") ? new JsonArray() : media.getAsJsonArray("captiondata")) {
                track = each.getAsJsonObject().get("language").getAsString().equals(parts[4]) ? each.getAsJsonObject() : track;
            }
            send(exchange, track == null ? 404 : 200, answer(track == null ? 404 : 200, track));
        } else if (parts.length == 2 && parts[1].endsWith(".wav")) {
            JsonObject media = media(parts[0], "general", "ID", parts[1].replace(".wav", ""));
            if (media == null) {
                send(exchange, 404, answer(404, null));
            } else {
                sendAudio(exchange, media.getAsJsonObject("general").get("runtime").getAsString());
            }
        } else {
            send(exchange, 404, answer(404, null));
        }
    }

    /** The media of the stream type whose field in the given part has the given value. */
    private JsonObject media(String streamtype, String part, String field, String value) throws IOException {
        JsonElement all = JsonParser.parseString(read("media.json")).getAsJsonObject().get(streamtype);
        for (JsonElement element : all == null ? new JsonArray() : all.getAsJsonArray()) {
            JsonObject fields = element.getAsJsonObject().getAsJsonObject(part);
            if (fields != null && fields.has(field) && fields.get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The media as a media request answers it: its text tracks without their cues. */
    private static JsonObject listed(JsonObject media) {
        if (media != null && media.has("captiondata")) {
            for (JsonElement track : media.getAsJsonArray("captiondata")) {
                track.getAsJsonObject().remove("data");
            }
        }
        return media;
    }

    /** A 440 Hz tone of the given runtime (hh:mm:ss) as a WAV file. */
    private static void sendAudio(HttpExchange exchange, String runtime) throws IOException {
        String[] time = runtime.split(":");
        int seconds = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
        int rate = 8000;
        int dataSize = seconds * rate * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        for (int i = 0; i < seconds * rate; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    private static String answer(int status, JsonObject result) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("status", status);
        metadata.addProperty("apiversion", "3.1");
        JsonObject answer = new JsonObject();
        answer.add("metadata", metadata);
        answer.add("result", result);
        return answer.toString();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8).replace("{{base}}", base);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
