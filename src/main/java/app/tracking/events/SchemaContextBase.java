/*
 * Base class for trackable events that also name the schema URI their payload follows.
 */
package app.tracking.events;

public abstract class SchemaContextBase extends AbstractTrackableEvent {
    public abstract String getSchema();
}
