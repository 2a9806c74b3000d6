package tv.calbeto.android.play.persistant;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * A key-value store held in memory for the lifetime of the process; values do not survive a
 * restart.
 */
public class InMemoryPreferencesStore {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * The value for key, or null.
     */
    public String getString(String key) {
        return values.get(key);
    }

    /**
     * Stores value under key; null removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
