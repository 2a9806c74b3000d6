/*
 * Deferred action that opens a URL page with sharing off, an empty title and the explicit
 * no-browser flag set. It passes the bundle to the MainViewModel that ComponentLocator returns for
 * the fragment's activity, then returns Unit.
 */
package app.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import locator.ComponentLocator;

public final class OpenUrlAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final MainFragment fragment;
    public final String url;

    public OpenUrlAction(MainFragment mainFragment, String str) {
        this.fragment = mainFragment;
        this.url = str;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = MainFragment.ZERO;
        Fragment fragment = this.fragment;
        // Throws NullPointerException if no fragment was given.
        fragment.getClass();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_is_sharing_allowed", false);
        bundle.putString("arg_title", "");
        bundle.putString("arg_url", this.url);
        bundle.putBoolean("arg_explicit_no_browser", true);
        ((MainViewModel) ComponentLocator.get(fragment.getActivity(), MainViewModel.class)).openUrlFragment(bundle);
        return kotlin.Unit.INSTANCE;
    }
}
