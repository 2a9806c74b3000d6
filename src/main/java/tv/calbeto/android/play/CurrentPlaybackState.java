/*
 * Holds one snapshot of a media player's state, to be read through plain getters. The constructor
 * copies its arguments into fields, turning the text track and auto-play mode into derived values
 * on the way. After construction no method here changes a field, even though several fields are
 * not declared final. So an instance reflects the player only at the moment it was built.
 */
package tv.calbeto.android.play;

import tv.calbeto.android.play.enums.AutoPlayMode;

public class CurrentPlaybackState {
    private final String mediaSession;
    private final float currentTime;
    private final float elapsedTime;
    private float duration;
    private final String textTrackLanguage;
    private final String audioLanguage;
    /**
     * The trailing "= false" initializes only isInPopOut. The other flags start at Java's default
     * of false and are then set by the constructor. isInPopOut has no constructor parameter, so it
     * keeps false.
     */
    private boolean isWaitingForPremiere,
            isAutoPlay,
            isPlaying,
            isPlayingAd,
            isLocalMedia,
            isCasting,
            isInPiP,
            isMuted,
            isHDR,
            isInFullscreen,
            isInPopOut = false;
    private final int abTestVersion;
    private String protection, streamingFilter, protocol, codec, playbackMode;
    private float playbackSpeed;
    private String playReason;
    private boolean canBeCommented;
    private boolean isReLive;
    private String playbackState;

    /**
     * No constructor parameter sets this flag, so it keeps the false given here.
     */
    private boolean isStitched = false;

    /**
     * Arguments bind by position, and many neighbours share a type. elapsedTime comes before
     * currentTime, and the booleans run in an order that differs from the field declarations.
     * Swapping two of them still compiles but stores the values in the wrong fields. The textTrack
     * and autoPlayMode arguments are not kept; only values derived from them are.
     */
    public CurrentPlaybackState(String playReason, ITextTrack textTrack, String audioLanguage, AutoPlayMode autoPlayMode, String mediaSession, float elapsedTime, float currentTime, float duration, float playbackSpeed, boolean isPlaying, boolean isPlayingAd, boolean isLocalMedia, boolean isCasting, boolean isInPiP, boolean isMuted, boolean isHDR, boolean isInFullscreen, boolean canBeCommented, int abTestVersion, boolean isReLive, boolean isWaitingForPremiere, String protection, String streamingFilter, String protocol, String codec, String playbackMode, String playbackState) {
        this.playReason = playReason;
        this.mediaSession = mediaSession;
        this.currentTime = currentTime;
        this.elapsedTime = elapsedTime;
        this.duration = duration;
        this.playbackSpeed = playbackSpeed;
        // A null text track is stored as an empty string rather than null. For example, passing no
        // track makes getTextTrackLanguage return "".
        this.textTrackLanguage = (textTrack == null) ? "" : textTrack.getLanguage();
        this.audioLanguage = audioLanguage;
        this.isWaitingForPremiere = isWaitingForPremiere;
        // Only AutoPlayMode.StartImmediately yields true; every other mode yields false. A null
        // mode also yields false, because == on an enum does not throw on null.
        this.isAutoPlay = autoPlayMode == AutoPlayMode.StartImmediately;
        this.isPlaying = isPlaying;
        this.isPlayingAd = isPlayingAd;
        this.isLocalMedia = isLocalMedia;
        this.isCasting = isCasting;
        this.isInPiP = isInPiP;
        this.canBeCommented = canBeCommented;
        this.isMuted = isMuted;
        this.isHDR = isHDR;
        this.isInFullscreen = isInFullscreen;
        this.abTestVersion = abTestVersion;
        this.protection = protection;
        this.streamingFilter = streamingFilter;
        this.protocol = protocol;
        this.codec = codec;
        this.playbackMode = playbackMode;
        this.isReLive = isReLive;
        this.playbackState = playbackState;
    }

    public int getAbTestVersion() {
        return abTestVersion;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public boolean getCanBeCommented() {
        return canBeCommented;
    }

    public String getCodec() {
        return codec;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public boolean getIsAutoPlay() {
        return isAutoPlay;
    }

    public boolean getIsCasting() {
        return isCasting;
    }

    public boolean getIsHDR() {
        return isHDR;
    }

    public boolean getIsInFullscreen() {
        return isInFullscreen;
    }

    public boolean getIsInPiP() {
        return isInPiP;
    }

    public boolean getIsInPopOut() {
        return isInPopOut;
    }

    public boolean getIsLocalMedia() {
        return isLocalMedia;
    }

    public boolean getIsMuted() {
        return isMuted;
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    public boolean getIsPlayingAd() {
        return isPlayingAd;
    }

    public boolean getIsReLive() {
        return isReLive;
    }

    public boolean getIsStitched() {
        return isStitched;
    }

    public boolean getIsWaitingForPremiere() {
        return isWaitingForPremiere;
    }

    public String getMediaSession() {
        return mediaSession;
    }

    public String getPlayReason() {
        return playReason;
    }

    public String getPlaybackMode() {
        return playbackMode;
    }

    public String getPlaybackState() {
        return playbackState;
    }

    public String getProtection() {
        return protection;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getStreamingFilter() {
        return streamingFilter;
    }

    /**
     * Empty rather than null when no text track was given. Otherwise it is whatever the track's
     * getLanguage returned.
     */
    public String getTextTrackLanguage() {
        return textTrackLanguage;
    }
}
