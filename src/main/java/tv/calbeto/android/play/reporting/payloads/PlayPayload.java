/*
 * Holds the stream details and reasons reported when playback starts, under the event type P_PLAY.
 * Flags such as isHDR and isVirtual are ints rather than booleans, and nothing here limits them to
 * particular values.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Playback started: codec, protocol, protection and the reason.
 */
public class PlayPayload implements IReportingPayload {
    private String codec;
    private String filter;
    private int isHDR;
    private int isVirtual;
    /**
     * payReason and playReason are separate fields with separate setters, so setting one leaves
     * the other as it was.
     */
    private String payReason;
    private String playReason;
    private String protection;
    private String protocol;

    @Override
    public String getEventType() {
        return "P_PLAY";
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setIsHDR(int isHDR) {
        this.isHDR = isHDR;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setPayReason(String payReason) {
        this.payReason = payReason;
    }

    public void setPlayReason(String playReason) {
        this.playReason = playReason;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
