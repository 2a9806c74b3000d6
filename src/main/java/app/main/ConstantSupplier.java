package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

/**
 * Type 0 supplies Boolean.TRUE; every other type supplies null.
 */
public final class ConstantSupplier implements gh.a_2 {
    public final int type;

    public ConstantSupplier(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                int i = MainFragment.ZERO;
                return Boolean.TRUE;
            default:
                return null;
        }
    }
}
