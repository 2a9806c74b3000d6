package tv.calbeto.android.play.enums;

/**
 * Visibility of the player menu.
 */
public enum MenuVisibilityMode {
    Hidden(0),
    Visible(1);

    private final int value;

    MenuVisibilityMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps the configuration integer; unknown values show the menu.
     */
    public static MenuVisibilityMode valueOf(int value) {
        for (MenuVisibilityMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return Visible;
    }
}
