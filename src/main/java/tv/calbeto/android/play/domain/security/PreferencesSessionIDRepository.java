/*
 * Reads and writes the session ID under one fixed key of an InMemoryPreferencesStore, keeping no
 * copy of its own.
 */
package tv.calbeto.android.play.domain.security;

import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.persistant.InMemoryPreferencesStore;

/**
 * Keeps the session ID in a preferences store.
 */
public class PreferencesSessionIDRepository implements ISessionIDRepository {

    /**
     * load and save share this key, so each save replaces the session ID stored before.
     */
    private static final String KEY = "session_id";

    private final InMemoryPreferencesStore store;

    public PreferencesSessionIDRepository(InMemoryPreferencesStore store) {
        this.store = store;
    }

    @Override
    public String load() {
        return store.getString(KEY);
    }

    @Override
    public void save(String sessionId) {
        store.putString(KEY, sessionId);
    }
}
