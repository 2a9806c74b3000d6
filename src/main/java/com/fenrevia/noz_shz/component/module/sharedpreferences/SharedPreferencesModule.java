/*
 * Gives app code one entry point for small persisted settings. It holds the fixed keys the app
 * stores values under, passes each read, write, remove and clear to a SharedPreferencesWrapper,
 * and adds helpers built on those calls. Observable methods do their work only when subscribed,
 * while the Synchronously methods run on the caller's thread at once. KEY_NOT_FOUND is the value
 * the wrapper hands back for a missing string, and stringIsValid filters it out together with null
 * and empty strings. The one-hit helpers store one boolean per key, where true means the feature
 * has already been used.
 */
package com.fenrevia.noz_shz.component.module.sharedpreferences;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class SharedPreferencesModule {

    /**
     * Returned by getStringSynchronously(key) and emitted by getStringOrKeyNotFound when the key
     * holds no string. getString treats a stored value equal to this sentinel as absent and emits
     * nothing for it.
     */
    public static final String KEY_NOT_FOUND = "shared.preferences.keyNotFound";

    /**
     * These strings are the preference names on disk, so changing one makes data saved under the
     * old name unreachable.
     */
    public static final String IS_USER_LOGGED_IN = "is_user_logged_in_key";
    public static final String ONBOARDING_DONE = "onboarding_key";
    public static final String WELCOME_MESSAGE_CLOSED_BY_USER = "welcome_message_closed_by_user_key";
    public static final String PUSH_SCREEN_SEEN = "push_screen_seen_key";
    public static final String PUSH_ENABLED = "pushEnabled_key";
    public static final String SUBSCRIBED_PUSHCHANNELS = "subscribed_pushchannels_key";
    public static final String IMAGE_SIZE_KEY = "imageSize_key";
    public static final String ALTERNATE_HOME = "alternate_home_key";
    public static final String USER_NAME = "user_name_key";
    public static final String USER_EMAIL = "user_email_key";
    public static final String USER_GENDER = "user_gender_key";
    public static final String AUDIO_PLAYLIST_ID = "audio_playlist_id";
    public static final String AUDIO_SHOW_WIDGET_BY_PAYWALL = "audio_show_widget_by_paywall";
    public static final String USER_ENTITLEMENTS = "user_entitlements_key";
    public static final String QUICKMENU_RESSORTS = "quickmenu_ressorts_key";
    public static final String QUICKMENU_CHANGED = "quickmenu_changed_key";
    public static final String QUICKMENU_RESSORTS_INITIALIZED = "quickmenu_ressorts_initialized_key";
    public static final String LOCATION_ID = "locationId_key";
    public static final String LOCATION_TITLE = "locationTitle_key";
    public static final String APP_START_TIME = "app_start_timestamp_key";
    public static final String FIRST_LOGIN_TIMESTAMP = "first_login_timestamp_key";
    public static final String FIRST_APPINSTALL_TIMESTAMP = "first_appinstall_timestamp_key";
    public static final String APP_GOES_BACKGROUND_TIMESTAMP = "app_goes_background_timestamp";
    public static final String APP_START_COUNT = "app_start_count_key";
    public static final String SHOW_RATING_DIALOG_IN = "show_rating_dialog_in";
    public static final String ARTICLE_READ = "article_read_key";
    public static final String ARTICLE_READ_UPDATE_DATE = "article_read_update_date_key";
    public static final String HAS_ASKED_FOR_PUSH_ENABLING = "hasAskedForPushEnabling_key";
    public static final String USE_LIVE_TEST_CONFIG = "use_live_test_config";
    public static final String TRACKING_OPT_IN = "tracking_opt_in_key";
    public static final String TICKER_REMOVED_FROM_QUICKMENU = "ticker_removed_from_quickmenu_key";
    public static final String PUSH_WAS_ALREADY_ACTIVATED = "push_was_already_activated_key";
    public static final String ELRONEX_TOKEN = "elronex_token";

    public static final String PIANO_ACCESS_TOKEN = "piano_access_token";
    public static final String PIANO_REFRESH_TOKEN = "piano_refresh_token";
    public static final String PIANO_UID = "piano_uid";
    public static final String SEARCH_TERM_KEY = "search_term_key";

    public static final String IS_FROOMLE_CONSENT_GIVEN = "is_froomle_consent_given";
    public static final String IS_SMARTLOOK_GRANTED = "is_smartloook_consent_given";
    public static final String PERSISTENT_CONFIG = "persistent_config";
    public static final String C1_USER_STATE = "c1_user_state_key";

    public static final String TRACKING_USER_PROPERTIES_PRODUCTS = "tracking_user_properties_products_key";
    public static final String TRACKING_USER_PROPERTIES_USER_STATE = "tracking_user_properties_user_state_key";
    public static final String TRACKING_USER_PROPERTIES_CUSTOMER_TYPE = "tracking_user_properties_customer_type_key";

    /**
     * Every public method ends in a call on this object, so defaults, commit timing and the values
     * returned all come from the wrapper.
     */
    private final SharedPreferencesWrapper wrapper;

    public SharedPreferencesModule(SharedPreferencesWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public Observable<Boolean> getBoolean(String key) {
        return wrapper.getBoolean(key);
    }

    public Boolean getBooleanSynchronously(String key) {
        return wrapper.getBooleanSynchronously(key);
    }

    /**
     * defaultValue is unboxed to boolean on its way to the wrapper, so passing null throws a
     * NullPointerException.
     */
    public Boolean getBooleanSynchronously(String key, Boolean defaultValue) {
        return wrapper.getBooleanSynchronously(key, defaultValue);
    }

    public Observable<String> getString(String key) {
        return wrapper.getString(key);
    }

    public String getStringSynchronously(String key) {
        return wrapper.getStringSynchronously(key);
    }

    public Observable<String> getStringOrKeyNotFound(String key) {
        return wrapper.getStringOrKeyNotFound(key);
    }

    public String getStringSynchronously(String key, String defaultValue) {
        return wrapper.getStringSynchronously(key, defaultValue);
    }

    public Observable<Integer> getInt(String key, int defaultValue) {
        return wrapper.getInt(key, defaultValue);
    }

    /**
     * defaultValue is unboxed to int by the wrapper, so it must not be null.
     */
    public Integer getIntSynchronously(String key, Integer defaultValue) {
        return wrapper.getIntSynchronously(key, defaultValue);
    }

    public Long getLongSynchronously(String key) {
        return wrapper.getLongSynchronously(key);
    }

    public Long getLongSynchronously(String key, long defaultValue) {
        return wrapper.getLongSynchronously(key, defaultValue);
    }

    public Observable<Set<String>> getSet(String key) {
        return wrapper.getSet(key);
    }

    public Set<String> getSetSynchronously(String key) {
        return wrapper.getSetSynchronously(key);
    }

    public Observable<Boolean> putBoolean(String key, boolean value) {
        return wrapper.putBoolean(key, value);
    }

    /**
     * Returns the value passed in, not a value read back, even if the commit failed.
     */
    public Boolean putBooleanSynchronously(String key, boolean value) {
        return wrapper.putBooleanSynchronously(key, value);
    }

    public Observable<Set<String>> putSet(String key, Set<String> values) {
        return wrapper.putSet(key, values);
    }

    /**
     * The raw Set returned is the same values object that was passed in.
     */
    public Set putSetSynchronously(String key, Set<String> values) {
        return wrapper.putSetSynchronously(key, values);
    }

    public Observable<String> putString(String key, String value) {
        return wrapper.putString(key, value);
    }

    public String putStringSynchronously(String key, String value) {
        return wrapper.putStringSynchronously(key, value);
    }

    /**
     * The Integer is unboxed when it is stored, so a null value throws a NullPointerException.
     */
    public Integer putIntSynchronously(String key, Integer value) {
        return wrapper.putIntSynchronously(key, value);
    }

    /**
     * The Long is unboxed when it is stored, so a null value throws a NullPointerException.
     */
    public Long putLongSynchronously(String key, Long value) {
        return wrapper.putLongSynchronously(key, value);
    }

    public Observable<Integer> putInt(String key, int value) {
        return wrapper.putInt(key, value);
    }

    /**
     * Emits the key even when nothing was stored under it.
     */
    public Observable<String> remove(String key) {
        return wrapper.remove(key);
    }

    public void removeSynchronously(String key) {
        wrapper.removeSynchronously(key);
    }

    public Observable<Boolean> hasKey(String key) {
        return wrapper.hasKey(key);
    }

    public boolean hasKeySynchronously(String key) {
        return wrapper.hasKeySynchronously(key);
    }

    /**
     * Emits no item, only completion, after every key in the preferences file has been removed.
     */
    public Observable<Void> clear() {
        return wrapper.clear();
    }

    /**
     * Runs at once despite calling a method with no Synchronously suffix. A missing key gives an
     * empty, modifiable list.
     */
    public List<String> getListStringSynchronously(String key) {
        return wrapper.getListString(key);
    }

    public void putListStringSynchronously(String key, List<String> list) {
        wrapper.putListString(key, list);
    }

    /**
     * For example, null, "" and KEY_NOT_FOUND all give false, while "abc" gives true. This pairs
     * with getStringSynchronously(key), which returns the sentinel for a missing key.
     */
    public boolean stringIsValid(String value) {
        return value != null && !value.isEmpty() && !value.equals(SharedPreferencesModule.KEY_NOT_FOUND);
    }

    //returns true when the one hit was not used yet and marks it as used
    public boolean useOneHitFeatureSynchronously(String key) {
        // A missing key reads as false, meaning unused. Trace for a fresh key: the first call
        // reads false, writes true and returns true; the second call reads true, writes nothing
        // and returns false.
        boolean hadUsedOnce = wrapper.getBooleanSynchronously(key, false);
        if (!hadUsedOnce) {
            wrapper.putBooleanSynchronously(key, true);
        }
        return !hadUsedOnce;
    }

    /**
     * Only reads the flag and never marks it. It returns true while the key is absent or false.
     */
    public boolean isOneHitFeatureSynchronously(String key) {
        return !wrapper.getBooleanSynchronously(key, false);
    }

    /**
     * Stores value as given: true marks the feature as used, and false makes the next
     * useOneHitFeatureSynchronously call return true. It returns value.
     */
    public boolean setOneHitFeatureSynchronously(String key, boolean value) {
        return wrapper.putBooleanSynchronously(key, value);
    }

    /**
     * Same effect as setOneHitFeatureSynchronously(key, false).
     */
    public boolean resetOneHitFeatureSynchronously(String key) {
        return wrapper.putBooleanSynchronously(key, false);
    }

}
