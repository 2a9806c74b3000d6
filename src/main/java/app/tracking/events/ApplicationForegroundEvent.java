/*
 * Snowplow application-foreground context. Its payload contains foregroundIndex only when one is
 * set, and getSchema returns the Iglu schema URI that the payload follows.
 */
package app.tracking.events;

import java.util.HashMap;
import java.util.Map;

public final class ApplicationForegroundEvent extends SchemaContextBase {
    public Integer foregroundIndex;

    @Override
    public final Map<String, Object> getPayload() {
        Map<String, Object> data = new HashMap<>();

        Number foregroundIndex = this.foregroundIndex;
        // A null index yields an empty map instead of a key with a null value.
        if (foregroundIndex != null) data.put("foregroundIndex", foregroundIndex.intValue());

        return data;
    }

    @Override
    public final String getSchema() {
        return "iglu:com.snowplowanalytics.snowplow/application_foreground/jsonschema/1-0-0";
    }
}
