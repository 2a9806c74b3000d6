/*
 * Persists one session-init result as Gson JSON under a single key in a private SharedPreferences
 * file. save serializes and writes, load reads and deserializes, remove blanks the key, and clear
 * empties the whole file. Every write goes through apply, so it reaches disk asynchronously.
 */
package tv.calbeto.android.play.system.cache.repository.session_init;



import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;

public class SessionInitCacheRepository implements ISessionInitCache {
    private final static String NEXX_PREFS_CACHE_REPOSITORY = "nexx_prefs_cache_repository";
    private final static String NEXX_INIT_FLASH_KEY = "nexx_init_flash_key";
    private final SharedPreferences repo;

    public SessionInitCacheRepository(
            Context context
    ) {
        this.repo = context.getSharedPreferences(NEXX_PREFS_CACHE_REPOSITORY, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        repo.edit().clear().apply();
    }

    @Override
    public SessionInitResultEntity loadSessionInitResponse() {
        // A key that was never written and one blanked by removeSessionInitResponse both yield an
        // empty string here and end in NotFoundException.
        String json = repo.getString(NEXX_INIT_FLASH_KEY, "");

        if (json.isEmpty()) {
            throw new NotFoundException();
        } else {
            SessionInitResultEntity sessionInitResultEntity;
            try {
                Gson gson = new Gson();
                sessionInitResultEntity = gson.fromJson(json, SessionInitResultEntity.class);
            } catch (Exception e) {
                // A parse failure is reported as NotFoundException, so callers handle a corrupt
                // entry the same way as an absent one.
                throw new NotFoundException(e.getMessage());
            }
            return sessionInitResultEntity;
        }
    }

    @Override
    public void removeSessionInitResponse() {
        repo.edit().putString(NEXX_INIT_FLASH_KEY, "").apply();
    }

    @Override
    public void saveSessionInitResponse(
            SessionInitResultEntity sessionInitResultEntity
    ) {
        repo.edit().putString(NEXX_INIT_FLASH_KEY, new Gson().toJson(sessionInitResultEntity)).apply();
    }
}
