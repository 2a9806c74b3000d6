package tv.calbeto.android.play.enums;

/**
 * How the coming-up-next hot spot previews the following media.
 */
public enum ExitDisplayPreloadSkin {
    text,
    cover
}
