package tv.calbeto.android.play.enums;

/**
 * HTTP methods, as reported in API performance events.
 */
public enum HTTPVerb {
    GET,
    POST,
    PUT,
    DELETE
}
