/*
 * A Dialog built from a context alone, plus a zero-valued NO_THEME constant.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

public final class ThemeDialog extends Dialog {
    public static final int NO_THEME = 0;

    public ThemeDialog(Context context) {
        super(context);
    }
}
