/*
 * Reads the system display density once, when the class is first initialized.
 */
package app.view2;

import android.content.res.Resources;

public final class Density {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
}
