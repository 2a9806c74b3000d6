/*
 * Chooses the ad model array for the current device from a session init result. When the full map
 * is present, the device type from DeviceManager selects a primary prefix and a fallback prefix.
 * Each prefix yields two keys, and the first key found in the map wins. If the full map is absent,
 * the plain ad model array is returned instead.
 */
package tv.calbeto.android.play.apiv3.transactions;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.system.dto.AdModel;

public class StaticAdModelsHandler implements IStaticAdModelsHandler {

    /**
     * For prefix "atv" and adig 3 this gives {"atv-3", "atv"}. The suffixed key comes first, so an
     * adig-specific entry beats the generic one.
     */
    private String[] createKeys(String prefix, int adig) {
        String[] keys = new String[2];
        keys[0] = prefix + "-" + adig;
        keys[1] = prefix;
        return keys;
    }

    @Override
    public AdModel[] handleStaticAdModelsFull(SessionInitResult sessionInitResult, int adig) {

        AdModel[] result = null;

        if (sessionInitResult.getAdModelsFull() != null) {

            Map<String, AdModel[]> adModelsFull = sessionInitResult.getAdModelsFull();
            String[] dev_ids = null;
            String[] fallback_dev_ids = null;

            // TV is checked before car, so a device reporting both uses the TV keys.
            if (DeviceManager.getInstance().isTV()) {
                dev_ids = createKeys("atv", adig);
                fallback_dev_ids = createKeys("hyve", adig);
            } else if (DeviceManager.getInstance().isCar()) {
                dev_ids = createKeys("andauto", adig);
                fallback_dev_ids = createKeys("car", adig);
            } else {
                String fallback_prefix = "ssc";
                if (DeviceManager.getInstance().isChromeOS()) {
                    dev_ids = createKeys("chromeos", adig);
                } else if (DeviceManager.getInstance().isWindows()) {
                    dev_ids = createKeys("win8", adig);
                } else {
                    // ChromeOS and Windows keep "ssc" as the fallback, while all other devices
                    // fall back to "android".
                    fallback_prefix = "android";
                    if (DeviceManager.getInstance().isTablet()) {
                        dev_ids = createKeys("androidappandroidtablet", adig);
                    } else {
                        dev_ids = createKeys("androidappandroidphone", adig);
                    }
                }
                fallback_dev_ids = createKeys(fallback_prefix, adig);
            }
            for (String dev_id : dev_ids) {
                if (adModelsFull.containsKey(dev_id)) {
                    return adModelsFull.get(dev_id);
                }
            }

            // Fallback keys are tried only after every primary key misses. For a phone with adig 2
            // the order is androidappandroidphone-2, androidappandroidphone, android-2, android.
            for (String fallback_dev_id : fallback_dev_ids) {
                if (adModelsFull.containsKey(fallback_dev_id)) {
                    return adModelsFull.get(fallback_dev_id);
                }
            }
        } else {
            result = sessionInitResult.getAdModels();
        }
        // Still null when the full map exists but none of the four keys is in it.
        return result;
    }
}
