/*
 * Snowplow application-background context. Its payload contains backgroundIndex only when one is
 * set, and getSchema returns the Iglu schema URI that the payload follows.
 */
package app.tracking.events;

import java.util.HashMap;
import java.util.Map;

public final class ApplicationBackgroundEvent extends SchemaContextBase {
    public Integer backgroundIndex;

    @Override
    public final Map<String, Object> getPayload() {
        Map<String, Object> data = new HashMap<>();

        Number backgroundIndex = this.backgroundIndex;
        // A null index yields an empty map instead of a key with a null value.
        if (backgroundIndex != null) data.put("backgroundIndex", backgroundIndex.intValue());

        return data;
    }

    @Override
    public final String getSchema() {
        return "iglu:com.snowplowanalytics.snowplow/application_background/jsonschema/1-0-0";
    }
}
