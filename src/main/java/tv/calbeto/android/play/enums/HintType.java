package tv.calbeto.android.play.enums;

/**
 * The kind of hint the controller shows in its hint view; it picks the icon and, for ERROR, PREPARE_TO_AD
 * and PAY_PREVIEW, how the hint takes over the controls.
 */
public enum HintType {
    CAST,
    AUTO_RESUME,
    SUCCESS,
    DOWNLOAD,
    ERROR,
    PREPARE_TO_AD,
    PAY_PREVIEW
}
