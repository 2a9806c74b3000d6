/*
 * Tracking context event with a fixed application-install schema URI and a constant payload map.
 */
package tracker;

import app.tracking.events.SchemaContextBase;

import java.util.Map;

final public class ApplicationInstallEvent extends SchemaContextBase {
    public static final int VERSION = 0;

    @Override
    public final Map<String, Object> getPayload() {
        return ug.w_2.a;
    }

    @Override
    public final String getSchema() {
        return "iglu:com.snowplowanalytics.mobile/application_install/jsonschema/1-0-0";
    }
}
