/*
 * Keeps one domain secret string in the same shared preferences file that UserData uses, under its
 * own key.
 */
package tv.calbeto.android.play.persistant;

import android.content.Context;
import android.content.SharedPreferences;

import tv.calbeto.android.play.exception.NotFoundException;

public class DomainSecretRepository implements IDomainSecretRepository {
    private static final String NEXX_DOMAIN_SECRET_KEY = "nexx_domain_secret_key";
    private final SharedPreferences repo;

    public DomainSecretRepository(Context context) {
        repo = context.getSharedPreferences(UserData.NEXX_PREFS_NAME, 0);
    }

    @Override
    public String loadDomainSecret() {
        String secret = repo.getString(NEXX_DOMAIN_SECRET_KEY, "");
        // A missing key and a stored empty string both throw NotFoundException.
        if (secret.isEmpty()) throw new NotFoundException();

        return secret;
    }

    @Override
    public String saveDomainSecret(String value) {
        SharedPreferences.Editor editor = repo.edit();
        editor.putString(NEXX_DOMAIN_SECRET_KEY, value);
        // apply writes to disk in the background; the value is returned unchanged.
        editor.apply();
        return value;
    }
}
