package tv.calbeto.android.play.enums;

/**
 * Kinds of media lists the API can autofill an exit display with. The names are sent as the API
 * method names.
 */
public enum ExitPlayMediaType {
    random,
    latest,
    picked,
    evergreens,
    forkids,
    topitems,
    topitemsexternal,
    similarsfor,
    recommendationsfor,
    userrecommendations,
    nextinseries
}
