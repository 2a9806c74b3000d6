/*
 * Bundles one or more tracking payload builders with their ids and the user agent they carry. One
 * constructor merges several builders into a single se.c_2 whose payload lists each builder's b()
 * map under a schema identifier. The other constructor wraps a single builder as it is.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrackingEvent {
    public final List<Long> ids;
    public final se.a_2 builder;
    public final String userAgent;
    public final boolean enabled;

    public TrackingEvent(ArrayList<se.a_2> trackingBuilders, ArrayList<Long> ids) {
        ArrayList contexts = new ArrayList<>();
        String userAgent = null;
        for(se.a_2 trackingBuilder : trackingBuilders) {
            contexts.add(trackingBuilder.b());
            // Overwritten on each pass, so the last builder's value wins even when it is null;
            // builders with ua values A and then none give null. An empty list leaves it null.
            userAgent = getUserAgent(trackingBuilder);
        }
        builder = new se.c_2();
        se.b_2 payload = new se.b_2("iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4",
                contexts);
        Map<String, Object> payloadData = null;
        if(payload.a instanceof Map) {
            payloadData = payload.a;
        }
        if(payloadData != null) {
            ((se.c_2) builder).e(payloadData);
        }
        this.ids = ids;
        this.userAgent = userAgent;
        enabled = false;
    }

    public TrackingEvent(se.a_2 trackingBuilder, long id, boolean enabled) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(id);
        this.ids = ids;
        this.builder = trackingBuilder;
        this.enabled = enabled;
        this.userAgent = getUserAgent(trackingBuilder);
    }

    public static String getUserAgent(se.a_2 trackingBuilder) {
        String userAgent = null;
        Map<String, Object> ecommercePayload = trackingBuilder.b();
        // Only a HashMap is read; any other Map type yields null.
        if(!(ecommercePayload instanceof HashMap)) {
            ecommercePayload = null;
        }
        if(ecommercePayload != null) {
            Object userAgentValue = ecommercePayload.get("ua");
            if(userAgentValue instanceof String) {
                userAgent = (String)userAgentValue;
            }
        }
        return userAgent;
    }
}
