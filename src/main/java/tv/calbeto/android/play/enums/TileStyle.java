/*
 * Maps a lowercase text value to one of three tile styles, with DEFAULT as the fallback for any
 * other text.
 */
package tv.calbeto.android.play.enums;

public enum TileStyle {

    DEFAULT,
    SQUARED,
    CIRCLE;

    /**
     * A null argument throws NullPointerException from the String switch.
     */
    public static TileStyle parse(String s) {
        switch (s) {
            case "squared":
                return SQUARED;
            case "circle":
                return CIRCLE;
            case "default":
                return DEFAULT;
            default:
                return DEFAULT;
        }
    }
}
