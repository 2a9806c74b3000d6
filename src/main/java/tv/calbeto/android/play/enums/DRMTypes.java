package tv.calbeto.android.play.enums;

/**
 * DRM systems the player can request licences for.
 */
public enum DRMTypes {
    WIDEVINE,
    PLAYREADY
}
