package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

/**
 * Fragment back-stack listener that also has two callbacks, a and b, each taking a fragment and a
 * flag; none of the shown bodies changes any state.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public BackStackListener() {
    }

    public final void a(Fragment fragment, boolean z) {
    }

    public final void b(Fragment fragment, boolean z) {
    }

    @Override
    public final void onBackStackChanged() {
        int i = MainFragment.ZERO;
    }
}
