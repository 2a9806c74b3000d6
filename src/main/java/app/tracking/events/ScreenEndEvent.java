/*
 * Snowplow screen-end context with no fields. Its payload is always a new empty map, so only the
 * schema identifies it.
 */
package app.tracking.events;

import java.util.HashMap;
import java.util.Map;

public final class ScreenEndEvent extends SchemaContextBase {
    @Override
    public final Map<String, Object> getPayload() {
        return new HashMap<>();
    }

    @Override
    public final String getSchema() {
        return "iglu:com.snowplowanalytics.mobile/screen_end/jsonschema/1-0-0";
    }
}
