/*
 * Exposes defaultValue, a constant set to zero once when the class initializes.
 */
package tracking2;

import java.util.ArrayList;
import java.util.HashSet;

public final class Defaults {

    public static final int defaultValue;

    static {
        defaultValue = 0;
        new HashSet<>();
        new ArrayList<>();
    }

}
