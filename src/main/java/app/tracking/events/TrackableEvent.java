/*
 * Contract for a trackable event: it exposes its payload map and its context payloads, accepts
 * contexts through add or set, and sends itself through track.
 */
package app.tracking.events;

import java.util.List;
import java.util.Map;

import entity.ContextEntity;
import payload.ContextPayload;

public interface TrackableEvent {
    Map<String, Object> getPayload();

    List<ContextPayload> getContexts();

    void addContext(ContextEntity entity);

    void setContext(ContextEntity entity);

    void track();
}
