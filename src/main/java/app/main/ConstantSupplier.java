package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import kotlin.jvm.functions.Function0;

/**
 * Boolean supplier chosen by a type code: type 0 yields TRUE and any other type yields null, so
 * callers must handle a null result.
 */
public final class ConstantSupplier implements Function0<Boolean> {
    public final int type;

    public ConstantSupplier(int i) {
        this.type = i;
    }

    @Override
    public final Boolean invoke() {
        switch (this.type) {
            case 0:
                int i = MainFragment.ZERO;
                return Boolean.TRUE;
            default:
                return null;
        }
    }
}
