package tv.calbeto.android.play.apiv3.sequencing;

/**
 * Parameters of an API call that failed and is stored to be sent again later. Subclasses are
 * stored as JSON together with their class name.
 */
public abstract class APIParam {
}
