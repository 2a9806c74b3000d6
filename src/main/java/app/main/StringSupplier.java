/*
 * Supplier that returns the string it was built with; both branches of the mode switch return the
 * same value, so the mode never changes the result.
 */
package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import kotlin.jvm.functions.Function0;

public final class StringSupplier implements Function0<Object> {
    public final int mode;
    public final String value;

    public StringSupplier(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                int i = MainFragment.ZERO;
                return this.value;
            default:
                int i2 = MainFragment.ZERO;
                return this.value;
        }
    }
}
