package tv.calbeto.android.play.enums;

/**
 * Stream types the player can play. The list modes hold several media of one type.
 */
public enum PlayMode {
    video,
    audio,
    live,
    radio,
    scene,
    image,
    playlist,
    audioalbum,
    set,
    rack,
    collection,
    videolist,
    audiolist,
    scenelist;

    private PlayModeDetails details = PlayModeDetails.NONE;

    public PlayModeDetails getDetails() {
        return details;
    }

    public void setDetails(PlayModeDetails details) {
        this.details = details;
    }

    /**
     * Live and radio are live streams. A null mode is not live.
     */
    public static boolean isLive(PlayMode playMode) {
        return playMode == live || playMode == radio;
    }

    /**
     * The list modes (videolist, audiolist, scenelist): the API answers them with several media of
     * the type named before "list".
     */
    public static boolean isList(PlayMode playMode) {
        return playMode == videolist || playMode == audiolist || playMode == scenelist;
    }
}
