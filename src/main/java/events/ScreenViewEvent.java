package events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import payload.JsonPayload;

/**
 * A screen view for the app's tracker: the screen name, an id (a new one when none is given) and
 * the contexts sent with it.
 */
public class ScreenViewEvent {
    public final String name;
    public final UUID id;
    public List<JsonPayload> contexts = new ArrayList<>();

    public ScreenViewEvent(String name, UUID id) {
        this.name = name;
        this.id = id != null ? id : UUID.randomUUID();
    }
}
