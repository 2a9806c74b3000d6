/*
 * Collects host overrides for ad behaviour through setters that each overwrite one field, plus the
 * consent string, web URL representation and a one-way tracking opt-out flag. Integer settings
 * start at -1 and string settings at null, the "not overridden" values, so an instance that
 * receives no calls overrides nothing. Later calls replace earlier ones.
 */
package tv.calbeto.android.play.ads;

import android.content.Context;

import tv.calbeto.android.play.logic.IAdvertisingManager;

/**
 * Keeps the ad settings the host overrides (a value of -1 or null means "use the domain's ad
 * model") together with consent and tracking opt-out, for the ad requests of the player.
 */
public class AdvertisingManager implements IAdvertisingManager {

    private final Context context;
    /**
     * Integer overrides start at the -1 marker; passing -1 to a setter later returns that setting
     * to the domain's model.
     */
    private int disableAds = -1;
    private int disabledMidRolls = -1;
    private int disabledPostRolls = -1;
    private int disabledPreRolls = -1;
    private String bumper;
    private int adBumperThreshold = -1;
    private int adMediaTimeout = -1;
    private int adMinimalDistance = -1;
    private String adProvider;
    private String midroll;
    private int midrollInterval = -1;
    private String postroll;
    private String preroll;
    private String consentString;
    /**
     * Defaults to false; setUserIsTrackingOptOuted can only set it to true, so once opted out an
     * instance stays opted out.
     */
    private boolean userIsTrackingOptOuted;
    private String webURLRepresentation;

    public AdvertisingManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the value as given with no range check; any int other than -1 counts as an override.
     */
    @Override
    public void overrideDisableAds(int disable) {
        this.disableAds = disable;
    }

    @Override
    public void disabledMidRolls(int value) {
        this.disabledMidRolls = value;
    }

    @Override
    public void disabledPostRolls(int value) {
        this.disabledPostRolls = value;
    }

    @Override
    public void disabledPreRolls(int value) {
        this.disabledPreRolls = value;
    }

    @Override
    public void overrideBumper(String value) {
        this.bumper = value;
    }

    @Override
    public void overrideAdBumperThreshold(int value) {
        this.adBumperThreshold = value;
    }

    @Override
    public void overrideAdMediaTimeout(int value) {
        this.adMediaTimeout = value;
    }

    @Override
    public void overrideAdMinimalDistance(int value) {
        this.adMinimalDistance = value;
    }

    @Override
    public void overrideAdProvider(String value) {
        this.adProvider = value;
    }

    @Override
    public void overrideMidroll(String value) {
        this.midroll = value;
    }

    @Override
    public void overrideMidrollInterval(int value) {
        this.midrollInterval = value;
    }

    @Override
    public void overridePostroll(String value) {
        this.postroll = value;
    }

    @Override
    public void overridePreroll(String value) {
        this.preroll = value;
    }

    /**
     * A later call replaces the stored consent string; passing null clears it.
     */
    @Override
    public void setConsentString(String consentString) {
        this.consentString = consentString;
    }

    @Override
    public void setUserIsTrackingOptOuted() {
        this.userIsTrackingOptOuted = true;
    }

    @Override
    public void setWebURLRepresentation(String webURLRepresentation) {
        this.webURLRepresentation = webURLRepresentation;
    }
}
