package app.fix;

import android.content.Context;

/**
 * The "fragment getContext" fix of Hilt-style fragments: with the fix on, a detached fragment
 * answers getContext() with null instead of its old wrapped context.
 */
public final class ContextFixes {
    private ContextFixes() {
    }

    /** Whether the fix is off for this context; it is on for the whole app. */
    public static boolean isDisabled(Context context) {
        return false;
    }
}
