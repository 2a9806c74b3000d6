package com.prirovan.connector.sdk.exception;

/**
 * This exception represents an invalid state when denominated values of shared preferences can
 * not be used.
 *
 */
public class PreferencesException extends Exception {

    /** Defines the key of missing preference value */
    private String mKey;

    /** Defines the missing value for a valid preference */
    private String mValue;

    /**
     * Constructor needs an occasion to known which action has been called.
     *
     * @param pOccasion which has been checked and fails.
     */
    public PreferencesException(Occasion pOccasion) {
        // Key and value default to empty strings, so getKey and getValue return "" rather than
        // null after this constructor.
        this(pOccasion, "", "");
    }

    /**
     * Constructor needs an issue and belonging key and value for further information.
     *
     * @param pOccasion
     *            which has been checked and fails
     * @param pKey
     *            which should be written at SharedPreferences
     * @param pValue
     *            which should be written at SharedPreferences
     */
    public PreferencesException(Occasion pOccasion, String pKey, String pValue) {
        // The message is the occasion's text, so every exception with the same Occasion has the
        // same getMessage.
        super(pOccasion.getValue());
        mKey = pKey;
        mValue = pValue;
    }

    // ############ Checks ############

    /**
     * Checks if the preference can be written without an exception.
     *
     * @param pKey
     *            Key of preferences.
     * @param pValue
     *            Value of preferences.
     * @return Valid <code>true</code>, invalid <code>false</code>.
     */
    public static boolean isValid(String pKey, String pValue) {

        if (!isValidKey(pKey)) {
            return false;
        }

        // A whitespace-only value counts as missing: " " fails, " a " passes. The value is only
        // trimmed for the check, not changed.
        return (pValue != null) && !(pValue.trim().length() == 0);
    }

    /**
     * Checks if the preference can be written without an exception.
     *
     * @param pKey
     *            Key of preferences.
     * @param pValue
     *            Value of preferences.
     * @return Valid <code>true</code>, invalid <code>false</code>.
     */
    public static boolean isValidBool(String pKey, Boolean pValue) {

        if (!isValidKey(pKey)) {
            return false;
        }

        // Only a null Boolean fails; both true and false are accepted.
        return (pValue != null);
    }

    /**
     * Checks if key is valid.
     *
     * @param pKey Key to check.
     * @return Valid <code>true</code>, invalid <code>false</code>.
     */
    private static boolean isValidKey(String pKey) {

        // Same rule as for string values: null, empty or whitespace-only keys are rejected.
        return (pKey != null) && !(pKey.trim().length() == 0);
    }

    // ########### Getter ############

    /**
     * Returns the key of the checked preference.
     *
     * @return String key
     */
    public String getKey() {
        return mKey;
    }

    /**
     * Returns the value of the checked preference.
     *
     * @return String value
     */
    public String getValue() {
        return mValue;
    }

    // ############## Helper ##############

    /**
     * Generates a readable String out of occasion and key/value pair.
     */
    @Override
    public String toString() {

        String value = mValue;
        if (mValue == null || (mValue != null && mValue.length() == 0)) {

            value = null;
        }

        // Two lines: the occasion message, then "Key: <key>, Value: <value>".
        return getMessage() + "\n" + "Key: " + mKey + ", " + "Value: " + value;
    }

    // ######### Enumeration ##########

    /**
     * Enumeration holds all situations when a text context is needed.
     */
    public enum Occasion {

        /**
         * Each constant carries its user-facing text, which becomes the exception message through
         * the constructor.
         */
        MANDATORY("Please define mandatory values."),
        URI_PATH("URI path is wrong formatted. Please pass mandatory values."),
        URI_INSPECT("Base URL is mandatory and must be valid e.g. http://sub.domain.com/path/path"),
        SECURITY_API("Enabling security needs a valid API Key and Secret. These values cannot " +
                "be null or empty."),
        TRACK_EVENT_EMPTY("Track events are empty. Please define at least one track entity."),
        REGISTER_DEVICE_TRACKED
                ("Register device already called. Tracking ID is persisted for the current device."), ;

        private String mValue;

        Occasion(String pValue) {

            mValue = pValue;
        }

        public String getValue() {
            return mValue;
        }
    }
}
