/*
 * Reads and writes the domain token under one fixed key of an InMemoryPreferencesStore, keeping no
 * copy of its own.
 */
package tv.calbeto.android.play.domain.security;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.persistant.InMemoryPreferencesStore;

/**
 * Keeps the domain token in a preferences store.
 */
public class PreferencesXDomainTokenRepository implements IXDomainTokenRepository {

    /**
     * load and save share this key, so each save replaces the token stored before.
     */
    private static final String KEY = "x_domain_token";

    private final InMemoryPreferencesStore store;

    public PreferencesXDomainTokenRepository(InMemoryPreferencesStore store) {
        this.store = store;
    }

    @Override
    public String load() {
        return store.getString(KEY);
    }

    @Override
    public void save(String token) {
        store.putString(KEY, token);
    }
}
