package tv.calbeto.android.play.reporting.data;

/**
 * The payload of a reporting event; its event type names the event.
 */
public interface IReportingPayload {

    String getEventType();
}
