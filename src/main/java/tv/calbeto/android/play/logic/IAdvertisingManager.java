package tv.calbeto.android.play.logic;

/**
 * Ad settings of the player: host overrides for ad provider, pre/mid/post rolls, bumper and
 * timing, and the user's consent and tracking opt-out.
 */
public interface IAdvertisingManager {

    void overrideDisableAds(int disable);

    void disabledMidRolls(int value);

    void disabledPostRolls(int value);

    void disabledPreRolls(int value);

    void overrideBumper(String value);

    void overrideAdBumperThreshold(int value);

    void overrideAdMediaTimeout(int value);

    void overrideAdMinimalDistance(int value);

    void overrideAdProvider(String value);

    void overrideMidroll(String value);

    void overrideMidrollInterval(int value);

    void overridePostroll(String value);

    void overridePreroll(String value);

    void setConsentString(String consentString);

    void setUserIsTrackingOptOuted();

    void setWebURLRepresentation(String webURLRepresentation);
}
