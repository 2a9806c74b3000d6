/*
 * Stand-in for the app's content backend (config, ressort feeds, ticker, search, stories, articles),
 * which can't be had here. It serves the data files in stubs/backend/data on a loopback port; the app
 * reaches it through the system property newsapp.backend.url (app.di.UrlUtils). Feeds, the ticker and
 * the search are built from the articles file for each request; {{base}} in the data stands for the
 * server's own address. Every picture is the one placeholder image teaser.png.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import piano.Piano;

/**
 * Serves every request from one handler on the HttpServer's own threads, picking the answer by
 * path: sign-in paths go to Piano, posts to the event endpoints are kept in a synchronized list
 * that events() copies out for tests to read, and articles are found by matching their shareLink
 * against base plus the request path. Every data file is read again on each request, so edits show
 * up without a restart. Any RuntimeException in a handler becomes a 500 whose body is the
 * exception's text.
 */
public final class ContentBackend {
    public static final String URL_PROPERTY = "newsapp.backend.url";

    private final HttpServer server;
    private final File data;
    private final String base;
    private final Piano piano;
    private final List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());

    private ContentBackend(File data) throws IOException {
        this.data = data;
        piano = new Piano(new File(data.getParentFile().getParentFile(), "piano/data/users.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free loopback port and points the app at it. */
    public static ContentBackend start() throws IOException {
        ContentBackend backend = new ContentBackend(new File(System.getProperty("user.dir"), "stubs/backend/data"));
        backend.server.start();
        System.setProperty(URL_PROPERTY, backend.base);
        return backend;
    }

    public String url() {
        return base;
    }

    /** The events posted so far, each as its endpoint path and body. */
    public List<String> events() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8).replace("{{base}}", base);
    }

    private JsonArray articles() throws IOException {
        return JsonParser.parseString(read("articles.json")).getAsJsonArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.startsWith("piano/")) {
                // The sign-in service, where the config's piano apiBaseUrl points.
                String form;
                try (InputStream in = exchange.getRequestBody()) {
                    form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Piano.Answer answer = piano.handle(path, query, form, exchange.getRequestHeaders().getFirst("Authorization"));
                send(exchange, answer.status, "application/json", answer.body);
            } else if (path.equals("froomle/events") || path.equals("collector/com.snowplowanalytics.snowplow/tp2")) {
                // The recommendation service's and the tracker collector's event endpoints.
                try (InputStream in = exchange.getRequestBody()) {
                    events.add(path + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                send(exchange, 200, "application/json", "{\"success\":true}");
            } else if (path.equals("config") || path.equals("config-test")) {
                send(exchange, 200, "application/json", read("config.json"));
            } else if (path.startsWith("img/")) {
                byte[] image = Files.readAllBytes(new File(data, "teaser.png").toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
            } else if (path.equals("stories")) {
                send(exchange, 200, "application/json", read("stories.json"));
            } else if (path.startsWith("ressort/") && path.endsWith(".json")) {
                String id = path.substring("ressort/".length(), path.length() - ".json".length());
                // alternatehome=true asks for the reader's regional front page: those also filed under lokales.
                send(exchange, 200, "application/json", ressorts(id, "true".equals(parameter(query, "alternatehome")) ? "lokales" : null).toString());
            } else if (path.equals("ressortlist.json")) {
                JsonArray list = new JsonArray();
                String ids = parameter(query, "ressorts");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    list.addAll(ressorts(id.trim(), null).getAsJsonArray("ressorts"));
                }
                send(exchange, 200, "application/json", root(list).toString());
            } else if (path.equals("search.json")) {
                send(exchange, 200, "application/json", search(parameter(query, "q")).toString());
            } else if (path.endsWith(".html.json") || path.endsWith(".html")) {
                JsonObject article = article(path.endsWith(".json") ? path.substring(0, path.length() - 5) : path);
                if (article == null) {
                    send(exchange, 404, "text/plain", "not found");
                } else if (path.endsWith(".json")) {
                    send(exchange, 200, "application/json", article.toString());
                } else {
                    // An article with audio gets the page's audio buttons, which call the app's bridge.
                    String audio = article.get("3qDataId").isJsonNull() ? "" : "<button onclick=\"Android.playButtonClicked()\">Anhören</button>"
                            + "<button onclick=\"Android.playlistButtonClicked()\">Playlist</button>";
                    send(exchange, 200, "text/html", "<html><body><h1>" + text(article, "title") + "</h1>" + audio + "<p>"
                            + text(article, "teaser") + "</p></body></html>");
                }
            } else if (new File(data, "pages/" + path + ".html").isFile()) {
                // Plain web pages the config links to (the puzzle tab, the meta links).
                send(exchange, 200, "text/html", read("pages/" + path + ".html"));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The feed of one ressort: the articles filed under its id (and under alsoIn, where given). */
    private JsonObject ressorts(String id, String alsoIn) throws IOException {
        JsonObject ressort = new JsonObject();
        ressort.addProperty("id", id);
        ressort.addProperty("title", "");
        JsonArray found = new JsonArray();
        for (JsonElement element : articles()) {
            JsonObject article = element.getAsJsonObject().deepCopy();
            JsonElement in = article.remove("ressorts");
            if (in != null && in.getAsJsonArray().contains(new JsonPrimitive(id))
                    && (alsoIn == null || in.getAsJsonArray().contains(new JsonPrimitive(alsoIn)))) {
                found.add(article);
            }
        }
        ressort.add("articles", found);
        JsonArray list = new JsonArray();
        list.add(ressort);
        return root(list);
    }

    private JsonObject search(String term) throws IOException {
        JsonArray found = new JsonArray();
        String needle = term == null ? "" : term.toLowerCase(Locale.GERMAN).trim();
        for (JsonElement element : articles()) {
            JsonObject article = element.getAsJsonObject().deepCopy();
            article.remove("ressorts");
            String haystack = (text(article, "title") + " " + text(article, "subtitle") + " " + text(article, "teaser")).toLowerCase(Locale.GERMAN);
            if (!needle.isEmpty() && haystack.contains(needle)) {
                found.add(article);
            }
        }
        JsonArray list = new JsonArray();
        if (found.size() > 0) {
            JsonObject ressort = new JsonObject();
            ressort.addProperty("id", "search");
            ressort.addProperty("title", "");
            ressort.add("articles", found);
            list.add(ressort);
        }
        return root(list);
    }

    private JsonObject article(String path) throws IOException {
        for (JsonElement element : articles()) {
            JsonObject article = element.getAsJsonObject().deepCopy();
            article.remove("ressorts");
            if (text(article, "shareLink").equals(base + path)) {
                return article;
            }
        }
        return null;
    }

    private static JsonObject root(JsonArray ressorts) {
        JsonObject root = new JsonObject();
        root.add("ressorts", ressorts);
        return root;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
