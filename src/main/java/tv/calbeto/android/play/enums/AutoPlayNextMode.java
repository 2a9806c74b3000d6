package tv.calbeto.android.play.enums;

/**
 * What follows the end of a media in a list: stop, the next item, or the next item with the list
 * starting over after the last one (revolver play).
 */
public enum AutoPlayNextMode {
    DisableAutoPlayNext(0),
    EnableAutoPlayNext(1),
    EnableRevolverPlay(2);

    private final int value;

    AutoPlayNextMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps the configuration integer; unknown values disable auto play next.
     */
    public static AutoPlayNextMode valueOf(int value) {
        for (AutoPlayNextMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return DisableAutoPlayNext;
    }
}
