package flags;

/**
 * Switches of app features that are not part of the remote config.
 */
public final class FeatureFlags {
    /** Shows the ressort tooltip the first time the drawer is opened. */
    public static boolean drawerTooltipEnabled = true;

    private FeatureFlags() {
    }
}
