package app.tracking.events;

/**
 * Declares the same schema-URI contract as SchemaContextBase, but under a separate base type.
 */
public abstract class SchemaEventBase extends AbstractTrackableEvent {
    public abstract String getSchema();
}
