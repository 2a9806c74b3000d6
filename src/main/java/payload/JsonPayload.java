package payload;

import java.util.Map;

/**
 * A self-describing JSON context of a tracked event: the schema URI it follows and its data.
 */
public class JsonPayload {
    public final String schema;
    public final Map<String, Object> data;

    public JsonPayload(String schema, Map<String, Object> data) {
        this.schema = schema;
        this.data = data;
    }

    @Override
    public String toString() {
        return "{\"schema\":\"" + schema + "\",\"data\":" + data + "}";
    }
}
