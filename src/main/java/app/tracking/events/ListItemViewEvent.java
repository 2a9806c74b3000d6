/*
 * Snowplow list-item-view context whose payload is built from two fixed pairs, so every instance
 * sends the same data under the mobile list_item_view schema.
 */
package app.tracking.events;

import java.util.Map;

import mapping.MapFactory;
import tuple.KeyValuePair;

public final class ListItemViewEvent extends SchemaContextBase {
    @Override
    public final Map<String, Object> getPayload() {
        KeyValuePair[] pairs = new KeyValuePair[2];
        Integer index = 0;
        // index is always 0 and items_count is paired with null, since this class holds no fields
        // to fill them from.
        pairs[0] = new KeyValuePair<>("index", index);
        pairs[1] = new KeyValuePair<>("items_count", null);
        return MapFactory.mapOf(pairs);
    }

    @Override
    public final String getSchema() {
        return "iglu:com.snowplowanalytics.mobile/list_item_view/jsonschema/1-0-0";
    }
}
