/*
 * Holds player configuration as a string-keyed map. The constructor requires a domain, copies a
 * table of defaults and overlays the caller's non-null entries. Each getter reads one key and
 * converts it with String.valueOf, and numeric values also go through Integer.parseInt. For flag
 * keys, only the value 1 counts as true, and each getter has its own fallback for a null entry.
 * updateValue can replace any entry later, and getDomainID also writes the domain into the
 * GlobalPlayerSettings singleton.
 */
package tv.calbeto.android.play;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.framework.CastContext;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class NexxPLAYEnvironment {

    /**
     * These constants are the keys callers use in the constructor map and in updateValue, and each
     * getter reads the entry under the same key.
     */
    public static final String affiliatePartner = "affiliatePartner";
    public static final String alwaysInFullscreen = "alwaysInFullscreen";
    public static final String castContext = "castContext";
    public static final String consentString = "consentString";
    public static final String contentIDTemplate = "contentIDTemplate";
    public static final String contentURITemplate = "contentURITemplate";
    public static final String contextReference = "contextReference";
    public static final String deliveryPartner = "deliveryPartner";
    public static final String domain = "domain";
    public static final String externalUserReference = "externalUserReference";
    public static final String language = "language";
    public static final String mediaSession = "mediaSession";
    public static final String respectViewSizeForAudio = "respectViewSizeForAudio";
    public static final String sessionID = "sessionID";
    public static final String showCloseButtonOnFullscreen = "showCloseButtonOnFullscreen";
    public static final String trackingOptOuted = "trackingOptOuted";
    public static final String useSSL = "useSSL";
    public static final String userHash = "userHash";

    /**
     * This map offers default values for some fields; the constructor merges the given values into a copy of it
     */
    @SuppressWarnings("serial")
    private static final Map<String, Object> DEFAULT_ENVIRONMENT = new HashMap<String, Object>() {

        {
            put(sessionID, null);
            put(language, null);
            put(userHash, "");
            put(consentString, "");
            put(useSSL, 1);
            put(trackingOptOuted, 0);
            put(alwaysInFullscreen, 0);
            put(showCloseButtonOnFullscreen, 0);
            put(deliveryPartner, 0);
            put(affiliatePartner, 0);
            put(contextReference, "");
            put(externalUserReference, "");
            put(castContext, null);
            put(mediaSession, null);
            put(contentURITemplate, "");
            put(contentIDTemplate, "");
        }

    };

    /**
     * Per-instance map built from the defaults plus the caller's values, and changed afterwards
     * only through updateValue. domain and respectViewSizeForAudio have no default entry, so they
     * are absent unless supplied.
     */
    private final Map<String, Object> environment;

    public NexxPLAYEnvironment(Map<String, Object> _environment) {
        // The check runs before anything is copied, so a missing or null domain aborts
        // construction. For example, a map holding only language throws
        // NexxPLAYEnvironmentException, and a null map throws NullPointerException here.
        if (_environment.get(domain) == null) {
            throw new NexxPLAYEnvironmentException("NexxPLAYEnvironment: domain is mandatory");
        }
        // Copying the defaults keeps the shared static map untouched by this instance's later
        // puts.
        this.environment = new HashMap<String, Object>(DEFAULT_ENVIRONMENT);
        for (Map.Entry<String, Object> entry : _environment.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are skipped, so a null never clears a default; for example, useSSL=null
            // leaves 1 in place. Keys that match none of the constants are still stored.
            if (value != null) {
                this.environment.put(key, value);
            }
        }
    }

    public int getAffiliatePartner() {
        Object affiliatePartner = environment.get(NexxPLAYEnvironment.affiliatePartner);
        if (affiliatePartner != null) {
            // String.valueOf lets both an Integer 3 and a String "3" parse to 3, while a
            // non-numeric value such as "abc" throws NumberFormatException.
            return Integer.parseInt(String.valueOf(affiliatePartner));
        }
        return 0;
    }

    public CastContext getCastContext() {
        Object ccontext = environment.get(NexxPLAYEnvironment.castContext);
        if (ccontext != null) {
            // Throws ClassCastException if something other than a CastContext was stored under
            // this key.
            return (CastContext) ccontext;
        } else {
            return null;
        }
    }

    public String getConsentString() {
        Object consentString = environment.get(NexxPLAYEnvironment.consentString);
        if (consentString != null) {
            // Because the default is "" and the constructor skips nulls, this branch only returns
            // a stored value; the "" fallback is reached only after updateValue stores null.
            return String.valueOf(consentString);
        } else {
            return "";
        }
    }

    public String getContentIDTemplate() {
        Object contentIDTemplate = environment.get(NexxPLAYEnvironment.contentIDTemplate);
        if (contentIDTemplate != null) {
            return String.valueOf(contentIDTemplate);
        } else {
            return "";
        }
    }

    public String getContentURITemplate() {
        Object contentURITemplate = environment.get(NexxPLAYEnvironment.contentURITemplate);
        if (contentURITemplate != null) {
            return String.valueOf(contentURITemplate);
        } else {
            return "";
        }
    }

    public String getContextReference() {
        Object contextReference = environment.get(NexxPLAYEnvironment.contextReference);
        if (contextReference != null) {
            return String.valueOf(contextReference);
        } else {
            return "";
        }
    }

    public int getDeliveryPartner() {
        Object deliveryPartner = environment.get(NexxPLAYEnvironment.deliveryPartner);
        if (deliveryPartner != null) {
            return Integer.parseInt(String.valueOf(deliveryPartner));
        }
        return 0;
    }

    public String getDomainID() {
        // The constructor guarantees a non-null domain, but if updateValue later stores null,
        // String.valueOf yields the text "null".
        String domain = String.valueOf(environment.get(NexxPLAYEnvironment.domain));
        // Every call overwrites the shared GlobalPlayerSettings domainId, so reading the domain
        // also updates global state.
        GlobalPlayerSettings.getInstance().domainId = domain;
        return GlobalPlayerSettings.getInstance().domainId;
    }

    public String getExternalUserReference() {
        Object externalUserReference = environment.get(NexxPLAYEnvironment.externalUserReference);
        if (externalUserReference != null) {
            return String.valueOf(externalUserReference);
        } else {
            return "";
        }
    }

    public String getLanguage() {
        Object language = environment.get(NexxPLAYEnvironment.language);
        if (language != null) {
            return String.valueOf(language);
        }
        // language defaults to null, so this returns null unless a language was supplied.
        return null;
    }

    public MediaSessionCompat getMediaSession() {
        Object mediaSession = environment.get(NexxPLAYEnvironment.mediaSession);
        if (mediaSession != null) {
            return (MediaSessionCompat) mediaSession;
        } else {
            return null;
        }
    }

    public String getSessionId() {
        Object sessionId = environment.get(NexxPLAYEnvironment.sessionID);
        if (sessionId != null) {
            return String.valueOf(sessionId);
        } else {
            // sessionID defaults to null, so callers must handle a null session id.
            return null;
        }
    }

    public String getUserHash() {
        Object userHash = environment.get(NexxPLAYEnvironment.userHash);
        if (userHash != null) {
            return String.valueOf(userHash);
        } else {
            return "";
        }
    }

    public boolean isAlwaysInFullscreen() {
        Object alwaysInFullscreen = environment.get(NexxPLAYEnvironment.alwaysInFullscreen);
        final boolean respectViewSizeForAudio = isRespectViewSizeForAudio();

        //don't start in fullscreen if respectViewSizeForAudio is set and we have a tv
        boolean skip = respectViewSizeForAudio && DeviceManager.getInstance().isTV() ? true : false;
        if (alwaysInFullscreen != null) {
            return (Integer.parseInt(String.valueOf(alwaysInFullscreen)) == 1) && !skip;
        }
        // Reached only when updateValue has stored null, because the default is 0; the result is
        // then true unless skip applies.
        return !skip;
    }

    public boolean isRespectViewSizeForAudio() {
        Object respectViewSizeForAudio = environment.get(NexxPLAYEnvironment.respectViewSizeForAudio);
        if (respectViewSizeForAudio != null) {
            // With no default entry for this key, the result is false unless the caller set it.
            return Integer.parseInt(String.valueOf(respectViewSizeForAudio)) == 1;
        }
        return false;
    }

    public boolean isShowCloseButtonOnFullscreen() {
        Object showCloseButtonOnFullscreen = environment.get(NexxPLAYEnvironment.showCloseButtonOnFullscreen);
        if (showCloseButtonOnFullscreen != null) {
            return Integer.parseInt(String.valueOf(showCloseButtonOnFullscreen)) == 1;
        }
        return false;
    }

    public boolean isTrackingOptOuted() {
        Object trackingOptOuted = environment.get(NexxPLAYEnvironment.trackingOptOuted);
        if (trackingOptOuted != null) {
            return Integer.parseInt(String.valueOf(trackingOptOuted)) == 1;
        }
        return false;
    }


    public void updateValue(String key, Object value) {
        // Unlike the constructor, this stores nulls and replaces the entry directly. Getters parse
        // the new value on their next call, so a non-numeric value under a flag key makes that
        // getter throw NumberFormatException.
        environment.put(key, value);
    }

    public boolean useSSL() {
        Object useSSL = environment.get(NexxPLAYEnvironment.useSSL);
        if (useSSL != null) {
            return Integer.parseInt(String.valueOf(useSSL)) == 1;
        }
        // The true fallback matches the default of 1, and is reached only after updateValue stores
        // null.
        return true;
    }
}
