/*
 * Carries one reporting event: scope, version, emitter, event name, time, id, environment and
 * context variables, and a payload. clone makes a reflective deep copy so the copy can be changed
 * without touching the source. setPayload also derives the event name from the payload type.
 */
package tv.calbeto.android.play.reporting.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReportingEvent {
    private String scope = "omnia";
    private String version;
    private String emitter;
    private String event;
    private EnvironmentVariables environment = new EnvironmentVariables();
    private long time;
    private String id;
    private ContextVariables contexts = new ContextVariables();
    private IReportingPayload payload;

    @Override
    public ReportingEvent clone() {
        // Returns null when the reflective copy fails.
        return (ReportingEvent) this.cloneObject(this);
    }

    /**
     * Builds a new instance through the class's no-argument constructor and copies only the fields
     * declared by that class, not inherited ones. Null and final fields keep whatever the new
     * instance set them to. Primitives, strings, Booleans and types whose direct superclass is
     * Number, such as Integer or Long, are copied as they are. Other objects are cloned
     * recursively, and a field that points back at its owner is pointed at the copy. Any exception
     * makes that call return null, so a nested failure leaves that field null in the copy.
     */
    private Object cloneObject(Object o) {
        try {
            Object clone = o.getClass().newInstance();
            for (Field field : o.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(o) == null || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                // Interface types have no superclass
                if (field.getType().isPrimitive() ||
                        field.getType().equals(String.class) ||
                        Number.class.equals(field.getType().getSuperclass()) ||
                        field.getType().equals(Boolean.class)) {
                    field.set(clone, field.get(o));
                } else {
                    Object childObj = field.get(o);
                    if (childObj == o) {
                        field.set(clone, clone);
                    } else {
                        field.set(clone, this.cloneObject(field.get(o)));
                    }
                }
            }
            return clone;
        } catch (Exception e) {
            return null;
        }
    }

    public ContextVariables getContexts() {
        return contexts;
    }

    public String getEmitter() {
        return emitter;
    }

    public EnvironmentVariables getEnvironmentVariables() {
        return environment;
    }

    public String getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public IReportingPayload getPayload() {
        return payload;
    }

    public String getScope() {
        return scope;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setContexts(ContextVariables contexts) {
        this.contexts = contexts;
    }

    public void setEmitter(String emitter) {
        this.emitter = emitter;
    }

    public void setEnvironmentVariables(EnvironmentVariables environmentVariables) {
        this.environment = environmentVariables;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The payload must not be null, because its event type is lowercased into the event name; a
     * progress payload gives "p_progress".
     */
    public void setPayload(IReportingPayload payload) {
        this.payload = payload;
        this.event = payload.getEventType().toLowerCase();
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
