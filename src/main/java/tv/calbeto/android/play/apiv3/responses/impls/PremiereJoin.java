package tv.calbeto.android.play.apiv3.responses.impls;

/**
 * Whether the user is joined to a premiere after a join or unjoin call.
 */
public enum PremiereJoin {
    JOINED,
    UNJOINED
}
