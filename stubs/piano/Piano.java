/*
 * Stand-in for the Piano sign-in service that the app's PianoService calls, which can't be had here.
 * The content backend serves it under piano/ (the config's piano apiBaseUrl). It logs in only the
 * users in data/users.json (403 for others) and issues them a token, validates only the tokens it
 * issued and still holds (access_denied otherwise), forgets a token at logout, and answers every
 * access-list request with an empty list: no one is entitled.
 */
package piano;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Piano {
    private final JsonArray users;
    /** Issued access tokens and the users' ids. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public Piano(File usersFile) throws IOException {
        users = JsonParser.parseString(new String(Files.readAllBytes(usersFile.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** An answer: its HTTP status and JSON body. */
    public static final class Answer {
        public final int status;
        public final String body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body.toString();
        }
    }

    /** Answers a request for a path below piano/, with its raw query, form body and Authorization header. */
    public Answer handle(String path, String query, String form, String authorization) {
        if (path.endsWith("id/api/v1/publisher/login")) {
            for (JsonElement user : users) {
                JsonObject entry = user.getAsJsonObject();
                if (entry.get("email").getAsString().equals(parameter(form, "email"))
                        && entry.get("password").getAsString().equals(parameter(form, "password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, entry.get("uid").getAsString());
                    JsonObject answer = new JsonObject();
                    answer.addProperty("access_token", token);
                    answer.addProperty("token_type", "Bearer");
                    answer.addProperty("refresh_token", UUID.randomUUID().toString());
                    answer.addProperty("expires_in", 3600);
                    return new Answer(200, answer);
                }
            }
            return new Answer(403, new JsonObject());
        } else if (path.endsWith("id/api/v1/identity/token/validation")) {
            JsonObject answer = new JsonObject();
            if (authorization != null && tokens.containsKey(authorization)) {
                answer.addProperty("access_token", authorization);
                answer.addProperty("token_type", "Bearer");
            } else {
                answer.addProperty("error", "access_denied");
                answer.addProperty("error_description", "The token is not valid.");
            }
            return new Answer(200, answer);
        } else if (path.endsWith("id/api/v1/publisher/logout")) {
            String token = parameter(query, "token");
            if (token != null) {
                tokens.remove(token);
            }
            return new Answer(200, new JsonObject());
        } else if (path.endsWith("api/v3/publisher/user/access/list")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("total", 0);
            answer.addProperty("count", 0);
            answer.add("accesses", new JsonArray());
            return new Answer(200, answer);
        }
        return new Answer(404, new JsonObject());
    }

    /** A parameter of a URL-encoded query or form body. */
    private static String parameter(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
